/*
 * Plays a video URL from the launching intent full-screen in a landscape VideoView with a
 * MediaController, with two overlay icons for favourites and sharing. The MediaController subclass
 * ties the icon panel's visibility to the controller's own show and hide. Tapping the favourite
 * icon adds or removes the video in the app database, keyed by CurrVideoUrl, and swaps the icon.
 * Tapping share pauses playback and runs a background lookup for the video's slug URL, then opens
 * a share chooser. The playback position is saved in onPause and restored in onResume, reaching
 * the end finishes the activity, and once the video is prepared the controller's seek bar is
 * restyled.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.util.ArrayList;

import m1.global.tv.dialogs.Dialog_CustomContextMenu;

public class Activity_FullScreenVideoView extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener,MediaPlayer.OnPreparedListener
{
    VideoView VV;
    MediaController MC;

    int W_Screen; //Ширина экрана в ориентации пользователя -
    int H_Screen; //Высота экрана в ориентации пользователя -

    Context Cnt_this;

    /**
     * Playback position in milliseconds, saved when paused or when sharing. onResume seeks and
     * restarts only when it is above zero, so on the first resume nothing is restarted there;
     * playback then relies on the start call in onCreate.
     */
    int StartTime;

    //Элементы представления данных
    RelativeLayout MP_Controls;
    ImageView MP_ImgShare; //Иконка "Поделиться"
    ImageView MP_ImgIzbr;  //Иконка "Избранное"

    String VideoUrl720;
    String VideoUrl480;
    String VideoUrl360;
    String CurrVideoUrl;
    String CurrChallenge;
    String CurrVideoName;
    String CurrVideoImgUrl;
    String CurrVideoPromoUrl;
    int iVideoFlag = 0; // 0- Видео - ; 1 - Трансляция -

    @Override //Основной метод активити
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  // Полноэкранный режим
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);   //Клавиатура не появляется
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);               // Всегда включенный экран

        //Режим экрана - landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Screen size is read once here and later passed to the confirmation dialogs in onClick.
        GetScreenSize();

        Cnt_this = this;

        //Получаем Урл транслируемого видео
        CurrVideoUrl     = getIntent().getStringExtra("CurrVideoUrl");

        VideoUrl720 = getIntent().getStringExtra("VideoUrl720");
        VideoUrl480 = getIntent().getStringExtra("VideoUrl480");
        VideoUrl360 = getIntent().getStringExtra("VideoUrl360");

        CurrVideoName = getIntent().getStringExtra("CurrVideoName");

        // The challenge text is stored with a favourite and prefixed to the shared message.
        CurrChallenge = getIntent().getStringExtra("CurrChallange");

        CurrVideoImgUrl   = getIntent().getStringExtra("CurrVideoImgUrl");
        CurrVideoPromoUrl = getIntent().getStringExtra("CurrVideoPromoUrl");
        // Defaults to 0 when the extra is absent; the value is stored with the favourite entry.
        iVideoFlag        = getIntent().getIntExtra("iVideoFlag",0);

        VV = findViewById(R.id.MP3_VV);

        // Overriding show and hide keeps MP_Controls visible exactly while the controller is. The
        // null checks matter because MP_Controls is assigned later in onCreate, after the
        // controller is created and playback is requested.
        MC = new MediaController(this)
        {
            public void show()
            {
                super.show();
                if(MP_Controls != null) MP_Controls.setVisibility(View.VISIBLE);
            }

            public void hide()
            {
                super.hide();
                if(MP_Controls != null) MP_Controls.setVisibility(View.INVISIBLE);
            }

        };

        MC.setAnchorView(VV);
        VV.setOnCompletionListener(this);
        Uri video = Uri.parse(CurrVideoUrl);
        VV.setMediaController(MC);
        VV.setVideoURI(video);
        VV.setOnPreparedListener(this);
        // Start is requested before the video is prepared; VideoView begins playing once
        // preparation completes.
        VV.start();

        // Icon size is 70% of the top-layout height from Activity_Start, truncated to int: a
        // height of 101 gives 70.7, so the icons are 70 px square.
        double DiTop = (Activity_Start.H_TopLauout) * 0.7;
        int IconSize = (int) (DiTop);
        MP_Controls = findViewById(R.id.MP3_CL_L0);
        // Hidden until the MediaController first shows itself.
        MP_Controls.setVisibility(View.INVISIBLE);

        MP_ImgShare = findViewById(R.id.MP3_ImgShare);
        MP_ImgIzbr  = findViewById(R.id.MP3_ImgIzbr);

        MP_ImgIzbr.getLayoutParams().height = IconSize;
        MP_ImgIzbr.getLayoutParams().width  = IconSize;

        MP_ImgShare.getLayoutParams().height = IconSize;
        MP_ImgShare.getLayoutParams().width  = IconSize;

        MP_ImgIzbr.setAlpha(0.66f);
        MP_ImgShare.setAlpha(0.66f);

        MP_ImgShare.setOnClickListener(this);
        MP_ImgIzbr.setOnClickListener(this);

        LinearLayout EmL1 = findViewById(R.id.MP3_Empty1);

        //Проверяем - находится ли видео в избранном
        CheckIsVidioSelected();
    }

    //Если видео в избранном - показываем соответствующую иконку
    private void CheckIsVidioSelected()
    {
        // Queries the app database by the played URL, so the same video opened under another URL
        // counts as not selected.
        Adapter_AppDB AppDB = new Adapter_AppDB(this);
        boolean CurrVideo_isSelected = AppDB.isVideoSelected(CurrVideoUrl);

        if(CurrVideo_isSelected) MP_ImgIzbr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.izbrannoe));
    }

    /**
     * Walks the controller's view tree recursively, descending only into MediaController and
     * LinearLayout containers, and restyles each SeekBar it reaches. Other view types are left
     * unchanged. It is called from onPrepared.
     */
    private void styleMediaController(View view)
    {
        if (view instanceof MediaController)
        {
            MediaController vc = (MediaController) view;
            for (int i = 0; i < vc.getChildCount(); i++)
            {
                View v = vc.getChildAt(i);
                styleMediaController(v);
            }
        }
        else if (view instanceof LinearLayout)
        {
            LinearLayout ll = (LinearLayout) view;
            for (int i = 0; i < ll.getChildCount(); i++)
            {
                View v = ll.getChildAt(i);
                styleMediaController(v);
            }
        }
        else if (view instanceof SeekBar)
        {
            // Thumb size is half the top-layout height: a height of 100 gives a 50 px square
            // thumb. The same value becomes the seek bar height, so the thumb fits inside the bar.
            int ThumbSize = (int)(Activity_Start.H_TopLauout * 0.5f);

                Bitmap BpSeekThumb = ((BitmapDrawable) getResources().getDrawable(R.mipmap.seek_time)).getBitmap();
                BpSeekThumb = Bitmap.createScaledBitmap(BpSeekThumb,ThumbSize,ThumbSize,true);

            Drawable SeekBarThumb = new BitmapDrawable(getResources(),BpSeekThumb);
            // Bounds come from the scaled bitmap drawable's intrinsic size, so the thumb is drawn
            // at ThumbSize.
            SeekBarThumb.setBounds(0,
                                   0,
                                   SeekBarThumb.getIntrinsicWidth(),
                                   SeekBarThumb.getIntrinsicHeight());

            SeekBar SB = (SeekBar)view;
            SB.setThumb(SeekBarThumb);
            SB.setProgressDrawable(getResources().getDrawable(R.drawable.vlc_player_seek));
            SB.getLayoutParams().height = ThumbSize;
        }
    }

    /**
     * Stores the display size in pixels for the current orientation in W_Screen and H_Screen.
     */
    private void GetScreenSize()
    {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
    }

    @Override  //Видео закончено
    public void onCompletion(MediaPlayer mp)
    {
        // Finishing returns control to the launching activity; Activity_SharedProxy finishes
        // itself in onActivityResult.
        finish();
    }

    @Override // Обработчик нажатий
    public void onClick(View v)
    {
        // Any exception from the database, the dialogs or the task is logged, and the tap is
        // ignored.
        try
        {
            switch (v.getId())
            {
                case R.id.MP3_ImgIzbr: //Нажали на иконку "Избранное"
                    Adapter_AppDB ADB = new Adapter_AppDB(this);
                    // isSelected is the new state the tap asks for: a video not yet in favourites
                    // gives true and takes the add branch.
                    boolean isSelected = !ADB.isVideoSelected(CurrVideoUrl);

                    if(isSelected) {

                        boolean OK = ADB.Add_SelectedVideo(CurrVideoName, CurrChallenge, CurrVideoUrl, CurrVideoImgUrl, CurrVideoPromoUrl, 0,iVideoFlag);
                        // The confirmation dialog and filled icon appear only when the insert
                        // reports success; on failure the icon is left as it was.
                        if(OK)
                        {
                            //Вывели сообщение пользователю
                            Dialog_CustomContextMenu DCCM = new Dialog_CustomContextMenu(this, W_Screen, H_Screen, false, App_Events.isTablet, 7,CurrVideoName);
                            DCCM.Show(); //Уведомление о том, что все хорошо

                            MP_ImgIzbr.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.izbrannoe));
                        }
                    }
                    // Both tests read the same local, so exactly one branch runs per tap. The
                    // removal result is not checked before the icon is switched back.
                    if(!isSelected) {

                        ADB.Remove_SelectedVideo(CurrVideoUrl);

                        Dialog_CustomContextMenu DCCM = new Dialog_CustomContextMenu(this, W_Screen, H_Screen, false, App_Events.isTablet, 8,CurrVideoName);
                        DCCM.Show(); //Уведомление о том, что все хорошо

                        MP_ImgIzbr.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.izbrannoe_w));
                    }
                    break;

                case R.id.MP3_ImgShare: //Кнопка "Поделиться видео с друзьями"

                    // Saving the position here lets onResume restart from it after the share
                    // chooser closes.
                    if(VV != null)//Поставили на паузу видео
                    {
                        StartTime = VV.getCurrentPosition();
                        VV.pause();
                    }

                    // The lookup is by display name, not by URL.
                    GetVideoData_Task GetVData = new GetVideoData_Task(CurrVideoName);
                    GetVData.execute();
                    break;

                default:
                    break;
            }
        }
        catch(Exception err)
        {
            Log.e("M-1 MP OnClick:",err.toString());
        }

    }

    /**
     * Resolves a shareable page URL for the current video in two database calls on the background
     * thread: a search by name, then a fetch by id to read its slug URL. onPostExecute opens the
     * share chooser in every case, with the slug URL or a fixed site address.
     */
    private class GetVideoData_Task extends AsyncTask<Void, Void, String>
    {
        String log = "";
        String VideoName = "";
        String VideoSlugUrl = "";
        /**
         * Stays 0 unless the search returns exactly one positive id, which skips the second
         * lookup.
         */
        int VideoId = 0;

        GetVideoData_Task(String Video_Name)
        {
            this.VideoName = Video_Name;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                Adapter_M1DB ADB = new Adapter_M1DB(Cnt_this);

                ArrayList<String> VTitles = new ArrayList<>();
                ArrayList<String> VTitleSubs = new ArrayList<>();
                ArrayList<String> VUrls = new ArrayList<>();
                ArrayList<String> VImgsUrls = new ArrayList<>();
                ArrayList<Integer> VFlags = new ArrayList<>();
                ArrayList<Integer> VIssetInSelected = new ArrayList<>();
                ArrayList<String> VDates = new ArrayList<>();
                ArrayList<Integer> Vids = new ArrayList<>();
                ArrayList<String> slug_url = new ArrayList<>();

                // The lists act as output parameters that the search fills in parallel.
                ADB.GetSerchVideo_JSON(VideoName, VTitles,VTitleSubs, VUrls, VImgsUrls, VFlags, VIssetInSelected, VDates,Vids);


                // Requires a single match: two videos with the same name give Vids.size() 2, so
                // VideoId stays 0 and the share uses the fixed address.
                if((Vids.size() == 1) && (Vids.get(0) > 0))
                {
                    VideoId = Vids.get(0);
                }

                if(VideoId > 0) {

                    //Получаем полную информацию по этому видео
                    ADB.GetVideoById_JSON(VideoId, VTitles,VTitleSubs, VUrls, VImgsUrls, VFlags, VIssetInSelected, VDates,Vids, slug_url);

                    if((slug_url.size() == 1)) {
                        VideoSlugUrl = slug_url.get(0);
                    }
                }

            }
            catch (Exception err)
            {
                // On an exception the fields keep their defaults, so the share still happens with
                // the fallback text.
                Log.e("M1", err.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute()
        {
            log = "";
        }

        @Override
        protected void onPostExecute(String log)
        {
                Intent ShareIntent = new Intent(Intent.ACTION_SEND);
                ShareIntent.setType("text/plain");
                ShareIntent.putExtra(Intent.EXTRA_SUBJECT,Cnt_this.getString(R.string.I_recommend_to_watch_this_video));

                // With a slug URL the text is the challenge, two spaces, the name, a blank line,
                // then the slug URL; otherwise a single line break precedes the fixed address.
                if (VideoSlugUrl != null && !VideoSlugUrl.isEmpty()) {
                    ShareIntent.putExtra(Intent.EXTRA_TEXT, CurrChallenge+"  "+VideoName + System.getProperty ("line.separator") + System.getProperty ("line.separator") + VideoSlugUrl);
                }
                else {
                    ShareIntent.putExtra(Intent.EXTRA_TEXT, CurrChallenge+"  "+VideoName + System.getProperty ("line.separator") + "https://video.streamsite.example");
                }

                // The chooser covers this activity, so onPause saves the position again and
                // onResume restarts from it on return.
                startActivityForResult(Intent.createChooser(ShareIntent, Cnt_this.getString(R.string.ShareVia)), R.layout.fragment_video_player);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(VV != null)
        {
            // During a share this overwrites StartTime with the same position already saved in
            // onClick.
            StartTime = VV.getCurrentPosition();
            VV.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(VV != null)
        {
            // A saved position of 0 leaves the video as it is on resume.
            if(StartTime > 0)
            {
                VV.seekTo(StartTime);
                VV.start();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Styling waits until the video is prepared, after the controller has been attached to the
        // VideoView in onCreate.
        styleMediaController(MC);
    }

}
