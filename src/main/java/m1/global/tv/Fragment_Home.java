/*
 * Builds and refreshes the app's home screen as a Fragment whose sections are filled from
 * background loads. Through GetHomeData, onCreateView starts two AsyncTasks on the thread pool:
 * one loads TV and subscription data into App_Events.TvData, and one loads banners, next-event
 * data, event posters and three video lists into parallel ArrayLists. Unless Activity_Start has a
 * slug set, Task_ShowingLoader keeps a progress dialog up until the shared LoaderCount drops below
 * one. When the home task finishes on the main thread, it inflates section layouts into MS_cont,
 * records which exist in the Can* flags, and posts one Runnable per existing section to build it.
 * The next-event section runs a Timer-driven countdown that turns into a watch-live button, and
 * pull-to-refresh repeats the loads through Check_isPullUp. Taps on views and callbacks from the
 * adapters open activities for videos, news, events, fighters and web pages.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_PagerViewTopBanner;
import m1.global.tv.adapters.Adapter_RecyclerAfishes;
import m1.global.tv.adapters.Adapter_RecyclerNextEvent;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.old_data.Data_CounterAndTranslation;
import m1.global.tv.old_data.Data_OneVideo;

/**
 * Implements click handling for its own views plus the callback interfaces of the banner pager,
 * poster, next-event and video adapters, so those adapters report taps and lost connection back to
 * this fragment.
 */
public class Fragment_Home extends Fragment
        implements View.OnClickListener, Adapter_RecyclerView_Video.RecView_ContentClickListener, Adapter_RecyclerAfishes.RecView_AfishaClickListener
        , SwipeRefreshLayout.OnRefreshListener, Adapter_RecyclerAfishes.RecView_AfishaOnInternetLost, Adapter_RecyclerNextEvent.RecView_NextEventOnInternetLost, Adapter_PagerViewTopBanner.PagerViewTopBanner_NextEventOnInternetLost {

    /**
     * Host activity cast to Activity_Start; used for the problem overlay, the top bar, menu
     * navigation, starting TV and recreating the screen when it looks stuck.
     */
    Activity_Start AS;
    /**
     * Home-data task currently running, or null. It is assigned before it executes and cleared at
     * the end of its onPostExecute. A refresh cancels a still-running one before replacing it, and
     * onDestroy cancels it with interruption allowed.
     */
    public Task_AllHomeData TaskAllHomeData;
    /**
     * Static reference to the host activity, used as the Context for database adapters,
     * preferences, inflaters, resources and intents, including from background threads.
     */
    static Activity parent;
    /**
     * Static root of the inflated fragment layout. Every section builder looks up its views
     * through it, which works because section layouts are added to MS_cont inside this root; Glide
     * targets drop their results while it is null.
     */
    static View v;
    /**
     * MS_cont holds the inflated section layouts and is emptied before each full rebuild or
     * problem screen. ML is the container that gets a black background when the countdown is
     * built.
     */
    LinearLayout ML, MS_cont;
    LinearLayout FirstBann_L;
    ImageView FirstBannImg;
    SwipeRefreshLayout swipeLayout;
    /**
     * Seconds until the next event. The home task sets it from the server counter, or to 0 when
     * the event is live, and each countdown tick lowers it by one. A negative value means the
     * countdown has run out and the live button is shown.
     */
    int BackCounter_Seconds;
    int CurPullVal;
    int W_Screen, H_Screen;
    /**
     * Number of loads still in flight. It is raised on the main thread before each TV or home task
     * starts and lowered in their onPostExecute; Task_ShowingLoader waits for it to fall below one
     * before dismissing the progress dialog.
     */
    int LoaderCount;
    ScrollView SW_main;
    /**
     * isLive mirrors the server's live flag. TranslationReady becomes true once the event is live
     * or the countdown has passed zero, and from then on the counter block shows the watch button
     * instead of digits.
     */
    boolean TranslationReady, isLive;
    /**
     * Page indicator under the top banners; its IndSel is moved to the current banner index on
     * every page change.
     */
    IndicatorsDrawer IndImg;
    LinearLayout IndImg_L;
    LinearLayout fl1_L;
    LinearLayout fl2_L;
    LinearLayout fl3_L;
    /**
     * Dimmed previews beside the top banner pager, showing the banners before and after the
     * current one and wrapping at both ends.
     */
    ImageView BannRight, BannLeft;
    boolean isCounterVisible;
    ViewPager mViewPager;
    /**
     * Horizontal lists of the built sections, kept so a refresh can scroll them back to their
     * first item; each stays null until its section is built.
     */
    RecyclerView RV_Afishes;
    RecyclerView RV_LatVideo, RV_PopVideo, RV_FilmsVideo;
    /**
     * Countdown digits and labels in the next-event block; hidden once the event is live or the
     * countdown ends.
     */
    RelativeLayout CounterLayout;
    TextView N1_d, N1_lab;
    TextView N2_h, N2_lab;
    TextView N3_min, N3_lab;
    TextView N4_sec, N4_lab;
    LinearLayout N1_midle_line, N2_midle_line, N3_midle_line, N4_midle_line;
    RelativeLayout w_RL_NextEvent;
    RelativeLayout ShowTv;
    Button btShowLive;
    TextView w_NextEv_Txt, w_NextEv_All;
    LinearLayout w_NextEv_L, w_BannL;
    LinearLayout bc_Left_L, bc_Right_L;
    /**
     * Ticket purchase row. During the countdown it is shown only when the server sends a ticket
     * URL; otherwise it is collapsed to zero height.
     */
    LinearLayout LayoutBuyTicket;
    /**
     * Overlay bar on the banner pager that names the current banner's type and hides itself 2.5
     * seconds after each page change.
     */
    LinearLayout TopBann_HintLevel;
    TextView TopBann_HintTxt;
    LinearLayout BottBann_L;
    ImageView BottBannImg;
    /**
     * First-banner redirect data, static and reset to zero or empty at the start of every home
     * load. onClick uses the content type to choose between video, news, fighter and web targets.
     */
    static int FirstBannerContentType, FirstBannerRedirect_id;
    static String FirstBannerWebPageUrl, FirstBannerVideoUrl, FirstBannerUrl;
    /**
     * Handler holding the pending HideHint. The callback is removed from the old handler before a
     * new handler is made, so only the latest page change schedules a hide.
     */
    Handler h_StartHint;
    /**
     * Next-event result of the latest home load: title, place, date, stream URL, ids, fighters,
     * live flag, counter seconds, ticket button URL and image. It also carries the raw JSON, which
     * is cached and then blanked.
     */
    Data_CounterAndTranslation Next;
    /**
     * Analytics tracker taken from the application when the screen view is reported.
     */
    Tracker mTracker;

    /**
     * True while a home load is in progress. Taps and banner page changes are ignored while it is
     * set, and a refresh starts new loads only when it is clear. Both Task_AllHomeData and
     * Task_ShowingLoader clear it.
     */
    boolean isUpdating;
    /**
     * Orientation and device class from the fragment arguments. Together with W_Screen they choose
     * banner widths, column counts, text sizes and whether the next-event list column gets any
     * width.
     */
    boolean isVerticalMode;
    boolean isTablet;

    /**
     * Section titles and bottom-banner data, static. InitAllList resets the labels to empty, and
     * an empty label makes the section header fall back to a string resource.
     */
    static String LabelEventsBlock, LabelAfishesBlock, LabelBlock2, LabelBlock1, LabelBlock0, BottomBannerUrl, BottomBannerWebPageUrl, BottomBannerVideoUrl;
    static int BottomBannerContentType, BottomBannerRedirect_id;

    /**
     * Which sections have been inflated into MS_cont. AddViewsToHome and AddNeededViewToHome set
     * them and Show_IsProblem clears them. onPostExecute posts a builder only for sections whose
     * flag is set, because each builder looks up views that exist only inside its section layout.
     */
    boolean CanTopBanners;
    boolean CanAfishes;
    boolean CanPopularVideos;
    boolean CanLatestVideos;
    boolean CanFilms;
    boolean CanTv;
    boolean CanUpcommimgEvents;
    boolean CanSecondBanner;
    boolean CanFirstBanner;


    int NextEventCalendarId, NextEventVideoCatId; //Id - CalendarEvent Id and VideoCats Id for List of Videos 
    /**
     * Next-event details, copied from Next by the home task and reset to empty by InitAllList.
     * NextEventFonUrl is the countdown background image. A NextEventUrl shorter than five
     * characters hides the watch button once no time is left.
     */
    String NextEventUrl, NextEventDate, NextEventPlace, NextEventName, NextEventFonUrl;

    /**
     * Countdown timer, or null when none runs. StartBackCounter creates one only while this is
     * null, so the home task's onPostExecute cancels and nulls it before the next-event section is
     * rebuilt.
     */
    Timer BackCounter_Timer = null;
 
    /**
     * Handler created on the main thread in StartBackCounter. The Timer thread posts each tick
     * through it, so the countdown views are changed on the main thread.
     */
    Handler m_hBackCounter = null;

    /**
     * Top-banner data as parallel lists: one index across all five lists describes one banner, and
     * the pager adapter and the hint use that same index.
     */
    ArrayList<String> TopBann_Url = null, TopBann_Title, TopBann_web_url;
    ArrayList<Integer> TopBann_type, TopBann_id_news_video;  // 1 - video; 2- news; 3-web link; 4-fighter promotion
    /**
     * The next-event, poster and video lists follow the same parallel-list rule per prefix: index
     * i of every list with one prefix describes item i. The home task fills them through
     * Adapter_M1DB.AllHomeData_JSON, and the adapters receive the list objects themselves.
     */
    ArrayList<String> NE_Name = null;  //NextEvent    //nearestEvent ---> part of AllHomeData
    ArrayList<String> NE_Date = null;
    ArrayList<String> NE_Place = null;
    ArrayList<String> NE_Img_Url = null;
    ArrayList<String> NE_Promo_Url = null;
    ArrayList<Integer> NE_Turnir_Id = null;
    ArrayList<Integer> NE_Calendar_Id = null;
    ArrayList<Integer> NextEventFighters = null;
    ArrayList<String> A_Name = null;  //Afisha
    ArrayList<String> A_Date = null;
    ArrayList<String> A_Place = null;
    ArrayList<String> A_Img_Url = null;
    ArrayList<String> A_Promo_Url = null;
    ArrayList<Integer> A_Turnir_Id = null;
    ArrayList<Integer> A_Calendar_Id = null;
    /**
     * The video adapter shows films with list type 7, popular videos with 3 and latest videos with
     * 2. recyclerViewListClicked uses that number to map a tap back to these lists.
     */
    ArrayList<String> FV_Name = null;      //Films Videos
    ArrayList<String> FV_Turnir = null;  // Challenge
    ArrayList<String> FV_Url = null;
    ArrayList<String> FV_LogoProm_Url = null;
    ArrayList<String> FV_Img_Url = null;
    ArrayList<Integer> FV_Flag = null;
    ArrayList<Integer> FV_isUtube = null;
    ArrayList<Integer> FV_M1Id = null;
    ArrayList<String> Lat2_Name = null;        //LATEST Videos
    ArrayList<String> Lat2_Turnir = null;
    ArrayList<String> Lat2_Url = null;
    ArrayList<String> Lat2_LogoProm_Url = null;
    ArrayList<Integer> Lat2_Flag = null;
    ArrayList<Integer> Lat2_isUtube = null;
    ArrayList<String> Lat2_Img_Url = null;
    ArrayList<Integer> Lat2_M1Id = null, PopV_M1Id;
    ArrayList<String> PopV_Name = null;        //Popular Videos  3
    ArrayList<String> PopV_Turnir = null;
    ArrayList<String> PopV_Url = null;
    ArrayList<String> PopV_LogoProm_Url = null;
    ArrayList<String> PopV_Img_Url = null;
    ArrayList<Integer> PopV_Flag = null;
    ArrayList<Integer> PopV_isUtube = null;

    /**
     * Second set of lists with the same layout. Init_List1 and InitAllList allocate them, and
     * ClearVideoLists empties the video ones together with the first set.
     */
    ArrayList<String> A_Name2 = null;  //Afisha
    ArrayList<String> A_Date2 = null;
    ArrayList<String> A_Place2 = null;
    ArrayList<String> A_Img_Url2 = null;
    ArrayList<String> A_Promo_Url2 = null;
    ArrayList<Integer> A_Turnir_Id2 = null;
    ArrayList<Integer> A_Calendar_Id2 = null;
    ArrayList<String> FV_Name2 = null;      //Films Videos
    ArrayList<String> FV_Turnir2 = null;  // Challenge
    ArrayList<String> FV_Url2 = null;
    ArrayList<String> FV_LogoProm_Url2 = null;
    ArrayList<String> FV_Img_Url2 = null;
    ArrayList<Integer> FV_Flag2 = null;
    ArrayList<Integer> FV_isUtube2 = null;
    ArrayList<Integer> FV_M1Id2 = null, PopV_M1Id2;
    ArrayList<String> Lat2_Name2 = null;        //LATEST Videos
    ArrayList<String> Lat2_Turnir2 = null;
    ArrayList<String> Lat2_Url2 = null;
    ArrayList<String> Lat2_LogoProm_Url2 = null;
    ArrayList<Integer> Lat2_Flag2 = null;
    ArrayList<Integer> Lat2_isUtube2 = null;
    ArrayList<String> Lat2_Img_Url2 = null;
    ArrayList<Integer> Lat2_M1Id2 = null;
    ArrayList<String> PopV_Name2 = null;        //Popular Videos  3
    ArrayList<String> PopV_Turnir2 = null;
    ArrayList<String> PopV_Url2 = null;
    ArrayList<String> PopV_LogoProm_Url2 = null;
    ArrayList<String> PopV_Img_Url2 = null;
    ArrayList<Integer> PopV_Flag2 = null;
    ArrayList<Integer> PopV_isUtube2 = null;

    /**
     * Reports the home screen view. It is posted two seconds after onCreateView and sends a screen
     * hit to the Google Analytics tracker. When both a registered user and a user place are known,
     * it also logs a content view with the user's country to Answers. Any exception is only
     * logged.
     */
    Runnable Do_RegEventsAnalitics = new Runnable() {
        @Override
        public void run() {
            try {
                M1GlobalTvApplication application = (M1GlobalTvApplication) parent.getApplication();
                mTracker = application.getDefaultTracker();
                mTracker.setScreenName("page Home");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                if ((App_Events.AppRegUser != null) && (App_Events.UserPlace != null)) {
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Home").putCustomAttribute("country", App_Events.UserPlace.LocCountry));
                }
            } catch (Exception err) {
                Log.e("M1 RegEventsAnalitics", err.toString());
            }
        }
    };

    /**
     * Pull-to-refresh step, posted 100 ms after onRefresh. It hides the problem overlay and
     * recreates the activity when none of the top-banner, poster or popular-video sections exist.
     * Unless a load is already running, it then resets scroll positions, allocates fresh lists,
     * stops the countdown and starts the TV and home loads again.
     */
    Runnable Check_isPullUp = new Runnable() {
        public void run() {
            if (AS.ProblemLayout != null)
                AS.ProblemLayout.setVisibility(View.INVISIBLE);

            // No top banners, posters or popular videos means the previous build produced nothing,
            // for example after Show_IsProblem cleared the flags. The whole activity is then
            // recreated instead of refreshing in place.
            if (!CanTopBanners && !CanAfishes && !CanPopularVideos) {
                Log.e("M-1", "Похоже висит -> Recreate ");
                AS.recreate();
            }

            // A pull during a running load does nothing beyond hiding the overlay, so a second
            // pair of loads is not started while the first is still filling the lists.
            if (!isUpdating) {
                if (RV_Afishes != null)
                    RV_Afishes.scrollToPosition(0);
                if (RV_PopVideo != null)
                    RV_PopVideo.scrollToPosition(0);
                if (RV_LatVideo != null)
                    RV_LatVideo.scrollToPosition(0);
                if (RV_FilmsVideo != null)
                    RV_FilmsVideo.scrollToPosition(0);
                
                // Fresh list objects are made rather than clearing the old ones, so the adapters
                // of the current build keep showing their old lists until the sections are rebuilt
                // with the new ones.
                InitAllList();
                // Stops the ticking countdown. The reference itself is nulled in the home task's
                // onPostExecute, before the next-event section starts a new timer.
                if (BackCounter_Timer != null) {
                    BackCounter_Timer.cancel();
                }
                BackCounter_Seconds = 0;
                // Runs off the main thread. The TV task and the home task are both started here on
                // the thread pool, so they run in parallel. A home task still in flight is
                // cancelled without interruption before the new one replaces it.
                // One increment per task, made here on the main thread where the tasks decrement.
                LoaderCount++;
                LoaderCount++;
                new Thread(new Runnable() {
                    public void run() {
                        int count = 0;
                        if (MS_cont != null)
                            count = MS_cont.getChildCount();
                        new Task_GetTvData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        if (TaskAllHomeData != null)
                            TaskAllHomeData.cancel(false);
                        // Full mode makes onPostExecute rebuild MS_cont through AddViewsToHome,
                        // replacing the section layouts before the builders run.
                        TaskAllHomeData = new Task_AllHomeData(true);
                        TaskAllHomeData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).start();
                
                // Scrolls to the top right away, before any new data has arrived.
                SW_main.scrollTo(0, 0);
            }
        }
    };

    /**
     * Posted 2.5 seconds after ShowHint to hide the banner-type hint again.
     */
    Runnable HideHint = new Runnable() {
        public void run() {
            TopBann_HintLevel.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Glide target for the animated TV image. It sets the image to the full screen width and a
     * height that keeps the drawable's aspect ratio. For example, a 400 by 225 drawable on a
     * 1080-pixel-wide screen gets 1080 * 225 / 400 = 607.5, stored as 607. Load failures leave the
     * image unchanged.
     */
    SimpleTarget GlTrg = new SimpleTarget<GlideDrawable>() {

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            // A result that arrives while the static root is null has nowhere to go and is
            // dropped.
            if (v == null)
                return;
            int drawableHeight = resource.getIntrinsicHeight();
            int drawableWidth = resource.getIntrinsicWidth();
            ImageView Img = (ImageView) v.findViewById(R.id.w_ShowTv_Img);
            Img.getLayoutParams().width = W_Screen;
            Img.getLayoutParams().height = (int) (((float) W_Screen) * drawableHeight / drawableWidth);
            Img.setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
        }
    };

    /**
     * Countdown tick, run on the main thread through m_hBackCounter about once a second. It lowers
     * BackCounter_Seconds, and once the value is negative it switches the block to live: it hides
     * the ticket row, shows the watch button and hides the digits. Starting from 0, the ticks give
     * -1 and -2, which both apply the live switch, then -3, which cancels the timer. Every tick
     * then refreshes the digits, which are cleared for zero or less; exceptions are swallowed.
     */
    Runnable CorrectBackCounter_Seconds = new Runnable() {
        public void run() {
            try {
                BackCounter_Seconds--;
                if (BackCounter_Seconds < 0) {
                    LayoutBuyTicket.setVisibility(View.INVISIBLE);
                    LayoutBuyTicket.getLayoutParams().height = 0;
                    TranslationReady = true;
                    btShowLive.setText(parent.getResources().getString(R.string.SeeTranslation));
                    btShowLive.setVisibility(View.VISIBLE);
                    CounterLayout.setVisibility(View.INVISIBLE);

                    float Coef = 1;

                    // Coef shrinks the button text to 70% when scaledDensity divided by
                    // App_Events.SysFontScale is below 1; the counter builder uses the same rule.
                    if (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale < 1) {
                        Coef = 0.7f;
                    }

                    // Button text is 17 density-scaled pixels on tablets and portrait phones and
                    // 15 on landscape phones. With density 2.0 and Coef 1, a portrait phone gets
                    // 34 px.
                    if (isTablet) {
                        btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * (parent.getApplicationContext().getResources().getDisplayMetrics().density) * Coef);
                    } else {
                        if (isVerticalMode) {
                            btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * (parent.getApplicationContext().getResources().getDisplayMetrics().density) * Coef);
                        } else {
                            btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * (parent.getApplicationContext().getResources().getDisplayMetrics().density) * Coef);
                        }
                    }
                    btShowLive.invalidate();
                }
 
                // Three ticks after reaching zero the timer is stopped and forgotten, so
                // StartBackCounter can create a new one later.
                if (BackCounter_Seconds < -2) {
                    BackCounter_Timer.cancel();
                    BackCounter_Timer = null;
                }
                UpdateBackCounterTableau(BackCounter_Seconds);
            } catch (Exception err) {
            }
        }
    };

    /**
     * Section builders. onPostExecute posts them to a main-thread Handler, so they run in posting
     * order after it returns, by which time MS_cont holds the inflated section layouts. Each
     * builder touches only the views of its own section.
     */
    Runnable MakeNextContent1 = new Runnable() {
        public void run() {
            MakeTopBanners();
        }
    };

    Runnable MakeNextContent4 = new Runnable() {
        public void run() {
            MakeNextAndCalendarLayots();
        }
    };

    /**
     * Builds the countdown in the left part of the next-event section, using the width and height
     * MakeNextAndCalendarLayots gave it, so it must be posted after MakeNextContent4.
     */
    Runnable MakeNextContent51 = new Runnable() {
        public void run() {
            bc_Left_L = (LinearLayout) v.findViewById(R.id.w_NextEv_In_1);
            bc_Right_L = (LinearLayout) v.findViewById(R.id.w_NextEv_In_2);
            MakeBackCounterView(bc_Left_L, bc_Left_L.getLayoutParams().width, bc_Left_L.getLayoutParams().height);
        }
    };

    /**
     * Fills the right-hand list of upcoming events. It is posted only on tablets and in landscape,
     * where that column has a width.
     */
    Runnable MakeNextContent52 = new Runnable() {
        public void run() {
            MakeEventContent();
        }
    };

    Runnable MakeNextContent61 = new Runnable() {
        public void run() {
            MakeLine_Blok2();
            MakeVideo__Blok2(W_Screen);
        }
    };

    Runnable MakeNextContent81 = new Runnable() {
        public void run() {
            MakeLine_Blok1();
            MakeVideo_Blok1();
        }
    };

    Runnable MakeNextContent9 = new Runnable() {
        public void run() {
            MakeLine_Blok0();
            MakeVideo_Blok0(W_Screen);
        }
    };

    Runnable MakeAfishasContent = new Runnable() {
        public void run() {
            MakeAfishasLine();
            MakeAfishasContent();
        }
    };

    Runnable Do_FirstBanner = new Runnable() {
        public void run() {
            MakeFirstBanner();
        }
    };

    Runnable MakeFinalContent = new Runnable() {
        public void run() {
            MakeBottomBanner();
        }
    };

    /**
     * Builds the TV block; onPostExecute posts it with a one-second delay.
     */
    Runnable MakeTvContent = new Runnable() {
        public void run() {
            MakeShowTv();
        }
    };

    /**
     * Starts the progress-dialog watcher; posted from GetHomeData.
     */
    Runnable ShowingLoader = new Runnable() {
        public void run() {
            Task_ShowingLoader TSL = new Task_ShowingLoader();
            TSL.execute();
        }
    };

    /**
     * Keeps a progress dialog on screen while loads run. onPreExecute creates the shared
     * Activity_Start.prDialog only when none exists, so an open dialog is reused rather than
     * stacked. The background loop waits for LoaderCount to fall below one, then onPostExecute
     * dismisses the dialog and clears the shared reference. It is started with execute(), the
     * serial executor, not the thread pool the loaders use.
     */
    private class Task_ShowingLoader extends AsyncTask<Void, Void, String> {
        String log = "";

        protected String doInBackground(Void... unused) {
            try {
                // ждём завершения всех загрузок
                do {
                    // Polls every 100 ms. The check comes at the end of the loop, so the task
                    // sleeps at least once even when nothing is pending.
                    Thread.sleep(100);
                } while (LoaderCount >= 1);
                // Clears the updating flag once both loads have lowered the counter. Refreshes
                // started by Check_isPullUp do not start this task, so there the home task's
                // onPostExecute clears it.
                isUpdating = false;
                return "";
            } catch (Exception err) {
                Log.e("M1 ShowLoader", err.toString());
            }
            return log;
        }

        protected void onPreExecute() {
            log = "";
            if (Activity_Start.prDialog == null) {
                String loadtext = parent.getResources().getString(R.string.GettingtData);
                Activity_Start.prDialog = new Custom1_ProgressDialog(parent, loadtext, false);
                Activity_Start.prDialog.show();
            }
        }

        protected void onPostExecute(String rezultJSON) {
            if (Activity_Start.prDialog != null)
                Activity_Start.prDialog.dismiss();
            Activity_Start.prDialog = null;
        }
    }

    /**
     * Loads TV data into the shared App_Events.TvData and decides whether the user needs a TV
     * subscription. A fresh response is cached in SharedPreferences under LastTv; when there is
     * none, the cached copy is parsed again through the same database call. The subscription check
     * can hand the SKU list to Activity_Start.mySubsrs and start a billing check. onPostExecute
     * only lowers LoaderCount.
     */
    private class Task_GetTvData extends AsyncTask<Void, Void, String> {
        String log = "";

        protected String doInBackground(Void... unused) {
            Adapter_M1DB db = new Adapter_M1DB(parent);
            try {
                // Called with null here, and with the cached JSON in the fallback below. A thrown
                // exception is logged, and TvData keeps whatever it held before.
                App_Events.TvData = db.Do_GetTvData_JSON(null);
            } catch (Exception err) {
                Log.e("M-1 GetTvData", err.toString());
            }
            // A non-null LastDataJSON marks raw JSON to cache. commit() writes it synchronously on
            // this background thread, and the text is then blanked on the shared object.
            if (App_Events.TvData.LastDataJSON != null) {
                SharedPreferences preferences = parent.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE); // Получаем нужный SharedPreferences по его имени
                preferences.edit().putString("LastTv", App_Events.TvData.LastDataJSON).commit();
                App_Events.TvData.LastDataJSON = "";
            } else {
                SharedPreferences preferences = parent.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE); // Получаем нужный SharedPreferences по его имени

                // With nothing cached the lookup yields null, and the database call receives null
                // again.
                String LastDataJSON = preferences.getString("LastTv", null);
                App_Events.TvData = db.Do_GetTvData_JSON(LastDataJSON);
                App_Events.TvData.LastDataJSON = "";
            }
            try {
                if (App_Events.UserPlace != null) {
                    if ((App_Events.TvData.Countries != null) && (!App_Events.TvData.Countries.isEmpty())) {

                        // A subscription is marked as needed only when the user's place is known,
                        // the TV data lists countries, the activity reports that TV needs a
                        // subscription and SKUs exist. In that case the billing check starts and
                        // the task returns early, skipping the reset below.
                        if (AS.NeedSubscrTv()) {
                            if ((!App_Events.TvData.SKU_List.isEmpty())) {
                                App_Events.AppRegUser.NeedSubscrTv = true;

                                Activity_Start.mySubsrs.Set_SKU_List(App_Events.TvData.SKU_List);
                                Activity_Start.mySubsrs.CheckBilling();
                                return "";
                            }
                        }
                    }
                }
                // With no SKUs on offer the user is marked as not needing a TV subscription. An
                // exception here is logged, and the flag keeps its value.
                if (App_Events.TvData.SKU_List.isEmpty())
                    App_Events.AppRegUser.NeedSubscrTv = false;
            } catch (Exception err) {
                Log.e("M-1 GetTvData", err.toString());
            }

            return log;
        }

        /**
         * Runs on the main thread, where LoaderCount is also raised, so both changes happen on one
         * thread.
         */
        protected void onPostExecute(String rezultJSON) {
            LoaderCount--;
        }
    }

    /**
     * Picasso target that fits a banner or TV image to the screen width. The height is W_Screen
     * divided by the bitmap's width-to-height ratio, plus a third of App_Events.Padding above and
     * below. For example, a 1200 by 300 bitmap gives ratio 4, so 1080 / 4 = 270; with Padding 30
     * the view becomes 270 + 10 + 10 = 290 pixels tall. Bitmaps 10 pixels tall or less are
     * ignored, as are failures.
     */
    class MyTarget implements Target {

        ImageView IV;

        MyTarget(ImageView mV) {
            IV = mV;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap == null)
                return;

            if (bitmap.getHeight() > 10) {
                int H_Img = bitmap.getHeight();
                int W_Img = bitmap.getWidth();

                float k = (float) W_Img / H_Img;
                IV.getLayoutParams().height = (int) (W_Screen / k) + ((int) (App_Events.Padding / 3)) + ((int) (App_Events.Padding / 3));
                IV.setPadding(0, ((int) (App_Events.Padding / 3)), 0, ((int) (App_Events.Padding / 3)));
                IV.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment; all
     * setup happens in onCreateView from the arguments bundle.
     */
    public Fragment_Home() {

    }

    /**
     * Stops the countdown timer, removes a pending hint hide and cancels the home task with
     * interruption allowed. The TV task and any progress-dialog watcher keep running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BackCounter_Timer != null) {
            BackCounter_Timer.cancel();
        }
        if (h_StartHint != null)
            h_StartHint.removeCallbacks(HideHint);
        if (TaskAllHomeData != null)
            TaskAllHomeData.cancel(true);
    }

    /**
     * Inflates the root layout, stores the static root and host activity, resets counters and
     * flags, and reads screen size and mode from the arguments before starting the loads. The
     * lists must exist before GetHomeData because the tasks write into them. The root is returned
     * even when setup throws, in which case only a log line records the failure.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);

        AS = (Activity_Start) getActivity();
        parent = getActivity();
        isCounterVisible = true;
        // Starts from zero on every view creation, so counts left over from an earlier view cannot
        // keep the progress dialog up.
        LoaderCount = 0;
        CurPullVal = 0;
        isUpdating = false;

        ML = (LinearLayout) v.findViewById(R.id.w_RightL);
        SW_main = (ScrollView) v.findViewById(R.id.work_scrollView);
        MS_cont = (LinearLayout) v.findViewById(R.id.w_MLinScroll);

        if (AS != null)
            if (AS.ProblemLayout != null)
                AS.ProblemLayout.setVisibility(View.INVISIBLE);

        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // All four colours are the same, so the refresh spinner stays a single red.
        swipeLayout.setColorScheme(android.R.color.holo_red_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_red_dark);

        swipeLayout.setOnRefreshListener(this);

        // Without arguments, W_Screen and H_Screen stay 0, and the width-based sizes below come
        // out as 0.
        try {
            if (getArguments() != null) {
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
            }
            InitAllList();
            GetHomeData();
            new Handler().postDelayed(Do_RegEventsAnalitics, 2000);
        } catch (Exception err) {
            Log.e("M1 Create Home", err.toString());
        }
        return v;
    }

    /**
     * Resets everything a load fills: banner and video lists through Init_List1, then the
     * next-event strings, section labels, next-event lists and poster lists. New objects are
     * created instead of clearing old ones, so anything still holding the old lists is unaffected.
     */
    private void InitAllList() {
        Init_List1();

        NextEventUrl = "";
        NextEventDate = "";
        NextEventPlace = "";
        NextEventName = "";
        NextEventFonUrl = "";
        LabelEventsBlock = "";
        LabelAfishesBlock = "";
        LabelBlock2 = "";
        LabelBlock1 = "";
        LabelBlock0 = "";

        NE_Name = new ArrayList<>();  //NextEvent    //nearestEvent ---> part of AllHomeData
        NE_Date = new ArrayList<>();
        NE_Place = new ArrayList<>();
        NE_Img_Url = new ArrayList<>();
        NE_Promo_Url = new ArrayList<>();
        NE_Turnir_Id = new ArrayList<>();
        NE_Calendar_Id = new ArrayList<>();
        NextEventFighters = new ArrayList<>();
        A_Name = new ArrayList<>();  //Afisha
        A_Date = new ArrayList<>();
        A_Place = new ArrayList<>();
        A_Img_Url = new ArrayList<>();
        A_Promo_Url = new ArrayList<>();
        A_Turnir_Id = new ArrayList<>();
        A_Calendar_Id = new ArrayList<>();

        A_Name2 = new ArrayList<>();  //Afisha
        A_Date2 = new ArrayList<>();
        A_Place2 = new ArrayList<>();
        A_Img_Url2 = new ArrayList<>();
        A_Promo_Url2 = new ArrayList<>();
        A_Turnir_Id2 = new ArrayList<>();
        A_Calendar_Id2 = new ArrayList<>();
    }

    /**
     * Allocates new top-banner lists and both sets of films, popular and latest video lists.
     */
    private void Init_List1() {
        TopBann_Url = new ArrayList<>();       //Top Banners
        TopBann_Title = new ArrayList<>();
        TopBann_web_url = new ArrayList<>();
        TopBann_type = new ArrayList<>();   // 1 - video; 2- news; 3-web link; 4-fighter promotion
        TopBann_id_news_video = new ArrayList<>();
        FV_Name = new ArrayList<>();      //Films Videos
        FV_Turnir = new ArrayList<>();  // Challenge
        FV_Url = new ArrayList<>();
        FV_LogoProm_Url = new ArrayList<>();
        FV_Img_Url = new ArrayList<>();
        FV_Flag = new ArrayList<>();
        FV_isUtube = new ArrayList<>();
        FV_M1Id = new ArrayList<>();
        PopV_Name = new ArrayList<>();        //Popular Videos  3
        PopV_Turnir = new ArrayList<>();
        PopV_Url = new ArrayList<>();
        PopV_LogoProm_Url = new ArrayList<>();
        PopV_Img_Url = new ArrayList<>();
        PopV_Flag = new ArrayList<>();
        PopV_isUtube = new ArrayList<>();
        PopV_M1Id = new ArrayList<>();
        Lat2_Name = new ArrayList<>();        //LATEST Videos
        Lat2_Turnir = new ArrayList<>();
        Lat2_Url = new ArrayList<>();
        Lat2_LogoProm_Url = new ArrayList<>();
        Lat2_Flag = new ArrayList<>();
        Lat2_isUtube = new ArrayList<>();
        Lat2_Img_Url = new ArrayList<>();
        Lat2_M1Id = new ArrayList<>();

        FV_Name2 = new ArrayList<>();      //Films Videos
        FV_Turnir2 = new ArrayList<>();  // Challenge
        FV_Url2 = new ArrayList<>();
        FV_LogoProm_Url2 = new ArrayList<>();
        FV_Img_Url2 = new ArrayList<>();
        FV_Flag2 = new ArrayList<>();
        FV_isUtube2 = new ArrayList<>();
        FV_M1Id2 = new ArrayList<>();
        PopV_Name2 = new ArrayList<>();        //Popular Videos  3
        PopV_Turnir2 = new ArrayList<>();
        PopV_Url2 = new ArrayList<>();
        PopV_LogoProm_Url2 = new ArrayList<>();
        PopV_Img_Url2 = new ArrayList<>();
        PopV_Flag2 = new ArrayList<>();
        PopV_isUtube2 = new ArrayList<>();
        PopV_M1Id2 = new ArrayList<>();

        Lat2_Name2 = new ArrayList<>();        //LATEST Videos
        Lat2_Turnir2 = new ArrayList<>();
        Lat2_Url2 = new ArrayList<>();
        Lat2_LogoProm_Url2 = new ArrayList<>();
        Lat2_Flag2 = new ArrayList<>();
        Lat2_isUtube2 = new ArrayList<>();
        Lat2_Img_Url2 = new ArrayList<>();
        Lat2_M1Id2 = new ArrayList<>();
    }

    /**
     * Empties both sets of video lists in place, keeping the list objects the adapters hold.
     * Banner, poster and next-event lists are not touched here.
     */
    private void ClearVideoLists() {
        FV_Name.clear();      //Films Videos
        FV_Turnir.clear();  // Challenge
        FV_Url.clear();
        FV_LogoProm_Url.clear();
        FV_Img_Url.clear();
        FV_Flag.clear();
        FV_isUtube.clear();
        FV_M1Id.clear();
        PopV_Name.clear();        //Popular Videos  3
        PopV_Turnir.clear();
        PopV_Url.clear();
        PopV_LogoProm_Url.clear();
        PopV_Img_Url.clear();
        PopV_Flag.clear();
        PopV_isUtube.clear();
        PopV_M1Id.clear();
        Lat2_Name.clear();        //LATEST Videos
        Lat2_Turnir.clear();
        Lat2_Url.clear();
        Lat2_LogoProm_Url.clear();
        Lat2_Flag.clear();
        Lat2_isUtube.clear();
        Lat2_Img_Url.clear();
        Lat2_M1Id.clear();
 
        FV_Name2.clear();      //Films Videos
        FV_Turnir2.clear();  // Challenge
        FV_Url2.clear();
        FV_LogoProm_Url2.clear();
        FV_Img_Url2.clear();
        FV_Flag2.clear();
        FV_isUtube2.clear();
        FV_M1Id2.clear();
        PopV_Name2.clear();        //Popular Videos  3
        PopV_Turnir2.clear();
        PopV_Url2.clear();
        PopV_LogoProm_Url2.clear();
        PopV_Img_Url2.clear();
        PopV_Flag2.clear();
        PopV_isUtube2.clear();
        PopV_M1Id2.clear();
        Lat2_Name2.clear();        //LATEST Videos
        Lat2_Turnir2.clear();
        Lat2_Url2.clear();
        Lat2_LogoProm_Url2.clear();
        Lat2_Flag2.clear();
        Lat2_isUtube2.clear();
        Lat2_Img_Url2.clear();
        Lat2_M1Id2.clear();
    }

    /**
     * Main home-screen load. The background step fetches all home data into the fragment's lists,
     * falls back to the JSON cached under LastHome when the fetch yields nothing, and copies the
     * next-event fields. onPostExecute then either shows the problem screen or rebuilds the
     * sections. isFullMode, true for the no-argument constructor, decides whether the section
     * layouts are re-inflated.
     */
    private class Task_AllHomeData extends AsyncTask<Void, Void, String> {
        boolean isFullMode;

        Task_AllHomeData() {
            isFullMode = true;
        }

        Task_AllHomeData(boolean fullMode) {
            isFullMode = fullMode;
        }

        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB db = new Adapter_M1DB(parent);

                // Banner redirect data is reset first, so a load that fails leaves both banners
                // empty instead of showing the previous ones.
                BottomBannerRedirect_id = 0;
                BottomBannerContentType = 0;
                BottomBannerWebPageUrl = "";
                BottomBannerVideoUrl = "";
                BottomBannerUrl = "";
                FirstBannerRedirect_id = 0;
                FirstBannerContentType = 0;
                FirstBannerWebPageUrl = "";
                FirstBannerVideoUrl = "";
                FirstBannerUrl = "";

                // App version name, sent with the request and stored with the version code in
                // App_Events. It stays empty if the package lookup fails, and that failure is
                // ignored.
                String Ver = "";
                try {
                    PackageInfo packageInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
                    if (packageInfo != null) {
                        Ver = packageInfo.versionName;
                        int verCode = packageInfo.versionCode;
                        App_Events.AppVer = Ver;
                        App_Events.versionCode = verCode;
                    }
                } catch (Exception ignored) {

                }
                // The video lists are emptied right before the call so it fills them from scratch.
                // Banner and poster lists were already replaced by InitAllList before this task
                // started.
                ClearVideoLists();
                // Fills every list passed in and returns the next-event data. The last argument is
                // the cached JSON slot: null here, and the stored LastHome string in the fallback
                // below.
                Next = db.AllHomeData_JSON(Ver,
                        TopBann_Url, TopBann_Title,
                        TopBann_web_url, TopBann_type, TopBann_id_news_video,
                        FV_Name, FV_Turnir, FV_Url, FV_Img_Url, FV_Flag,
                        FV_isUtube, FV_LogoProm_Url, FV_M1Id,
                        PopV_Name, PopV_Turnir, PopV_Url, PopV_Img_Url, PopV_Flag,
                        PopV_isUtube, PopV_LogoProm_Url, PopV_M1Id,
                        Lat2_Name, Lat2_Turnir, Lat2_Url, Lat2_LogoProm_Url, Lat2_Flag,
                        Lat2_isUtube, Lat2_Img_Url, Lat2_M1Id,
                        A_Name, A_Date, A_Place, A_Img_Url, A_Turnir_Id, A_Calendar_Id,
                        NE_Name, NE_Place, NE_Img_Url, NE_Promo_Url, NE_Date, NE_Turnir_Id, NE_Calendar_Id, null);

                // All five main lists empty means the fetch produced nothing usable. The same test
                // in onPostExecute decides whether the problem screen is shown.
                if ((A_Name.isEmpty()) && (FV_Name.isEmpty()) && (PopV_Name.isEmpty()) && (Lat2_Name.isEmpty()) && (TopBann_Url.isEmpty())) {
                    ClearVideoLists();
                    SharedPreferences preferences = parent.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE); // Получаем нужный SharedPreferences по его имени
                    String LastHomeData = preferences.getString("LastHome", null);
                    if (LastHomeData != null) {
                        // Fresh lists again, made on this background thread, so the cached parse
                        // starts from empty lists. This also clears the next-event strings, labels
                        // and poster lists.
                        InitAllList();

                        Next = db.AllHomeData_JSON(Ver,
                                TopBann_Url, TopBann_Title,
                                TopBann_web_url, TopBann_type, TopBann_id_news_video,
                                FV_Name, FV_Turnir, FV_Url, FV_Img_Url, FV_Flag,
                                FV_isUtube, FV_LogoProm_Url, FV_M1Id,
                                PopV_Name, PopV_Turnir, PopV_Url, PopV_Img_Url, PopV_Flag,
                                PopV_isUtube, PopV_LogoProm_Url, PopV_M1Id,
                                Lat2_Name, Lat2_Turnir, Lat2_Url, Lat2_LogoProm_Url, Lat2_Flag,
                                Lat2_isUtube, Lat2_Img_Url, Lat2_M1Id,
                                A_Name, A_Date, A_Place, A_Img_Url, A_Turnir_Id, A_Calendar_Id,
                                NE_Name, NE_Place, NE_Img_Url, NE_Promo_Url, NE_Date, NE_Turnir_Id, NE_Calendar_Id, LastHomeData);

                        // Drops the raw JSON after parsing; the cache already holds it.
                        Next.HomeDataJSON = "";
                    }
                } else {
                    SharedPreferences preferences = parent.getSharedPreferences("APP_NAME", Context.MODE_PRIVATE); // Получаем нужный SharedPreferences по его имени

                    // A fresh non-empty result replaces the cached copy, which is used the next
                    // time a fetch comes back empty.
                    preferences.edit().putString("LastHome", Next.HomeDataJSON).commit();
                    Next.HomeDataJSON = "";
                }

                // For a live event, the seconds become -1 with TranslationReady set, and the later
                // check puts them at 0. Otherwise they take the server counter, for example 3600
                // for an event an hour away.
                isLive = Next.isLive;
                if (isLive) {
                    BackCounter_Seconds = -1;
                    TranslationReady = true;
                } else
                    BackCounter_Seconds = Next.CounterSec;

                NextEventFonUrl = Next.FonImg;
                NextEventName = Next.Title;
                NextEventPlace = Next.Place;
                NextEventDate = Next.Date;
                NextEventUrl = Next.TvUrl;
                NextEventCalendarId = Next.EventId;
                NextEventVideoCatId = Next.VideoCatId;
                // Cleared and refilled rather than replaced, so the list object stays the same.
                NextEventFighters.clear();
                NextEventFighters.addAll(Next.fighters);
 
                if (Next.isLive) {
                    BackCounter_Seconds = 0;
                }
            } catch (Exception err) {
                Log.e("M1", err.toString());
            }
            return "";
        }

        /**
         * Runs on the main thread before the background step, so isUpdating is already true when
         * taps arrive during the load.
         */
        protected void onPreExecute() {
            isUpdating = true;
        }

        /**
         * Main-thread completion. The spinner stops, isUpdating is cleared and LoaderCount is
         * lowered before anything else, so these happen for empty results too.
         */
        protected void onPostExecute(String rezultJSON) {
            swipeLayout.setRefreshing(false);
            isUpdating = false;
            LoaderCount--;
            if (isCancelled()) {
                TaskAllHomeData = null;
                return;
            }

            // When every main list is empty, the problem screen is shown with mode 0. Otherwise
            // Activity_Start.NumTry is reset to 0, the sections are re-inflated in full mode and
            // the top bar is shown.
            if ((A_Name.isEmpty()) && (FV_Name.isEmpty()) && (PopV_Name.isEmpty()) && (Lat2_Name.isEmpty()) && (TopBann_Url.isEmpty()))
                Show_IsProblem(0);
            else {
                Activity_Start.NumTry = 0;
                if (isFullMode)
                    AddViewsToHome();

                AS.SetVisibilityTopBar(true);

                // The timer is stopped and nulled here so that StartBackCounter, called by the
                // countdown builder posted below, can start a new one for the fresh
                // BackCounter_Seconds.
                if (BackCounter_Timer != null) {
                    BackCounter_Timer.cancel();
                    BackCounter_Timer = null;
                }
                // Builders are posted only for sections that exist in MS_cont. The posts run in
                // the order written, and the TV block waits one second.
                if (CanTv)
                    new Handler().postDelayed(MakeTvContent, 1000);
                if (CanTopBanners)
                    new Handler().post(MakeNextContent1);
                if (CanFilms)
                    new Handler().post(MakeNextContent61);
                if (CanPopularVideos)
                    new Handler().post(MakeNextContent9);
                if (CanLatestVideos)
                    new Handler().post(MakeNextContent81);
                if (CanAfishes)
                    new Handler().post(MakeAfishasContent);

                if (CanFirstBanner)
                    new Handler().post(Do_FirstBanner);
                if (CanSecondBanner)
                    new Handler().post(MakeFinalContent);

                // The next-event header and column sizes are built first. The countdown needs at
                // least one upcoming event, and the event list is added only on tablets or in
                // landscape, the cases where MakeNextAndCalendarLayots gives the right column a
                // width.
                if (CanUpcommimgEvents) {
                    new Handler().post(MakeNextContent4);
                    if (!NE_Name.isEmpty()) {
                        new Handler().post(MakeNextContent51);
                        if (isTablet ||
                                (!isTablet && !isVerticalMode)
                                ) {
                            new Handler().post(MakeNextContent52);
                        }
                    }
                }
            }
            // Cleared so a later refresh has no finished task to cancel.
            TaskAllHomeData = null;
        }
    }

    /**
     * Rebuilds the section layouts in MS_cont. With a non-empty App_Events.HomeOrder, the sections
     * follow that map for positions 0 to 11. Otherwise eight sections are inflated in a fixed
     * order and every flag except the first banner's is set. Flags are only set here, so one set
     * by an earlier build stays set until Show_IsProblem clears it.
     */
    private void AddViewsToHome() {

        MS_cont.removeAllViews();

        if (App_Events.HomeOrder.size() > 0) {
            // The loop runs only when the map has an entry for position 0; AddNeededViewToHome
            // ignores any position that yields null.
            for (int i = 0; i < 12; i++) {
                if (App_Events.HomeOrder.containsKey(0)) {
                    String Order = App_Events.HomeOrder.get(i);
                    AddNeededViewToHome(MS_cont, Order);
                }
            }
        } else {
            // This local v shadows the static root. The sections are added to MS_cont, which lives
            // inside the root, so later lookups through the static v still find them.
            View v = parent.getLayoutInflater().inflate(R.layout.home_top_banners, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_upcommimg_events_level, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_tv_level, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_afishes_level, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_popular_videos, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_latest_videos, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_films_promos, null);
            MS_cont.addView(v);

            v = parent.getLayoutInflater().inflate(R.layout.home_second_banner, null);
            MS_cont.addView(v);

            CanSecondBanner = true;
            CanFilms = true;
            CanLatestVideos = true;
            CanPopularVideos = true;
            CanAfishes = true;
            CanUpcommimgEvents = true;
            CanTv = true;
            CanTopBanners = true;
            CanFirstBanner = false;
        }
    }

    /**
     * Inflates the section named by one order key and sets its flag; unknown keys and null are
     * ignored. The poster key inflates only when there are posters. The video key adds up to three
     * sections in the fixed order popular, latest, films, each only when its list has items. For
     * example, keys top_banners then video with an empty latest list give banners, popular videos
     * and films, in that order.
     */
    private void AddNeededViewToHome(LinearLayout parentL, String NeedViewName) {
        if (NeedViewName == null)
            return;
        View v;
        if (NeedViewName.equals("content.get.top_banners")) {
            v = parent.getLayoutInflater().inflate(R.layout.home_top_banners, null);
            if (v != null) {
                parentL.addView(v);
                CanTopBanners = true;
            }
        } else if (NeedViewName.equals("content.get.tv")) {
            v = parent.getLayoutInflater().inflate(R.layout.home_tv_level, null);
            if (v != null) {
                parentL.addView(v);
                CanTv = true;
            }
        } else if (NeedViewName.equals("content.get.calendar_sobity")) {
            v = parent.getLayoutInflater().inflate(R.layout.home_upcommimg_events_level, null);
            if (v != null) {
                parentL.addView(v);
                CanUpcommimgEvents = true;
            }
        } else if (NeedViewName.equals("content.get_categories.video")) {
            if (A_Name != null && !A_Name.isEmpty()) {
                v = parent.getLayoutInflater().inflate(R.layout.home_afishes_level, null);
                if (v != null) {
                    parentL.addView(v);
                    CanAfishes = true;
                }
            }
        } else if (NeedViewName.equals("content.get.first_banner")) {
            v = parent.getLayoutInflater().inflate(R.layout.home_first_banner, null);
            if (v != null) {
                parentL.addView(v);
                CanFirstBanner = true;
            }

        } else if (NeedViewName.equals("content.get.second_banner")) {
            v = parent.getLayoutInflater().inflate(R.layout.home_second_banner, null);
            if (v != null) {
                parentL.addView(v);
                CanSecondBanner = true;
            }
        } else if (NeedViewName.equals("content.get.video")) {
            if (PopV_Name != null && !PopV_Name.isEmpty()) {
                v = parent.getLayoutInflater().inflate(R.layout.home_popular_videos, null);
                if (v != null) {
                    parentL.addView(v);
                    CanPopularVideos = true;
                }
            }
            if (Lat2_Name != null && !Lat2_Name.isEmpty()) {
                v = parent.getLayoutInflater().inflate(R.layout.home_latest_videos, null);
                if (v != null) {
                    parentL.addView(v);
                    CanLatestVideos = true;
                }
            }
            if (FV_Name != null && !FV_Name.isEmpty()) {
                v = parent.getLayoutInflater().inflate(R.layout.home_films_promos, null);
                if (v != null) {
                    parentL.addView(v);
                    CanFilms = true;
                }
            }

        }
    }

    /**
     * First load of the screen. isUpdating is set, LoaderCount is raised once per task before that
     * task starts, and both tasks run on the thread pool. The progress dialog is skipped when
     * Activity_Start has a video, fighter or news slug set; otherwise ShowingLoader is posted to
     * the main thread.
     */
    private void GetHomeData() {
        isUpdating = true;
        LoaderCount++;

        new Task_GetTvData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        LoaderCount++;
        TaskAllHomeData = new Task_AllHomeData();
        TaskAllHomeData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (Activity_Start.Slug_Video != null || Activity_Start.Slug_Fighter != null || Activity_Start.Slug_News != null)
            return;

        new Handler().post(ShowingLoader);
    }

    /**
     * Pull-to-refresh callback. Offline, it stops the spinner and shows problem mode 1 at once;
     * online, it hands over to Check_isPullUp after 100 ms.
     */
    @Override
    public void onRefresh() {
        if (AS.ProblemLayout != null)
            AS.ProblemLayout.setVisibility(View.INVISIBLE);

        if (!Activity_Start.isOnline()) {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
            Show_IsProblem(1);
            return;
        }
        new Handler().postDelayed(Check_isPullUp, 100);
    }

    /**
     * Updates the page indicator and, for three or more banners, loads dimmed previews of the
     * neighbours through LoadCroppedImg, wrapping around the ends. With five banners, position 0
     * shows banner 4 on the left and 1 on the right, position 4 shows 3 and 0, and position 2
     * shows 1 and 3. Only .jpg or .png URLs are loaded; any other neighbour shows the grey
     * gradient. Called once when the banners are built.
     */
    private void SetLeftRightBanners(int pos) {
        IndImg.IndSel = pos;
        IndImg.invalidate();

        // With fewer than three banners the previews are not loaded at all.
        if (TopBann_Url.size() < 3)
            return;

        // Target size and the height-to-width ratio come from the first frame, which
        // MakeTopBanners sized like the other two.
        int H_Img = fl1_L.getLayoutParams().height;
        int W_Img = fl1_L.getLayoutParams().width;

        if ((pos != 0) && (pos != TopBann_Url.size() - 1)) {
            if (TopBann_Url.get(pos - 1).endsWith(".jpg") || TopBann_Url.get(pos - 1).endsWith(".png")) {
                LoadCroppedImg loader1 = new LoadCroppedImg(parent, TopBann_Url.get(pos - 1), BannLeft, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader1.H_view = H_Img;
                loader1.W_view = W_Img;
                loader1.execute();
            } else BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(pos + 1).endsWith(".jpg") || TopBann_Url.get(pos + 1).endsWith(".png")) {
                LoadCroppedImg loader3 = new LoadCroppedImg(parent, TopBann_Url.get(pos + 1), BannRight, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader3.H_view = H_Img;
                loader3.W_view = W_Img;
                loader3.execute();
            } else BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
        if (pos == 0) {  //уезжает  назад
            if (TopBann_Url.get(TopBann_Url.size() - 1).endsWith(".jpg") || TopBann_Url.get(TopBann_Url.size() - 1).endsWith(".png")) {
                LoadCroppedImg loader1 = new LoadCroppedImg(parent, TopBann_Url.get(TopBann_Url.size() - 1), BannLeft, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader1.H_view = H_Img;
                loader1.W_view = W_Img;
                loader1.execute();
            } else BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(pos + 1).endsWith(".jpg") || TopBann_Url.get(pos + 1).endsWith(".png")) {
                LoadCroppedImg loader3 = new LoadCroppedImg(parent, TopBann_Url.get(pos + 1), BannRight, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader3.H_view = H_Img;
                loader3.W_view = W_Img;
                loader3.execute();
            } else BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
        if (pos == TopBann_Url.size() - 1) { //уезжает  вперед
            if (TopBann_Url.get(pos - 1).endsWith(".jpg") || TopBann_Url.get(pos - 1).endsWith(".png")) {
                LoadCroppedImg loader1 = new LoadCroppedImg(parent, TopBann_Url.get(pos - 1), BannLeft, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader1.H_view = H_Img;
                loader1.W_view = W_Img;
                loader1.execute();
            } else BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(0).endsWith(".jpg") || TopBann_Url.get(0).endsWith(".png")) {
                LoadCroppedImg loader3 = new LoadCroppedImg(parent, TopBann_Url.get(0), BannRight, (float) fl1_L.getLayoutParams().height / fl1_L.getLayoutParams().width);
                loader3.H_view = H_Img;
                loader3.W_view = W_Img;
                loader3.execute();
            } else BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
    }

    /**
     * Same neighbour choice and format rule as SetLeftRightBanners, but loaded through Glide:
     * centre-cropped, cached on disk, with a slide animation on each side. Page changes use this
     * version.
     */
    private void SetLeftRightBannersByGlide(int pos) {
        IndImg.IndSel = pos;
        IndImg.invalidate();

        if (TopBann_Url.size() < 3)
            return;

        int H_Img = fl1_L.getLayoutParams().height;
        int W_Img = fl1_L.getLayoutParams().width;

        if ((pos != 0) && (pos != TopBann_Url.size() - 1)) {
            if (TopBann_Url.get(pos - 1).endsWith(".jpg") || TopBann_Url.get(pos - 1).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(pos - 1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_prev_in).into(BannLeft);
            } else
                BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(pos + 1).endsWith(".jpg") || TopBann_Url.get(pos + 1).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(pos + 1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_next_out).into(BannRight);
            } else
                BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
        if (pos == 0) {  //уезжает  назад
            if (TopBann_Url.get(TopBann_Url.size() - 1).endsWith(".jpg") || TopBann_Url.get(TopBann_Url.size() - 1).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(TopBann_Url.size() - 1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_prev_in).into(BannLeft);
            } else
                BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(pos + 1).endsWith(".jpg") || TopBann_Url.get(pos + 1).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(pos + 1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_next_out).into(BannRight);
            } else
                BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
        if (pos == TopBann_Url.size() - 1) { //уезжает  вперед
            if (TopBann_Url.get(pos - 1).endsWith(".jpg") || TopBann_Url.get(pos - 1).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(pos - 1)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_prev_in).into(BannLeft);
            } else
                BannLeft.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));

            if (TopBann_Url.get(0).endsWith(".jpg") || TopBann_Url.get(0).endsWith(".png")) {
                Glide.with(parent.getApplicationContext()).load(TopBann_Url.get(0)).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.go_next_out).into(BannRight);
            } else
                BannRight.setImageBitmap(BitmapFactory.decodeResource(parent.getResources(), R.drawable.gradient_grey));
        }
    }

    /**
     * Builds the top banner pager. It sizes the three banner frames, sets up the indicator,
     * attaches the pager adapter at a large starting index and loads the side previews. It then
     * registers the page listener that updates the hint and previews. Nothing happens without
     * banners or a root view.
     */
    private void MakeTopBanners() {

        if (TopBann_Url.isEmpty()) return;
        if (v == null) return;

        w_BannL = (LinearLayout) v.findViewById(R.id.w_BannL);
        fl1_L = (LinearLayout) v.findViewById(R.id.b1L);
        fl2_L = (LinearLayout) v.findViewById(R.id.b2L);
        fl3_L = (LinearLayout) v.findViewById(R.id.b3L);
        BannLeft = (ImageView) v.findViewById(R.id.BannImage1);
        BannRight = (ImageView) v.findViewById(R.id.BannImage3);

        // The side previews are drawn at 40% opacity.
        BannLeft.setAlpha((float) 0.4);
        BannRight.setAlpha((float) 0.4);

        // Frame widths: full screen on portrait phones and on portrait screens up to 720 pixels
        // wide, 80% on wider portrait tablets and 60% in landscape; height is width / 2.25. A
        // 1080-pixel portrait phone gets 1080 by 480, and a 1920-pixel landscape screen gets 1152
        // by 512.
        if ((isVerticalMode && W_Screen <= 720) || (isVerticalMode && !isTablet)) {
            fl2_L.getLayoutParams().width = (int) (W_Screen * 1);
            fl1_L.getLayoutParams().width = (int) (W_Screen * 1);
            fl3_L.getLayoutParams().width = (int) (W_Screen * 1);
            fl1_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
            fl2_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
            fl3_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);

        } else {
            if (isVerticalMode && W_Screen > 720) {
                fl1_L.getLayoutParams().width = (int) (W_Screen * 0.8);
                fl2_L.getLayoutParams().width = (int) (W_Screen * 0.8);
                fl3_L.getLayoutParams().width = (int) (W_Screen * 0.8);
                fl1_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
                fl2_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
                fl3_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);

            } else {
                if (!isVerticalMode) {
                    fl1_L.getLayoutParams().width = (int) (W_Screen * 0.6);
                    fl2_L.getLayoutParams().width = (int) (W_Screen * 0.6);
                    fl3_L.getLayoutParams().width = (int) (W_Screen * 0.6);
                    fl1_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
                    fl2_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
                    fl3_L.getLayoutParams().height = (int) ((fl2_L.getLayoutParams().width) / 2.25);
                }
            }
        }
        
        fl1_L.setBackgroundColor(0xff000000);
        fl2_L.setBackgroundColor(0xff000000);
        fl3_L.setBackgroundColor(0xff000000);

        IndImg_L = (LinearLayout) v.findViewById(R.id.w_BannersIndicatorL);
        // The indicator row is 40% of Activity_Start.H_TopLauout tall, and the indicator is told
        // the banner count.
        IndImg_L.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.4);

        IndImg = (IndicatorsDrawer) v.findViewById(R.id.w_BannIndicator);
        IndImg.FonColor = 0xFF000000;
        IndImg.IndNum = TopBann_Url.size();
        IndImg.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.4);

        IndImg.SetHView((int) (Activity_Start.H_TopLauout * 0.4));

        // The adapter receives the host activity and the five banner lists themselves, and reports
        // lost connection back through this fragment.
        Adapter_PagerViewTopBanner adapter = new Adapter_PagerViewTopBanner(AS, parent, TopBann_Url, TopBann_Title, TopBann_web_url, TopBann_type,
                TopBann_id_news_video);

        // The adapter is told the pager's size through its own H_Screen and W_Screen fields, not
        // the real screen size.
        adapter.H_Screen = fl2_L.getLayoutParams().height;
        adapter.W_Screen = fl2_L.getLayoutParams().width;
        adapter.setOnInternetLostListener(this);

        mViewPager = (ViewPager) v.findViewById(R.id.w_BannsPager);

        // Keeps six pages on each side alive, so nearby banners are not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(6);

        mViewPager.setAdapter(adapter);
        // Starting at size * 1000 leaves room to swipe backwards. With 5 banners the pager opens
        // at 5000, and 5000 % 5 = 0 matches the previews loaded for banner 0 just below.
        mViewPager.setCurrentItem(TopBann_Url.size() * 1000, false);  //Центрируем

        BannLeft.getLayoutParams().width = fl2_L.getLayoutParams().width;
        BannLeft.getLayoutParams().height = fl2_L.getLayoutParams().height;
        BannRight.getLayoutParams().width = fl2_L.getLayoutParams().width;
        BannRight.getLayoutParams().height = fl2_L.getLayoutParams().height;

        SetLeftRightBanners(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {

                // Page changes are ignored during a load, while the lists may be replaced.
                if (isUpdating) {
                    return;
                }
                if (TopBann_Url == null || TopBann_Url.isEmpty()) {
                    return;
                }

                // Pager positions run far past the list size, so they are reduced to a banner
                // index; 5003 with 5 banners becomes 3.
                if (pos >= TopBann_Url.size()) {
                    pos = pos % TopBann_Url.size();
                }
                ShowHint(pos);
                SetLeftRightBannersByGlide(pos);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        TopBann_HintLevel = (LinearLayout) v.findViewById(R.id.H_pager_bottomL);
        TopBann_HintTxt = (TextView) v.findViewById(R.id.H_pager_hint);
        // The hint bar is 17.5% of the banner height, 84 pixels for a 480-pixel banner.
        TopBann_HintLevel.getLayoutParams().height = (int) (fl2_L.getLayoutParams().height * 0.175);
        TopBann_HintLevel.setBackgroundColor(Color.argb(40, 0, 0, 0));
        TopBann_HintTxt.setTextColor(Color.argb(150, 255, 255, 255));
        TopBann_HintTxt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));

        // Text size in pixels is scaledDensity divided by App_Events.SysFontScale, times 24 on
        // tablets or 16 on phones; the section headers in this class use the same formula.
        if (App_Events.isTablet)
            TopBann_HintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
        else
            TopBann_HintTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);

        TopBann_HintTxt.setText("");
        TopBann_HintLevel.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the type of the banner at pos over the pager and restarts the 2.5-second hide. Type 1
     * shows the video label, 2 news, 3 web and 4 fighter; any other value shows an empty bar. The
     * hide scheduled by an earlier page change is removed first.
     */
    private void ShowHint(int pos) {
        TopBann_HintLevel.setVisibility(View.VISIBLE);
        String hint = "";

        // TopBann_type must hold an entry for pos; the page listener reduces pager positions to a
        // banner index before calling.
        int Gen_level_type = TopBann_type.get(pos);
        switch (Gen_level_type) {
            case 1:
                hint = parent.getString(R.string.Video);

                break;
            case 2:
                hint = parent.getString(R.string.News);
                break;
            case 3:
                hint = parent.getString(R.string.Visit_WEB);

                break;
            case 4:
                hint = parent.getString(R.string.AboutFighter);
                break;
        }
        TopBann_HintTxt.setText(hint.toUpperCase());
        if (h_StartHint != null)
            h_StartHint.removeCallbacks(HideHint);

        h_StartHint = new Handler();
        if (h_StartHint != null)
            h_StartHint.postDelayed(HideHint, 2500);
    }

    /**
     * Builds the TV block from App_Events.TvData, which Task_GetTvData fills in parallel; nothing
     * here waits for that task. Tapping the block starts TV through the host. A .gif image goes
     * through Glide into GlTrg without memory caching; otherwise a .jpg or .png photo goes through
     * Picasso into a MyTarget. Any other image leaves the view empty, and any exception stops the
     * build silently.
     */
    private void MakeShowTv() {
        try {
            ShowTv = (RelativeLayout) v.findViewById(R.id.w_ShowTv_L);
            ShowTv.setOnClickListener(this);

            ShowTv.setPadding(0, 0, 0, App_Events.ItemVideoShift / 3);
            ImageView Img = (ImageView) v.findViewById(R.id.w_ShowTv_Img);

            TextView w_ShowTv_Txt = (TextView) v.findViewById(R.id.w_ShowTv_Label);
            w_ShowTv_Txt.setTextColor(Color.WHITE);
            w_ShowTv_Txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            if (App_Events.isTablet)
                w_ShowTv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 32);
            else
                w_ShowTv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 22);

            if ((App_Events.TvData.PhotoGIF != null) && (App_Events.TvData.PhotoGIF.endsWith(".gif"))) {
                Glide.with(parent).load(App_Events.TvData.PhotoGIF).asGif().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(GlTrg);
            } else {

                if ((App_Events.TvData.Photo != null) && ((App_Events.TvData.Photo.endsWith(".jpg") || App_Events.TvData.Photo.endsWith(".png")))) {
                    MyTarget target = new MyTarget(Img);
                    Picasso.with(parent).load(App_Events.TvData.Photo).into(target);
                }
            }
            w_ShowTv_Txt.setText(App_Events.TvData.TitleRu);
        } catch (Exception err) {
        }
    }

    /**
     * Lays out the next-event section: a header with its title and an All link, and the split of
     * the body into the countdown column and the event-list column. The header is 60% of
     * Activity_Start.H_TopLauout tall. MakeNextContent51 and MakeEventContent, posted after this
     * method, read the body sizes set here.
     */
    private void MakeNextAndCalendarLayots() {

        isCounterVisible = true;
        int HL;
        HL = (int) (Activity_Start.H_TopLauout * 0.6);

        w_RL_NextEvent = (RelativeLayout) v.findViewById(R.id.w_NextEvent_L);
        LinearLayout w_NextEvent_L_redline = (LinearLayout) v.findViewById(R.id.w_NextEvent_L_redline);
        w_NextEvent_L_redline.setBackgroundColor(Color.rgb(184, 42, 42));
        LinearLayout Lempty1 = (LinearLayout) v.findViewById(R.id.w_Lempty1);
        Lempty1.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.25);

        RelativeLayout w_NextEvent_L1 = (RelativeLayout) v.findViewById(R.id.w_NextEvent_L1);
        w_NextEvent_L1.getLayoutParams().height = HL;

        w_NextEv_Txt = (TextView) v.findViewById(R.id.w_NextEvent_txt);
        w_NextEv_Txt.setTextColor(0xFFFFFFFF);
        w_NextEv_Txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        RelativeLayout w_NextEvent_L3 = (RelativeLayout) v.findViewById(R.id.w_NextEvent_L3);
        // Tapping the header opens the calendar menu with Activity_Start.TimeMode set to 1; the
        // poster header uses 2.
        w_NextEvent_L3.setOnClickListener(this);
        w_NextEvent_L3.setBackgroundColor(Color.rgb(184, 42, 42));
        w_NextEvent_L3.getLayoutParams().height = HL;

        w_NextEv_Txt.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);

        // An empty LabelEventsBlock falls back to the string resource title.
        if (LabelEventsBlock.isEmpty()) {
            w_NextEv_Txt.setText(parent.getResources().getString(R.string.NextEvent));
        } else {
            w_NextEv_Txt.setText(LabelEventsBlock.toUpperCase());
        }

        w_NextEv_All = (TextView) v.findViewById(R.id.w_NextEvent_All);
        w_NextEv_All.setTextColor(0xFFFFFFFF);
        w_NextEv_All.setText(parent.getResources().getString(R.string.All) + "  >");
        w_NextEv_All.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        w_NextEv_All.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);

        isCounterVisible = true;

        w_NextEv_L = (LinearLayout) v.findViewById(R.id.w_NextEv_InL);
        bc_Left_L = (LinearLayout) v.findViewById(R.id.w_NextEv_In_1);
        bc_Right_L = (LinearLayout) v.findViewById(R.id.w_NextEv_In_2);

        // Phone headers shrink further on portrait screens narrower than 500 pixels.
        if (isTablet) {
            w_NextEv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
            w_NextEv_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18);
        } else {
            w_NextEv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);
            w_NextEv_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);

            if (isVerticalMode) {
                if (W_Screen < 500) {
                    w_NextEv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                    w_NextEv_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 12);
                }
            }
        }

        // Portrait phones give the countdown the whole width at 0.6 * W_Screen tall and the list
        // column no width. Otherwise the columns are 0.66 and 0.44 of the width and 0.45 of it
        // tall. A 1080-pixel phone gets a 1080 by 648 countdown; a 1920-pixel landscape screen
        // gets columns of 1267 and 844, both 864 tall.
        if (!isTablet && isVerticalMode) {
            bc_Left_L.getLayoutParams().width = (int) (W_Screen * 1);
            bc_Right_L.getLayoutParams().width = (int) (W_Screen * 0);
            bc_Left_L.getLayoutParams().height = (int) (W_Screen * 0.60 * 1);
            bc_Right_L.getLayoutParams().height = (int) (W_Screen * 0.60 * 1);
            if (isVerticalMode)
                if (W_Screen < 500) {
                    w_NextEv_Txt.setPadding(0, 0, 2, 0);
                    w_NextEv_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 15);
                }
        } else {
            bc_Left_L.getLayoutParams().width = (int) (W_Screen * 0.66);
            bc_Right_L.getLayoutParams().width = (int) (W_Screen * 0.44);
            bc_Left_L.getLayoutParams().height = (int) (W_Screen * 0.45);
            bc_Right_L.getLayoutParams().height = (int) (W_Screen * 0.45);
        }
    }

    /**
     * Rebuilds the countdown view inside BC_counterView and decides what it shows. Before the
     * event, with seconds left and not live, it shows day, hour, minute and second digits and
     * starts the timer, plus a ticket row when the server sent a ticket URL. Once live, or with
     * the countdown over, the digits and ticket row go and the watch button shows. Errors are
     * logged and stop the build at that point.
     */
    private void MakeBackCounterView(LinearLayout BC_counterView, int BC_counterWidth, int BC_counterHeight) {

        BC_counterView.removeAllViews();

        // This local v shadows the static root, so lookups in this method search the new counter
        // layout.
        View v = parent.getLayoutInflater().inflate(R.layout.home_back_counter, null);
        BC_counterView.addView(v);

        RelativeLayout bk_ImgL = (RelativeLayout) v.findViewById(R.id.bk_ImgL);
        // Tapping the background image opens the event screen; see the bk_ImgL case in onClick.
        bk_ImgL.setOnClickListener(this);

        ImageView bk_Img = (ImageView) v.findViewById(R.id.bk_Img);

        try {
            ML.setBackgroundColor(Color.BLACK);
            bk_Img.getLayoutParams().height = (int) (1 * BC_counterHeight);
            bk_Img.getLayoutParams().width = BC_counterWidth;

            // The server background is loaded centre-cropped when it is a .jpg or .png; otherwise
            // the bundled image is resized to the full width and 80% of the height.
            if ((NextEventFonUrl != null) && ((NextEventFonUrl.endsWith(".jpg") || NextEventFonUrl.endsWith(".png")))) {
                Glide.with(parent.getApplicationContext()).load(NextEventFonUrl).asBitmap().centerCrop().into(bk_Img);
            } else
                Picasso.with(parent).load(R.drawable.next_event_counter_fon).resize(BC_counterWidth, (int) (0.8 * BC_counterHeight)).into(bk_Img);

            // Height of the watch button and the ticket row: 80% of Activity_Start.H_TopLauout.
            int w_height = (int) (Activity_Start.H_TopLauout * 0.8);
            CounterLayout = (RelativeLayout) v.findViewById(R.id.bk_CounterLayout); // это - цифры и ЛЕЙБЛЫ
            LayoutBuyTicket = (LinearLayout) v.findViewById(R.id.bk_L_BuyTicket);

            float Coef = 1;

            if (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale < 1) {
                Coef = 0.7f;
            }

            // The digits appear only when TranslationReady is false, more than zero seconds remain
            // and the event is not live.
            if ((!TranslationReady) && (BackCounter_Seconds > 0) && (!isLive)) {   //   Counter
                CounterLayout = (RelativeLayout) v.findViewById(R.id.bk_CounterLayout);
                CounterLayout.setVisibility(View.VISIBLE);
                CounterLayout.setPadding(0, 0, 0, (int) (0.05 * Activity_Start.H_TopLauout));

                N1_d = (TextView) v.findViewById(R.id.trn_N1);
                N2_h = (TextView) v.findViewById(R.id.trn_N2);
                N3_min = (TextView) v.findViewById(R.id.trn_N3);
                N4_sec = (TextView) v.findViewById(R.id.trn_N4);

                N1_lab = (TextView) v.findViewById(R.id.trn_N1_txt);
                N2_lab = (TextView) v.findViewById(R.id.trn_N2_txt);
                N3_lab = (TextView) v.findViewById(R.id.trn_N3_txt);
                N4_lab = (TextView) v.findViewById(R.id.trn_N4_txt);

                N1_lab.setPadding(0, (int) (0.05 * Activity_Start.H_TopLauout), 0, (int) (0.05 * Activity_Start.H_TopLauout));
                N2_lab.setPadding(0, (int) (0.05 * Activity_Start.H_TopLauout), 0, (int) (0.05 * Activity_Start.H_TopLauout));
                N3_lab.setPadding(0, (int) (0.05 * Activity_Start.H_TopLauout), 0, (int) (0.05 * Activity_Start.H_TopLauout));
                N4_lab.setPadding(0, (int) (0.05 * Activity_Start.H_TopLauout), 0, (int) (0.05 * Activity_Start.H_TopLauout));

                if (!App_Events.isTablet && isVerticalMode) {
                    N3_lab.setText(getResources().getString(R.string.MinShort));
                    N4_lab.setText(getResources().getString(R.string.SecShort));
                } else {
                    N3_lab.setText(getResources().getString(R.string.Min));
                    N4_lab.setText(getResources().getString(R.string.Sec));
                }

                N1_d.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
                N2_h.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
                N3_min.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
                N4_sec.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));

                // Digit boxes are 1.1 * H_TopLauout square, and the day box is 1.3 wide. With
                // H_TopLauout 100 they are 110 and 130, and the lines under them are 4 pixels
                // narrower, at 106 and 126.
                int w_width = (int) (Activity_Start.H_TopLauout * 1.1);
                int w_width2 = (int) (Activity_Start.H_TopLauout * 1.3);
                N1_d.getLayoutParams().height = w_width;
                N2_h.getLayoutParams().height = w_width;
                N3_min.getLayoutParams().height = w_width;
                N4_sec.getLayoutParams().height = w_width;

                N1_d.getLayoutParams().width = w_width2;
                N2_h.getLayoutParams().width = w_width;
                N3_min.getLayoutParams().width = w_width;
                N4_sec.getLayoutParams().width = w_width;

                if (App_Events.isTablet) {
                    N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 44);
                    N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 44);
                    N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 44);
                    N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 44);
                } else {
                    N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 40);
                    N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 40);
                    N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 40);
                    N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 40);
                    // Phones with either screen side under 500 pixels use a fixed 44-pixel digit
                    // size instead of the density-based one.
                    if ((W_Screen < 500) || (H_Screen < 500)) {
                        N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                        N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                        N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                        N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                    }
                }

                LinearLayout trn_empty1 = (LinearLayout) v.findViewById(R.id.trn_empty1);
                LinearLayout trn_empty2 = (LinearLayout) v.findViewById(R.id.trn_empty2);
                LinearLayout trn_empty3 = (LinearLayout) v.findViewById(R.id.trn_empty3);

                if (!App_Events.isTablet && isVerticalMode) {
                    trn_empty1.getLayoutParams().width = (int) (0.1 * Activity_Start.H_TopLauout);
                    trn_empty2.getLayoutParams().width = (int) (0.1 * Activity_Start.H_TopLauout);
                    trn_empty3.getLayoutParams().width = (int) (0.1 * Activity_Start.H_TopLauout);
                } else {
                    trn_empty1.getLayoutParams().width = (int) (0.2 * Activity_Start.H_TopLauout);
                    trn_empty2.getLayoutParams().width = (int) (0.2 * Activity_Start.H_TopLauout);
                    trn_empty3.getLayoutParams().width = (int) (0.2 * Activity_Start.H_TopLauout);
                }

                N1_midle_line = (LinearLayout) v.findViewById(R.id.trn_N1_line);
                N2_midle_line = (LinearLayout) v.findViewById(R.id.trn_N2_line);
                N3_midle_line = (LinearLayout) v.findViewById(R.id.trn_N3_line);
                N4_midle_line = (LinearLayout) v.findViewById(R.id.trn_N4_line);

                N1_midle_line.getLayoutParams().width = w_width2 - 4;
                N2_midle_line.getLayoutParams().width = w_width - 4;
                N3_midle_line.getLayoutParams().width = w_width - 4;
                N4_midle_line.getLayoutParams().width = w_width - 4;

                // Starts the timer here. The second StartBackCounter call below then does nothing,
                // because the timer already exists.
                StartBackCounter();
                CounterLayout.setVisibility(View.VISIBLE);
            } else { // трансляция уже идёт или отсчёт закончен
                CounterLayout.setVisibility(View.INVISIBLE);
                LayoutBuyTicket.setVisibility(View.INVISIBLE);
                LayoutBuyTicket.getLayoutParams().height = 0;
            }

            Button bt = (Button) v.findViewById(R.id.bk_btBuySubscr);
            btShowLive = bt;
            btShowLive.setOnClickListener(this);
            btShowLive.setTextColor(0xFFFFFFFF);
            btShowLive.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            btShowLive.setBackgroundResource(R.drawable.m1_red_button);

            // Live or ready: the ticket row goes, the watch button shows its live label and the
            // digits are cleared. The text size is set twice; the later setting is the one that
            // stays, 17 density pixels on tablets and portrait phones and 15 on landscape phones.
            if (TranslationReady || (BackCounter_Seconds <= 0) || (isLive)) {
                btShowLive.getLayoutParams().height = w_height;
                if (isTablet) {
                    btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 26 * Coef);
                } else {
                    if (isVerticalMode)
                        btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 17 * Coef);
                    else
                        btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 15 * Coef);
                }

                LayoutBuyTicket.setVisibility(View.INVISIBLE);
                LayoutBuyTicket.getLayoutParams().height = 0;
                btShowLive.setVisibility(View.VISIBLE);
                btShowLive.setText(parent.getResources().getString(R.string.SeeTranslation));
                UpdateBackCounterTableau(-1);
                TranslationReady = true;

                CounterLayout.setVisibility(View.INVISIBLE);

                if (isTablet) {
                    btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 17 * Coef);
                } else {
                    if (isVerticalMode)
                        btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 17 * Coef);
                    else
                        btShowLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, (parent.getApplicationContext().getResources().getDisplayMetrics().density) * 15 * Coef);
                }
            } else {
                // Countdown running: the ticket row shows only when Next.UrlForButton is longer
                // than 10 characters. The watch button stays hidden, with the event date as its
                // text, until the countdown ends.
                LayoutBuyTicket.setVisibility(View.VISIBLE);
                LayoutBuyTicket.getLayoutParams().height = w_height;
                LayoutBuyTicket.setOnClickListener(this);

                if ((Next.UrlForButton != null) && (Next.UrlForButton.length() > 10)) {
                    ShowBuyTicket(v, w_height, BC_counterWidth);
                } else {
                    LayoutBuyTicket.setVisibility(View.INVISIBLE);
                    LayoutBuyTicket.getLayoutParams().height = 0;
                }

                CounterLayout.setVisibility(View.VISIBLE);
                btShowLive.setVisibility(View.INVISIBLE);
                StartBackCounter();
                btShowLive.setText(NextEventDate);
            }

            // With no time left and a stream URL shorter than five characters, the watch button is
            // hidden even in the live state.
            if ((BackCounter_Seconds <= 0) && (NextEventUrl.length() < 5)) {
                btShowLive.setVisibility(View.INVISIBLE);
            }
        } catch (Exception err) {
            Log.e("M1 BackCounter Err: ", err.toString());
        }
    }

    /**
     * Fills the ticket row, whose label takes half of OutW. A .jpg or .png button image with a URL
     * over 10 characters is fitted into a box 60% of OutH tall and 5.5 times that wide, 48 by 264
     * for OutH 80. Any other image hides the view. Sizes from setTextSize(float) are in scaled
     * pixels.
     */
    private void ShowBuyTicket(View v, int OutH, int OutW) {
        TextView TxtB = (TextView) v.findViewById(R.id.home_TxtTicket);

        TxtB.getLayoutParams().width = (int) (OutW * 0.5);
        TxtB.setTextColor(Color.BLACK);
        TxtB.setText(parent.getResources().getString(R.string.BuyTicket).toUpperCase());
        TxtB.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        TxtB.setPadding(0, 0, (int) (0.1 * Activity_Start.H_TopLauout), 0);
        if (App_Events.isTablet) {
            if (isVerticalMode)
                TxtB.setTextSize(28);
            else
                TxtB.setTextSize(28);
        } else {
            if (isVerticalMode)
                TxtB.setTextSize(18);
            else
                TxtB.setTextSize(17);
        }

        ImageView ImgB = (ImageView) v.findViewById(R.id.home_ImgTicket);

        if ((Next.UrlImgButton != null) && (Next.UrlImgButton.length() > 10) && ((Next.UrlImgButton.endsWith(".jpg") || Next.UrlImgButton.endsWith(".png")))) {
            ImgB.getLayoutParams().height = (int) (0.60 * OutH);
            ImgB.getLayoutParams().width = (int) (0.60 * OutH * 5.5);
            Glide.with(this).load(Next.UrlImgButton)
                    .asBitmap()
                    .fitCenter()
                    .into(ImgB);
        } else ImgB.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the countdown timer unless one exists. With zero or more seconds left, the Timer's
     * own thread calls UpdateBackCounter first after 100 ms and then every second; a negative
     * count only marks the event as ready.
     */
    private void StartBackCounter() {
        if (BackCounter_Timer == null) {
            if (BackCounter_Seconds >= 0) {
                m_hBackCounter = new Handler();
                BackCounter_Timer = new Timer(); //запускаем таймер обновления обратного отсчёта
                BackCounter_Timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UpdateBackCounter();
                    }
                }, 100, 1000);
            } else
                TranslationReady = true;
        }
    }

    /**
     * Runs on the Timer thread and hands the tick to the main thread, where the views may be
     * changed.
     */
    protected void UpdateBackCounter() {
        m_hBackCounter.post(CorrectBackCounter_Seconds);
    }

    /**
     * Shows vsecs as days, hours, minutes and seconds; zero or less hides the counter and clears
     * the digits. One second is added first, so 90061 becomes 90062. That gives 1 day, 90062 /
     * 3600 = 25 hours, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 2 seconds, shown as 1, 01, 01,
     * 02.
     */
    public void UpdateBackCounterTableau(int vsecs) {
        if (vsecs <= 0) {
            CounterLayout.setVisibility(View.INVISIBLE);
            N4_sec.setText("");
            N3_min.setText("");
            N2_h.setText("");
            N1_d.setText("");
            return;
        }
        vsecs++;

        int dy = (vsecs / 86400);
        int h = ((vsecs / 3600) % 24);
        int m = ((vsecs / 60) % 60);
        int s = (vsecs % 60);

        s = s / 1;
        s = s * 1;

        N4_sec.setText(String.format("%02d", s));
        N3_min.setText(String.format("%02d", m));
        N2_h.setText(String.format("%02d", h));
        N1_d.setText(String.format("%d", dy));
    }

    /**
     * Fills the right-hand column with a vertical list of upcoming events. Item height is a third
     * of the column height on tablets and in landscape, and half otherwise. Item width is the
     * column width less four App_Events.Padding. The touch listener on customView lets the list
     * scroll inside the outer ScrollView.
     */
    private void MakeEventContent() {
        try {
            int w = bc_Right_L.getLayoutParams().height / 3;
            if (isTablet || (!isTablet && !isVerticalMode)) {
                w = bc_Right_L.getLayoutParams().height / 3;
            } else
                w = bc_Right_L.getLayoutParams().height / 2;

            RelativeLayout rv = (RelativeLayout) v.findViewById(R.id.w_NextEv_LRV);
            rv.removeAllViews();
            View v0 = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            rv.addView(v0);

            RecyclerView myRecyclerView = (RecyclerView) v0.findViewById(R.id.my_recycler_view);
            myRecyclerView.setHasFixedSize(true);
 
            LinearLayoutManager LLM = new LinearLayoutManager(parent);
            LLM.setOrientation(LinearLayoutManager.VERTICAL);
            myRecyclerView.setLayoutManager(LLM);
            myRecyclerView.setBackgroundColor(0);

            Adapter_RecyclerNextEvent rv_adapter = new Adapter_RecyclerNextEvent(parent,
                    (bc_Right_L.getLayoutParams().width - App_Events.Padding * 4), w,
                    NE_Name, NE_Date, NE_Place, NE_Img_Url, NE_Promo_Url, NE_Turnir_Id
                    , NE_Calendar_Id);

            rv_adapter.setOnInternetLostListener(this);
            myRecyclerView.setAdapter(rv_adapter);

            myRecyclerView.addItemDecoration(
                    new SettingRecycler_ItemDecoration(0, 0, 0, 0)
            );

            View v1 = v.findViewById(R.id.customView);
            v1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Down and move stop the ScrollView from taking the gesture, and returning
                    // false passes the event on to the view itself; up gives the ScrollView its
                    // interception back.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            SW_main.requestDisallowInterceptTouchEvent(false); //снова разрешить ScrollView перехват касаний
                            return true;
                        case MotionEvent.ACTION_DOWN:
                            SW_main.requestDisallowInterceptTouchEvent(true); //запретить ScrollView перехват касаний
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            SW_main.requestDisallowInterceptTouchEvent(true); //запретить ScrollView перехват касаний
                            return false;
                    }
                    return true;
                }
            });
        } catch (Exception err) {
            Log.e("M-1 MakeEventContent", err.toString());
        }
    }

    /**
     * Builds the films header: a coloured rule, a bar 60% of H_TopLauout tall, the title from
     * LabelBlock2 or a string resource, and spacers. Its All link area gets zero width and is made
     * invisible, so the bar shows only the title. The popular and latest headers below follow the
     * same pattern with their own colours.
     */
    private void MakeLine_Blok2() {
 
        RelativeLayout w_FreeVideo_L;
        RelativeLayout w_FreeVideo_L3;
        int HL;

        try {
            w_FreeVideo_L = (RelativeLayout) v.findViewById(R.id.w_FreeVideo_L);
            LinearLayout w_FreeVideo_L_line = (LinearLayout) v.findViewById(R.id.w_FreeVideo_L_line);
            w_FreeVideo_L_line.setBackgroundColor(Color.rgb(46, 69, 11));
            HL = (int) (Activity_Start.H_TopLauout * 0.6);
            w_FreeVideo_L3 = (RelativeLayout) v.findViewById(R.id.w_FreeVideo_L3);
            w_FreeVideo_L3.setBackgroundColor(Color.rgb(46, 69, 11));
            w_FreeVideo_L3.getLayoutParams().height = HL;
            w_FreeVideo_L3.setOnClickListener(this);

            w_FreeVideo_L3.getLayoutParams().width = 0;
            LinearLayout w_Lempty21 = (LinearLayout) v.findViewById(R.id.w_Lempty21);
            w_Lempty21.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.5);
            LinearLayout w_Lempty22 = (LinearLayout) v.findViewById(R.id.w_Lempty22);
            w_Lempty22.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.25);

            RelativeLayout w_FreeVideo_L1 = (RelativeLayout) v.findViewById(R.id.w_FreeVideo_L1);
            w_FreeVideo_L1.getLayoutParams().height = w_FreeVideo_L3.getLayoutParams().height;
            TextView w_FreeVideo_txt = (TextView) v.findViewById(R.id.w_FreeVideo_txt);
            w_FreeVideo_txt.setTextColor(0xFFFFFFFF);
            w_FreeVideo_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            w_FreeVideo_txt.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
            if (LabelBlock2.isEmpty())
                w_FreeVideo_txt.setText(parent.getResources().getString(R.string.PromoAndMovies).toUpperCase());
            else
                w_FreeVideo_txt.setText(LabelBlock2.toUpperCase());

            TextView w_FreeVideo_All = (TextView) v.findViewById(R.id.w_FreeVideo_All);
            w_FreeVideo_All.setTextColor(0xFFFFFFFF);
            w_FreeVideo_All.setText(parent.getResources().getString(R.string.All) + "  >");
            w_FreeVideo_All.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

            if (isTablet) {
                w_FreeVideo_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
                w_FreeVideo_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18);
            } else {
                w_FreeVideo_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);
                w_FreeVideo_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);

                if (isVerticalMode) {
                    if (W_Screen < 500) {
                        w_FreeVideo_txt.setPadding(0, 0, 2, 0);
                        w_FreeVideo_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                    }
                }
            }
            w_FreeVideo_All.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
            w_FreeVideo_All.invalidate();
            w_FreeVideo_L3.setVisibility(View.INVISIBLE);

            LinearLayout w_Lempty42 = (LinearLayout) v.findViewById(R.id.w_Lempty42);
            w_Lempty42.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.25);
        } catch (Exception err) {
            Log.e("M-1 HomeFreeVideoLine", err.toString());
            return;
        }
    }

    /**
     * Builds the films carousel as a horizontal RecyclerView with adapter list type 7, which
     * recyclerViewListClicked maps back to the FV lists. With no films, the RecyclerView is left
     * without an adapter.
     */
    private void MakeVideo__Blok2(int dispWidth) {

        try {
            LinearLayout VideosL = (LinearLayout) v.findViewById(R.id.w_FilmsL);
            VideosL.removeAllViews();

            View v0 = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VideosL.addView(v0);

            RV_FilmsVideo = (RecyclerView) v0.findViewById(R.id.my_recycler_view);

            LinearLayoutManager LLM = new LinearLayoutManager(parent);

            LLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            RV_FilmsVideo.setLayoutManager(LLM);
            RV_FilmsVideo.setHasFixedSize(true);

            if ((FV_Name == null) || (FV_Name.isEmpty()))
                return;

            // Cards per screen width: 5 on landscape tablets, 3 on portrait tablets and 4 on
            // landscape phones; portrait phones instead get cards 66% of the screen wide. A
            // 1920-pixel landscape tablet gives 384-pixel cards, and a 1080-pixel portrait phone
            // gives 712.
            int NN = 4;  //столбцов

            if (isTablet)
                NN = isVerticalMode ? 3 : 5;
            else
                NN = isVerticalMode ? 2 : 4;

            int w;
            w = W_Screen / NN;

            if (isTablet || (!isTablet && !(isVerticalMode))) {
                w = W_Screen / NN;
            } else {
                w = (int) (((float) W_Screen) * 0.66);
            }

            Adapter_RecyclerView_Video Adapter_FV = new Adapter_RecyclerView_Video(parent, this, 7, w, isTablet, isVerticalMode,
                    FV_Name, FV_Turnir, FV_Url, FV_Img_Url, FV_Flag, FV_isUtube);
            Adapter_FV.isFixedSize = true;

            Adapter_FV.isOnHome = true;

            RV_FilmsVideo.setAdapter(Adapter_FV);

            RV_FilmsVideo.addItemDecoration(
                    new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, 0)
            );
        } catch (Exception err) {
            Log.e("M-1 Home MakeFreeVideo", err.toString());
            return;
        }
    }

    /**
     * Latest-videos header, built like the films header with its own colour and LabelBlock1 as its
     * title when set.
     */
    private void MakeLine_Blok1() {
        int HL;

        try {
            RelativeLayout w_Latest_L = (RelativeLayout) v.findViewById(R.id.w_Latest_L);
            LinearLayout w_Latest_L_line = (LinearLayout) v.findViewById(R.id.w_Latest_L_line);
            w_Latest_L_line.setBackgroundColor(Color.rgb(33, 83, 116));
            HL = (int) (Activity_Start.H_TopLauout * 0.6);
            RelativeLayout w_Latest_L3 = (RelativeLayout) v.findViewById(R.id.w_Latest_L3);
            w_Latest_L3.setBackgroundColor(Color.rgb(33, 83, 116));
            w_Latest_L3.getLayoutParams().height = HL;
            w_Latest_L3.setOnClickListener(this);

            w_Latest_L3.getLayoutParams().width = 0;

            LinearLayout w_Lempty31 = (LinearLayout) v.findViewById(R.id.w_Lempty31);
            w_Lempty31.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.5);
            LinearLayout w_Lempty32 = (LinearLayout) v.findViewById(R.id.w_Lempty32);
            w_Lempty32.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.25);

            LinearLayout w_Latest_L1 = (LinearLayout) v.findViewById(R.id.w_Latest_L1);
            w_Latest_L1.getLayoutParams().height = HL;
            TextView w_Latest_txt = (TextView) v.findViewById(R.id.w_Latest_txt);
            w_Latest_txt.setTextColor(0xFFFFFFFF);
            w_Latest_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            w_Latest_txt.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);

            if (LabelBlock1.isEmpty())
                w_Latest_txt.setText(parent.getResources().getString(R.string.Popular));
            else
                w_Latest_txt.setText(LabelBlock1.toUpperCase());

            TextView w_Latest_All = (TextView) v.findViewById(R.id.w_Latest_All);
            w_Latest_All.setTextColor(0xFFFFFFFF);
            w_Latest_All.setText(parent.getResources().getString(R.string.All) + "  >");
            w_Latest_All.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

            if (isTablet) {
                w_Latest_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
                w_Latest_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18);
            } else {
                w_Latest_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);
                w_Latest_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                if (isVerticalMode) {
                    if (W_Screen < 500) {
                        w_Latest_txt.setPadding(0, 0, 2, 0);
                        w_Latest_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                    }
                }
            }
            w_Latest_All.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
            w_Latest_All.invalidate();
            w_Latest_L3.setVisibility(View.INVISIBLE);

        } catch (Exception err) {
            Log.e("M-1 HomeLatestLine", err.toString());
            return;
        }
    }

    /**
     * Latest-videos carousel with adapter list type 2, mapped back to the Lat2 lists on tap;
     * sizing matches the films carousel.
     */
    private void MakeVideo_Blok1() {
        try {
            LinearLayout VideosL = (LinearLayout) v.findViewById(R.id.w_LatV);
            VideosL.removeAllViews();

            View v0 = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VideosL.addView(v0);

            RV_LatVideo = (RecyclerView) v0.findViewById(R.id.my_recycler_view);

            LinearLayoutManager LLM = new LinearLayoutManager(parent);

            LLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            RV_LatVideo.setLayoutManager(LLM);
            RV_LatVideo.setHasFixedSize(true);

            if ((Lat2_Name == null) || (Lat2_Name.isEmpty()))
                return;

            int NN = 4;  //столбцов

            if (isTablet)
                NN = isVerticalMode ? 3 : 5;
            else
                NN = isVerticalMode ? 2 : 4;

            int w;
            w = W_Screen / NN;

            if (isTablet || (!isTablet && !(isVerticalMode))) {
                w = W_Screen / NN;
            } else {
                w = (int) (((float) W_Screen) * 0.66);
            }

            Adapter_RecyclerView_Video Adapter_LV = new Adapter_RecyclerView_Video(parent, this, 2, w, isTablet, isVerticalMode,
                    Lat2_Name, Lat2_Turnir, Lat2_Url, Lat2_Img_Url, Lat2_Flag, Lat2_isUtube);
            Adapter_LV.isFixedSize = true;

            Adapter_LV.isOnHome = true;

            RV_LatVideo.setAdapter(Adapter_LV);

            RV_LatVideo.addItemDecoration(
                    new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, 0)
            );

        } catch (Exception err) {
            Log.e("M-1 HomeLatestVideo", err.toString());
        }
    }

    /**
     * Popular-videos header, built like the films header with its own colour and LabelBlock0 as
     * its title when set.
     */
    private void MakeLine_Blok0() {
        RelativeLayout w_PopV_L;
        RelativeLayout w_PopV_L3;
        int HL;

        try {
            w_PopV_L = (RelativeLayout) v.findViewById(R.id.w_PopV_L);
            LinearLayout w_PopV_L_line = (LinearLayout) v.findViewById(R.id.w_PopV_L_line);
            w_PopV_L_line.setBackgroundColor(Color.rgb(120, 73, 18));
            HL = (int) (Activity_Start.H_TopLauout * 0.6);
            w_PopV_L3 = (RelativeLayout) v.findViewById(R.id.w_PopV_L3);
            w_PopV_L3.setBackgroundColor(Color.rgb(120, 73, 18));
            w_PopV_L3.getLayoutParams().height = HL;
            w_PopV_L3.setOnClickListener(this);

            w_PopV_L3.getLayoutParams().width = 0;

            LinearLayout w_PopV_L1 = (LinearLayout) v.findViewById(R.id.w_PopV_L1);
            w_PopV_L1.getLayoutParams().height = HL;
            TextView w_PopV_txt = (TextView) v.findViewById(R.id.w_PopV_txt);
            w_PopV_txt.setTextColor(0xFFFFFFFF);
            w_PopV_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
            w_PopV_txt.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
            if (LabelBlock0.isEmpty())
                w_PopV_txt.setText(parent.getResources().getString(R.string.Latest));
            else
                w_PopV_txt.setText(LabelBlock0.toUpperCase());

            TextView w_PopV_All = (TextView) v.findViewById(R.id.w_PopV_All);
            w_PopV_All.setTextColor(0xFFFFFFFF);
            w_PopV_All.setText(parent.getResources().getString(R.string.All) + "  >");
            w_PopV_All.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

            if (isTablet) {
                w_PopV_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
                w_PopV_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18);
            } else {
                w_PopV_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);
                w_PopV_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                if (isVerticalMode) {
                    if (W_Screen < 500) {
                        w_PopV_txt.setPadding(0, 0, 2, 0);
                        w_PopV_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                    }
                }
            }
            w_PopV_All.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
            w_PopV_All.invalidate();
            w_PopV_L3.setVisibility(View.INVISIBLE);
        } catch (Exception err) {
            Log.e("M-1 HomePopVideoLine", err.toString());
        }
    }

    /**
     * Popular-videos carousel with adapter list type 3, mapped back to the PopV lists on tap;
     * sizing matches the films carousel.
     */
    private void MakeVideo_Blok0(int dispWidth) {

        try {
            LinearLayout VideosL = (LinearLayout) v.findViewById(R.id.w_PopVideoL);
            VideosL.removeAllViews();

            View v0 = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VideosL.addView(v0);

            RV_PopVideo = (RecyclerView) v0.findViewById(R.id.my_recycler_view);

            LinearLayoutManager LLM = new LinearLayoutManager(parent);

            LLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            RV_PopVideo.setLayoutManager(LLM);
            RV_PopVideo.setHasFixedSize(true);

            if ((PopV_Name == null) || (PopV_Name.isEmpty()))
                return;

            int NN = 4;  //столбцов

            if (isTablet)
                NN = isVerticalMode ? 3 : 5;
            else
                NN = isVerticalMode ? 2 : 4;

            int w;
            w = W_Screen / NN;

            if (isTablet || (!isTablet && !(isVerticalMode))) {
                w = W_Screen / NN;
            } else {
                w = (int) (((float) W_Screen) * 0.66);
            }

            Adapter_RecyclerView_Video Adapter_PV = new Adapter_RecyclerView_Video(parent, this, 3, w, isTablet, isVerticalMode,
                    PopV_Name, PopV_Turnir, PopV_Url, PopV_Img_Url, PopV_Flag, PopV_isUtube);
            Adapter_PV.isFixedSize = true;

            Adapter_PV.isOnHome = true;

            RV_PopVideo.setAdapter(Adapter_PV);

            RV_PopVideo.addItemDecoration(
                    new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, 0)
            );
        } catch (Exception err) {
            Log.e("M-1 Home MakePopVideo", err.toString());
        }
    }

    /**
     * Builds the poster header: a coloured rule and bar, spacers sized from H_TopLauout, and the
     * title from LabelAfishesBlock or a string resource. Unlike the video headers, its All area
     * keeps its size and stays visible; tapping it opens the calendar menu with TimeMode 2.
     */
    private void MakeAfishasLine() {
        int HL = (int) (Activity_Start.H_TopLauout * 0.6);

        LinearLayout Hr0 = (LinearLayout) v.findViewById(R.id.w_Arhives_L_line);
        Hr0.setBackgroundColor(Color.rgb(184, 42, 42));

        RelativeLayout w_Arhives_L3 = (RelativeLayout) v.findViewById(R.id.w_Arhives_L3);
        w_Arhives_L3.setBackgroundColor(Color.rgb(184, 42, 42));
        w_Arhives_L3.getLayoutParams().height = HL;

        w_Arhives_L3.setOnClickListener(this);

        LinearLayout Lempty01 = (LinearLayout) v.findViewById(R.id.w_Lempty01);
        Lempty01.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.5);

        LinearLayout Lempty001 = (LinearLayout) v.findViewById(R.id.w_Lempty001);
        Lempty001.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.25);

        LinearLayout Lempty022 = (LinearLayout) v.findViewById(R.id.w_Lempty022);
        Lempty022.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.10);

        TextView w_Arhives_txt = (TextView) v.findViewById(R.id.w_Arhives_txt);
        w_Arhives_txt.setTextColor(0xFFFFFFFF);
        w_Arhives_txt.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
        w_Arhives_txt.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
        if (LabelAfishesBlock.isEmpty())
            w_Arhives_txt.setText(parent.getResources().getString(R.string.ArhivesOfM1).toUpperCase());
        else
            w_Arhives_txt.setText(LabelAfishesBlock.toUpperCase());

        TextView w_Arhives_All = (TextView) v.findViewById(R.id.w_Arhives_All);
        w_Arhives_All.setTextColor(0xFFFFFFFF);
        w_Arhives_All.setText(parent.getResources().getString(R.string.All) + "  >");
        w_Arhives_All.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        if (isTablet) {
            w_Arhives_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
            w_Arhives_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 18);
        } else {
            w_Arhives_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16);
            w_Arhives_All.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
            if (isVerticalMode) {
                if (W_Screen < 500) {
                    w_Arhives_txt.setPadding(0, 0, 2, 0);
                    w_Arhives_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
                }
            }
        }
        w_Arhives_All.setPadding(Activity_Start.H_TopLauout / 4, 0, Activity_Start.H_TopLauout / 4, 0);
        w_Arhives_All.invalidate();
    }

    /**
     * Builds the horizontal poster list. Card width follows the video carousels, and height is
     * 1.75 times the width, or 1.70 times the 66% width on portrait phones. A 1536-pixel portrait
     * tablet gets 512 by 896 cards, and a 1080-pixel portrait phone gets 712 by 1210. With no
     * posters, the container is simply emptied.
     */
    private void MakeAfishasContent() {
        LinearLayout AfishesL = (LinearLayout) v.findViewById(R.id.w_AfisheL);
        AfishesL.removeAllViews();

        if (A_Name.isEmpty())
            return;

        int NN = 4;  //столбцов

        if (isTablet)
            NN = isVerticalMode ? 3 : 5;
        else
            NN = isVerticalMode ? 2 : 4;

        int w, h;
        w = W_Screen / NN;
        h = (int) ((1.75 * w));

        if (isTablet || (!isTablet && !(isVerticalMode))) {
            w = W_Screen / NN;
            h = (int) ((1.75 * w));
        } else {
            w = (int) (((float) W_Screen) * 0.66);
            h = (int) ((1.70 * w));
        }

        View v0 = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        AfishesL.addView(v0);

        RV_Afishes = (RecyclerView) v0.findViewById(R.id.my_recycler_view);

        // The poster adapter gets the card size, the poster lists and this fragment for click and
        // lost-connection callbacks.
        Adapter_RecyclerAfishes Adapter = new Adapter_RecyclerAfishes(parent, this, w, h, A_Name, A_Date, A_Place, A_Img_Url, A_Calendar_Id, A_Turnir_Id);
        LinearLayoutManager LLM = new LinearLayoutManager(parent);

        Adapter.isOnHome = true;
        Adapter.isVerticalMode = isVerticalMode;
        Adapter.setOnInternetLostListener(this);

        LLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        RV_Afishes.setLayoutManager(LLM);
        RV_Afishes.setHasFixedSize(true);

        RV_Afishes.setAdapter(Adapter);

        RV_Afishes.addItemDecoration(
                new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, 0)
        );
    }

    /**
     * Shared by the poster, next-event and banner adapters when they report lost connection; shows
     * the problem screen in the mode they pass.
     */
    @Override
    public void recyclerIsProblem(int Mode) {
        Show_IsProblem(Mode);
    }

    /**
     * Builds the first banner at full screen width. A .gif goes through Glide without memory
     * caching, and a .jpg or .png goes through Picasso into a MyTarget, which sets the height.
     * Anything else collapses the banner to zero height. The click listener is attached only when
     * an image is loaded.
     */
    private void MakeFirstBanner() {
        FirstBann_L = (LinearLayout) v.findViewById(R.id.w_FirstBannL);
        FirstBann_L.getLayoutParams().width = W_Screen;
        FirstBannImg = (ImageView) v.findViewById(R.id.w_FirstBannImg);
        if (FirstBannImg != null) {
            if (FirstBannerUrl != null)
                if (FirstBannerUrl.endsWith(".gif")) {
                    FirstBann_L.setOnClickListener(this);
                    Glide.with(parent).load(FirstBannerUrl).asGif().centerCrop().skipMemoryCache(true).into(FirstBannImg);
                    return;
                }
        }
        if ((FirstBannerUrl != null) && (FirstBannerUrl.endsWith(".jpg") || FirstBannerUrl.endsWith(".png"))) {
            FirstBann_L.setOnClickListener(this);
            MyTarget target = new MyTarget(FirstBannImg);
            Picasso.with(parent).load(FirstBannerUrl).into(target);

        } else {
            FirstBann_L.getLayoutParams().height = 0;
        }
    }

    /**
     * Builds the bottom banner like the first one, except that without a usable image the layout
     * keeps a height of App_Events.ItemVideoShift instead of collapsing.
     */
    private void MakeBottomBanner() {
        BottBann_L = (LinearLayout) v.findViewById(R.id.w_BottomL);
        BottBann_L.getLayoutParams().width = W_Screen;

        BottBannImg = (ImageView) v.findViewById(R.id.w_BottomBannImg);
        if (BottBannImg != null) {
            if (BottomBannerUrl != null)
                if (BottomBannerUrl.endsWith(".gif")) {
                    Glide.with(parent).load(BottomBannerUrl).asGif().skipMemoryCache(true).into(BottBannImg);
                    BottBann_L.setOnClickListener(this);
                    return;
                }
        }
        if ((BottomBannerUrl != null) && (BottomBannerUrl.endsWith(".jpg") || BottomBannerUrl.endsWith(".png"))) {
            BottBann_L.setOnClickListener(this);
            MyTarget target = new MyTarget(BottBannImg);
            Picasso.with(parent).load(BottomBannerUrl).into(target);

        } else {
            BottBann_L.getLayoutParams().height = App_Events.ItemVideoShift;
        }
    }

    /**
     * Routes taps on this fragment's views. Taps are ignored while isUpdating is set, and offline
     * they show problem mode 1 instead.
     */
    @Override
    public void onClick(View v) {

        if (isUpdating)
            return;

        if (!Activity_Start.isOnline()) {
            Show_IsProblem(1);
            return;
        }

        switch (v.getId()) {
            case R.id.work_L1_3:
                Intent it_search = new Intent(parent, Activity_Search.class);
                startActivity(it_search);
                break;
            case R.id.w_ShowTv_L:
                AS.StartTV();

                break;

            case R.id.w_NextEvent_L3:
                Activity_Start.TimeMode = 1;
                AS.MenuClicked(5);
                break;

            // Opens the ticket URL in the in-app web page when it is longer than 10 characters,
            // the same rule that decides whether the row is shown.
            case R.id.bk_L_BuyTicket:
                if ((Next.UrlForButton != null) && (Next.UrlForButton.length() > 10)) {
                    Intent it_buyTicket = new Intent(parent, Activity_WebPage.class);
                    it_buyTicket.putExtra("CurUrl", Next.UrlForButton);
                    it_buyTicket.putExtra("ShowTopAppMenu", true);
                    it_buyTicket.putExtra("MenuLabel", "M-1");
                    startActivity(it_buyTicket);
                }

                break;

            // Opens the event screen for the next event; the remaining seconds are passed along
            // only when more than one is left.
            case R.id.bk_ImgL:
                Intent it_goEvent = new Intent(parent, Activity_VideosFightersOfTurnir.class);
                it_goEvent.putExtra("Name", NextEventName);
                it_goEvent.putExtra("Date", NextEventDate);
                it_goEvent.putExtra("Place", NextEventPlace);
                it_goEvent.putExtra("Turnir_Id", NextEventCalendarId);
                it_goEvent.putExtra("Calendar_Id", NextEventVideoCatId);
                it_goEvent.putExtra("MenuTxt", getString(R.string.Menu));
                if (BackCounter_Seconds > 1)
                    it_goEvent.putExtra("SecToEvent", BackCounter_Seconds);
                startActivity(it_goEvent);
                break;

            case R.id.bk_btBuySubscr:
                AS.StartTV();
                break;

            case R.id.w_Arhives_L3:
                Activity_Start.TimeMode = 2;
                AS.MenuClicked(5);
                break;

            // Acts on the content type using the redirect id or URL. Type 1 fetches and plays a
            // video, 2 fetches and opens a news item, 4 opens a fighter page, and 3 opens a web
            // page whose URL is longer than 6 characters. A type of 0 or a missing id does
            // nothing.
            case R.id.w_BottomL:
                if (BottomBannerContentType > 0) {
                    if (BottomBannerContentType == 1) {
                        if (BottomBannerRedirect_id > 0) {
                            Task_BottomBannerVideo TBV = new Task_BottomBannerVideo(BottomBannerRedirect_id);
                            TBV.execute();
                        }
                    }
                    if (BottomBannerContentType == 2) {
                        if (BottomBannerRedirect_id > 0) {
                            Task_BottomBannerNews TBN = new Task_BottomBannerNews(BottomBannerRedirect_id);
                            TBN.execute();
                        }
                    }
                    if (BottomBannerContentType == 4) {
                        if (BottomBannerRedirect_id > 0) {
                            Intent it_fighter = new Intent(parent, Activity_FighterPersonal.class);

                            it_fighter.putExtra("idCurrPromochen", 1);
                            it_fighter.putExtra("idFighter", BottomBannerRedirect_id);
                            it_fighter.putExtra("MenuLabel", parent.getApplicationContext().getString(R.string.Menu));

                            parent.startActivity(it_fighter);
                        }
                    }
                    if (BottomBannerContentType == 3) {
                        if ((BottomBannerWebPageUrl != null) && (BottomBannerWebPageUrl.length() > 6)) {
                            Intent it = new Intent(parent, Activity_WebPage.class);
                            it.putExtra("CurUrl", BottomBannerWebPageUrl);
                            it.putExtra("ShowTopAppMenu", true);

                            parent.startActivity(it);
                        }
                    }
                    if (BottomBannerContentType == 5) {
                        if ((BottomBannerVideoUrl != null) && (BottomBannerVideoUrl.length() > 6)) {
                            Start_360player(BottomBannerVideoUrl);
                        }
                    }
                }
                break;

            // Same routing as the bottom banner for types 1 to 4, using the first banner's id and
            // URL.
            case R.id.w_FirstBannL:
                if (FirstBannerContentType > 0) {
                    if (FirstBannerContentType == 1) {
                        if (FirstBannerRedirect_id > 0) {
                            Task_BottomBannerVideo TBV = new Task_BottomBannerVideo(FirstBannerRedirect_id);
                            TBV.execute();
                        }
                    }
                    if (FirstBannerContentType == 2) {
                        if (FirstBannerRedirect_id > 0) {
                            Task_BottomBannerNews TBN = new Task_BottomBannerNews(FirstBannerRedirect_id);
                            TBN.execute();
                        }
                    }
                    if (FirstBannerContentType == 4) {
                        if (FirstBannerRedirect_id > 0) {
                            Intent it_fighter = new Intent(parent, Activity_FighterPersonal.class);

                            it_fighter.putExtra("idCurrPromochen", 1);
                            it_fighter.putExtra("idFighter", FirstBannerRedirect_id);
                            it_fighter.putExtra("MenuLabel", parent.getApplicationContext().getString(R.string.Menu));

                            parent.startActivity(it_fighter);
                        }
                    }
                    if (FirstBannerContentType == 3) {
                        if ((FirstBannerWebPageUrl != null) && (FirstBannerWebPageUrl.length() > 6)) {
                            Intent it = new Intent(parent, Activity_WebPage.class);
                            it.putExtra("CurUrl", FirstBannerWebPageUrl);
                            it.putExtra("ShowTopAppMenu", true);

                            parent.startActivity(it);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches one video by id for a banner tap, showing a cancellable progress dialog. If a video
     * comes back, the player activity opens with its title, event, URL and YouTube flag; a failed
     * fetch just closes the dialog.
     */
    private class Task_BottomBannerVideo extends AsyncTask<Void, Void, String> {
        int VideoId;
        Data_OneVideo vd;
        String log = "";
        Custom1_ProgressDialog prDialog;

        Task_BottomBannerVideo(int Id) {
            VideoId = Id;
        }

        protected String doInBackground(Void... unused) {
            try {
                Adapter_M1DB db = new Adapter_M1DB(parent);

                vd = db.Get_OneVideo(VideoId);

            } catch (Exception err) {
                Log.e("M1", err.toString());
            }
            return log;
        }

        protected void onPreExecute() {

            log = "";
            String loadtext = parent.getResources().getString(R.string.GettingtVideo);
            prDialog = new Custom1_ProgressDialog(parent, loadtext);

            prDialog.setCancelable(true);

            prDialog.show();

        }

        protected void onPostExecute(String rezultJSON) {
            prDialog.dismiss();

            if (vd != null) {
                Intent it = new Intent(parent, Activity_VideoProxy.class);
                it.putExtra("CurrVideoName", vd.Title);
                it.putExtra("CurrChallange", vd.Event);
                it.putExtra("CurrVideoUrl", vd.Url);
                it.putExtra("isYouTube", vd.isUTube);
                startActivity(it);
            }
        }
    }

    /**
     * Handles taps from the three video carousels. list_type picks the lists (7 films, 3 popular,
     * 2 latest) and pos0 the item; a position past the end gives empty values. ButtonID 1 plays
     * the video and ButtonID 2 opens the context menu. For list_type 3 and pos0 2, every value
     * comes from index 2 of the PopV lists.
     */
    @Override
    public void recyclerViewListClicked(int pos0, int ButtonID, int list_type) {

        String CurrVideoName = "", CurrChallange = "", CurrVideoUrl = "", CurrLogoPromoUrl = "", CurrVideoImgUrl = "";
        int isUtube = 0, iVideoFlag = 0;
        boolean isYouTube = false;

        try {
            if (list_type == 7) {
                if ((FV_Url != null) && (pos0 < FV_Url.size())) {
                    CurrVideoUrl = FV_Url.get(pos0);
                    CurrVideoName = FV_Name.get(pos0);
                    CurrChallange = FV_Turnir.get(pos0);
                    isYouTube = FV_isUtube.get(pos0) == 1;
                    CurrVideoImgUrl = FV_Img_Url.get(pos0);
                    CurrVideoImgUrl = FV_Img_Url.get(pos0);
                    CurrLogoPromoUrl = FV_LogoProm_Url.get(pos0);
                    isUtube = FV_isUtube.get(pos0);
                    iVideoFlag = FV_Flag.get(pos0);
                } else {
                    CurrVideoUrl = "";
                    CurrVideoName = "";
                    CurrChallange = "";
                    isUtube = 0;
                    isYouTube = false;
                    CurrVideoImgUrl = "";
                    CurrVideoImgUrl = "";
                    CurrLogoPromoUrl = "";
                    isUtube = 0;
                    iVideoFlag = 0;
                }
            }
            if (list_type == 3) {
                if ((PopV_Url != null) && (pos0 < PopV_Url.size())) {
                    CurrVideoUrl = PopV_Url.get(pos0);
                    CurrVideoName = PopV_Name.get(pos0);
                    CurrChallange = PopV_Turnir.get(pos0);
                    isYouTube = PopV_isUtube.get(pos0) == 1;
                    CurrVideoImgUrl = PopV_Img_Url.get(pos0);
                    CurrVideoImgUrl = PopV_Img_Url.get(pos0);
                    CurrLogoPromoUrl = PopV_LogoProm_Url.get(pos0);
                    isUtube = PopV_isUtube.get(pos0);
                    iVideoFlag = PopV_Flag.get(pos0);
                } else {
                    CurrVideoUrl = "";
                    CurrVideoName = "";
                    CurrChallange = "";
                    isUtube = 0;
                    isYouTube = false;
                    CurrVideoImgUrl = "";
                    CurrVideoImgUrl = "";
                    CurrLogoPromoUrl = "";
                    isUtube = 0;
                    iVideoFlag = 0;
                }
            }

            if (list_type == 2) {
                if ((Lat2_Url != null) && (pos0 < Lat2_Url.size())) {
                    CurrVideoUrl = Lat2_Url.get(pos0);
                    CurrVideoName = Lat2_Name.get(pos0);
                    CurrChallange = Lat2_Turnir.get(pos0);
                    isYouTube = Lat2_isUtube.get(pos0) == 1;
                    CurrVideoImgUrl = Lat2_Img_Url.get(pos0);
                    CurrVideoImgUrl = Lat2_Img_Url.get(pos0);
                    CurrLogoPromoUrl = Lat2_LogoProm_Url.get(pos0);
                    isUtube = Lat2_isUtube.get(pos0);
                    iVideoFlag = Lat2_Flag.get(pos0);
                } else {
                    CurrVideoUrl = "";
                    CurrVideoName = "";
                    CurrChallange = "";
                    isUtube = 0;
                    isYouTube = false;
                    CurrVideoImgUrl = "";
                    CurrVideoImgUrl = "";
                    CurrLogoPromoUrl = "";
                    isUtube = 0;
                    iVideoFlag = 0;
                }
            }

            if ((ButtonID == 1)) {
                // When a registered-user object exists but no user is logged in, a non-YouTube
                // video outside the free categories 1, 4 and 5 opens the login screen instead of
                // playing.
                if ((App_Events.AppRegUser != null) && (!M1GlobalData.Companion.getShared().getUser().isLoggined()) && ((!isYouTube) && ((iVideoFlag != 1) && (iVideoFlag != 5) && (iVideoFlag != 4)))) {
                    startActivity(new Intent(getActivity(), ProfileAuthActivity.class));
                    return;
                }
                Adapter_AppDB db = new Adapter_AppDB(parent);
                // The video is written to the local history before the player opens.
                db.Add_VideoToHistory(CurrVideoName, CurrChallange, CurrVideoUrl, CurrVideoImgUrl, CurrLogoPromoUrl, isUtube, iVideoFlag);

                Intent it = new Intent(parent, Activity_VideoProxy.class);
                it.putExtra("CurrVideoUrl", CurrVideoUrl);  //ссылка на открываемое видео
                it.putExtra("CurrVideoName", CurrVideoName);
                it.putExtra("CurrChallange", CurrChallange);
                it.putExtra("isYouTube", isYouTube);
                it.putExtra("CurrVideoImgUrl", CurrVideoImgUrl);
                it.putExtra("CurrVideoPromoUrl", CurrLogoPromoUrl);
                it.putExtra("iVideoFlag", iVideoFlag);
                // Started through the activity with R.layout.activity_video as the request code,
                // so the result goes to the activity's onActivityResult rather than this
                // fragment's.
                parent.startActivityForResult(it, R.layout.activity_video);
            }
            // The context menu gets the same values, with -1 as its last argument.
            if ((ButtonID == 2)) {
                Dialog_CustomContextMenu menu = new Dialog_CustomContextMenu(parent, W_Screen, H_Screen, isVerticalMode, isTablet, true,
                        CurrVideoName, CurrChallange, CurrVideoUrl, CurrLogoPromoUrl, CurrVideoImgUrl, iVideoFlag, isUtube, -1);
                menu.Show();
            }

        } catch (Exception err) {
            Log.e("M-1 Home Video Click", err.toString());
        }
    }

    
    private void Start_360player(String Url) {
 
    }

    /**
     * Opens the event screen for a tapped poster, passing its name, date, place, calendar id and
     * image URL. A position past the list end does nothing, and any exception is logged.
     */
    @Override
    public void recyclerAfishaClicked(int pos0, int ButtonID) {

        try {
            if ((A_Name != null) && (pos0 < A_Name.size())) {
                Intent it = new Intent(parent, Activity_VideosFightersOfTurnir.class);
                it.putExtra("Name", A_Name.get(pos0));
                if (A_Date != null)
                    it.putExtra("Date", A_Date.get(pos0));
                if (A_Place != null)
                    it.putExtra("Place", A_Place.get(pos0));

                it.putExtra("Calendar_Id", A_Calendar_Id.get(pos0));
                it.putExtra("AfishaUrl", A_Img_Url.get(pos0));

                startActivity(it);
            }
        } catch (Exception err) {
            Log.e("M-1 Home Afishe Click", err.toString());
        }
    }

    /**
     * Clears every section flag and the section container, then shows the host's problem overlay
     * in the given mode: 0 when a load brings nothing, 1 when offline, or the mode an adapter
     * passes. With the flags cleared, the next pull-to-refresh finds no top banners, posters or
     * popular videos, and Check_isPullUp recreates the activity.
     */
    private void Show_IsProblem(int Mode) {
        try {
            CanFirstBanner = false;
            CanSecondBanner = false;
            CanFilms = false;
            CanLatestVideos = false;
            CanPopularVideos = false;
            CanAfishes = false;
            CanUpcommimgEvents = false;
            CanTv = false;
            CanTopBanners = false;
            if (MS_cont != null)
                MS_cont.removeAllViews();

            AS.ProblemLayout.setVisibility(View.VISIBLE);
            AS.Show_Promlem(Mode);
        } catch (Exception err) {
            Log.e("M-1 Home IsProblem", err.toString());
        }
    }

    /**
     * Fetches one news item by id for a banner tap. When the fetch returns at least one item, it
     * opens the news screen with the first item's image, title, text, date and id.
     */
    private class Task_BottomBannerNews extends AsyncTask<Void, Void, String> {
        int Id;
        ArrayList<String> News_Label;
        ArrayList<String> News_Txt;
        ArrayList<String> News_Date;
        ArrayList<String> News_ImgUrl;
        ArrayList<Integer> News_Id, _News_Rating;
        ArrayList<String> _News_Slug;
        String log = "";

        Task_BottomBannerNews(int Id0) {
            Id = Id0;
        }

        protected String doInBackground(Void... unused) {
            try {
                News_ImgUrl = new ArrayList<>();
                News_Date = new ArrayList<>();
                News_Label = new ArrayList<>();
                News_Txt = new ArrayList<>();
                News_Id = new ArrayList<>();
                _News_Rating = new ArrayList<>();
                _News_Slug = new ArrayList<>();

                Adapter_M1DB db = new Adapter_M1DB(parent);

                db.GetNews_Data_JSON(-1, News_Label, News_Txt, News_Date, News_ImgUrl, News_Id, _News_Rating, _News_Slug, Id);

            } catch (Exception err) {
                Log.e("M1", err.toString());
            }
            return log;
        }

        protected void onPreExecute() {
            log = "";
        }

        protected void onPostExecute(String v) {
            if (!News_Label.isEmpty()) {
                Intent it = new Intent(parent, Activity_OnseNews.class);
                it.putExtra("News_ImgUrl", News_ImgUrl.get(0));
                it.putExtra("News_Label", News_Label.get(0));
                it.putExtra("News_Txt", News_Txt.get(0));
                it.putExtra("News_Date", News_Date.get(0));
                it.putExtra("News_Id", News_Id.get(0));
                parent.startActivity(it);
            }
        }
    }

    /**
     * Glide target like GlTrg that sizes the ImageView passed to its constructor to the screen
     * width, keeping the drawable's aspect ratio; it also returns early while the static root is
     * null.
     */
    class mySimpleTargetGIF extends SimpleTarget<GlideDrawable> {

        ImageView Img;

        mySimpleTargetGIF(ImageView mV) {
            Img = mV;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            if (v == null)
                return;
            int drawableHeight = resource.getIntrinsicHeight();
            int drawableWidth = resource.getIntrinsicWidth();
            ImageView TvImg = (ImageView) v.findViewById(R.id.w_ShowTv_Img);
            Img.getLayoutParams().width = W_Screen;
            Img.getLayoutParams().height = (int) (((float) W_Screen) * drawableHeight / drawableWidth);
            Img.setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
        }
    }
}
