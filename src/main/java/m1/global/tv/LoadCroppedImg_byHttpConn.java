/*
 * Applies the same crop rules as the Glide loader, but as an AsyncTask. doInBackground downloads
 * the image over HttpURLConnection under a shared semaphore and crops it off the main thread, then
 * onPostExecute downscales it and sets it on the ImageView. W_view and H_view are set by
 * same-package code before execute; the centred mode derives its target ratio from them.
 * App_Events.Sem, created on first use, throttles the downloads. The inner BitmapFromURL does the
 * fetch, and Do_SaveImg stores the cropped bitmap in the app database when it is run.
 */
package m1.global.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Semaphore;

public class LoadCroppedImg_byHttpConn extends AsyncTask<Void, Void, String> {

    Context Cnt;
    ImageView Img;
    String url;
    float PropVideoImg = App_Events.PropVideoImg;
    boolean NeedCentred;

    int W_view, H_view, W, H, needH;
    boolean NeedSaveToDB;

    Bitmap LoadedBitmap, croppedBmp;

    public LoadCroppedImg_byHttpConn(Context cnt, String _url, ImageView img){
        Cnt = cnt; url = _url;  Img = img; PropVideoImg = App_Events.PropVideoImg;
    }
    public LoadCroppedImg_byHttpConn(Context cnt, String _url, ImageView img, float prop){
        Cnt = cnt; url = _url;  Img = img; PropVideoImg=prop;
    }
    public LoadCroppedImg_byHttpConn(Context cnt, String _url, ImageView img, boolean needCentred) {
        Cnt = cnt; url = _url;  Img = img; PropVideoImg = App_Events.PropVideoImg; NeedCentred = needCentred;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The first task creates the fair semaphore with NumDiscr permits and then releases one
        // more, so NumDiscr+1 downloads may run at once.
        if(App_Events.Sem == null){
            App_Events.Sem = new Semaphore(App_Events.NumDiscr, true);
            App_Events.Sem.release();
        }
        // Each run starts with no result, so onPostExecute sets nothing unless a crop succeeds.
        croppedBmp = null;
         // Only .jpg or .png URLs, in any letter case, are fetched.
         if ((url!=null && url.toLowerCase().endsWith(".jpg")) || (url!=null && url.toLowerCase().endsWith(".png"))) {
            try {
                // The permit is held only around the download. If acquire is interrupted, the
                // catch is reached before any download, LoadedBitmap stays null and no crop runs.
                App_Events.Sem.acquire();
                LoadedBitmap = new BitmapFromURL(url).GetBitmap();
                App_Events.Sem.release();

            } catch (InterruptedException e) {  Log.e("M-1 Sem.Load Img", e.toString());  }

            if (LoadedBitmap != null) {

                try {
                    W = LoadedBitmap.getWidth();
                    H = LoadedBitmap.getHeight();

                    if (!NeedCentred) {
                        // needH is the crop height for the current width, e.g. a width of 600 with
                        // ratio 0.5 gives 300.
                        needH = (int) (W * PropVideoImg);

                        // Scales up by H_view/H when the image is shorter than the view, e.g. H
                        // 100 with H_view 300 triples both sides.
                        if ((H_view > 0 && W_view > 0) && ((H < H_view) || W < W_view) && H < H_view) {    // Ресайзим основную картинку если из URL пришла маленькая
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(LoadedBitmap, (int) (LoadedBitmap.getWidth() * (float) (((float) H_view) / H)), (int) (LoadedBitmap.getHeight() * (float) (((float) H_view) / H)), true);

                            W = resizedBitmap.getWidth();
                            H = resizedBitmap.getHeight();
                            needH = (int) (W * PropVideoImg);

                            LoadedBitmap = resizedBitmap;
                        }

                        // With ratio 0.5 and a 600x200 bitmap, the width becomes 398 and the
                        // height stays 200.
                        if (H < needH) {
                            W = (int) (H / PropVideoImg) - 2;         //Если пришла слишком маленькая вытянутая из url картинка,
                            needH = H;                                // то делаем ее Пропорциональную центровку со снижением ширины
                        }

                        // Crops from the top-left corner; the checks stop createBitmap from
                        // receiving a zero size.
                        if (LoadedBitmap != null && W > 0 && needH > 0)
                            croppedBmp = Bitmap.createBitmap(LoadedBitmap, 0, 0, W, needH);  //Обрезаем  пропроциональной форму без центровки

                    } else {                                                                //Обрезаем  пропроциональной форму с центровкой
                        // Width/height ratios of the view and the image; razn measures their
                        // relative mismatch.
                        float koof_view = ((float) W_view) / H_view;
                        float koof_img = ((float) W) / H;

                        float razn = Math.abs((koof_view / koof_img) - 1);

                        // Example: a 1.778 view against a 1.75 image gives razn of about 0.016, so
                        // the download is used as it is.
                        if (razn < 0.03) {                                                  // Отклонение масштабов до 3% - не трогаем исходник
                            croppedBmp = LoadedBitmap;

                        } else if (H >= W) {
                            // For a portrait or square image that is relatively wider than the
                            // view, a centred strip H*koof_view wide is cut at full height and
                            // scaled to the view size. Otherwise the image is left uncropped and
                            // unscaled.
                            if (koof_img > koof_view) {
                                croppedBmp = Bitmap.createBitmap(LoadedBitmap, (W / 2) - (int) (0.5 * H * koof_view), 0, (int) (H * koof_view), H);
                                croppedBmp = Bitmap.createScaledBitmap(croppedBmp, W_view, H_view, true);

                            } else croppedBmp = LoadedBitmap;
                        } else {
                            // For landscape, a 1000x400 image and a 1.778 view keep a 711x400
                            // strip from x=145. A landscape image narrower in ratio keeps full
                            // width and its top W/koof_view rows, e.g. 1000x800 keeps 1000x562;
                            // both are then scaled to the view size.
                            if (koof_img > koof_view) {
                                croppedBmp = Bitmap.createBitmap(LoadedBitmap, (W / 2) - (int) (0.5 * H * koof_view), 0, (int) (H * koof_view), H);
                                croppedBmp = Bitmap.createScaledBitmap(croppedBmp, W_view, H_view, true);
                            } else {
                                croppedBmp = Bitmap.createBitmap(LoadedBitmap, 0, 0, W, (int) (W / koof_view));
                                croppedBmp = Bitmap.createScaledBitmap(croppedBmp, W_view, H_view, true);
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any crop failure drops the result entirely.
                    Log.e("M1 LoadCroppedImg:", ex.toString());
                    croppedBmp = null;
                }
            }
        }

        // The String result is not used; onPostExecute reads the fields instead.
        return null;
    }
    /**
     * Saves the URL together with the current croppedBmp, so it must run after doInBackground has
     * produced the crop.
     */
    Runnable Do_SaveImg = new Runnable() {
        @Override
        public void run() {
        Adapter_AppDB db = new Adapter_AppDB(Cnt);
        db.AddImg(url, croppedBmp);
        }
    };
    @Override
    protected void onPostExecute(String result) {
        // The view is left as it is when download or crop gave no bitmap.
        if(croppedBmp==null) return;

        try {
            if (Img == null) return;

            Bitmap rb = null;

            // A crop larger than the view on both sides is shrunk to half the view size for isHD
            // and to two thirds otherwise. For example, a 300x200 view gives 150x100 or 198x132.
            if (H_view > 0 && W_view > 0 && H_view < croppedBmp.getHeight() && W_view < croppedBmp.getWidth())
                if(App_Events.isHD)
                    rb = Bitmap.createScaledBitmap(croppedBmp, (int)(W_view * 0.5), (int)(H_view * 0.5), true);
                else
                    rb = Bitmap.createScaledBitmap(croppedBmp, (int)(W_view * 0.66), (int)(H_view * 0.66), true);

            if(rb!=null) croppedBmp = rb;
            Img.setImageBitmap(croppedBmp);
        }
        catch (Exception ex){
            // On a failure while scaling or setting the image, the view gets the bundled alarm
            // image instead.
            Log.e("M1 CustomTarget:", ex.toString());
            if(Img!=null) {
                Bitmap big = BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.alarm);
                Img.setImageBitmap(big);
            }
        }
    }
    /**
     * Fetches one URL with GET and decodes the body into a bitmap. It returns null for a null
     * source or one under five characters, on an I/O failure, or when the data cannot be decoded.
     */
    class BitmapFromURL {
        Bitmap logo = null;
        String src;

        BitmapFromURL(String logo_url) {  src = logo_url;   }

        Bitmap GetBitmap() {
            Bitmap myBitmap = null;
            if (src!= null && src.length()>=5) {
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    if(connection == null) return null;
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // Two-second connect and read limits keep a stalled server from holding a
                    // semaphore permit for long.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    connection.connect();
                    input = connection.getInputStream();
                    if(input==null) return null;
                    myBitmap = BitmapFactory.decodeStream(input);

                } catch (IOException e) {  Log.e("M1 LoadCroppedImg", e.toString()); }
                finally {
                    // The stream and the connection are closed in finally, whether decoding
                    // succeeded or not.
                    if (input != null) {
                        try { input.close(); } catch (IOException e) {  Log.e("M1 LoadCroppedImg", e.toString()); }
                    }
                    if (connection != null) connection.disconnect();
                }

            }
            return myBitmap;
        }
    }
}
