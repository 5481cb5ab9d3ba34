/*
 * Downloads an image over HTTP with OkHttp and decodes it into a Bitmap, but only for addresses
 * ending in ".jpg" or ".png". A null address, any other suffix, data that does not decode, or an
 * IO error all give null. GetBitmap blocks the calling thread until the response arrives or a
 * timeout expires.
 */
package m1.global.tv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapFromURL {

    String src;
    Bitmap logo=null;


    BitmapFromURL(String src)
    {
        this.src=src;

    }

    Bitmap GetBitmap()
    {
        OkHttpClient client;
        InputStream in;
        Bitmap bitmap=null;
        Response response;
        if (this.src==null) return null;


        // The suffix test is case-sensitive, so "a.JPG" is skipped. A malformed address throws
        // MalformedURLException, which is an IOException and ends in the catch below.
        if (this.src.endsWith(".jpg") || this.src.endsWith(".png"))
            try {
                // Проверка корректности адреса
                URL url=new URL(this.src);

                // Both connect and read time out after five seconds. A new client is built on
                // every call.
                client = new OkHttpClient.Builder()
                        .readTimeout(5000, TimeUnit.MILLISECONDS)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build();
                Request request =new Request.Builder().url(this.src).build();
                response=client.newCall(request).execute();
                in=response.body().byteStream();

                bitmap = BitmapFactory.decodeStream(in);

                in.close();
                response.close();
                // decodeStream gives null for data that is not an image, and that case falls
                // through to the final null.
                if (bitmap!=null) return bitmap;
            }
            catch (IOException e){
                Log.e("M1",e.toString());
                return null;
            }
        return null;
    }
}
