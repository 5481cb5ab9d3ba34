/*
 * A Picasso target that crops the loaded image from its top-left corner to a height-to-width ratio
 * and shows it in an ImageView. The ratio defaults to App_Events.PropVideoImg (0.66) unless one is
 * passed to the constructor. A failed load or a failed crop shows the alarm mipmap instead.
 */
package m1.global.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CustomTargetPicasso implements Target {

    ImageView Img;
    int W,H,needH;
    float PropVideoImg=App_Events.PropVideoImg;
    Context Cnt;

    public CustomTargetPicasso(Context Cnt, ImageView V)
    {
        this.Cnt=Cnt;
        this.Img=V;
    }

    public CustomTargetPicasso(Context Cnt, ImageView V, float PropPic)
    {
        this.Cnt=Cnt;
        this.Img=V;
        PropVideoImg=PropPic;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
        try {
            W = bitmap.getWidth(); //То что пришло
            H = bitmap.getHeight();
            // For a 640x480 image, needH is 422, which fits, so the crop is 640x422.
            needH = (int) (W * PropVideoImg );
            // If the image is too short for the ratio, the width is cut instead. For 1280x720,
            // needH of 844 exceeds 720, so W becomes (int)(720/0.66) - 2 = 1088 and the crop is
            // 1088x720.
            if (H < needH) {
                W = (int) (H / PropVideoImg)-2; //Простмо корректируем ширину
                needH=H;
            }
            // Обрезаем картинку по нужной пропорции
            Bitmap bitmap_mod = Bitmap.createBitmap(bitmap, 0, 0, W, needH);
            Img.setImageBitmap(bitmap_mod);
            Img.invalidate();
        }
        catch (Exception e){
            // Any exception, including one from createBitmap, leaves the view showing the fallback
            // icon.
            Log.e("M1 CustomTarget:",e.toString());
            Img.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.alarm));
        }
    }

    @Override
    public void onBitmapFailed(Drawable dr){
        Img.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.alarm));
    }

    /**
     * Does nothing, so the ImageView keeps whatever it showed before the load began.
     */
    @Override
    public void onPrepareLoad(Drawable dr) {
    }
}
