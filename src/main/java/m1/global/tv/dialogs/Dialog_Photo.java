/*
 * Shows one photo full-size in a borderless centred dialog, sized from the screen height, and
 * closes it on a tap. The image comes from a ready Bitmap or from a URL loaded through Glide,
 * depending on the constructor used. Show() must be called before the dialog field exists for
 * onClick to dismiss it.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import m1.global.tv.R;

public class Dialog_Photo extends Dialog implements View.OnClickListener
{
    Context cnt;
    int W_Screen, H_Screen;
    String ImgUrl;
    boolean isVerticalMode, isTablet;
    /**
     * When non-null, this bitmap is shown directly and ImgUrl is ignored.
     */
    Bitmap SrcImg;

    // Set Dialog CONTENT VIEW VISUALISATION type
    int gravity = Gravity.CENTER;

    public Dialog_Photo(Context context, int w, int h, boolean isVerticalMode, boolean isTablet,
                        Bitmap SrcImg)
    {
        super(context);

        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        this.isVerticalMode = isVerticalMode;
        this.isTablet = isTablet;
        this.SrcImg = SrcImg;
    }

    public Dialog_Photo(Context context, int w, int h, boolean isVerticalMode, boolean isTablet,
                        String ImgUrl)
    {
        super(context);

        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        this.isVerticalMode = isVerticalMode;
        this.isTablet = isTablet;
        this.ImgUrl = ImgUrl;
    }

    public void Show()
    {
        dialog = new Dialog(cnt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(gravity);
        dialog.setCanceledOnTouchOutside(true);

        ImageView imgRel = new ImageView(cnt);
        // setContentView(View) gives the view match-parent layout params, so getLayoutParams()
        // below is not null.
        dialog.setContentView(imgRel);

        // Here v is the height and h the width: v is 75% of the screen height in portrait or 90%
        // in landscape, and the width is 75% of v on tablets or 70% on phones. For example, a
        // portrait tablet with H_Screen 1920 gives 1440 by 1080.
        int v;
        if (isVerticalMode) v = (int)(H_Screen * 0.75F);
        else v = (int)(H_Screen * 0.90F);

        int h = (int)(v * 0.75);
        if (!isTablet) h = (int)(v * 0.70);

        imgRel.getLayoutParams().height = v;
        imgRel.getLayoutParams().width = h;

        imgRel.setOnClickListener(this);
        imgRel.setBackground(cnt.getResources().getDrawable(R.drawable.gradient_grey));

        // URL images are centre-cropped to fill the fixed box and cached in their source form on
        // disk.
        if (SrcImg == null)
            Glide.with(cnt).load(ImgUrl).
                    asBitmap().
                    centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(imgRel);
         else{
             // For a bitmap the height is recomputed from its aspect ratio at the fixed width;
             // e.g. an 800x600 bitmap gives a scale of 0.75, so a width of 1080 yields a height of
             // 810.
             float scale = ((float)SrcImg.getHeight()/(float)SrcImg.getWidth());
             imgRel.getLayoutParams().height = (int)(h*scale);
            imgRel.setImageBitmap(SrcImg);
         }

        dialog.getWindow().getAttributes().windowAnimations = R.style.M1_DialogPhoto;
        dialog.show();
    }

    @Override
    public void onClick(View view)
    {
        // Any tap on the image closes the dialog.
        dialog.dismiss();
    }

    Dialog dialog;
}
