/*
 * Hosts a video player fragment that plays either a single video or a TV stream with selectable
 * quality. onCreateView reads screen size, URLs and mode flags from the arguments, sizes the
 * views, and registers for surface callbacks. surfaceCreated then builds a MediaPlayer on that
 * surface and prepares it asynchronously, and onPrepared hides the preloader, seeks and starts. In
 * TV mode, taps on the quality labels swap VideoUrl through Set_TvStream and re-prepare the same
 * player through SetNewVideoUrl. Touch toggles the control bar, which a delayed Runnable hides
 * again. The host hears back through OnCustomControlsEvent.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Locale;

public class Fragment_MediaPlayer extends Fragment implements View.OnClickListener, View.OnTouchListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {
    /**
     * Created in surfaceCreated and set back to null by StopAll, so it stays null until the
     * surface exists and again after destruction. Every use outside the MediaPlayer callbacks has
     * to tolerate null.
     */
    MediaPlayer mp;
    View v;
    SurfaceView sv;
    TextView LabLive, LabAuto, Lab720, Lab480, Lab360;
    ImageView MP_Preloader_MMAlogo, MP_ImgIzbr, MP_ImgShare, MP_ImgMinMax, MP_imgPlayPause, MP_PreloaderFon;
    RelativeLayout MP_Screen, CL_L0, CL_L2;
    FrameLayout SurfaceL;
    LinearLayout MP_Preloader, ML;
    ProgressBar MP_PreloaderProgress;
    /**
     * isFullScreen is set to true in onCreateView before any layout code reads it. isTV switches
     * between the quality-label layout and the favourite/share layout.
     */
    boolean isFullScreen, isVerticalMode, isTV, isTablet;
    Activity parent;
    OnCustomControlsEvent CC_EventListener;
    /**
     * VideoUrl is the URL currently being played. CurUrlAuto keeps the initial URL so the Auto
     * choice can return to it. Q1, Q2 and Q3 hold the 720, 480 and 360 URLs, and any of them may
     * be null.
     */
    String VideoUrl, CurUrlAuto, CurUrlQ1, CurUrlQ2, CurUrlQ3;
    Activity_FullScreenPlayer ActTV;
    /**
     * Number_TvUrl holds the selected quality code: 1 is 720, 2 is 480, 3 is 360 and 4 is Auto.
     * StartTime is the resume position in milliseconds, passed to seekTo.
     */
    int W_Screen, H_Screen, CurVideo_W, CurVideo_H, Number_TvUrl, StartTime, iVideoFlag;
    /**
     * The delay, in seconds, before the control bar hides itself after being shown.
     */
    int SecToShow = 7;
    /**
     * When true, onPrepared does not start playback and instead shows the subscription dialog.
     * Every quality tap also shows that dialog.
     */
    public boolean NeedSubscribe;
    String CurrChallange, CurrVideoName, CurrVideoImgUrl, CurrVideoPromoUrl;

    /**
     * Android re-creates fragments through the public no-argument constructor, so all input
     * arrives through the arguments Bundle read in onCreateView.
     */
    public Fragment_MediaPlayer() {}

    /**
     * In the shown code, ControlsClicked is only called with (1, 0). That happens on a min/max or
     * spacer tap in full screen, and when a non-TV video completes. The listener must be
     * registered before either can happen, because neither call checks for null.
     */
    public interface OnCustomControlsEvent {
        void ControlsClicked (int SelectedControl, int SelectedParam);
    }

    public void Set_OnCustomControlsEvent(OnCustomControlsEvent eventlistener){
        CC_EventListener = eventlistener;
    }

    @Override
    public void onDestroy() {
        // Releasing the player here frees the decoder even though surfaceDestroyed does nothing.
        super.onDestroy();
        StopAll();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_video_player, container, false);
        parent = getActivity();
        // The cast sits outside the try below, so a host activity of any other type makes fragment
        // creation throw. ActTV is later used to show the subscription dialog.
        ActTV = (Activity_FullScreenPlayer) getActivity();
        // The fullscreen flag has to be set before Make_Control reads it for control heights,
        // spacer widths and the min/max icon.
        isFullScreen = true;
        try {
            if (getArguments() != null) {
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
                VideoUrl = getArguments().getString("CurrVideoUrl");
                // Auto starts out as the same URL as the initial video, so choosing Auto later
                // restores it.
                CurUrlAuto = getArguments().getString("CurrVideoUrl");
                CurUrlQ1 = getArguments().getString("VideoUrl720");
                CurUrlQ2 = getArguments().getString("VideoUrl480");
                CurUrlQ3 = getArguments().getString("VideoUrl360");
                StartTime = getArguments().getInt("StartTime");
                isTablet = getArguments().getBoolean("isTablet");
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTV = getArguments().getBoolean("isTV");
            }
            // The order matters. The locale must be set before strings are loaded. The views must
            // be found before they are sized. The video size must be computed before Make_Control
            // uses CurVideo_W and CurVideo_H. Set_TvStream styles labels that only exist after
            // InitViews.
            SetLocal();
            InitViews();
            Make_CalculateVideoSize();
            Make_Control();
            if (isTV) {
                // TV mode always opens on Auto (code 4), which sets VideoUrl to CurUrlAuto before
                // surfaceCreated reads it.
                Number_TvUrl = 4;
                Set_TvStream(Number_TvUrl);
            }

            // The first automatic hide of the control bar: 7 × 1000 = 7000 ms after creation.
            new Handler().postDelayed(Do_HideTvControls, SecToShow * 1000);

            // The fixed buffer size matches the 16:9 box from Make_CalculateVideoSize. The
            // callback registration is what eventually creates the player in surfaceCreated.
            sv.getHolder().setFixedSize(CurVideo_W, CurVideo_H);
            sv.getHolder().addCallback(this);
            // The preloader stays visible until onPrepared hides it, or until SetNewVideoUrl shows
            // it again.
            SetVLC_PreloaderVisibility(true);
        }catch (Exception ex){Log.e("M-1 Make MP", ex.toString());}
        return v;
    }

    /**
     * Sets both the process default locale and this activity's resource configuration to
     * App_Events.CurrLang. Later getString calls, such as the live-stream label, then resolve in
     * that language.
     */
    private void SetLocal(){
        Locale myLocale = new Locale(App_Events.CurrLang);
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        parent.getBaseContext().getResources().updateConfiguration(config, parent.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Fits the largest 16:9 box into the screen, using 0.5625 = 9/16 as the height-to-width ratio.
     * For 2400×1080, the ratio is 0.45 ≤ 0.5625, so the height stays 1080 and the width becomes
     * 1080 / 0.5625 = 1920. For 1920×1200, the ratio is 0.625, so the width stays 1920 and the
     * height becomes 1920 × 0.5625 = 1080. A zero width gives a float division result rather than
     * an exception.
     */
    public void Make_CalculateVideoSize() {
        CurVideo_H = H_Screen;
        CurVideo_W = W_Screen;
        if (((float) CurVideo_H / CurVideo_W) <= 0.5625) {
            CurVideo_H = H_Screen;
            CurVideo_W = (int) (CurVideo_H / 0.5625);
        } else {
            CurVideo_W = W_Screen;
            CurVideo_H = (int) (CurVideo_W * 0.5625);
        }
    }

    private void InitViews() {
        ML = (LinearLayout) v.findViewById(R.id.MP_ML);
        ML.setBackgroundColor(Color.rgb(5, 5, 5));

        SurfaceL = (FrameLayout) v.findViewById(R.id.MP_SurfaceL);
        sv = (SurfaceView) v.findViewById(R.id.MP_surfaceView);
        CL_L0 = (RelativeLayout) v.findViewById(R.id.MP_CL_L0);
        CL_L2 = (RelativeLayout) v.findViewById(R.id.MP_CL_L2);
        MP_Screen = (RelativeLayout) v.findViewById(R.id.MP_Control_RL);
        // The whole control area receives touches, and onTouch consumes them so it can toggle the
        // bar.
        MP_Screen.setOnTouchListener(this);
        MP_imgPlayPause = (ImageView) v.findViewById(R.id.MP_ImgPlayPause);
        MP_ImgMinMax = (ImageView) v.findViewById(R.id.MP_max_min);
        MP_ImgShare = (ImageView) v.findViewById(R.id.MP_ImgShare);
        MP_ImgIzbr = (ImageView) v.findViewById(R.id.MP_ImgIzbr);

        MP_Preloader = (LinearLayout) v.findViewById(R.id.MP_MMA_Preloader);
        MP_PreloaderProgress = (ProgressBar) v.findViewById(R.id.MP_Preloader);
        MP_PreloaderFon = (ImageView) v.findViewById(R.id.MP_ImgFon);

        LabLive = (TextView) v.findViewById(R.id.MP_Live);
        LabAuto = (TextView) v.findViewById(R.id.MP_Auto);
        Lab720 = (TextView) v.findViewById(R.id.MP_720p);
        Lab480 = (TextView) v.findViewById(R.id.MP_420p);
        Lab360 = (TextView) v.findViewById(R.id.MP_360p);
    }

    /**
     * Sizes every control from three inputs: the screen size, the computed video box, and the
     * shared top-bar height Activity_Start.H_TopLauout. It then wires click listeners according to
     * the TV flag. It must run after InitViews and Make_CalculateVideoSize.
     */
    public void Make_Control() {
        MP_Screen.getLayoutParams().height = H_Screen;
        MP_Screen.getLayoutParams().width = W_Screen;
        SurfaceL.getLayoutParams().height = CurVideo_H;
        SurfaceL.getLayoutParams().width = CurVideo_W;
        // Icons are 90% of the top-bar height. For example, a height of 100 gives ControlsSize =
        // 90, which is also used as the bar's left padding and the label padding.
        int ControlsSize = (int) (Activity_Start.H_TopLauout * 0.9);
        if (isFullScreen) {
            if (isTablet) {
                // The upper layer takes 71% of the video height on tablets and 80% elsewhere. For
                // a 1080-high video, that is 766 or 864 pixels.
                CL_L0.getLayoutParams().height = (int) (CurVideo_H * 0.71);
            } else {
                CL_L0.getLayoutParams().height = (int) (CurVideo_H * 0.8);
            }
        }
        CL_L2.getLayoutParams().height = Activity_Start.H_TopLauout;
        CL_L2.setBackgroundColor(Color.parseColor("#66040404"));
        CL_L2.setPadding(ControlsSize, 0, 0, 0);
        LinearLayout ML_imgPlay = (LinearLayout) v.findViewById(R.id.MP_LImg);
        // A sixth of the screen width acts as a wider play/pause tap zone. It shares onClick
        // handling with the icon itself.
        ML_imgPlay.getLayoutParams().width = W_Screen / 6;
        ML_imgPlay.setOnClickListener(this);

        MP_imgPlayPause.getLayoutParams().height = ControlsSize;
        MP_imgPlayPause.getLayoutParams().width = ControlsSize;
        MP_imgPlayPause.setOnClickListener(this);

        (((LinearLayout) v.findViewById(R.id.MP_Empty01)).getLayoutParams()).width = (int) (Activity_Start.H_TopLauout * 0.2);
        MP_ImgShare.getLayoutParams().height = ControlsSize;
        MP_ImgShare.getLayoutParams().width = ControlsSize;

        (((LinearLayout) v.findViewById(R.id.MP_Empty1)).getLayoutParams()).width = (int) (Activity_Start.H_TopLauout * 0.2);
        MP_ImgIzbr.getLayoutParams().height = ControlsSize;
        MP_ImgIzbr.getLayoutParams().width = ControlsSize;

        LinearLayout MP_empt1 = (LinearLayout) v.findViewById(R.id.MP_empt1);
        LinearLayout MP_empt2 = (LinearLayout) v.findViewById(R.id.MP_empt2);
        if (isFullScreen) {
            MP_empt1.getLayoutParams().width = App_Events.Padding * 2;
            MP_empt2.getLayoutParams().width = App_Events.Padding * 2;
        } else {
            if(!isVerticalMode){
                MP_empt1.getLayoutParams().width = App_Events.Padding;
                MP_empt2.getLayoutParams().width = App_Events.Padding;
            }else{
                MP_empt1.getLayoutParams().width = App_Events.Padding / 2;
                MP_empt2.getLayoutParams().width = App_Events.Padding / 2;
            }
        }

        // This replaces the ControlsSize set above, so the final play/pause icon is 60% of the
        // top-bar height, the same as the min/max icon. For a height of 100, both are 60×60.
        MP_imgPlayPause.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.6);
        MP_imgPlayPause.getLayoutParams().width = (int) (Activity_Start.H_TopLauout * 0.6);
        MP_ImgMinMax.getLayoutParams().height = (int) (CL_L2.getLayoutParams().height * 0.6);
        MP_ImgMinMax.getLayoutParams().width = (int) (CL_L2.getLayoutParams().height * 0.6);


        MP_Preloader.setPadding(0, App_Events.Padding, 0, 0);
        MP_Preloader_MMAlogo = (ImageView) v.findViewById(R.id.MP_logoMMA);
        MP_Preloader_MMAlogo.getLayoutParams().height = (int) (CurVideo_H * 0.45);
        // The logo height is 45% of the video height, and its width follows from a fixed
        // width-to-height factor. Picasso resizes the bitmap to exactly these layout sizes.
        MP_Preloader_MMAlogo.getLayoutParams().width = (int) (CurVideo_H * 0.45 * 1.7358490f);
        Picasso.with(parent).load(R.mipmap.mma_logo).resize(MP_Preloader_MMAlogo.getLayoutParams().width, MP_Preloader_MMAlogo.getLayoutParams().height)
                .into(MP_Preloader_MMAlogo);
        MP_PreloaderFon.getLayoutParams().width = CurVideo_W;
        MP_PreloaderFon.getLayoutParams().height = CurVideo_H;
        Picasso.with(parent).load(R.mipmap.vlc_fon).resize(MP_PreloaderFon.getLayoutParams().width, MP_PreloaderFon.getLayoutParams().height)
                .into(MP_PreloaderFon);

        // In TV mode, favourite and share are hidden and the quality labels are shown. Elsewhere,
        // the labels collapse to zero width.
        if(isTV){
            MP_ImgIzbr.setVisibility(View.INVISIBLE);
            MP_ImgShare.setVisibility(View.INVISIBLE);

            LabAuto.setTextColor(Color.WHITE);
            Lab720.setTextColor(Color.WHITE);
            Lab480.setTextColor(Color.WHITE);
            Lab360.setTextColor(Color.WHITE);
            LabLive.setTextColor(Color.WHITE);

            Lab720.setPadding(ControlsSize / 3, 0, (int) ControlsSize / 2, 0);
            Lab480.setPadding(ControlsSize / 3, 0, ControlsSize / 3, 0);
            Lab360.setPadding(ControlsSize / 3, 0, ControlsSize / 3, 0);
            LabLive.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
            LabLive.setText(parent.getResources().getString(R.string.LiveStream).toUpperCase());
            // The live label is hidden on non-tablets. It uses 22 px text, rises to 60 px when
            // either screen side exceeds 2000, and is blanked when either side is under 500.
            if(!App_Events.isTablet)LabLive.setVisibility(View.INVISIBLE);
            LabLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f);
            if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000){
                LabLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
            }
            if(App_Events.H_Screen<500 || App_Events.W_Screen<500){
                LabLive.setText("");
            }
            LabAuto.setOnClickListener(this);
            // A quality label only becomes clickable when its URL exists. Otherwise its width is
            // set to 0, so that option takes no space and cannot be chosen.
            if(CurUrlQ1!=null) Lab720.setOnClickListener(this);
            else Lab720.getLayoutParams().width=0;

            if(CurUrlQ2!=null) Lab480.setOnClickListener(this);
            else Lab480.getLayoutParams().width=0;

            if(CurUrlQ3!=null) Lab360.setOnClickListener(this);
            else Lab360.getLayoutParams().width=0;

            MP_imgPlayPause.setOnClickListener(this);
        }else {
            LabLive.setVisibility(View.INVISIBLE);
            LabAuto.getLayoutParams().width=0;
            Lab720.getLayoutParams().width=0;
            Lab480.getLayoutParams().width=0;
            Lab360.getLayoutParams().width=0;
        }

        MP_ImgMinMax.setOnClickListener(this);
        MP_empt1.setOnClickListener(this);
        MP_empt2.setOnClickListener(this);

        // The icon reflects the current mode: the small-screen icon in full screen, the
        // full-screen icon otherwise.
        if (!isFullScreen) {
            MP_ImgMinMax.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_fullscreen));
        } else {
            MP_ImgMinMax.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_smallscreen));
        }
        if(!isTV)SetVisibilityShareSelected();
    }

    /**
     * Shows or hides the progress bar, background image and logo together. It is shown while a
     * source is preparing and hidden in onPrepared.
     */
    public void SetVLC_PreloaderVisibility(boolean Visible) {
        if (Visible) {
            MP_PreloaderProgress.setVisibility(View.VISIBLE);
            MP_PreloaderFon.setVisibility(View.VISIBLE);
            MP_Preloader_MMAlogo.setVisibility(View.VISIBLE);
        } else {
            MP_PreloaderProgress.setVisibility(View.INVISIBLE);
            MP_Preloader_MMAlogo.setVisibility(View.INVISIBLE);
            MP_PreloaderFon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Favourite and share appear only when the name, challenge, video URL and image URL are all
     * non-null and non-empty, and the fragment is not in TV mode. The favourite icon switches to
     * its selected image when the app database already holds this URL.
     */
    private void SetVisibilityShareSelected() {
        if (CurrVideoName != null && !CurrVideoName.isEmpty() && CurrChallange != null && !CurrChallange.isEmpty() && VideoUrl != null &&
                !VideoUrl.isEmpty() && CurrVideoImgUrl != null && !CurrVideoImgUrl.isEmpty() && !isTV) {
            MP_ImgIzbr.setVisibility(View.VISIBLE);
            MP_ImgShare.setVisibility(View.VISIBLE);
            Adapter_AppDB DBUser = new Adapter_AppDB(parent);
            if (DBUser.isVideoSelected(VideoUrl))
                MP_ImgIzbr.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.izbrannoe));
        } else {
            MP_ImgIzbr.setVisibility(View.INVISIBLE);
            MP_ImgShare.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside TV mode the touch is still consumed, but nothing changes.
        if (isTV) {
            MP_ImgIzbr.setVisibility(View.INVISIBLE);
            MP_ImgShare.setVisibility(View.INVISIBLE);
            // Toggling only on ACTION_UP gives one toggle per tap instead of one per move event.
            if(event.getAction()==MotionEvent.ACTION_UP){
                if(CL_L2!=null){
                    if (CL_L2.getVisibility() == View.INVISIBLE) {
                        CL_L2.setVisibility(View.VISIBLE);
                        // Each show posts another hide, and hides posted earlier are not removed.
                        // A bar shown again can therefore be hidden by an older Runnable before
                        // its own seven seconds have passed.
                        new Handler().postDelayed(Do_HideTvControls, SecToShow * 1000);
                    } else CL_L2.setVisibility(View.INVISIBLE);
                }
            }
        }
        return true;
    }

    /**
     * Hides the control bar only if it is currently visible. It is posted from onCreateView and
     * from onTouch, and it logs instead of throwing if the views are unusable.
     */
    Runnable Do_HideTvControls = new Runnable() {
        @Override
        public void run() {
            try {
                if ((CL_L2 != null) && (CL_L2.getVisibility() == View.VISIBLE)) {
                    CL_L2.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Log.e("M-1 HideTvControls", e.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Play and pause share one handler. The icon shows the action the next tap will
                // take: play_2 while paused, pause_2 while playing.
                case R.id.MP_LImg:
                case R.id.MP_ImgPlayPause:
                    Log.e("M-1 MP", " need Play/Pause");
                    try {
                        Log.e("Try Play/Pause", String.format("V.Hight = %d", mp.getVideoHeight()));
                        if (mp != null && mp.isPlaying()) {
                            MP_imgPlayPause.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.mipmap.play_2));
                            mp.pause();
                        } else if (mp != null && !mp.isPlaying()) {
                            MP_imgPlayPause.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.mipmap.pause_2));
                            mp.start();
                        }
                    } catch (Exception ex) {Log.e("Try Play/Pause", ex.toString());}
                    break;

                case R.id.MP_max_min:
                case R.id.MP_empt1:
                case R.id.MP_empt2:
                    // Only in full screen does a tap here ask the host, through code (1, 0), to
                    // leave; otherwise the tap is ignored.
                    if (isFullScreen){
                        CC_EventListener.ControlsClicked(1, 0);
                    }
                    break;
                case R.id.MP_720p:
                    // Choosing the quality that is already active does nothing. Otherwise, the
                    // subscription dialog (if needed) is shown but does not block the switch.
                    // Set_TvStream must run before SetNewVideoUrl, because it is what updates
                    // VideoUrl.
                    if(Number_TvUrl!=1) {
                        if(NeedSubscribe){ActTV.ShowDialogAboutSubscr();}
                        App_Events.CurrTvQuality = 1;
                        Number_TvUrl = 1;
                        Set_TvStream(Number_TvUrl);
                        SetNewVideoUrl();
                    }
                    break;
                case R.id.MP_420p:
                    if(Number_TvUrl!=2) {
                        if(NeedSubscribe){ActTV.ShowDialogAboutSubscr();}
                        App_Events.CurrTvQuality = 2;
                        Number_TvUrl = 2;
                        Set_TvStream(Number_TvUrl);
                        SetNewVideoUrl();
                    }
                    break;
                case R.id.MP_360p:
                    if(Number_TvUrl!=3) {
                        if(NeedSubscribe){ActTV.ShowDialogAboutSubscr();}
                        App_Events.CurrTvQuality = 3;
                        Number_TvUrl = 3;
                        Set_TvStream(Number_TvUrl);
                        SetNewVideoUrl();
                    }
                    break;
                case R.id.MP_Auto:
                    // Unlike the other quality labels, Auto shows the subscription dialog even
                    // when Auto is already selected.
                    if(NeedSubscribe){ActTV.ShowDialogAboutSubscr();}
                    if(Number_TvUrl!=4) {
                        App_Events.CurrTvQuality = 4;
                        Number_TvUrl = 4;
                        Set_TvStream(Number_TvUrl);
                        SetNewVideoUrl();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {Log.e("M-1 MP OnClick:", ex.toString());}
    }

    /**
     * Reuses the existing player. reset returns it to the idle state, the new source is set, and
     * prepareAsync leads to onPrepared, which hides the preloader again. If the player does not
     * exist yet, only VideoUrl changes, and surfaceCreated picks it up later.
     */
    private void SetNewVideoUrl(){
        if(mp!=null && VideoUrl!=null) {
            Log.e("NewVideoUrl:", VideoUrl);
            mp.reset();
            SetVLC_PreloaderVisibility(true);
            try{
                mp.setDataSource(VideoUrl);
                mp.prepareAsync();
            }catch (IOException e) {e.printStackTrace();}
        }
    }

    /**
     * Maps a quality code to its URL and makes the chosen label bold and larger, with sizes in raw
     * pixels. On non-tablets the sizes are replaced by screen-dependent ones: 60/50 when either
     * side exceeds 2000, otherwise 35/30, and then 30/25 when either side is under 500. A
     * 1920×1080 phone gets 35/30. A code outside 1–4 leaves VideoUrl and the labels unchanged.
     */
    private void Set_TvStream(int VideoQuality) {
        App_Events.CurrTvQuality = VideoQuality;
        switch (VideoQuality) {
            case 1:
                VideoUrl = CurUrlQ1;
                Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab720.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
                Lab480.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab360.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                LabAuto.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                if(!App_Events.isTablet){
                    if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                    } else {
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                    }
                    if(App_Events.H_Screen<500 || App_Events.W_Screen<500){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                    }
                }
                break;
            case 2:
                VideoUrl = CurUrlQ2;
                Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab720.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab480.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
                Lab360.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                LabAuto.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                if(!App_Events.isTablet){
                    if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                    } else {
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                    }
                    if(App_Events.H_Screen<500 || App_Events.W_Screen<500){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                    }
                }
                break;
            case 3:
                VideoUrl = CurUrlQ3;
                Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab720.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab480.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab360.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
                LabAuto.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                if(!App_Events.isTablet){
                    if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                    } else {
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                    }
                    if(App_Events.H_Screen<500 || App_Events.W_Screen<500){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                    }
                }
                break;
            case 4:
                VideoUrl = CurUrlAuto;
                Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                Lab720.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab480.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                Lab360.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                LabAuto.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
                if(!App_Events.isTablet){
                    if(App_Events.H_Screen>2000 || App_Events.W_Screen>2000){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f);
                    } else {
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
                    }
                    if(App_Events.H_Screen<500 || App_Events.W_Screen<500){
                        Lab720.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab480.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        Lab360.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
                        LabAuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                    }
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes playback when another activity returns a result to this fragment.
        if (mp != null) {
            mp.start();
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any earlier player is released first, so a surface that is created again gets a
            // fresh player bound to the new holder.
            StopAll();
            mp = new MediaPlayer();
            if (mp == null) return;

            mp.setDisplay(holder);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Without a URL, the player is left attached to the display but has no source and no
            // listeners.
            if (VideoUrl == null) return;
            mp.setDataSource(VideoUrl);
        }catch (IOException e) {Log.e("M1", e.toString());}

        try {
            // Listeners are attached before prepareAsync, so the prepared and error callbacks
            // cannot be missed. Argument, security and state exceptions from this block are logged
            // rather than thrown.
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
            mp.prepareAsync();

        } catch (IllegalArgumentException e) {
            Log.e("M1",e.toString());
        } catch (SecurityException e) {
            Log.e("M1",e.toString());
        } catch (IllegalStateException e) {
            Log.e("M1",e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("M1 Error VideoStream", String.format("what=%d  extra=%d", what, extra));
        if(mp!=null) {
            try{
                mp.reset();
                try {
                    // The retry prepares again; onPrepared starts playback.
                    mp.setDataSource(VideoUrl);
                    mp.prepareAsync();
                } catch (IOException e) {
                    Log.e("M1",e.toString());
                }
            } catch(Exception ex){Log.e("MP Err.:", ex.toString());}
        }
        // Returning false tells MediaPlayer that the error was not handled, so MediaPlayer also
        // calls onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            SetVLC_PreloaderVisibility(false);
            // StartTime is in milliseconds. Positions of 500 or less start from the beginning
            // rather than seeking. For example, 90000 seeks to 1:30.
            if(StartTime>500){
                mediaPlayer.seekTo(StartTime);
            }
            if (!NeedSubscribe) mediaPlayer.start();
            else{ActTV.ShowDialogAboutSubscr();MP_imgPlayPause.setOnClickListener(null);}
        } catch(Exception ex){ }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Outside TV mode, the end of a video sends the same (1, 0) event as the min/max control.
        // TV streams send nothing.
        if(!isTV) CC_EventListener.ControlsClicked(1, 0);
    }

    /**
     * Safe to call repeatedly: it releases the player only when one exists, then clears the field.
     * It is used both before a new player is built and when the fragment is destroyed.
     */
    public void StopAll() {
        try {
            if (mp != null) {
                mp.release();
                mp = null;
            }
        } catch (Exception ex) {
            Log.e("M1 MP_StopAll", ex.toString());
        }
    }
}
