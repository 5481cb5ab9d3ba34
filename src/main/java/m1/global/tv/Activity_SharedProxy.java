/*
 * Turns a launch carrying a video, fighter or news slug into the matching content screen. It shows
 * a loading layout, takes the first non-empty slug in the order video, fighter, news, and runs an
 * AsyncTask that fetches that record through Adapter_M1DB on a background thread. onPostExecute
 * opens the target activity for a result, and onActivityResult finishes the proxy once that screen
 * returns. No slug, an exception in onCreate, or a failed lookup ends in finish().
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import m1.global.tv.old_data.Data_OnceFighters;
import m1.global.tv.old_data.Data_OneNews;
import m1.global.tv.old_data.Data_OneVideo;

public class Activity_SharedProxy extends Activity
{
    int W_Screen; //Ширина экрана в ориентации пользователя -
    int H_Screen; //Высота экрана в ориентации пользователя -

    /**
     * Also copied into App_Events by GetScreenSize, together with a device type string.
     */
    boolean isTablet; //Это планшет?
    boolean isVerticalMode;

    Context Cnt_this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaging_state);

        try
        {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Полноэкранный режим
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);   //Клавиатура не появляется
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);               // Всегда включенный экран

            Cnt_this = this;
            // Runs before any task, so App_Events already holds the device type when the target
            // screens open.
            GetScreenSize();
            String Slug_Video   = getIntent().getStringExtra("Slug_Video");
            String Slug_Fighter = getIntent().getStringExtra("Slug_Fighter");
            String Slug_News    = getIntent().getStringExtra("Slug_News");


            // Video takes precedence: when both Slug_Video and Slug_News are set, only the video
            // is fetched.
            if (Slug_Video != null && !Slug_Video.isEmpty()) {


                GetVideoBySlug GetVSlug = new GetVideoBySlug(Slug_Video);
                GetVSlug.execute();
            } else {

                if ((Slug_Fighter != null && !Slug_Fighter.isEmpty())) {

                    GetFighterBySlug GetFslug = new GetFighterBySlug(Slug_Fighter);
                    GetFslug.execute();
                }else
                {
                    if ((Slug_News != null && !Slug_News.isEmpty()))
                    {

                        GetNewsBySlug GetNslug = new GetNewsBySlug(Slug_News);
                        GetNslug.execute();
                    } else
                    {
                        // No usable slug: the proxy closes without opening anything.
                        finish();
                    }
                }
            }
        }
        catch (Exception err)
        {
            // An exception before any task starts is logged and the proxy finishes.
            Log.e("M-1 VideoProxy",err.toString());
            finish();
        }
    }

    /**
     * Sets the global tablet flag and device type, then the pixel size. A display with width equal
     * to height counts as horizontal.
     */
    private void GetScreenSize()
    {
        isTablet = isTablet(this);
        if(isTablet){ App_Events.isTablet = true; App_Events.DevType="tablet";} else { App_Events.isTablet = false; App_Events.DevType="phone"; }

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;

        if(W_Screen < H_Screen) isVerticalMode = true; else isVerticalMode = false;
    }

    public boolean isTablet(Context context)
    {
        // True for large and extra-large screen layouts; a normal-size phone layout gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            // Any result from the opened screen, whatever its code or data, closes the proxy.
            finish();
        }
        catch (Exception err)
        {
            Log.e("После FullScreen ",err.toString());
        }
    }

    //АСИНХРОННЫЕ ФОНОВЫЕ ЗАДАЧИ


    private class GetVideoBySlug extends AsyncTask<Void, Void, String>
    {
        String Slug;
        Data_OneVideo VideoData;
        String log    = "";

        GetVideoBySlug(String aSlug)
        {
            this.Slug = aSlug;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);
                // Only the video path loads the stored user into App_Events and forces Logged to 0
                // before the lookup.
                App_Events.AppRegUser = new Adapter_AppDB(Cnt_this).Get_UserData();
                App_Events.AppRegUser.Logged = 0;

                TelephonyManager telephonyManager = (TelephonyManager) Cnt_this.getSystemService(Context.TELEPHONY_SERVICE);
                // The user location is resolved with the TelephonyManager and kept globally in
                // App_Events.
                App_Events.UserPlace = m1DB.Do_UserLocation(telephonyManager);
                // If any earlier step throws, VideoData stays null and onPostExecute ends in its
                // catch with finish().
                VideoData = m1DB.GetVideoBySlug(Slug);
            }
            catch (Exception err)
            {
                Log.e("M1", err.toString());
            }
            return log;
        }

        @Override
        protected void onPostExecute(String log)
        {
            try {
                // A null VideoData or Url throws here and is caught below, closing the proxy.
                String VideoUrl = VideoData.Url;
                // Routing is by case-insensitive suffix: .m3u8 (of the path, without a query string)
                // goes to Activity_FullScreenPlayer, .mp4 goes to the VideoView player, and anything
                // else is treated as a YouTube video.
                if (String.valueOf(Uri.parse(VideoUrl).getPath()).toLowerCase().endsWith(".m3u8")) {
                    Intent Full = new Intent(Cnt_this, Activity_FullScreenPlayer.class);
                    Full.putExtra("CurrVideoUrl", VideoUrl);
                    Full.putExtra("CurrVideoUrl", VideoUrl);
                    // Only the .m3u8 route passes isTV.
                    Full.putExtra("isTV", true);
                    // The request code is a layout id; onActivityResult does not look at it.
                    startActivityForResult(Full, R.layout.loaging_state);

                } else {

                    // This test uses the whole URL, so an address such as clip.mp4?x=1 does not
                    // match and goes to the YouTube route.
                    if (VideoUrl.toLowerCase().endsWith(".mp4")) {

                        Intent FullScreen = new Intent(Cnt_this, Activity_FullScreenVideoView.class);
                        FullScreen.putExtra("isYouTube", false);
                        // Only the URL and title are passed, so in that player the challenge,
                        // image and promo fields are null and iVideoFlag is 0.
                        FullScreen.putExtra("CurrVideoUrl", VideoUrl);
                        FullScreen.putExtra("CurrVideoName", VideoData.Title);

                        startActivityForResult(FullScreen, R.layout.loaging_state);
                    } else {

                        Intent FullScreen = new Intent(Cnt_this, Activity_FullScreenYouTube.class);
                        FullScreen.putExtra("isYouTube", true);
                        FullScreen.putExtra("CurrVideoUrl", VideoUrl);
                        FullScreen.putExtra("CurrVideoName", VideoData.Title);

                        startActivityForResult(FullScreen, R.layout.loaging_state);
                    }
                }
            }
            catch (Exception err)
            {
                finish();
            }
        }
    }


    /**
     * Fetches a fighter by slug in the background and opens Activity_FighterPersonal with its
     * fields; F_Data stays null if the lookup throws.
     */
    private class GetFighterBySlug extends AsyncTask<Void, Void, String>
    {
        String Slug;
        Data_OnceFighters F_Data;
        String log    = "";

        GetFighterBySlug(String aSlug)
        {
            this.Slug = aSlug;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);
                F_Data = m1DB.GetFighterBySlug(Slug);
            }
            catch (Exception err)
            {
                Log.e("M1", err.toString());
            }
            return log;
        }

        @Override
        protected void onPostExecute(String log)
        {
            // Any failure here, including a null F_Data, is caught and the proxy finishes.
            try
            {

                Intent FighterIntent = new Intent(Cnt_this, Activity_FighterPersonal.class);
                FighterIntent.putExtra("Prs_Name", F_Data.name);
                FighterIntent.putExtra("Prs_PhotoUrl", F_Data.photo_url);
                // A fixed value of 1 is sent for every fighter opened this way.
                FighterIntent.putExtra("idCurrPromochen", 1);
                FighterIntent.putExtra("DivisionName", F_Data.DivTitle);

                FighterIntent.putExtra("idFighter", F_Data.Id);

                // The proxy stays open until this screen returns, then finishes in
                // onActivityResult.
                startActivityForResult(FighterIntent, R.layout.loaging_state);
            }catch (Exception err)
            {
                finish();
            }
        }
    }


    /**
     * Fetches a news item by slug in the background and opens Activity_OnseNews with its fields;
     * News_Data stays null if the lookup throws.
     */
    private class GetNewsBySlug extends AsyncTask<Void, Void, String>
    {
        String Slug;
        Data_OneNews News_Data;
        String log    = "";

        GetNewsBySlug(String aSlug)
        {
            this.Slug = aSlug;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);
                News_Data = m1DB.GetNewsBySlug(Slug);
            }
            catch (Exception err){
                Log.e("M1", err.toString());
            }

            return log;
        }

        @Override
        protected void onPostExecute(String log)
        {
            // Any failure here, including a null News_Data, is caught and the proxy finishes.
            try
            {

                Intent intent = new Intent(Cnt_this, Activity_OnseNews.class);

                intent.putExtra("News_ImgUrl",News_Data.News_ImgUrl);
                intent.putExtra("News_Label", News_Data.News_Label);
                intent.putExtra("News_Txt",   News_Data.News_Txt);
                intent.putExtra("News_Date", News_Data.News_Date);
                intent.putExtra("News_Id", News_Data.News_Id);

                // As with the other routes, the proxy finishes when this screen returns.
                startActivityForResult(intent, R.layout.loaging_state);
            }
            catch (Exception err)
            {
                finish();
            }
        }
    }
}
