/*
 * Loads a .jpg or .png image through Glide, crops it to a fixed height-to-width proportion or to
 * the view's aspect ratio, and sets the result on an ImageView. A caller builds the object, may
 * set W_view and H_view, then calls execute. Glide hands the decoded bitmap to the inner target,
 * which calls CroppedAndSetImg. The working fields W, H, needH, LoadedBitmap and croppedBmp are
 * shared by these steps, so one instance serves one load, and cancel clears the view reference so
 * a late result is dropped.
 */
package m1.global.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class LoadCroppedImg {
    Context Cnt;
    String url;
    ImageView Img;

    /**
     * Height-to-width ratio of the uncentred crop; needH is derived as W times this value.
     */
    float PropVideoImg = App_Events.PropVideoImg;
    boolean NeedCentred;

    /**
     * Both default to 0; the upscale and the final downscale run only when both are positive, so
     * set them before execute.
     */
    public int W_view, H_view;
    int W, H, needH;

    Bitmap  croppedBmp, LoadedBitmap;

    public LoadCroppedImg(Context cnt, String _url, ImageView img){
        Cnt = cnt;  url = _url;  Img = img; PropVideoImg = App_Events.PropVideoImg; croppedBmp = null;
        }
    public LoadCroppedImg(Context cnt, String _url, ImageView img, float prop){
        Cnt = cnt; url = _url;  Img = img; PropVideoImg=prop; croppedBmp = null;
    }
    public LoadCroppedImg(Context cnt, String _url, ImageView img, boolean needCentred) {
        Cnt = cnt;  url = _url;  Img = img; PropVideoImg = App_Events.PropVideoImg; NeedCentred = needCentred;
        croppedBmp = null;
    }

    public void execute(){
       try {
            // Only URLs ending in .jpg or .png, in any letter case, are loaded; null and other
            // URLs return without touching the view.
            if (url != null && (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png"))) {
                if(url.length()<=6) return;
                MyImgLodding imgPicasso = new MyImgLodding(W_view, H_view);
                // Exceptions thrown while starting the load are swallowed, so a bad context or URL
                // leaves the view unchanged.
                Glide.with(Cnt).load(url).into((com.bumptech.glide.request.target.Target) imgPicasso);
            } else return;
        } catch (Exception e) { }
    }

    /**
     * Keeps a load still running from setting its image, e.g. when the view was rebound to
     * another item.
     */
    public void cancel(){
        Img = null;
    }

    /**
     * The Glide target is requested at W_view by H_view; its callback stores the bitmap in
     * LoadedBitmap and runs the crop on this same instance.
     */
    public class MyImgLodding extends SimpleTarget<GlideBitmapDrawable> {
        public MyImgLodding(int width, int height) {  super(width, height); }
        @Override
        public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
            LoadedBitmap = resource.getBitmap();
            CroppedAndSetImg();
        }
    }
    private void CroppedAndSetImg(){

        if (LoadedBitmap != null) {
            try {
                W = LoadedBitmap.getWidth();   H = LoadedBitmap.getHeight();

                if (!NeedCentred) {
                    needH = (int) (W * PropVideoImg);

                    // The condition reduces to both view sides being positive and H being below
                    // H_view. Both sides are then scaled by H_view/H, e.g. 200x100 with H_view 300
                    // becomes 600x300, and needH is recomputed from the new width.
                    if ((H_view > 0 && W_view > 0) && ((H < H_view) || W < W_view) && H < H_view) {    // Ресайзим основную картинку если из URL пришла маленькая
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(LoadedBitmap, (int) (LoadedBitmap.getWidth() * (float) (((float) H_view) / H)), (int) (LoadedBitmap.getHeight() * (float) (((float) H_view) / H)), true);

                        W = resizedBitmap.getWidth();
                        H = resizedBitmap.getHeight();
                        needH = (int) (W * PropVideoImg);

                        LoadedBitmap = resizedBitmap;
                    }

                    // When the image is too short for the ratio, the width is cut instead. With
                    // ratio 0.5 and a 600x200 bitmap, needH 300 exceeds 200, so W becomes
                    // 200/0.5-2 = 398 and the crop is 398x200 from the top-left corner. Without
                    // this step createBitmap would ask for rows beyond the bitmap.
                    if (H < needH) {
                        W = (int) (H / PropVideoImg) - 2;         //Если пришла слишком маленькая вытянутая из url картинка,
                        needH = H;                                // то делаем ее Пропорциональную центровку со снижением ширины
                    }

                    if (LoadedBitmap != null && W > 0 && needH > 0)
                        croppedBmp = Bitmap.createBitmap(LoadedBitmap, 0, 0, W, needH);  //Обрезаем  пропроциональной форму без центровки

                } else {                                                                //Обрезаем  пропроциональной форму с центровкой
                    // koof values are width/height ratios of the view and the image, and razn is
                    // how far their quotient lies from 1.
                    float koof_view = ((float) W_view) / H_view;
                    float koof_img = ((float) W) / H;

                    float razn = Math.abs((koof_view / koof_img) - 1);

                    // Example: a 16:9 view (1.778) and an image of 1.75 give razn of about 0.016,
                    // so the image is set without cropping or scaling.
                    if (razn < 0.03) {                                                  // Отклонение масштабов до 3% - не трогаем исходник
                        croppedBmp = LoadedBitmap;

                    } else if (H >= W) {
                        // An image relatively wider than the view keeps its full height and a
                        // horizontally centred strip H*koof_view wide. Otherwise it keeps its full
                        // width and only its top W/koof_view rows. Either crop is then scaled to
                        // exactly W_view x H_view.
                        if (koof_img > koof_view) {
                            croppedBmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(LoadedBitmap, (W / 2) - (int) (0.5 * H * koof_view), 0, (int) (H * koof_view), H), W_view, H_view, true);
                        } else {
                            croppedBmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(LoadedBitmap, 0, 0, W, (int) (W / koof_view)), W_view, H_view, true);
                        }
                    } else {
                        // Example: a 1000x400 image for a 1.778 view keeps a 711x400 strip
                        // starting at x = 500-355 = 145.
                        if (koof_img > koof_view) {
                            croppedBmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(LoadedBitmap, (W / 2) - (int) (0.5 * H * koof_view), 0, (int) (H * koof_view), H), W_view, H_view, true);
                        } else {
                            croppedBmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(LoadedBitmap, 0, 0, W, (int) (W / koof_view)), W_view, H_view, true);
                        }
                    }
                }

            } catch (Exception ex) {
                // A crop failure is only logged; croppedBmp keeps its earlier value, which is null
                // on a fresh instance, so nothing is set.
                Log.e("M1 LoadCroppedImg:", ex.toString());
            }
        }
    // This is also reached when no bitmap was loaded.
    if(croppedBmp==null) return;

    try {
        // A view cleared by cancel stops the result here.
        if (Img == null) return;

        Bitmap rb = null;

        // A crop larger than the view on both sides is shrunk below the view size. For a 300x200
        // view the result is 198x132 when App_Events.isHD is set, otherwise 225x150.
        if (H_view > 0 && W_view > 0 && H_view < croppedBmp.getHeight() && W_view < croppedBmp.getWidth())     //Доп.ресайзим если пришла картинка больше чем надо
            if (App_Events.isHD) rb = Bitmap.createScaledBitmap(croppedBmp, (int)(W_view * 0.66), (int)(H_view * 0.66), true);
            else rb = Bitmap.createScaledBitmap(croppedBmp, (int)(W_view * 0.75), (int)(H_view * 0.75), true);
        if (rb != null) croppedBmp = rb;

        Img.setImageBitmap(croppedBmp);

    } catch (Exception ex) {
        Log.e("M1 CustomTarget:", ex.toString());
    }
}

}
