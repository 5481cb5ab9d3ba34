/*
 * Plays a YouTube video full-screen through the YouTube Android Player API. onCreate initializes
 * the YouTubePlayerView with an API key from resources, and the result arrives in
 * onInitializationSuccess or onInitializationFailure. On success the activity registers itself as
 * state listener, switches to full screen and cues the CurrVideoUrl extra for a newly created
 * player. After the video loads, playback starts 1.5 seconds later through a Handler; each error
 * triggers another play attempt, the end of the video finishes the activity, and onDestroy
 * releases the player.
 */
package m1.global.tv;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Activity_FullScreenYouTube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,YouTubePlayer.PlayerStateChangeListener {


    YouTubePlayerView YPV;
    /**
     * Null until initialization succeeds; each use outside onInitializationSuccess checks for
     * null.
     */
    YouTubePlayer Player;

    int W_Screen; //Ширина экрана в ориентации пользователя -
    int H_Screen; //Высота экрана в ориентации пользователя -

    //Элементы представления данных
    String CurrVideoUrl;

    boolean IsIniit;

    @Override //Основной метод активити
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_youtube);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Полноэкранный режим
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);   //Клавиатура не появляется
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);               // Всегда включенный экран

        GetScreenSize();

        CurrVideoUrl = getIntent().getStringExtra("CurrVideoUrl");

        //Инициализируем элемент видео
        YPV = (YouTubePlayerView) findViewById(R.id.UT_player);
        // Initialization is asynchronous, so Player cannot be used until the success callback has
        // run.
        YPV.initialize(getResources().getString(R.string.UTUBE_API_KEY), this);
    }

    /**
     * Stores the display size in pixels for the current orientation.
     */
    private void GetScreenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
    }

    //Видео закончено - завершаем активити
    public void onVideoEnded()
    {
        finish();
    }

    //Отрисовка видео
    public void onVideoStarted()
    {
        Log.e("M-1 UT Player Err","VideoStarted");
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        Log.e("M-1 UT Player","InitializationSuccess");

        Player = player;

        Player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        Player.setPlayerStateChangeListener(this);

        Player.setFullscreen(true);

        if(!wasRestored)//Если вновь созданный плеер, то ставим подготовку видео
        {
            // Cueing loads the video without playing it; onLoaded schedules the actual start.
            Player.cueVideo(CurrVideoUrl);
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
    {
        // Recoverable errors show the library's error dialog with request code 1; other failures
        // show a long toast that includes the result.
        if(youTubeInitializationResult.isUserRecoverableError())
        {
            youTubeInitializationResult.getErrorDialog(this,1).show();

        }else
        {
            Toast.makeText(this, "YouTubePlayer no Initialization"+youTubeInitializationResult.toString(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason)
    {
        Log.e("M-1 UT Player Err.",reason.toString());
        try {
            // Each reported error leads to one immediate play attempt; exceptions from it are only
            // logged.
            if(Player != null) Player.play();
        }
        catch (Exception err)
        {
            Log.e("M-1 Player",err.toString());
        }
    }

    @Override
    public void onAdStarted()
    {

    }

    @Override
    public void onLoaded(String arg0)
    {
        Handler H = new Handler();
        // The Handler uses the looper of the thread delivering onLoaded; play runs 1500 ms later.
        H.postDelayed(Do_PlayUtube, 1500);
    }

    /**
     * The null check and catch keep a delayed call harmless, for example when it fires after
     * onDestroy has released the player.
     */
    Runnable Do_PlayUtube = new Runnable()
    {
        public void run()
        {
            try
            {
                if (Player != null) Player.play();
            }
            catch (Exception err)
            {
                Log.e("M-1 UT Player",err.toString());
            }
        }
    };

    @Override
    public void onLoading()
    {

    }

        @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Player keeps its reference after release.
        if(Player != null) Player.release();
    }


}
