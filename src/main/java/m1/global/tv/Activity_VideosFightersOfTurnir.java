/*
 * Shows one tournament: a poster header with a live countdown, a fighters grid or fight card, up
 * to three video grids and a news list, arranged as swipeable tabs. onCreate reads the event's
 * identifiers from the intent, builds the top bar and starts Task_GetFighters. That task loads the
 * event record into EvData, merges its texts with the intent values and fills the fighter lists;
 * when it finishes, the tab pager is created. The public runnables and GetVideoOfEventFromDB build
 * each part once EvData is in place. Every group of ArrayLists is a set of parallel columns
 * sharing one index, and the countdown is kept in SecToEvent, which a Timer lowers once a second.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_PagerViewSwipeTab;
import m1.global.tv.adapters.Adapter_RecycleViewNews2;
import m1.global.tv.adapters.Adapter_RecyclerFightCard;
import m1.global.tv.adapters.Adapter_RecyclerFighter;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.old_data.Data_OneEvent;

/**
 * Handles its own button clicks and acts as the click listener for the video, fighter, fight-card
 * and news adapters. Each adapter calls back with a position into the matching parallel lists
 * below.
 */
public class Activity_VideosFightersOfTurnir extends Activity implements View.OnClickListener, Adapter_RecyclerView_Video.RecView_ContentClickListener,
                                                                        Adapter_RecyclerFighter.RecView_FighterClickListener,
                                                                        Adapter_RecyclerFightCard.RecView_FighterOnCardClickListener,
                                                                        Adapter_RecycleViewNews2.RecView_NewsOnEvent
                                                                        {

    /**
     * The activity as a Context, used inside the AsyncTasks to open the database adapters and
     * progress dialogs.
     */
    Context Cnt_this;

    /**
     * Set only on a fresh start in onCreate. It is not set again after a restore.
     */
    Tracker mTracker;
    /**
     * Kept so onActivityResult can refresh one news row after its rating changes. It stays null
     * until MakeNewsTable has run.
     */
    Adapter_RecycleViewNews2 AdapterNews;

    /**
     * Width and height of the display in pixels, read once in GetScreenSize. All column widths,
     * poster heights and image widths below are fractions of these two numbers.
     */
    int W_Screen;
    int H_Screen;
    /**
     * True in portrait. It picks the column counts, label lengths and paddings.
     */
    boolean isVerticalMode;

    /**
     * ML is the root layout coloured in MakeTopMenuLayout. The N*_midle_line strips are sized 4 px
     * narrower than the countdown digit boxes above them.
     */
    LinearLayout ML, N1_midle_line, N2_midle_line, N3_midle_line, N4_midle_line;
    RelativeLayout AfisheDataL;
    /**
     * TopLabel is found in MakeTopMenuLayout and later reused as the event-name text in
     * MakeEventAfisha. N1_d to N4_sec show days, hours, minutes and seconds, and N1_lab to N4_lab
     * are their captions.
     */
    TextView TopLabel,N1_d,N2_h, N3_min, N4_sec;
    TextView N1_lab, N2_lab, N3_lab, N4_lab ;

    ImageView Turnir_AfishaImg;
    /**
     * Read from the "MenuTxt" extra and carried through the saved state. Nothing in this class
     * displays it.
     */
    String LabelMenuBackTxt;
    /**
     * Filled from the "Turnir_Id" extra, while IdVideoCat is filled from the "Calendar_Id" extra,
     * so the key names and field names are crossed. Task_GetFighters derives Calendar_Id from
     * IdVideoCat when it is below 1.
     */
    int Calendar_Id;
    int IdVideoCat;
    /**
     * Task_GetFighters keeps the intent's poster URL, extended name, description and date when
     * they are non-empty, and fills them from the database otherwise. Name, place, short name and
     * horizontal poster URL are always overwritten with the database values once an event is
     * loaded.
     */
    String TurnirName, TurnirExtendedName, TurnirPlace, TurnirDate, TurnirAfishaUrl, TurnirDiscript, TurnirHorizAfishaUrl, TurnirShortName;
    /**
     * Null until Task_GetFighters loads it, which happens only when Calendar_Id is above 0.
     * MakeEventAfisha, MakeFightersTable, MakeMainScreenContent, the news task and the click
     * handlers all dereference it.
     */
    Data_OneEvent EvData;
    /**
     * Seconds until the event starts. It is -1 when the extra is missing, is replaced from the
     * database when below 1, and is lowered by one each second by the countdown runnable.
     */
    int SecToEvent;

    ViewPager mViewPager;
    PagerSlidingTabStrip tabs;

    /**
     * First video list: fight videos left after Task_GetVideos moves the other kinds out. Its
     * adapter uses content flag 6.
     */
    ArrayList<String> V_Name=null, V_Turnir=null, V_Url=null, V_Logo_Url=null, V_Img_Url=null;
    ArrayList<Integer> V_Category=null;
    ArrayList<Integer> V_isYouTube=null, V_M1Id =null;

    /**
     * Second video list: YouTube items and categories 5, 1 and 7, shown under films and interviews
     * with content flag 5.
     */
    ArrayList<String> V_Name2=null, V_Turnir2=null, V_Url2=null, V_Logo_Url2=null, V_Img_Url2=null;
    ArrayList<Integer> V_Category2=null;
    ArrayList<Integer> V_isYouTube2=null, V_M1Id2=null;

    /**
     * Third video list: category 4 items taken out of the second list, shown as promo with content
     * flag 4.
     */
    ArrayList<String> V_Name3=null, V_Turnir3=null, V_Url3=null, V_Logo_Url3=null, V_Img_Url3=null;
    ArrayList<Integer> V_Category3=null;
    ArrayList<Integer> V_isYouTube3=null, V_M1Id3=null;

    //For Fighter Table !!
    ArrayList<String> D_Name=null, D_Data1=null, D_Data2=null, D_PhotoURL=null, D_PromoURL=null;
    /**
     * Fighter ids, parallel to D_Name. F_PromoId is refilled in MakeFightersTable with one entry
     * of 1 per fighter.
     */
    ArrayList<Integer> F_id_M1=null;
    ArrayList<Integer> F_PromoId=null;
    /**
     * Division and country per fighter, passed to the fight-card adapter.
     */
    ArrayList<String> D_Division=null, D_Country=null;

    /**
     * Parallel news columns filled by Task_GetNews. News_Rating is updated in place from
     * onActivityResult.
     */
    ArrayList<String> News_ImgUrl=null, News_Date=null, News_Label=null, News_Txt=null;
    ArrayList<Integer> News_Id=null;
    ArrayList<Integer> News_Rating =null;

    /**
     * Stops the countdown timer so its TimerTask does not keep posting to the Handler of a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(BackCounter_Timer !=null){
            BackCounter_Timer.cancel();
        }
    }

    /**
     * Order matters: the screen size must be known before any view is sized, the lists must exist
     * before a background task appends to them, and the top bar must exist before MakeEventAfisha
     * reuses TopLabel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs full-screen with the soft keyboard hidden, in the orientation chosen app-wide in
        // App_Events.ScreenMode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(App_Events.ScreenMode);

        setContentView(R.layout.activity_videos_fighters_of_turnir);
        Cnt_this = this;
        GetScreenSize();
        InitAllList();

        // Loading runs only on a fresh start. After recreation, onRestoreInstanceState rebuilds
        // the screen and starts the loading instead.
        if (savedInstanceState == null) {

            // Missing string extras become empty strings, so the later toUpperCase and isEmpty
            // calls never see null.
            TurnirShortName = "";
            TurnirName = getIntent().getStringExtra("Name");
            if(TurnirName==null){TurnirName = "";}
            TurnirPlace = getIntent().getStringExtra("Place");
            if(TurnirPlace==null){TurnirPlace = "";}
            TurnirDate = getIntent().getStringExtra("Date");
            if(TurnirDate==null){TurnirDate = "";}
            TurnirAfishaUrl =  getIntent().getStringExtra("AfishaUrl");
            if(TurnirAfishaUrl == null){TurnirAfishaUrl = "";}

            // Default 0 for both ids means that none was passed. SecToEvent defaults to -1, which
            // is below 1, so the database value is used instead.
            LabelMenuBackTxt = getIntent().getStringExtra("MenuTxt");
            Calendar_Id = getIntent().getIntExtra("Turnir_Id", 0);//Calendar Id turnir
            IdVideoCat = getIntent().getIntExtra("Calendar_Id", 0);
            SecToEvent = getIntent().getIntExtra("SecToEvent", -1);

            // Loading runs on THREAD_POOL_EXECUTOR so it can overlap with the video and news tasks
            // instead of queuing behind them on the serial default executor.
            MakeTopMenuLayout();
            new Task_GetFighters().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            //----------------------------------------
            M1GlobalTvApplication application = (M1GlobalTvApplication) getApplication();
            // The screen name embeds the id and name. For Calendar_Id 12 and name "X" it becomes
            // "page Challenge id=12  X" with two spaces, while the Answers attribute uses one
            // space.
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("page Challenge "+ String.format("id=%d  %s", Calendar_Id,TurnirName) );
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Answers.getInstance().logContentView(
                    new ContentViewEvent().putContentName("page Challenge").putCustomAttribute("Challenge", String.format("id=%d %s" , Calendar_Id,TurnirName)));
            //----------------

        }
    }

    /**
     * Orientation comes from the current Configuration, not from the requested one. getSize
     * reports the usable display area in pixels, so the values swap when the device rotates.
     */
    private void GetScreenSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isVerticalMode =true;
        }else{
            isVerticalMode =false;
        }

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
    }

    /**
     * Replaces every list field with a new empty list, discarding whatever the field held before.
     * Both loading tasks only append, so they rely on starting from these empty lists.
     */
    private void InitAllList() {
        V_Name=new ArrayList<>();
        V_Turnir=new ArrayList<>();
        V_Url=new ArrayList<>();
        V_Logo_Url=new ArrayList<>();
        V_Img_Url=new ArrayList<>();
        V_Category=new ArrayList<>();
        V_isYouTube=new ArrayList<>();
        V_M1Id=new ArrayList<>();

        V_Name2=new ArrayList<>();
        V_Turnir2=new ArrayList<>();
        V_Url2=new ArrayList<>();
        V_Logo_Url2=new ArrayList<>();
        V_Img_Url2=new ArrayList<>();
        V_Category2=new ArrayList<>();
        V_isYouTube2=new ArrayList<>();
        V_M1Id2 = new ArrayList<>();

        V_Name3=new ArrayList<>();
        V_Turnir3=new ArrayList<>();
        V_Url3=new ArrayList<>();
        V_Logo_Url3=new ArrayList<>();
        V_Img_Url3=new ArrayList<>();
        V_Category3=new ArrayList<>();
        V_isYouTube3=new ArrayList<>();
        V_M1Id3=new ArrayList<>();

        D_Name=new ArrayList<>();
        D_Data1=new ArrayList<>();
        D_Data2=new ArrayList<>();
        D_PhotoURL=new ArrayList<>();
        D_PromoURL=new ArrayList<>();
        F_id_M1=new ArrayList<>();
        F_PromoId=new ArrayList<>();
        D_Division=new ArrayList<>();
        D_Country=new ArrayList<>();

        News_Id = new ArrayList<>();
        News_ImgUrl=new ArrayList<>();
        News_Date=new ArrayList<>();
        News_Label=new ArrayList<>();
        News_Txt = new ArrayList<>();
        News_Rating = new ArrayList<>();
    }

    /**
     * Writes ids, tournament texts and the first video, fighter and news lists under string keys.
     * Several keys differ from the field names, for example V_Name under "CurrVideoName" and
     * F_id_M1 under "D_id_M1", and onRestoreInstanceState must read the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("IdVideoCat", IdVideoCat);
        outState.putInt("Calendar_Id", Calendar_Id);
        outState.putString("TurnirName", TurnirName);
        outState.putString("TurnirPlace",TurnirPlace);
        outState.putString("TurnirDate",TurnirDate);
        outState.putString("LabelMenuBackTxt",LabelMenuBackTxt);
        outState.putStringArrayList("CurrVideoName",V_Name);
        outState.putStringArrayList("CurrChallange",V_Turnir);
        outState.putStringArrayList("V_Url",V_Url);
        outState.putStringArrayList("CurrVideoImgUrl",V_Logo_Url);
        outState.putStringArrayList("CurrVideoImgUrl",V_Img_Url);
        outState.putIntegerArrayList("V_Category",V_Category);
        outState.putIntegerArrayList("V_isYouTube",V_isYouTube);
        outState.putIntegerArrayList("V_M1Id",V_M1Id);

        outState.putStringArrayList("D_Name",D_Name);
        outState.putStringArrayList("D_Data1",D_Data1);
        outState.putStringArrayList("D_Data2",D_Data2);
        outState.putStringArrayList("D_PhotoURL",D_PhotoURL);
        outState.putStringArrayList("D_PromoURL",D_PromoURL);
        outState.putIntegerArrayList("D_id_M1",F_id_M1);
        outState.putStringArrayList("D_Division",D_Division);
        outState.putStringArrayList("D_Country",D_Country);

        outState.putStringArrayList("News_Txt",News_Txt);
        outState.putStringArrayList("News_Label",News_Label);
        outState.putStringArrayList("News_Date",News_Date);
        outState.putStringArrayList("News_ImgUrl",News_ImgUrl);
        outState.putIntegerArrayList("News_Id",News_Id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        // Rebuilds the top bar and loads the event data again, because onCreate skipped the
        // loaders and the event data is not saved.
        super.onRestoreInstanceState(state);
        // Keys match those written in onSaveInstanceState.
        IdVideoCat=state.getInt("IdVideoCat");
        Calendar_Id=state.getInt("Calendar_Id");
        TurnirName = state.getString("TurnirName");
        TurnirPlace = state.getString("TurnirPlace");
        TurnirDate = state.getString("TurnirDate");

        LabelMenuBackTxt=state.getString("LabelMenuBackTxt");
        V_Name=state.getStringArrayList("CurrVideoName");
        V_Turnir=state.getStringArrayList("CurrChallange");
        V_Url=state.getStringArrayList("V_Url");
        V_Logo_Url=state.getStringArrayList("CurrVideoImgUrl");
        V_Img_Url=state.getStringArrayList("CurrVideoImgUrl");
        V_Category=state.getIntegerArrayList("V_Category");
        V_isYouTube=state.getIntegerArrayList("V_isYouTube");
        V_M1Id=state.getIntegerArrayList("V_M1Id");

        D_Name=state.getStringArrayList("D_Name");
        D_Data1=state.getStringArrayList("D_Data1");
        D_Data2=state.getStringArrayList("D_Data2");
        D_PhotoURL=state.getStringArrayList("D_PhotoURL");
        D_PromoURL=state.getStringArrayList("D_PromoURL");
        F_id_M1 =state.getIntegerArrayList("D_id_M1");
        D_Division=state.getStringArrayList("D_Division");
        D_Country=state.getStringArrayList("D_Country");

        News_Id = state.getIntegerArrayList("News_Id");
        News_ImgUrl=state.getStringArrayList("News_ImgUrl");
        News_Date=state.getStringArrayList("News_Date");
        News_Label=state.getStringArrayList("News_Label");
        News_Txt=state.getStringArrayList("News_Txt");

        // The top bar is rebuilt before the task so TopLabel exists when the poster header is
        // filled.
        MakeTopMenuLayout();
        // After the restored fields are read, every list is replaced with an empty one, so the
        // fighters task below fills them again from the database.
        InitAllList();
        new Task_GetFighters().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Has the View-parameter signature of a click handler and simply closes the screen.
     */
    public void onBackClick(View view){
        finish();
    }

    /**
     * Starts the video load for IdVideoCat on the thread pool. The task itself posts the grid
     * builders when it finishes.
     */
    public  void GetVideoOfEventFromDB(){
        new Task_GetVideos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the tab pager once EvData is loaded. With no EvData the null dereference is caught
     * below and logged, and no pager is set.
     */
    private void MakeMainScreenContent() {

        try {
            mViewPager = (ViewPager) findViewById(R.id.ViewPager_TabSwipe);
            int countCat=2;
            // Two tabs by default, and a third when the event has news ids.
            if((EvData.NewsList!=null)&&(!EvData.NewsList.isEmpty())) countCat=3;
            // Pages get the full screen width and the screen height minus the top bar height.
            Adapter_PagerViewSwipeTab adapterPageSwipe = new Adapter_PagerViewSwipeTab(this, this, countCat, W_Screen, H_Screen - Activity_Start.H_TopLauout);
            mViewPager.setAdapter(adapterPageSwipe);
            // Keeping three pages alive on each side keeps every tab's views after they are built,
            // instead of the pager destroying them while swiping.
            mViewPager.setOffscreenPageLimit(3);

            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

            // Tabs are bound after the adapter is set because the strip reads the page count and
            // titles from it.
            tabs.setViewPager(mViewPager);
            tabs.getLayoutParams().height = Activity_Start.H_TopLauout;

            tabs.setBackgroundColor(0x00000000);
            tabs.setDividerPadding(Activity_Start.H_TopLauout/4);
            tabs.setDividerWidth(1);
            tabs.setIndicatorColor(0xFFFF0000);
            tabs.setIndicatorHeight(4);
            tabs.setTextColor(0xFFFFFFFF);

            // Tablets use size 22. Phones start at 27, switch to 50 when either side exceeds 2000
            // px, and fall to 18 when either side is under 500 px. A 400x2100 screen therefore
            // ends at 18, because the small-screen check runs last.
            if(App_Events.isTablet){
                tabs.setTextSize(22);
                tabs.setTabPaddingLeftRight((int) ((double) Activity_Start.H_TopLauout*0.9));
            }else{
                tabs.setTextSize(27);
                tabs.setTabPaddingLeftRight((int) ((double) Activity_Start.H_TopLauout*0.55));
                if(H_Screen>2000 || W_Screen >2000){
                    tabs.setTextSize(50);
                }
                if(W_Screen <500 || H_Screen <500){
                    tabs.setTextSize(18);
                }
            }

            // Style 1 is Typeface.BOLD.
            tabs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"), 1);
            mViewPager.setCurrentItem(0,false);

        }catch (Exception e){
            Log.e("M1 Turnir, Err.1", e.toString());
        }
    }

    /**
     * Fills the poster header: event name, short name, place, date, poster image, description,
     * countdown and either a watch button or a ticket row. Needs EvData loaded and TopLabel set by
     * MakeTopMenuLayout.
     */
    private void MakeEventAfisha() {
        LinearLayout L20 = (LinearLayout) findViewById(R.id.trn_Count_L2);
        // The countdown row stays hidden until the countdown branch below makes it visible.
        L20.setVisibility(View.INVISIBLE);
        //-------------------
        TextView EvName_txt = TopLabel;
        EvName_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        EvName_txt.setTextColor(0xFFFFFFFF);
        EvName_txt.setPadding(0, App_Events.ItemVideoShift / 2, 0, App_Events.ItemVideoShift / 2);
        EvName_txt.setMaxLines(1);
        EvName_txt.setEllipsize(TextUtils.TruncateAt.END);
        // TurnirName comes from EvData at this point, so a null name from the database would throw
        // here.
        EvName_txt.setText(TurnirName.toUpperCase());
        //-------------------
        TextView ShotName_txt = (TextView) findViewById(R.id.trn_ShortName);
        ShotName_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        ShotName_txt.setTextColor(App_Events.ColorTxtRed1);
        ShotName_txt.setPadding(App_Events.Padding, 0, 0, 0);
        ShotName_txt.setMaxLines(2);
        // The short name is shown only when it is non-null and non-empty.
        if(TurnirShortName ==null)
            ShotName_txt.setVisibility(View.INVISIBLE);
        else {
            ShotName_txt.setText(TurnirShortName.toUpperCase());
            if(TurnirShortName.isEmpty()) ShotName_txt.setVisibility(View.INVISIBLE);
        }
        //-------------------
        TextView EvPlace_txt = (TextView) findViewById(R.id.trn_Place);
        EvPlace_txt.setTextColor(App_Events.ColorTxtRed1);
        EvPlace_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        EvPlace_txt.setPadding(App_Events.ItemVideoShift, 0, 0, 0);

        TextView EvTime_txt = (TextView) findViewById(R.id.trn_Time);
        EvTime_txt.setTextColor(App_Events.ColorTxtGrey);
        EvTime_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        EvTime_txt.setPadding(App_Events.ItemVideoShift, 0, 0, 0);

        if (TurnirPlace != null)
            EvPlace_txt.setText(TurnirPlace);

        if (TurnirDate != null)
            EvTime_txt.setText(TurnirDate);

        // These fields are kept because the Picasso target resizes them later, after the bitmap
        // arrives.
        AfisheDataL = (RelativeLayout) findViewById(R.id.trn_ML);
        Turnir_AfishaImg = (ImageView) findViewById(R.id.trn_Afisha);
        RelativeLayout TopData_Layout = (RelativeLayout) findViewById(R.id.trn_TopData_L);
        TopData_Layout.setBackground(getResources().getDrawable(R.drawable.gradient_afisha_bottom));
        // Only URLs ending in .jpg or .png are loaded. Otherwise a bundled placeholder is shown at
        // 0.55 of the screen width, for example 594 px high on a 1080 px wide screen.
        if ((TurnirHorizAfishaUrl!=null)&&(!TurnirHorizAfishaUrl.isEmpty())&&((TurnirHorizAfishaUrl.endsWith(".jpg"))||(TurnirHorizAfishaUrl.endsWith(".png")))){
            // Picasso holds a Target only weakly, so the target is kept in a field to stop it
            // being collected before the image loads.
            Picasso.with(this).load(TurnirHorizAfishaUrl).into(targetAfishe_Loader);
        }else{
            Turnir_AfishaImg.getLayoutParams().width = W_Screen;
            Turnir_AfishaImg.getLayoutParams().height =(int) ((double) W_Screen * 0.55);
            AfisheDataL.getLayoutParams().height =(int) ((double) W_Screen * 0.55);
            Glide.with(this).load(R.mipmap.zastavka_horiz).asBitmap().centerCrop().into(Turnir_AfishaImg);
        }


        //----------------
        TextView Txt = (TextView) findViewById(R.id.trn_txtDiscr);
        // The description is HTML, rendered through Html.fromHtml, and a missing description
        // clears the text.
        Txt.setTextColor(0xFFFFFFFF);
        Txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf") );
        Txt.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, App_Events.ItemVideoShift);

        if (TurnirDiscript != null)
            Txt.setText(Html.fromHtml(TurnirDiscript));
        else
            Txt.setText("");

        //---------- Обратный отчёт

        LinearLayout L2 = (LinearLayout) findViewById(R.id.trn_L20);
        // The countdown is built only for a future event that is not live. Otherwise both rows are
        // hidden and the spacer collapses.
        if((SecToEvent>0) && !EvData.isLive ) {
            L2.setVisibility(View.VISIBLE);
            L2.setPadding(0,0,0,(int)((double) Activity_Start.H_TopLauout*0.05));
            // Portrait phones get a larger bottom padding: 0.3 of the top bar height instead of
            // 0.05.
            if((isVerticalMode)&&(!App_Events.isTablet)) L2.setPadding(0,0,0,(int)((double) Activity_Start.H_TopLauout*0.3));
            N1_d = (TextView) findViewById(R.id.trn_N1);
            N2_h = (TextView) findViewById(R.id.trn_N2);
            N3_min = (TextView) findViewById(R.id.trn_N3);
            N4_sec = (TextView) findViewById(R.id.trn_N4);

            N1_lab = (TextView) findViewById(R.id.trn_N1_txt);
            N2_lab = (TextView) findViewById(R.id.trn_N2_txt);
            N3_lab = (TextView) findViewById(R.id.trn_N3_txt);
            N4_lab = (TextView) findViewById(R.id.trn_N4_txt);

            N1_lab.setTextColor(0xFFFFFFFF);
            N2_lab.setTextColor(0xFFFFFFFF);
            N3_lab.setTextColor(0xFFFFFFFF);
            N4_lab.setTextColor(0xFFFFFFFF);

            N1_lab.setPadding(0, (int)((double) Activity_Start.H_TopLauout*0.05),0,(int)((double) Activity_Start.H_TopLauout*0.05));
            N2_lab.setPadding(0, (int)((double) Activity_Start.H_TopLauout*0.05),0,(int)((double) Activity_Start.H_TopLauout*0.05));
            N3_lab.setPadding(0, (int)((double) Activity_Start.H_TopLauout*0.05),0,(int)((double) Activity_Start.H_TopLauout*0.05));
            N4_lab.setPadding(0, (int)((double) Activity_Start.H_TopLauout*0.05),0,(int)((double) Activity_Start.H_TopLauout*0.05));

            // Portrait phones use the short minute and second captions to fit four boxes across.
            if((!App_Events.isTablet)&&(isVerticalMode)){
                N3_lab.setText(getResources().getString(R.string.MinShort));
                N4_lab.setText(getResources().getString(R.string.SecShort));
            }else{
                N3_lab.setText(getResources().getString(R.string.Min));
                N4_lab.setText(getResources().getString(R.string.Sec));

            }

            N1_d.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            N2_h.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            N3_min.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            N4_sec.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));

            // Digit boxes are 1.1 top bar heights square, and the day box is 1.3 wide so more
            // digits fit. With a 100 px bar that gives 110x110 boxes and a 130 px day box.
            int H_Numbers = (int) ((double) Activity_Start.H_TopLauout*1.1);
            int W_numN1 =  (int) ((double) Activity_Start.H_TopLauout*1.3);
            N1_d.getLayoutParams().height = H_Numbers;
            N2_h.getLayoutParams().height = H_Numbers;
            N3_min.getLayoutParams().height = H_Numbers;
            N4_sec.getLayoutParams().height = H_Numbers;
            N1_d.getLayoutParams().width = W_numN1;
            N2_h.getLayoutParams().width = H_Numbers;
            N3_min.getLayoutParams().width = H_Numbers;
            N4_sec.getLayoutParams().width = H_Numbers;
            if(App_Events.isTablet){
                // Pixel size is scaledDensity divided by App_Events.SysFontScale, times the base
                // size. With scaledDensity 3 and a scale of 1, base 44 gives 132 px.
                N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *44);
                N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *44);
                N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *44);
                N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *44);
            }else{
                N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *40);
                N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *40);
                N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *40);
                N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *40);
                // Screens under 500 px on either side get a fixed 44 px instead.
                if((W_Screen <500) || (H_Screen <500)){
                    N1_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                    N2_h.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                    N3_min.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                    N4_sec.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
                }
            }

            //----
            LinearLayout NE1_empty = (LinearLayout)  findViewById(R.id.trn_empty1);
            LinearLayout NE2_empty = (LinearLayout)  findViewById(R.id.trn_empty2);
            LinearLayout NE3_empty = (LinearLayout)  findViewById(R.id.trn_empty3);
            // Spacers between the boxes are 0.2 bar heights wide on tablets or in landscape, and
            // 0.1 on portrait phones.
            if((App_Events.isTablet)||(!isVerticalMode)){
                NE1_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.2));
                NE2_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.2));
                NE3_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.2));
            }else{
                NE1_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.1));
                NE2_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.1));
                NE3_empty.getLayoutParams().width = (int)((double)(Activity_Start.H_TopLauout*0.1));
            }

            N1_midle_line = (LinearLayout) findViewById(R.id.trn_N1_line);
            N2_midle_line = (LinearLayout) findViewById(R.id.trn_N2_line);
            N3_midle_line = (LinearLayout) findViewById(R.id.trn_N3_line);
            N4_midle_line = (LinearLayout) findViewById(R.id.trn_N4_line);
            // Each line is 4 px narrower than its digit box.
            N1_midle_line.getLayoutParams().width = W_numN1-4;
            N2_midle_line.getLayoutParams().width = H_Numbers-4;
            N3_midle_line.getLayoutParams().width = H_Numbers-4;
            N4_midle_line.getLayoutParams().width = H_Numbers-4;

            // The timer starts before the row is shown. Its first tick arrives 100 ms later, so
            // the boxes fill almost at once.
            StartBackCounter();
            L20.setVisibility(View.VISIBLE);

        }else{
            // Collapses the trn_Empty1 spacer, which is a different view from trn_empty1 above.
            L20.setVisibility(View.INVISIBLE);
            L2.setVisibility(View.INVISIBLE);
            LinearLayout NE1_empty = (LinearLayout)  findViewById(R.id.trn_Empty1);
            NE1_empty.getLayoutParams().height = 0;
        }


        //-----------------
        if( App_Events.isTablet) {
            // Same pixel formula as the countdown digits, with larger bases on tablets.
            EvName_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *24);
            ShotName_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *40);

            EvPlace_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *20);
            EvTime_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *19);
            Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *18);
        }else{
            EvName_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *15);
            ShotName_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *20);

            EvPlace_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *14);
            EvTime_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *14);
            Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale *13);
        }

        // Both the watch button row and the ticket row are 0.8 top bar heights high. Only one of
        // them is given that height, and the other gets 0.
        int H_Ticket = (int) ((double) Activity_Start.H_TopLauout * 0.8);

        // For a live event the ticket row collapses and the watch button opens the stream through
        // onClick.
        if (EvData.isLive) {
            RelativeLayout RL_Ticket = (RelativeLayout) findViewById(R.id.trn_RL_Ticket);
            RL_Ticket.getLayoutParams().height=0;

            LinearLayout L_Real = (LinearLayout) findViewById(R.id.trn_L_Show);
            L_Real.getLayoutParams().height = H_Ticket;
            L_Real.setVisibility(View.VISIBLE);

            Button bt = (Button) findViewById(R.id.trn_btShow);
            bt.setOnClickListener(this);
            bt.setTextColor(0xFFFFFFFF);
            bt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            bt.setBackgroundResource(R.drawable.m1_red_button);
            if (App_Events.isTablet) { if(isVerticalMode)bt.setTextSize(24);
                 else  bt.setTextSize(24);
            }else{  if(isVerticalMode)bt.setTextSize(18);
                else  bt.setTextSize(17); }

        }else{
            LinearLayout L_Real = (LinearLayout) findViewById(R.id.trn_L_Show);
            L_Real.getLayoutParams().height = 0;
            // The ticket row appears only when the button URL is longer than 10 characters, the
            // same test onClick repeats before opening it.
            if( (EvData.UrlForButton != null) && (EvData.UrlForButton.length() > 10) ) {
                RelativeLayout RL_Ticket = (RelativeLayout) findViewById(R.id.trn_RL_Ticket);
                RL_Ticket.getLayoutParams().height=H_Ticket;
                RL_Ticket.setVisibility(View.VISIBLE);
                RL_Ticket.setOnClickListener(this);

                TextView TxtTicket = (TextView)findViewById(R.id.trn_TxtTicket);
                TxtTicket.getLayoutParams().width = (int)((double) W_Screen *0.5);
                TxtTicket.setTextColor(0xFF000000);
                TxtTicket.setText(getResources().getString(R.string.BuyTicket).toUpperCase());
                TxtTicket.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
                TxtTicket.setPadding(0,0,(int)((double) Activity_Start.H_TopLauout*0.1),0);
                if(App_Events.isTablet){
                    if(isVerticalMode)TxtTicket.setTextSize(28);
                    else  TxtTicket.setTextSize(28);
                }else{
                    if(isVerticalMode)TxtTicket.setTextSize(18);
                    else  TxtTicket.setTextSize(17); }

                ImageView ImageTicket = (ImageView) findViewById(R.id.trn_ImgTicket);
                // The ticket image is 0.6 of the row height and 5.5 times as wide. A row of 80 px
                // gives a 48x264 image. Only .jpg or .png URLs longer than 10 characters are
                // loaded.
                if((EvData.UrlImgButton!=null)&&(EvData.UrlImgButton.length()>10)&&((EvData.UrlImgButton.endsWith(".jpg")|| (EvData.UrlImgButton.endsWith(".png"))) ) ) {

                    ImageTicket.getLayoutParams().height =  (int)((double) H_Ticket *0.6);
                    ImageTicket.getLayoutParams().width = (int) ((double) H_Ticket *0.6*5.5);
                    Glide.with(this).load(EvData.UrlImgButton).asBitmap().fitCenter().into(ImageTicket);
                }else{
                    ImageTicket.setVisibility(View.INVISIBLE);
                }

                // Once the event time has passed, the row is hidden but keeps its height.
                if(SecToEvent<=0) RL_Ticket.setVisibility(View.INVISIBLE);
            }else{
                RelativeLayout RL_Ticket = (RelativeLayout) findViewById(R.id.trn_RL_Ticket);
                RL_Ticket.getLayoutParams().height=0;
            }

        }

    }

    // Sizes the poster to the loaded bitmap's aspect ratio
    Target targetAfishe_Loader = new Target() {
        // Bitmaps 10 px high or less are ignored and leave the current layout unchanged.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if ((bitmap != null) && (bitmap.getHeight() > 10)) {
                int hImg = bitmap.getHeight();
                int wImg = bitmap.getWidth();
                // This first height is overwritten by both branches below.
                AfisheDataL.getLayoutParams().height = (int) ((float) W_Screen * (float) hImg / (float) wImg);
                Turnir_AfishaImg.getLayoutParams().width = W_Screen;
                // A landscape bitmap keeps its aspect: a 1200x600 image on a 1080 px wide screen
                // becomes 540 px high. A portrait or square bitmap is shown in a fixed band of 0.4
                // of the width, 432 px on that screen.
                if (wImg > hImg) {
                    Turnir_AfishaImg.getLayoutParams().width = W_Screen;
                    Turnir_AfishaImg.getLayoutParams().height = (int) (W_Screen * (float) hImg / (float) wImg);
                    AfisheDataL.getLayoutParams().height = (int) (W_Screen * (float) hImg / (float) wImg);
                } else {
                    Turnir_AfishaImg.getLayoutParams().width = W_Screen;
                    Turnir_AfishaImg.getLayoutParams().height = (int) ((double) W_Screen * 0.4);
                    AfisheDataL.getLayoutParams().height = (int) ((double) W_Screen * 0.4);
                }
                Turnir_AfishaImg.setImageBitmap(bitmap);
            }
        }

        // A failed load leaves the view as it was, so no placeholder is set from this target.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {}
    };

    //----------------- Back Counter ------------------------
    Timer BackCounter_Timer =null;
    /**
     * Created on the UI thread in StartBackCounter, so runnables posted to it run on the main
     * thread.
     */
    Handler m_hBackCounter;

    /**
     * Starts only when no timer exists yet and SecToEvent is not negative, so repeated calls do
     * not stack timers. First tick after 100 ms, then every 1000 ms.
     */
    private void StartBackCounter() {
        if((BackCounter_Timer==null)&&(SecToEvent>=0)){
            m_hBackCounter  = new Handler();
            BackCounter_Timer = new Timer();
            BackCounter_Timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UpdateBackCounter();
                }
            }, 100, 1000);
        }
    }

    /**
     * Runs on the Timer thread. It hands the work to the main thread because views can only be
     * changed there.
     */
    protected void UpdateBackCounter() {
        m_hBackCounter.post(CorrectBackCounter_Seconds);
    }

    /**
     * Lowers the counter before showing it, so a start value of 90062 first shows 90061: 1 day, 01
     * h, 01 min, 01 s. Below zero it cancels and clears the timer and collapses the countdown
     * rows. Exceptions are swallowed, so a failed tick only skips that update.
     */
    Runnable CorrectBackCounter_Seconds = new Runnable() {
        @Override
        public void run() {
            try {
                SecToEvent--;
                if(SecToEvent<0){
                    BackCounter_Timer.cancel();
                    BackCounter_Timer = null;
                    LinearLayout L20 = (LinearLayout) findViewById(R.id.trn_Count_L2);
                    L20.setVisibility(View.INVISIBLE);
                    L20.getLayoutParams().height = 0;
                    LinearLayout NE1_empty = (LinearLayout)  findViewById(R.id.trn_Empty1);
                    NE1_empty.getLayoutParams().height = 0;
                    LinearLayout L2 = (LinearLayout) findViewById(R.id.trn_L20);
                    L2.setVisibility(View.INVISIBLE);
                }else{

                    // The "/ 1 * 1" has no effect, so this is SecToEvent % 60.
                    int sec = SecToEvent % 60 / 1 * 1;
                    N4_sec.setText(String.format("%02d", sec));

                    int min = SecToEvent / 60 % 60;
                    N3_min.setText(String.format("%02d", min));

                    // Hours wrap at 24 because whole days are shown separately in N1_d.
                    int h = SecToEvent / 3600 % 24;
                    N2_h.setText(String.format("%02d", h));

                    int day = SecToEvent / 86400;
                    N1_d.setText(String.format("%d", day));
                }
            }catch (Exception e){}
        }
    };

    /**
     * Sizes the top bar to Activity_Start.H_TopLauout and loads the back icon at 40% of that
     * height, so a 100 px bar gets a 40x40 icon.
     */
    private void MakeTopMenuLayout() {
        ML = (LinearLayout) findViewById(R.id.Turnir_ML);
        ML.setBackgroundColor(Color.rgb(13, 13, 13));
        LinearLayout TopMenu_L = (LinearLayout) findViewById(R.id.Turnir_L1);
        TopMenu_L.getLayoutParams().width = W_Screen;
        TopMenu_L.getLayoutParams().height = Activity_Start.H_TopLauout;
        LinearLayout TopMenu_L10 = (LinearLayout) findViewById(R.id.Turnir_L1_10);
        TopMenu_L10.setPadding(Activity_Start.H_TopLauout / 4, 0, 0, 0);
        TopLabel = (TextView) findViewById(R.id.Turnir_txtMENU);
        ImageView btMenu = (ImageView) findViewById(R.id.Turnir_btMenu);
        RequestCreator backImg = Picasso.with(this).load(R.mipmap.img_back);
        backImg.resize((int) ((double) TopMenu_L.getLayoutParams().height * 0.4),
                (int) ((double) TopMenu_L.getLayoutParams().height * 0.4)).into(btMenu);
    }

    //------------------------------------------------------------
    //                FIGHTERS
    //------------------------------------------------------------
    public Runnable Do_MakeFightersTable = new Runnable() {
        // Wrapped as Runnables so the builders can be posted to a Handler and run on the main
        // thread.
        @Override
        public void run() {
            MakeFightersTable();
        }
    };

    public Runnable Do_MakeAfisha = new Runnable() {
        @Override
        public void run() {
            MakeEventAfisha();
        }
    };

    /**
     * A fight card takes precedence whenever EvData lists fights. Otherwise a fighter grid is
     * built, with 3 or 5 columns on tablets and 2 or 4 on phones. A 1080 px portrait phone gets
     * 540x810 cells, since height is 1.5 times width.
     */
    private void MakeFightersTable() {
        int CountColones =5;
        int Wel = 0;

        if(EvData.CountFightCard>0){
            MakeFightCard();
            return;
        }


        // With no fighters loaded, nothing is added to the container.
        if(D_Name.isEmpty()){
            return;
        }

        if(D_Name.isEmpty()){
            return;
        }

        if(isVerticalMode)
            CountColones =3;
        else
            CountColones =5;

        if(!App_Events.isTablet){
            if(isVerticalMode)
                CountColones =2;
            else
                CountColones =4;
        }
        Wel = W_Screen/CountColones;
        int Hel = (int) (Wel *1.5);


        // Rebuilt on each call so its size always matches D_Name.
        F_PromoId.clear();
        for (int i=0; i < D_Name.size();i++){
            F_PromoId.add(1);
        }


        LinearLayout ML_Fighters = (LinearLayout) findViewById(R.id.trn_F_ML);
        // Inflated without a parent and then added, so each call appends another list to the
        // container.
        View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        ML_Fighters.addView(view);
        RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CountColones);
        my_recycler_view.setLayoutManager(gridLayoutManager);
        my_recycler_view.setHasFixedSize(true);
        Adapter_RecyclerFighter fAdapter = new Adapter_RecyclerFighter(this, this,
                Wel, Hel, D_Name,D_Data1,D_Data2, D_PhotoURL,null, F_PromoId, null);
        fAdapter.isVerticalMode = isVerticalMode;
        // Above SDK 19 the adapter handles the left shift and column count itself. The item
        // decoration below applies in every case.
        if(App_Events.SDK_ver>19) {
            fAdapter.LeftShift = App_Events.ItemVideoShift/2;
            fAdapter.SetNumColInGrid(CountColones);
        }

        my_recycler_view.setAdapter(fAdapter);

        my_recycler_view.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, 0));

    }

    /**
     * One column of full-width cards. In landscape the container gets 2*Padding on each side and
     * the card width shrinks by 4*Padding: on a 1920 px screen with Padding 20 that is 1840 px,
     * with a height of 0.7 times width, 1288 px. Portrait uses 0.8 times width.
     */
    private void MakeFightCard() {
        int CountColones =1;
        int Hel=0, Wel = W_Screen/CountColones;

        LinearLayout ML_Fighters = (LinearLayout) findViewById(R.id.trn_F_ML);
        if(!isVerticalMode) {
            ML_Fighters.setPadding(App_Events.Padding*2, 0, App_Events.Padding*2, 0);
            Wel = (W_Screen- App_Events.Padding*2*2)/CountColones;
        }
        Hel = (int) (Wel *0.8);
        if(!isVerticalMode) Hel = (int) (Wel *0.7);


        View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        ML_Fighters.addView(view);
        RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CountColones);
        my_recycler_view.setLayoutManager(gridLayoutManager);
        my_recycler_view.setHasFixedSize(true);


        // Unlike the grid, the card adapter also receives the fighter ids, divisions, countries
        // and EvData.FightersList.
        Adapter_RecyclerFightCard ACard = new Adapter_RecyclerFightCard(this, this,
                Wel, Hel, isVerticalMode, D_Name,D_Data1,D_Data2, D_PhotoURL,F_id_M1, F_PromoId,D_Division, D_Country, EvData.FightersList);

        my_recycler_view.setAdapter(ACard);

    }



    //------------------------------------------------------------
    //              TABLE OF VIDEOS 1 of 3  (Videos of fights)
    //------------------------------------------------------------
    Runnable Do_MakeVideoTable = new Runnable() {
        // The header is drawn before the grid so the section title shows the item count.
        @Override
        public void run() {
            MakeLineFightVideo();
            MakeFightVideoTable();
        }
    };

    /**
     * The header text is the uppercased title plus the count, for example " (7)" for seven fight
     * videos.
     */
    private void MakeLineFightVideo() {
        RelativeLayout V_Layout = (RelativeLayout) findViewById(R.id.Turnir_V_Line);
        RelativeLayout Video_L_line = (RelativeLayout) findViewById(R.id.Turnir_Video_L_line);
        V_Layout.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.7);
        V_Layout.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);


        Video_L_line.setBackgroundColor(0xFF000000);
        LinearLayout NoVideo_L = (LinearLayout) findViewById(R.id.Turnir_V_L1);
        NoVideo_L.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 1);

        RelativeLayout relLine = (RelativeLayout) findViewById(R.id.Turnir_Video_L_line);
        relLine.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);
        TextView Video_txt = (TextView) findViewById(R.id.Turnir_Video_txt);
        Video_txt.setPadding(0,0,App_Events.Padding,0);
        Video_txt.setTextColor(0xFFFFFFFF);
        Video_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Video_txt.setText(getString(R.string.VideoOfFights).toUpperCase() + String.format(" (%d)", V_Name.size()));
        if (App_Events.isTablet )
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 24);
        else
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 14);

    }

    /**
     * Builds the fight-video grid with the same column rule as the fighter grid. Tablets and SDK
     * 19 or below also get a padding decoration. Errors are logged and leave the section without a
     * grid.
     */
    private void MakeFightVideoTable() {
        try {
            if ((V_Name == null) || (V_Name.isEmpty()))
                return;

            int CountColones = 5;
            int Wel = 0;

            if (isVerticalMode)
                CountColones = 3;
            else
                CountColones = 5;

            if (!App_Events.isTablet) {
                if (isVerticalMode)
                    CountColones = 2;
                else
                    CountColones = 4;
            }

            LinearLayout ML_Fighters = (LinearLayout) findViewById(R.id.Turnir_LV1);
            View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            ML_Fighters.addView(view);
            RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CountColones);
            my_recycler_view.setLayoutManager(gridLayoutManager);
            my_recycler_view.setHasFixedSize(true);

            Wel = W_Screen / CountColones;
            if (App_Events.isTablet || (App_Events.SDK_ver <= 19)) {
                Wel = W_Screen / CountColones;

                my_recycler_view.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            }


            // Flag 6 is returned as flagOfContent in recyclerViewListClicked, which uses it to
            // read from the first set of lists.
            Adapter_RecyclerView_Video VideoHistAdapter = new Adapter_RecyclerView_Video(this, this, 6, Wel, App_Events.isTablet, isVerticalMode,
                    V_Name, V_Turnir, V_Url, V_Img_Url, V_Category, V_isYouTube);
            VideoHistAdapter.isFixedSize = true;
            my_recycler_view.setAdapter(VideoHistAdapter);
        } catch (Exception e){ Log.e("M1", e.toString()); }

    }

    //------------------------------------------------------------
    //            TABLE OF VIDEOS  2 of 3  (Promo)
    //------------------------------------------------------------
    Runnable Do_MakeVideoTable2 = new Runnable() {
        @Override
        public void run() {
            MakeLinePromoVideo();
            MakePromoVideoTable();
        }
    };

    /**
     * A non-empty promo list turns the header strip red and opens a spacer of 0.66 bar heights
     * above it. When Task_GetVideos posts this, the list is always non-empty.
     */
    private void MakeLinePromoVideo() {
        RelativeLayout V_Layout = (RelativeLayout) findViewById(R.id.Turnir_V2_Line);
        RelativeLayout Video_L_line = (RelativeLayout) findViewById(R.id.Turnir_Video2_L_line);

        if(!V_Name3.isEmpty()){
            LinearLayout LEmpty = (LinearLayout) findViewById(R.id.Turnir_Empty2);
            LEmpty.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.66);
            Video_L_line.setBackgroundColor(0xFFB82A2A);// Цвет подсветки заголовка секции (красный)
        }else {
            Video_L_line.setBackgroundColor(0x00000000);
        }
        V_Layout.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.7);
        V_Layout.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);


        LinearLayout NoVideo_L = (LinearLayout) findViewById(R.id.Turnir_V2_L1);
        NoVideo_L.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 1);

        RelativeLayout relLine = (RelativeLayout) findViewById(R.id.Turnir_Video2_L_line);
        relLine.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);
        TextView Video_txt = (TextView) findViewById(R.id.Turnir_Video2_txt);
        Video_txt.setPadding(0,0,App_Events.Padding,0);
        Video_txt.setTextColor(0xFFFFFFFF);
        Video_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Video_txt.setText(getString(R.string.Promo).toUpperCase() + String.format(" (%d)", V_Name3.size()));
        if (App_Events.isTablet )
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 24);
        else
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 14);
    }

    /**
     * Promo grid over the third lists. Flag 4 routes clicks back to V_*3.
     */
    private void MakePromoVideoTable() {
        try {
            if ((V_Name3 == null) || (V_Name3.isEmpty()))
                return;

            int CountColones = 5;
            int Wel = 0;

            if (isVerticalMode)
                CountColones = 3;
            else
                CountColones = 5;

            if (!App_Events.isTablet) {
                if (isVerticalMode)
                    CountColones = 2;
                else
                    CountColones = 4;
            }

            LinearLayout ML_Fighters = (LinearLayout) findViewById(R.id.Turnir_LV2);
            View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            ML_Fighters.addView(view);
            RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CountColones);
            my_recycler_view.setLayoutManager(gridLayoutManager);
            my_recycler_view.setHasFixedSize(true);

            Wel = W_Screen / CountColones;
            if (App_Events.isTablet || (App_Events.SDK_ver <= 19)) {
                Wel = W_Screen / CountColones;
                my_recycler_view.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            }


            Adapter_RecyclerView_Video VideoHistAdapter = new Adapter_RecyclerView_Video(this, this, 4, Wel, App_Events.isTablet, isVerticalMode,
                    V_Name3, V_Turnir3, V_Url3, V_Img_Url3, V_Category3, V_isYouTube3);
            VideoHistAdapter.isFixedSize = true;
            my_recycler_view.setAdapter(VideoHistAdapter);
        } catch (Exception e){ Log.e("M1", e.toString()); }

    }

    //------------------------------------------------------------
    //            TABLE OF VIDEOS  3 of 3  (Films and interview)
    //------------------------------------------------------------
    Runnable Do_MakeVideoTable3 = new Runnable() {
        @Override
        public void run() {
            MakeLineInterviewVideo();
            MakeInterviewVideoTable();
        }
    };

    /**
     * Same header layout as the promo section, driven by the second lists.
     */
    private void MakeLineInterviewVideo() {
        RelativeLayout V_Layout = (RelativeLayout) findViewById(R.id.Turnir_V3_Line);
        RelativeLayout Video_L_line = (RelativeLayout) findViewById(R.id.Turnir_Video3_L_line);
        if(!V_Name2.isEmpty()){
            LinearLayout LEmpty = (LinearLayout) findViewById(R.id.Turnir_Empty3);
            LEmpty.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.66);
            Video_L_line.setBackgroundColor(0xFFB82A2A);// Цвет подсветки заголовка секции (красный)
        }else {
            Video_L_line.setBackgroundColor(0x00000000);
        }
        V_Layout.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.7);
        V_Layout.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);


        LinearLayout NoVideo_L = (LinearLayout) findViewById(R.id.Turnir_V3_L1);
        NoVideo_L.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 1);

        RelativeLayout relLine = (RelativeLayout) findViewById(R.id.Turnir_Video3_L_line);
        relLine.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);
        TextView Video_txt = (TextView) findViewById(R.id.Turnir_Video3_txt);
        Video_txt.setPadding(0,0,App_Events.Padding,0);
        Video_txt.setTextColor(0xFFFFFFFF);
        Video_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Video_txt.setText(getString(R.string.Films).toUpperCase() + ", " + getString(R.string.Interview).toUpperCase() + String.format(" (%d)", V_Name2.size()));
        if (App_Events.isTablet )
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 24);
        else
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 14);
    }

    /**
     * Films and interview grid over the second lists. Flag 5 routes clicks back to V_*2.
     */
    private void MakeInterviewVideoTable() {
        try {
            if ((V_Name2 == null) || (V_Name2.isEmpty()))
                return;

            int CountColones = 5;
            int Wel = 0;

            if (isVerticalMode)
                CountColones = 3;
            else
                CountColones = 5;

            if (!App_Events.isTablet) {
                if (isVerticalMode)
                    CountColones = 2;
                else
                    CountColones = 4;
            }
            Wel = W_Screen / CountColones;


            LinearLayout ML_Fighters = (LinearLayout) findViewById(R.id.Turnir_LV3);
            View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            ML_Fighters.addView(view);
            RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, CountColones);
            my_recycler_view.setLayoutManager(gridLayoutManager);
            my_recycler_view.setHasFixedSize(true);

            Wel = W_Screen / CountColones;
            if (App_Events.isTablet || (App_Events.SDK_ver <= 19)) {
                Wel = W_Screen / CountColones;
                my_recycler_view.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            }

            Adapter_RecyclerView_Video VideoHistAdapter = new Adapter_RecyclerView_Video(this, this, 5, Wel, App_Events.isTablet, isVerticalMode,
                    V_Name2, V_Turnir2, V_Url2, V_Img_Url2, V_Category2, V_isYouTube2);
            VideoHistAdapter.isFixedSize = true;
            my_recycler_view.setAdapter(VideoHistAdapter);
        } catch (Exception e){ Log.e("M1", e.toString()); }
    }


    /**
     * Used when all three lists are empty: it writes the no-video text into the first header and
     * then hides the strip while keeping its space.
     */
    private void MakeLineNoVideo() {
        RelativeLayout V_Layout = (RelativeLayout) findViewById(R.id.Turnir_V_Line);
        V_Layout.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 0.7);
        V_Layout.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        RelativeLayout Video_L_line = (RelativeLayout) findViewById(R.id.Turnir_Video_L_line);
        Video_L_line.setBackgroundColor(0xFF000000);
        LinearLayout NoVideo_L = (LinearLayout) findViewById(R.id.Turnir_V_L1);
        NoVideo_L.getLayoutParams().height = (int) ((double) Activity_Start.H_TopLauout * 1);

        RelativeLayout relLine = (RelativeLayout) findViewById(R.id.Turnir_Video_L_line);
        relLine.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        TextView Video_txt = (TextView) findViewById(R.id.Turnir_Video_txt);
        Video_txt.setPadding(0, 0, App_Events.Padding, 0);
        Video_txt.setTextColor(0xFFFFFFFF);
        Video_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Video_txt.setText(getString(R.string.NoVideo).toUpperCase());
        if (App_Events.isTablet)
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 24);
        else
            Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity /  App_Events.SysFontScale * 14);
        Video_L_line.setVisibility(View.INVISIBLE);
    }


    //------------------------------------------------------------
    //                NEWS
    //------------------------------------------------------------
    public Runnable Do_MakeNewsTable = new Runnable() {
        // Loads the news first. The table is built in the task's onPostExecute on the main thread.
        @Override
        public void run() {
            new Task_GetNews().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * The image width depends on device and orientation: H_Screen/3 in landscape, H_Screen/6 on
     * portrait tablets, and 0.15*H_Screen on portrait phones, for example 288 px on a 1920 px high
     * phone.
     */
    private void MakeNewsTable() {
        if((News_Label==null)||(News_Label.isEmpty())) return;

        LinearLayout NewsML = (LinearLayout) findViewById(R.id.trn_NewsL);
        View view = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        NewsML.addView(view);

        RecyclerView my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL,false);
        my_recycler_view.setLayoutManager(linearLayoutManager);
        my_recycler_view.setHasFixedSize(true);


        int ImgWidth = H_Screen/3;
        if(App_Events.isTablet && isVerticalMode) ImgWidth = H_Screen/6;
        if((!App_Events.isTablet) && isVerticalMode) ImgWidth = (int) ((float) H_Screen*0.15);
        AdapterNews = new Adapter_RecycleViewNews2(this, ImgWidth, isVerticalMode,
                News_ImgUrl, News_Date, News_Label, News_Txt,News_Id, News_Rating );

        // Taps on a news row arrive in OnShowNews.
        AdapterNews.setOnEventListener(this);
        my_recycler_view.setAdapter(AdapterNews);
    }

    //------------------------------------------------------------
    //         Click on buttons
    //------------------------------------------------------------
    @Override
    public void onClick(View v) {

        // Two views route here: the live watch button, and the ticket row set up in
        // MakeEventAfisha.
        Intent intent;
        int id = v.getId();
        switch (id){
            case R.id.trn_btShow:
                // Opens the stream only when global TV data exists. Request code 12346 lets
                // onActivityResult restore the orientation afterwards.
                if(App_Events.TvData!=null){
                    intent = new Intent(this, Activity_VideoProxy.class);
                    intent.putExtra("CurrVideoUrl", App_Events.TvData.Stream);
                    intent.putExtra("VideoUrlAuto",App_Events.TvData.StreamAuto );
                    intent.putExtra("VideoUrl720",App_Events.TvData.Stream720);
                    intent.putExtra("VideoUrl480",App_Events.TvData.Stream480);
                    intent.putExtra("VideoUrl360",App_Events.TvData.Stream360 );
                    intent.putExtra("isTV", true);
                    startActivityForResult(intent, 12346);
                }break;
            case R.id.trn_RL_Ticket:
                if( (EvData.UrlForButton != null)&&(EvData.UrlForButton.length()>10)) {
                    intent = new Intent(this, Activity_WebPage.class);
                    intent.putExtra("CurUrl", EvData.UrlForButton);
                    intent.putExtra("ShowTopAppMenu", true);
                    intent.putExtra("MenuLabel", "M-1");
                    startActivity(intent);
                }
                break;
            default:  break;
        }
    }

    //------------------------------------------------------------
    //             RecyclerView click on video
    //------------------------------------------------------------
    @Override
    public void recyclerViewListClicked(int currPosition, int flagOfMode, int flagOfContent) {
        // flagOfContent picks the list: 6 is fight videos, 5 is films and interviews, 4 is promo.
        // Any other value leaves empty strings and zeros. flagOfMode 1 opens the video and 2 shows
        // the context menu.
        String ItemVideoUrl="", ItemVideoName="", ItemChallange="", ItemVideoImgUrl="";
        boolean ItemisYouTube = false;
        int iVideoFlag =0;
        int iYouTube =0;

        switch (flagOfContent) {
            case 6: ItemVideoUrl = V_Url.get(currPosition);
                ItemVideoName = V_Name.get(currPosition);
                ItemChallange = V_Turnir.get(currPosition);
                ItemisYouTube = V_isYouTube.get(currPosition)==1;
                ItemVideoImgUrl = V_Img_Url.get(currPosition);
                V_M1Id.get(currPosition);
                iYouTube = V_isYouTube.get(currPosition);
                iVideoFlag = V_Category.get(currPosition);
                break;
            case 5: ItemVideoUrl = V_Url2.get(currPosition);
                ItemVideoName = V_Name2.get(currPosition);
                ItemChallange = V_Turnir2.get(currPosition);
                ItemisYouTube = V_isYouTube2.get(currPosition)==1;
                ItemVideoImgUrl = V_Img_Url2.get(currPosition);
                V_M1Id2.get(currPosition);
                iYouTube = V_isYouTube2.get(currPosition);
                iVideoFlag = V_Category2.get(currPosition);
                break;
            case 4: ItemVideoUrl = V_Url3.get(currPosition);
                ItemVideoName = V_Name3.get(currPosition);
                ItemChallange = V_Turnir3.get(currPosition);
                ItemisYouTube = V_isYouTube3.get(currPosition)==1;
                ItemVideoImgUrl = V_Img_Url3.get(currPosition);
                V_M1Id3.get(currPosition);
                iYouTube = V_isYouTube3.get(currPosition);
                iVideoFlag = V_Category3.get(currPosition);
                break;
            default: break;
        }

        // A tap sends users to ProfileAuthActivity only when App_Events.AppRegUser is set, the
        // shared user is not logged in, and the video is neither YouTube nor category 1, 5 or 4.
        // Otherwise the video is written to history and the player opens.
        if(flagOfMode==1) { // Холодный клик
            // YouTube videos and categories 1, 5 and 4 don't need a logged-in user
            if (
                    ((App_Events.AppRegUser != null) && !M1GlobalData.Companion.getShared().getUser().isLoggined())
                            && (ItemisYouTube == false) && ((iVideoFlag != 1) && (iVideoFlag != 5) && (iVideoFlag != 4))
            ){
                Intent intent = new Intent(this, ProfileAuthActivity.class);
                startActivity(intent);
            }else{
                new Adapter_AppDB(this).Add_VideoToHistory(ItemVideoName, ItemChallange, ItemVideoUrl, ItemVideoImgUrl, "", iYouTube, iVideoFlag);

                Intent intent = new Intent(this, Activity_VideoProxy.class);
                intent.putExtra("CurrVideoUrl", ItemVideoUrl );
                intent.putExtra("CurrVideoName", ItemVideoName );
                intent.putExtra("CurrChallange", ItemChallange);
                intent.putExtra("isYouTube", ItemisYouTube);
                intent.putExtra("CurrVideoImgUrl", ItemVideoImgUrl );
                intent.putExtra("iVideoFlag", iVideoFlag );
                // The layout id doubles as the request code, which onActivityResult checks to
                // restore the orientation.
                startActivityForResult(intent,R.layout.activity_video);
            }

        }
        // The context menu receives the same item details. Its last argument is -1.
        if(flagOfMode==2)
            new Dialog_CustomContextMenu(this,W_Screen, H_Screen, isVerticalMode, App_Events.isTablet, true, ItemVideoName, ItemChallange ,ItemVideoUrl,"",ItemVideoImgUrl
                    ,iVideoFlag,iYouTube,  -1).Show();

    }


    //------------------------------------------------------------
    //         Click on Fighter of Recycler
    //------------------------------------------------------------
    @Override
    public void recyclerFighterClicked(int currPosition, int flagOfContent) {
        // The position indexes the fighter lists, which must be the same length as D_Name for
        // these lookups.
        Intent intent = new Intent(this, Activity_FighterPersonal.class);

        intent.putExtra("Prs_Name",D_Name.get(currPosition) );
        intent.putExtra("Prs_PhotoUrl", D_PhotoURL.get(currPosition));

        // D_PromoURL stays empty when the fighters came from the local database
        if(currPosition<D_PromoURL.size())
            intent.putExtra("idCurrPromochen", D_PromoURL.get(currPosition));
        intent.putExtra("idFighter", F_id_M1.get(currPosition));

        startActivity(intent);
    }


    /**
     * The card supplies the fighter id directly instead of reading F_id_M1. The name and photo
     * still come from the lists at currPosition.
     */
    @Override
    public void FighterOnCardClicked(int idFighter, int currPosition) {
        Intent intent = new Intent(this, Activity_FighterPersonal.class);

        intent.putExtra("Prs_Name",D_Name.get(currPosition) );
        intent.putExtra("Prs_PhotoUrl", D_PhotoURL.get(currPosition));
        intent.putExtra("idFighter", idFighter);

        if((D_PromoURL!=null)&&(currPosition<D_PromoURL.size()))
            intent.putExtra("idCurrPromochen", D_PromoURL.get(currPosition));

        startActivity(intent);
    }

    //------------------------------------------------------------
    //         onActivityResult
    //------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data or without RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if( (data==null) || (resultCode!=RESULT_OK)) return;

        // Returning from a video player re-applies the app's orientation when the current one
        // differs.
        if( (requestCode==R.layout.activity_video)||(requestCode==12346)) { // Вернул с просмотра одного видео
            if( getResources().getConfiguration().orientation != App_Events.ScreenMode)
                setRequestedOrientation(App_Events.ScreenMode);
        }

        // Results from OnShowNews carry the row position and new rating. The row is updated only
        // when both are non-negative and the position is inside News_Rating.
        if(requestCode ==R.layout.activity_videos_fighters_of_turnir){
            int ItemInParent = data.getIntExtra("PosInParent", -1);
            int CurrRating =  data.getIntExtra("News_Rating", -1);
            int NewsId = data.getIntExtra("News_Id", -1);
            boolean NewsIsLike= data.getBooleanExtra("News_IsLike", false);
            if((ItemInParent >=0) && (CurrRating>=0)){
                if((News_Rating!=null)&&(ItemInParent <News_Rating.size())){
                    News_Rating.set(ItemInParent, CurrRating);
                    AdapterNews.notifyItemChanged(ItemInParent);
                }

            }
        }

    }

    /**
     * The row position travels with the request and returns in "PosInParent", so the result can
     * find the same row.
     */
    @Override
    public void OnShowNews(int itemInParent) {
        Intent intent = new Intent(this, Activity_OnseNews.class);
        intent.putExtra("News_ImgUrl",  News_ImgUrl.get(itemInParent));
        intent.putExtra("News_Date", News_Date.get(itemInParent));
        intent.putExtra("News_Label", News_Label.get(itemInParent));
        intent.putExtra("News_Id",  News_Id.get(itemInParent));

        intent.putExtra("PosInParent", itemInParent);
        startActivityForResult(intent, R.layout.activity_videos_fighters_of_turnir);
    }


    //------------------------------------------------------------
    //         Асинхронное получение новостей турнира
    //------------------------------------------------------------
    private class Task_GetNews extends AsyncTask<Void, Void, String> {
        String log ="";

        /**
         * Fetches the news for EvData.NewsList into the news lists in the background. A failure is
         * logged and leaves the lists as they were, in which case MakeNewsTable returns without
         * adding anything.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (!EvData.NewsList.isEmpty())
                    new Adapter_M1DB(Cnt_this).GetNewsByIdList_GSON(EvData.NewsList, News_Id, News_ImgUrl, News_Date,
                            News_Label, News_Txt, News_Rating);
            }catch (Exception e){ Log.e("M1", e.toString()); }

            return log;
        }

        @Override
        protected void onPostExecute(String Message) {
            try {
                MakeNewsTable();
            }catch (Exception e){
                Log.e("M1 Turnir News ", e.toString());
            }
        }
    }


    //------------------------------------------------------------
    //         Асинхронное получение данных турнира и бойцов
    //------------------------------------------------------------
    private class Task_GetFighters extends AsyncTask<Void, Void, String> {
        /**
         * Shows a cancelable progress dialog titled with the tournament name while the event and
         * fighters load, then builds the tab pager.
         */
        Custom1_ProgressDialog prDialog;
        String log ="";


        @Override
        protected void onPreExecute() {
            log = "";
            if(TurnirName!=null)
                prDialog = new Custom1_ProgressDialog(Cnt_this, TurnirName + " "+ System.getProperty("line.separator")  + Cnt_this.getResources().getString(R.string.GettingtData));
            else
                prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));

            prDialog.setCancelable(true);
            prDialog.show();
        }

        /**
         * The dialog is dismissed before the pager is built. MakeMainScreenContent catches its own
         * errors as well.
         */
        @Override
        protected void onPostExecute(String Message) {
            prDialog.dismiss();
            try {
                MakeMainScreenContent();
            }catch (Exception e){
                Log.e("M1 Turnir, Err.1", e.toString());
            }
        }



        @Override
        protected String doInBackground(Void... voids) {
            try {
                Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);
                // Without a calendar id but with a video category id, the calendar id is looked up
                // from the category. For example, 0 and 55 become whatever calendar id category 55
                // maps to.
                if(Calendar_Id <1 && IdVideoCat >0){
                    Calendar_Id = M1DB.GetCalendarId_forVideoCat( IdVideoCat);
                }

                if (Calendar_Id > 0) {

                    EvData = M1DB.Get_DataOfOneVideoCat_JSON(Calendar_Id);

                    if ((TurnirAfishaUrl==null)||(TurnirAfishaUrl.isEmpty())) {
                        TurnirAfishaUrl = EvData.TurnirAfishaUrl;
                    }
                    TurnirName = EvData.TurnirName;

                    if ((TurnirExtendedName==null)||(TurnirExtendedName.isEmpty())) {
                        TurnirExtendedName = EvData.TurnirExtendedName;
                    }
                    if ((TurnirDiscript==null)||(TurnirDiscript.isEmpty())) {
                        TurnirDiscript = EvData.TurnirDiscript;
                    }
                    TurnirPlace = EvData.TurnirPlace;
                    if ((TurnirDate==null)||(TurnirDate.isEmpty())) {
                        TurnirDate = EvData.TurnirDate;
                    }
                    TurnirShortName = EvData.TurnirShortName;
                    TurnirHorizAfishaUrl = EvData.TurnirHorizAfishaUrl;
                    // A database countdown is used only when the intent gave none, or gave one
                    // below 1.
                    if(SecToEvent <1)
                        SecToEvent = EvData.SecToEvent;
                }

                // The fighter id list is derived from FightCard pairs when it is empty: both
                // fighters of each row are added until the first row whose first id is not
                // positive, or until MaxFight rows.
                if((EvData.CountFightCard>0) && EvData.FightersList.isEmpty()){
                    EvData.FightersList.clear();
                    for ( int i=0; i<Data_OneEvent.MaxFight; i++) {
                        if (EvData.FightCard[i][0] > 0) {
                            EvData.FightersList.add(EvData.FightCard[i][0]);
                            EvData.FightersList.add(EvData.FightCard[i][1]);
                        }else
                            break;
                    }
                }

                // Fighters come from the local fighters database first when it is enabled. The
                // remote GSON source is used only if that left D_Name empty, and only that source
                // fills D_PromoURL. With no EvData, the null dereference is caught and logged.
                if (!EvData.FightersList.isEmpty()){
                    if(Activity_Start.isUseFightersDB)
                        new Adapter_AppDB(Cnt_this).Get_FighterByIdList_ShortData( D_Name, D_PhotoURL, D_Data1,D_Data2, D_Division, D_Country,F_id_M1, EvData.FightersList);
                    if (D_Name.isEmpty()) {
                        M1DB.Get_FightersByIdList_GSON(D_Name, D_PhotoURL, D_Data1, D_Data2,  F_id_M1,
                                D_PromoURL, D_Division, D_Country, EvData.FightersList);

                    }
                }

            }catch (Exception e){ Log.e("M1", e.toString()); }

            return "";
        }

    }



    /**
     * Loads every video of IdVideoCat and splits them across the three lists, then posts a grid
     * builder for each non-empty list.
     */
    private class Task_GetVideos extends AsyncTask<Void, Void, String> {
        Custom1_ProgressDialog prDialog;
        String log ="";


        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(true);
        }

        @Override
        protected void onPostExecute(String Message) {
            try {
                if ((V_Name != null)&&(!V_Name.isEmpty())) {
                    // The handler is created in onPostExecute on the main thread, so each builder
                    // runs on the main thread after this callback returns.
                    new Handler().post(Do_MakeVideoTable);
                }

                if ((V_Name3 != null)&&(!V_Name3.isEmpty())) {
                    new Handler().post(Do_MakeVideoTable2);
                }

                if ((V_Name2 != null)&&(!V_Name2.isEmpty())) {
                    new Handler().post(Do_MakeVideoTable3);
                }


                // With no video at all, a single no-video header is shown instead.
                if((V_Name.isEmpty())&&(V_Name2.isEmpty())&&(V_Name3.isEmpty())){
                    MakeLineNoVideo();
                }

            }catch (Exception e){
                Log.e("M1 Turnir, Err.1", e.toString());
            }
        }





        @Override
        protected String doInBackground(Void... voids) {
            try {
                Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);

                // A category id of 0 means there is nothing to load, and the lists stay empty.
                if(IdVideoCat ==0) return"";

                M1DB.GetAllVideosOfTurnur_JSON(IdVideoCat, V_Name, V_Turnir, V_Url, V_Img_Url, V_Category, V_isYouTube, V_M1Id);

                if((V_Name!=null)&&(!V_Name.isEmpty())){
                    // YouTube videos and categories 5, 4, 1, 7 move to the second list
                    ArrayList<Integer> ToDel =  new ArrayList<>();
                    // Two passes: items are marked and copied first, then removed from the end so
                    // earlier indices do not shift. For categories [2, 4, 7, 3] with no YouTube
                    // items, the first list keeps [2, 3] and the second gets [4, 7].
                    for(int i=0; i<V_Name.size(); i++){
                        if( (V_isYouTube.get(i) == 1) || (V_Category.get(i) == 5) || (V_Category.get(i) == 4)
                        || (V_Category.get(i) == 1) || (V_Category.get(i) == 7)
                                )
                        {
                            ToDel.add(1);
                            V_Name2.add(V_Name.get(i));
                            V_Turnir2.add(V_Turnir.get(i));
                            V_Url2.add(V_Url.get(i));
                            V_Img_Url2.add(V_Img_Url.get(i));
                            V_Category2.add(V_Category.get(i));
                            V_isYouTube2.add(V_isYouTube.get(i));
                            V_M1Id2.add(V_M1Id.get(i));
                        }else
                            ToDel.add(0);
                    }

                    for(int k= V_Name.size()-1; k>=0; k--){
                        if(ToDel.get(k)==1){
                            V_Name.remove(k);
                            V_Turnir.remove(k);
                            V_Url.remove(k);
                            V_Img_Url.remove(k);
                            V_Category.remove(k);
                            V_isYouTube.remove(k);
                            V_M1Id.remove(k);
                        }
                    }

                    if((V_Name2!=null)&&(!V_Name2.isEmpty())){

                        // Category 4 moves from the second list to the third
                        ToDel =  new ArrayList<>();
                        // Continuing that example, 4 moves on to the third list and the second
                        // list keeps [7]. A YouTube item in category 4 also ends up in the third
                        // list.
                        for(int i=0; i< V_Name2.size(); i++){
                            if( (V_Category2.get(i) == 4) )  {
                                ToDel.add(1);
                                V_Name3.add(V_Name2.get(i));
                                V_Turnir3.add(V_Turnir2.get(i));
                                V_Url3.add(V_Url2.get(i));
                                V_Img_Url3.add(V_Img_Url2.get(i));
                                V_Category3.add(V_Category2.get(i));
                                V_isYouTube3.add(V_isYouTube2.get(i));
                                V_M1Id3.add(V_M1Id2.get(i));
                            }else
                                ToDel.add(0);
                        }

                        for(int k= V_Name2.size()-1; k>=0; k--){
                            if(ToDel.get(k)==1){
                                V_Name2.remove(k);
                                V_Turnir2.remove(k);
                                V_Url2.remove(k);
                                V_Img_Url2.remove(k);
                                V_Category2.remove(k);
                                V_isYouTube2.remove(k);
                                V_M1Id2.remove(k);
                            }
                        }
                    }

                }

            }catch (Exception e){ Log.e("M1", e.toString()); }

            return"";
        }
    }


}
