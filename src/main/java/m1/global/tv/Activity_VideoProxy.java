/*
 * Reads the video extras handed to it, picks one of three full-screen players and starts it for a
 * result. It logs the choice to Crashlytics Answers, and also to Google Analytics for the YouTube
 * and plain-video branches. Only a loading layout is shown while the player starts. When the
 * player returns, onActivityResult reapplies the app's orientation and finishes, so the proxy does
 * not outlive the playback it launched.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Activity_VideoProxy extends Activity {

    /**
     * Holds this activity so the Intent constructors below have a Context.
     */
    android.content.Context Cnt_this;
    String CurrVideoName,CurrChallange,CurrVideoImgUrl,CurrVideoPromoUrl,CurrVideoUrl;
    int iVideoFlag;
    boolean isTV, isYouTube;

    String VideoUrlAuto,VideoUrl720,VideoUrl480,VideoUrl360;

    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaging_state);

        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setRequestedOrientation(App_Events.ScreenMode);
            Cnt_this= this;

            // The result is set before any player starts, so the calling activity receives
            // RESULT_OK with its own launching Intent whenever this proxy finishes, after playback
            // or after a failure.
            setResult(RESULT_OK, this.getIntent());

            getIntent();
            this.getCallingActivity();

            CurrVideoName = this.getIntent().getStringExtra("CurrVideoName");
            CurrChallange = this.getIntent().getStringExtra("CurrChallange");
            isYouTube = this.getIntent().getBooleanExtra("isYouTube", false);
            CurrVideoImgUrl = this.getIntent().getStringExtra("CurrVideoImgUrl");
            CurrVideoPromoUrl = this.getIntent().getStringExtra("CurrVideoPromoUrl");
            iVideoFlag = this.getIntent().getIntExtra("iVideoFlag", 0);
            isTV = this.getIntent().getBooleanExtra("isTV", false);
            CurrVideoUrl = this.getIntent().getStringExtra("CurrVideoUrl");

            VideoUrlAuto = this.getIntent().getStringExtra("VideoUrlAuto");
            VideoUrl720 = this.getIntent().getStringExtra("VideoUrl720");
            VideoUrl480 = this.getIntent().getStringExtra("VideoUrl480");
            VideoUrl360 = this.getIntent().getStringExtra("VideoUrl360");

            if (isTV || String.valueOf(Uri.parse(CurrVideoUrl).getPath()).toLowerCase().endsWith(".m3u8")){
                Intent in1 = new Intent(Cnt_this, Activity_FullScreenPlayer.class);

                // VideoUrlAuto is written first and is replaced whenever CurrVideoUrl is non-null,
                // so the player gets CurrVideoUrl if present and otherwise VideoUrlAuto. Quality
                // variants are copied only when present, and isTV is sent as true even when this
                // branch was reached through the .m3u8 suffix.
                in1.putExtra("CurrVideoUrl", VideoUrlAuto); // in M3 as url
                if (CurrVideoUrl != null){ in1.putExtra("CurrVideoUrl", CurrVideoUrl);}
                if (VideoUrl720 != null){in1.putExtra("VideoUrl720",VideoUrl720);}
                if (VideoUrl480 != null){in1.putExtra("VideoUrl480",VideoUrl480);}
                if (VideoUrl360 != null){in1.putExtra("VideoUrl360",VideoUrl360);}
                in1.putExtra("isTV", true);

                // The request code is a layout resource id; onActivityResult does not check it.
                startActivityForResult(in1, R.layout.activity_full_screen_player);

                //crashlytics section
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page TV")
                );
            }else if (isYouTube){

                // Every descriptive extra is forwarded so the YouTube player has the name,
                // challenge, image and promo URLs and flag alongside the id.
                Intent in1 = new Intent(Cnt_this, Activity_FullScreenYouTube.class);
                in1.putExtra("isYouTube", true);
                in1.putExtra("CurrVideoUrl", CurrVideoUrl); // youtube as id
                in1.putExtra("CurrVideoName", CurrVideoName);
                in1.putExtra("CurrChallange", CurrChallange);
                in1.putExtra("CurrVideoImgUrl", CurrVideoImgUrl);
                in1.putExtra("CurrVideoPromoUrl", CurrVideoPromoUrl);
                in1.putExtra("iVideoFlag", iVideoFlag);
                startActivityForResult(in1, R.layout.loaging_state);

                //crashlytics section
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page YouTube")
                        .putCustomAttribute("YouTube ID", CurrVideoUrl + " " + CurrVideoName)
                );

                //GA section
                mTracker = ((M1GlobalTvApplication) this.getApplication()).getDefaultTracker();
                mTracker.setScreenName("page YouTube");
                // The Analytics field joins id and name with no separator, unlike the Answers
                // attribute above, which puts a space between them.
                mTracker.set("YouTube id", CurrVideoUrl + CurrVideoName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            }else {
                // Any source that is neither TV, HLS nor YouTube goes to the plain video view
                // player with the same extras, isYouTube being forwarded as false.
                Intent i1 = new Intent(Cnt_this, Activity_FullScreenVideoView.class);
                i1.putExtra("isYouTube", isYouTube);

                i1.putExtra("CurrVideoUrl", CurrVideoUrl);
                i1.putExtra("CurrVideoName", CurrVideoName);
                i1.putExtra("CurrChallange", CurrChallange);
                i1.putExtra("CurrVideoImgUrl", CurrVideoImgUrl);
                i1.putExtra("CurrVideoPromoUrl", CurrVideoPromoUrl);
                i1.putExtra("iVideoFlag", iVideoFlag);

                startActivityForResult(i1, R.layout.loaging_state);

                //crashlytics section
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Video")
                        .putCustomAttribute("video name", CurrVideoName)
                );

                //GA section
                mTracker = ((M1GlobalTvApplication) this.getApplication()).getDefaultTracker();
                mTracker.setScreenName("page Video");
                mTracker.set("Video name", CurrVideoName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

        }catch(Exception e)
        {
            // After any failure the activity finishes here, because no player will return to it.
            Log.e("M-1 VideoProxy", e.toString());
            this.finish();
        }

    }
    //-------LIFECYCLE-------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code or result, returning from a player ends the proxy; the finally
        // block finishes it even when restoring the orientation throws.
        try{
            // проверим что бы в текущей ориентации ставить разворот в требуемой т.е из Activity_Start
            Configuration config = getResources().getConfiguration();
            // The orientation is requested again only when the current configuration value differs
            // from App_Events.ScreenMode, and the thread then sleeps 75 ms before finish runs.
            if (config.orientation != App_Events.ScreenMode){
                this.setRequestedOrientation(App_Events.ScreenMode);
                try{
                    Thread.sleep(75);
                }catch (InterruptedException e){}
            }
        }catch(Exception e)
        {
            Log.e("После FullScreenVideo ", e.toString());
        }finally {
            this.finish();

        }
    }
}
