/*
 * Shows the profile page of one fighter: a header bar, a block with photo, record and personal
 * details, link icons, and up to three grids of that fighter's videos. onCreate reads the fighter
 * id and display strings from the intent, shows a loading layout and queues two AsyncTasks on the
 * serial executor. The first loads the fighter record and then, on the main thread, builds the
 * real layout; the second loads every video of the fighter, splits them into three sets of
 * parallel lists and then posts the building of one grid per non-empty set. Because the serial
 * executor runs the two background parts in order, the profile block is built before the grids,
 * and the progress dialog the first task opens is the one the second task closes. The profile
 * strings, CurrFigher and the video lists are fields written on worker threads and read later on
 * the main thread. Taps on a grid come back through recyclerViewListClicked with a table id of 6,
 * 5 or 4, which picks the set that the position indexes.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_RecyclerFighter;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.dialogs.Dialog_Photo;
import m1.global.tv.old_data.Data_OnceFighters;

/**
 * One instance holds all the state below, which the background tasks and posted runnables share.
 * It handles taps on the photo area, the link icons and the share icon, and it receives item
 * callbacks from every video grid it creates.
 */
@SuppressWarnings("All")
public class Activity_FighterPersonal extends Activity implements View.OnClickListener, Adapter_RecyclerView_Video.RecView_ContentClickListener {

    /**
     * isChampion comes from the intent, defaulting to false, and adds the division-champion
     * caption at the bottom of the profile block.
     */
    boolean isChampion,isFightersAdding;
    /**
     * idFighter is the key for every database lookup and is 0 when the intent has no extra.
     * W_Screen and H_Screen are pixel sizes from GetScreenSize, and almost every size below is a
     * fraction of them. iFightersInDivision is only saved and restored.
     */
    int  idFighter,W_Screen,H_Screen,iFightersInDivision,idCurrCategory;

    /**
     * These are the texts of the profile block. GetDataFromDB resets the detail strings to empty
     * before each load, and the profile task refills them when it gets a record.
     */
    String    Prs_Name,DivisionName,MenuLabel,Prs_PhotoUrl,Prs_Data1,
                PrsNic,PrcFrom,PrsAge,PrsHight,PrsWeight,Prs_CurrentRank;


    /**
     * True only when the height is strictly greater than the width, so a square display takes the
     * landscape branches.
     */
    boolean isVerticalMode;

    RecyclerView.LayoutManager LM_FighersRV;
    /**
     * The root layout of the profile screen, forced to the full screen size on each rebuild.
     */
    LinearLayout ML;
    /**
     * Holds the last record the profile task loaded successfully. It stays null until then, and
     * each link icon and its click handler check it before use.
     */
    Data_OnceFighters CurrFigher;

    /**
     * RClick is the tap area over the photo. prs_Rel1 is emptied and refilled each time the
     * profile block is built.
     */
    RelativeLayout RClick,prs_Rel1;
    /**
     * The activity itself, used as the Context by the tasks and dialogs, which run outside the
     * activity's own methods.
     */
    Context Cnt_this;
    /**
     * Set and used only on a fresh start, so a recreated activity sends no second screen view.
     */
    Tracker mTracker;


    /**
     * A new ImageView is created on each profile rebuild, replacing the one removed with
     * prs_Rel1's children.
     */
    ImageView prs_Photo;

    /**
     * Created in Task_GetFighterDataAtStart.onPreExecute and dismissed in
     * Task_GetFighterVideo.onPostExecute, so the dialog spans both loads.
     */
    Custom1_ProgressDialog prDialog;
    Adapter_RecyclerFighter AdapterRV;
    Adapter_RecyclerView_Video AdapterVideoTable;


    /**
     * Shows a loading layout first; the real layout is set only after the fighter record arrives.
     * On recreation the extras are not read here, because onRestoreInstanceState, which runs
     * later, refills the fields and starts the reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaging_state);
        // Orientation comes from the shared App_Events.ScreenMode, so this screen follows the mode
        // chosen for the app.
        setRequestedOrientation(App_Events.ScreenMode);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Cnt_this = this;
        // The caller receives RESULT_OK with its own intent back whenever this screen closes,
        // whichever way it is left.
        this.setResult(RESULT_OK,getIntent());
        // Screen size must be known before any layout method runs, since all of them size views
        // from W_Screen and H_Screen.
        GetScreenSize();
        // The lists are created before GetDataFromDB because the video task appends straight into
        // them.
        InitAllList();
        this.setResult(RESULT_OK,getIntent());

        // Only a fresh start reads the intent and logs analytics.
        if(savedInstanceState == null) {
            isChampion = getIntent().getBooleanExtra("isChampion", false);
            idFighter = getIntent().getIntExtra("idFighter", 0);
            DivisionName = getIntent().getStringExtra("DivisionName");
            Prs_PhotoUrl = getIntent().getStringExtra("Prs_PhotoUrl");
            Prs_Name = getIntent().getStringExtra("Prs_Name");
            MenuLabel = getIntent().getStringExtra("MenuLabel");
            // Must come after the extras are read, because both tasks use idFighter and the
            // profile task keeps Prs_Name when the intent supplied one.
            GetDataFromDB();

            mTracker = ((M1GlobalTvApplication) getApplication()).getDefaultTracker();
            // With idFighter 42 and name "A B" the screen name is "page Fighter id=42  A B ".
            mTracker.setScreenName(String.format("page Fighter id=%d  %s ",idFighter,Prs_Name));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Fighter").putCustomAttribute("Fighter", String.format(" id=%d %s",idFighter,Prs_Name)));
        }
    }

    /**
     * Fills W_Screen and H_Screen with the default display size in pixels and derives the
     * orientation flag. For example, 1080 by 1920 gives vertical mode, while 1920 by 1080 or 1000
     * by 1000 gives landscape.
     */
    private void GetScreenSize(){
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
        if (H_Screen > W_Screen)  isVerticalMode = true;
        else                      isVerticalMode = false;
    }

    private void InitAllList(){
        isFightersAdding=false;
        InitListOfVideoData();
    }

    /**
     * Creates three sets of seven parallel lists. Index i in every list of a set describes the
     * same video: its name, tournament, URL, image URL, category, YouTube flag and id. Each call
     * replaces the lists, so a later load starts from empty lists instead of appending to old
     * entries.
     */
    private void InitListOfVideoData(){
        // The first set receives the full load and then keeps only the fight videos, shown in grid
        // id 6.
        FV_Name = new ArrayList<String>();        FV_Turnir = new ArrayList<String>();        FV_Url = new ArrayList<String>();
        FV_Img_Url = new ArrayList<String>();        FV_Category = new ArrayList<Integer>();        FV_isUtube = new ArrayList<Integer>();
        FV_M1Id = new ArrayList<Integer>();


        // The second set gets YouTube videos and categories 1, 5 and 7 from the split, shown in
        // grid id 5.
        FV_Name2 = new ArrayList<String>();        FV_Turnir2 = new ArrayList<String>();        FV_Url2 = new ArrayList<String>();
        FV_Img_Url2 = new ArrayList<String>();        FV_Category2 = new ArrayList<Integer>();        FV_isUtube2 = new ArrayList<Integer>();
        FV_M1Id2 = new ArrayList<Integer>();


        // The third set gets every category-4 video from the split, shown in grid id 4.
        FV_Name3 = new ArrayList<String>();        FV_Turnir3 = new ArrayList<String>();        FV_Url3 = new ArrayList<String>();
        FV_Img_Url3 = new ArrayList<String>();        FV_Category3 = new ArrayList<Integer>();        FV_isUtube3 = new ArrayList<Integer>();
        FV_M1Id3 = new ArrayList<Integer>();

    }

    /**
     * Empties the detail strings so that a failed load leaves the profile block with blank values.
     * It then queues the profile task ahead of the video task.
     */
    private void GetDataFromDB(){
        PrsNic= "";        PrcFrom = "";        PrsAge = "";        PrsHight = "";        PrsWeight = "";        Prs_Data1 = "";        Prs_CurrentRank = "";
        // On the serial executor, the profile task's background work finishes before the video
        // task's begins. onPreExecute runs right here on the calling thread, so prDialog exists
        // before the video task can dismiss it.
        new Task_GetFighterDataAtStart().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        new Task_GetFighterVideo().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Saves the intent values, the profile strings and only the first video set under keys
     * matching those read in onRestoreInstanceState.
     */
    @Override   protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isChampion" , isChampion);            outState.putInt("idFighter",idFighter);            outState.putInt("iFightersInDivision", iFightersInDivision);
        outState.putString("DivisionName", DivisionName);         outState.putString("MenuLabel", MenuLabel);
        outState.putString("Prs_PhotoUrl", Prs_PhotoUrl);         outState.putString("Prs_Name", Prs_Name);
        outState.putString("PrsNic", PrsNic);         outState.putString("PrcFrom", PrcFrom);         outState.putString("PrsAge", PrsAge);
        outState.putString("PrsHight", PrsHight);         outState.putString("PrsWeight", PrsWeight);         outState.putString("Prs_CurrentRank", Prs_CurrentRank);
        outState.putString("Prs_Data1", Prs_Data1);
        outState.putStringArrayList("FV_Name",FV_Name);        outState.putStringArrayList("FV_Turnir",FV_Turnir);         outState.putStringArrayList("FV_Url",FV_Url);
        outState.putStringArrayList("FV_Img_Url",FV_Img_Url);        outState.putIntegerArrayList("FV_Category",FV_Category);         outState.putIntegerArrayList("FV_isUtube",FV_isUtube);
        outState.putIntegerArrayList("FV_M1Id",FV_M1Id);

    }

    /**
     * Runs only when the activity is recreated with saved state, after onStart, and takes over the
     * loading that onCreate skips in that case.
     */
    @Override   protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the profile strings and the first video set, then rebuilds the header and
        // profile block. The fighter record and all video sets are then reloaded by the same
        // tasks as on first creation, which also build the video tables.
        isChampion =  savedInstanceState.getBoolean("isChampion" ,false);            idFighter = savedInstanceState.getInt("idFighter");            iFightersInDivision =  savedInstanceState.getInt("iFightersInDivision");
        DivisionName =  savedInstanceState.getString("DivisionName");         MenuLabel =  savedInstanceState.getString("MenuLabel");
        Prs_PhotoUrl =  savedInstanceState.getString("Prs_PhotoUrl");         Prs_Name =  savedInstanceState.getString("Prs_Name");
        Prs_CurrentRank =  savedInstanceState.getString("Prs_CurrentRank");         Prs_Data1 =  savedInstanceState.getString("Prs_Data1");
        PrsNic =  savedInstanceState.getString("PrsNic");         PrcFrom =  savedInstanceState.getString("PrcFrom");        PrsAge =  savedInstanceState.getString("PrsAge");
        PrsHight =  savedInstanceState.getString("PrsHight");         PrsWeight =  savedInstanceState.getString("PrsWeight");
        FV_Name =  savedInstanceState.getStringArrayList("FV_Name");         FV_Turnir =  savedInstanceState.getStringArrayList("FV_Turnir");         FV_Url =  savedInstanceState.getStringArrayList("FV_Url"); FV_Img_Url = savedInstanceState.getStringArrayList("FV_Img_Url"); FV_Category = savedInstanceState.getIntegerArrayList("FV_Category");
        FV_isUtube = savedInstanceState.getIntegerArrayList("FV_isUtube");         FV_M1Id = savedInstanceState.getIntegerArrayList("FV_M1Id");

        // Builds the page at once from the restored strings, before any reload has finished.
        MakeScreenContent();
        // Replaces the just-restored lists with empty ones before the video task runs; otherwise
        // it would append a second copy of every video.
        InitListOfVideoData();
        // Resets the detail strings and reloads everything. The text already on screen stays until
        // the profile task sets the layout again.
        GetDataFromDB();
    }

    /**
     * Each call inflates a fresh layout, so any views built earlier, including video grids, are
     * dropped. The header is built before the profile block, which reads field values set by the
     * tasks.
     */
    private void MakeScreenContent(){
        setContentView(R.layout.activity_fighter_personal);
        MakeTopMenuLayout();
        MakePelsonalData();
    }

    /**
     * Closes the screen; the caller gets the RESULT_OK set in onCreate.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Sizes the red header to W_Screen by Activity_Start.H_TopLauout and splits it into three
     * columns: back button and label, logo, and a hidden search column. Its text sizes are
     * scaledDensity divided by App_Events.SysFontScale times a base number. For example, with 3.0
     * and 1.0 the label is 48 px on tablets and 39 px on phones.
     */
    private void MakeTopMenuLayout(){
        ML = (LinearLayout)findViewById(R.id.prs_ML);
        ML.setBackgroundColor(Color.rgb(13, 13, 13));
        ML.getLayoutParams().width = W_Screen;
        ML.getLayoutParams().height = H_Screen;


        LinearLayout L = (LinearLayout) findViewById(R.id.prs_L1);  //контейнер
        L.getLayoutParams().width =  W_Screen;
        L.getLayoutParams().height = Activity_Start.H_TopLauout;
        L.setPadding(0,0,0,0);
        L.setBackgroundResource(R.mipmap.red_top);


        LinearLayout L1_1 = (LinearLayout) findViewById(R.id.prs_L1_1);  //контейнер-1
        LinearLayout L1_2 = (LinearLayout) findViewById(R.id.prs_L1_2);  //контейнер-2
        LinearLayout L1_3 = (LinearLayout) findViewById(R.id.prs_L1_3);  //контейнер-3
        // The third column, with the search icon, is kept invisible but still takes its width, so
        // the logo stays centred.
        L1_3.setVisibility(View.INVISIBLE);


        EditText EdTxtSerch = (EditText) findViewById(R.id.prs_Search_What);


        TextView Txt = (TextView) findViewById(R.id.prs_txtMENU);
        Txt.setTextColor(Color.WHITE);
        Txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Txt.setPadding(Activity_Start.H_TopLauout/5,0,0,0);
        if (App_Events.isTablet){
            Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) *16);
        }else{
            Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale)*13);
        }

        // In portrait the columns take 25, 50 and 25 percent of the width; for example, 1080 px
        // gives 270, 540 and 270.
        if (isVerticalMode){
            L1_1.getLayoutParams().width = (int)(W_Screen*0.25);
            L1_2.getLayoutParams().width = (int)(W_Screen*0.50);
            L1_3.getLayoutParams().width = (int)(W_Screen*0.25);
        }else {
            // In landscape the logo column is eight header heights wide, and the two side columns
            // split the rest. With W_Screen 1920 and H_TopLauout 100 that gives 800 in the middle
            // and 560 on each side.
            L1_2.getLayoutParams().width = Activity_Start.H_TopLauout * 8;
            L1_1.getLayoutParams().width = (W_Screen - L1_2.getLayoutParams().width) / 2;
            L1_3.getLayoutParams().width = (W_Screen - L1_2.getLayoutParams().width) / 2;
        }
        EdTxtSerch.setVisibility(View.VISIBLE);
        Txt.setText(MenuLabel);
        L1_1.setPadding(Activity_Start.H_TopLauout/4,0,0,0);

        // The back icon is drawn at 40 percent of the header height, which is 40 px for a 100 px
        // header.
        ImageView Imggg = (ImageView)findViewById(R.id.prs_btMenu);
        Picasso.with(this)
                .load(R.mipmap.img_back)
                .resize((int) (L.getLayoutParams().height * 0.4), (int) (L.getLayoutParams().height * 0.4))
                .into(Imggg);


        L1_2.setBackground((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_m1));
        TextView Txt2_1 = (TextView)findViewById(R.id.prs_LogoTxt1);
        TextView Txt2_2 = (TextView)findViewById(R.id.prs_LogoTxt2);
        Txt2_1.setTextColor(Color.rgb(255,255,255));
        Txt2_2.setTextColor(Color.rgb(249,29,29));

        Txt2_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));
        Txt2_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));

        if (App_Events.isTablet){
            Txt2_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * 18);
            Txt2_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * 18);

            // The left padding pushes the logo text into the logo image by a share of the column
            // width: 20 or 25 percent on tablets, 8 or 20 percent on phones.
            if (isVerticalMode){
                L1_2.setPadding((int) (L1_2.getLayoutParams().width * 0.20),0,0,0);
            }else{
                L1_2.setPadding((int) (L1_2.getLayoutParams().width * 0.25),0,0,0);
            }
        }else {
            Txt2_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) *11);
            Txt2_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * 11);

            if (isVerticalMode){
                L1_2.setPadding((int) (L1_2.getLayoutParams().width * 0.08),0,0,0);
            }else{
                L1_2.setPadding((int) (L1_2.getLayoutParams().width * 0.20),0,0,0);
            }
        }

        L1_3.setPadding(0,0,5,0);
        ImageView Img = (ImageView)findViewById(R.id.prs_ImgSerch);
        Img.getLayoutParams().width = (int)(L.getLayoutParams().height * 0.5);
        Img.getLayoutParams().height = (int)(L.getLayoutParams().height * 0.5);
        Picasso.with(this)
                .load(R.mipmap.search)
                .resize((int) (L.getLayoutParams().height * 0.5), (int) (L.getLayoutParams().height * 0.5))
                .into(Img);


        EdTxtSerch.getLayoutParams().height = (int)(L.getLayoutParams().height * 0.55);
        // The search field fills the third column minus the icon and a 50 px margin. For example,
        // with a 270 px column and a 120 px header, that is 270 minus 60 minus 50, or 160 px.
        EdTxtSerch.getLayoutParams().width =  L1_3.getLayoutParams().width - Img.getLayoutParams().width -50;
        EdTxtSerch.setPadding(0,0,0,0);
        EdTxtSerch.setHintTextColor(Color.LTGRAY);
        EdTxtSerch.setTextColor(Color.WHITE);
        EdTxtSerch.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        EdTxtSerch.setBackgroundResource(R.drawable.edit_txt_style2);
        if (App_Events.isTablet){
            EdTxtSerch.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * 20);
        }else{
            EdTxtSerch.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * 15);
        }

        // Narrow portrait screens below 500 px override the sizes above with density-based values;
        // at density 1.5 the label becomes 18 px and each logo text 15 px.
        if (isVerticalMode) {
            if (W_Screen<500){
                Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,12 * Activity_Start.ScreenMetrics.density );
                Txt2_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,10* Activity_Start.ScreenMetrics.density );
                Txt2_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,10* Activity_Start.ScreenMetrics.density );
            }
        }

    }

    /**
     * Builds the profile block inside prs_Rel1: photo on the left, name, club and record beside
     * it, a dark panel of details below, and the optional champion caption. It then sizes and
     * wires the tap area and the link and share icons. It does nothing when no name is known from
     * either the intent or the record.
     */
    private void MakePelsonalData(){
        if (Prs_Name == null) return;
        LinearLayout Ln = (LinearLayout)findViewById(R.id.prs_Empty1);
        Ln.getLayoutParams().height = (int)(App_Events.Padding * 0.66);


        // The block is 30 percent of the screen height in portrait and 45 percent in landscape;
        // for example, 1920 gives 576 and 1080 gives 486.
        int HData = (int)(H_Screen*0.30);

        if (!isVerticalMode) HData = (int)(H_Screen * 0.45);


        LinearLayout L2 = (LinearLayout) findViewById(R.id.prs_L2);
        L2.getLayoutParams().height = HData;
        L2.getLayoutParams().width = W_Screen;
        L2.invalidate();


        prs_Rel1 = (RelativeLayout)findViewById(R.id.prs_Rel1);
        // Clearing first keeps repeated builds, after a restore and again after the reload, from
        // stacking duplicate views.
        prs_Rel1.removeAllViews();
        prs_Rel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_grey));



        LinearLayout L1 = new LinearLayout(this);
        // The detail panel starts 25 percent from the left and ends up 75 percent wide once its
        // size is reset below. Its height is 40 percent of the block, or 45 percent on phones.
        RelativeLayout.LayoutParams lpR = new RelativeLayout.LayoutParams((int) (W_Screen*0.7), (int) (HData * 0.40));
        lpR.leftMargin = (int) (W_Screen*0.25 );

        if (isVerticalMode && !App_Events.isTablet) {
            // Phone portrait puts the panel lower, at 60 percent of the block height instead of
            // 50, which leaves room for the name lines above it.
            lpR.topMargin = (int) (HData * 0.6);
        }else{
            lpR.topMargin = (int) (HData * 0.5);
        }
        prs_Rel1.addView(L1,lpR);
        L1.getLayoutParams().width = (int) (W_Screen*0.75 );
        L1.getLayoutParams().height = (int) (HData * 0.4);
        if (!App_Events.isTablet) L1.getLayoutParams().height = (int) (HData * 0.45);

        L1.setOrientation(LinearLayout.HORIZONTAL);
        L1.setBackgroundColor(Color.rgb(36, 37, 34));
        L1.setPadding(0,App_Events.Padding,0,App_Events.Padding);
        if (!App_Events.isTablet) L1.setPadding(0,App_Events.Padding/6,0,App_Events.Padding/6);
        L1.setGravity(Gravity.TOP);

        LinearLayout L1_1 = new LinearLayout(this);
        L1.addView(L1_1);
        // The panel's columns are the heading at 35 percent, a 1 px red divider, field labels at
        // 25 percent and values at 50 percent of its width.
        L1_1.getLayoutParams().width = (int) (L1.getLayoutParams().width * 0.35);
        L1_1.getLayoutParams().height = L1.getLayoutParams().height;
        L1_1.setGravity(Gravity.RIGHT);
        TextView Txt = new TextView(this);
        L1_1.addView(Txt);
        Txt.setTextColor(App_Events.ColorTxtRed1);
        Txt.setPadding(App_Events.Padding,0,App_Events.Padding,0);
        Txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Txt.setText(getResources().getString(R.string.AboutFighter));
        Txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        LinearLayout L2_2 = new LinearLayout(this);
        L1.addView(L2_2);
        L2_2.getLayoutParams().width = 1;
        L2_2.getLayoutParams().height = L1.getLayoutParams().height;
        L2_2.setBackgroundColor(Color.rgb(178,22,22));

        LinearLayout L2_3 = new LinearLayout(this);
        L1.addView(L2_3);
        L2_3.getLayoutParams().width = (int) (L1.getLayoutParams().width * 0.25);
        L2_3.getLayoutParams().height = L1.getLayoutParams().height;
        L2_3.setGravity(Gravity.LEFT);
        TextView Txt2 = new TextView(this);
        L2_3.addView(Txt2);
        Txt2.setTextColor(Color.rgb(245,245,245));
        Txt2.setPadding(App_Events.Padding,0,App_Events.Padding,0);
        if (!App_Events.isTablet && isVerticalMode) Txt2.setPadding(App_Events.Padding/1,0,0,0);
        Txt2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Txt2.setText(
                getResources().getString(R.string.FighterNic) + System.getProperty("line.separator") +
                        getResources().getString(R.string.FighterFrom) + System.getProperty("line.separator") +
                        getResources().getString(R.string.FighterAge) + System.getProperty("line.separator") +
                        getResources().getString(R.string.FighterHight) + System.getProperty("line.separator") +
                        getResources().getString(R.string.FighterWight)
        );



        Txt2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));


        LinearLayout L2_4 = new LinearLayout(this);
        L1.addView(L2_4);
        L2_4.getLayoutParams().width = (int) (L1.getLayoutParams().width * 0.5);
        L2_4.getLayoutParams().height = L1.getLayoutParams().height;
        L2_4.setGravity(Gravity.LEFT);
        TextView Txt3 = new TextView(this);
        L2_4.addView(Txt3);
        Txt3.setTextColor(App_Events.ColorTxtGrey);
        Txt3.setPadding(App_Events.Padding,0,App_Events.Padding,0);
        if (!App_Events.isTablet && isVerticalMode) Txt3.setPadding(App_Events.Padding/6,0,0,0);
        Txt3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Values line up with the five labels above line by line, so any change to the label order
        // must match the order here.
        Txt3.setText(
                PrsNic + System.getProperty("line.separator") +
                    PrcFrom + System.getProperty("line.separator") +
                    PrsAge + System.getProperty("line.separator") +
                    PrsHight + System.getProperty("line.separator") +
                    PrsWeight
        );
        Txt3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));


        prs_Photo = new ImageView(this);
        // The photo keeps a 3:4 shape from the block height; with a 576 px block it is 432 by 576.
        int Participant_W = (int)(HData * 0.75);
        RelativeLayout.LayoutParams lpR2 = new RelativeLayout.LayoutParams(Participant_W, HData);
        lpR2.topMargin = 0;
        lpR2.leftMargin= 10;
        // In landscape the photo moves in by a fifth of the width, for example 384 px on a 1920 px
        // screen.
        if (!isVerticalMode) lpR2.leftMargin= W_Screen/5;
        prs_Rel1.addView(prs_Photo,lpR2);
        prs_Photo.getLayoutParams().width =  Participant_W;
        prs_Photo.getLayoutParams().height = HData;

        String url = Prs_PhotoUrl;
        // Only URLs ending in .jpg or .png are loaded as a cropped photo. Anything else, including
        // null, shows the placeholder image, and the same test decides whether tapping opens the
        // full photo.
        if(url !=null && (url.endsWith(".jpg") || url.endsWith(".png"))){
            LoadCroppedImg L = new LoadCroppedImg(this,url,prs_Photo,true);
            L.W_view = prs_Photo.getLayoutParams().width;
            L.H_view = prs_Photo.getLayoutParams().height;
            L.execute();
        }else{
            Picasso.with(this).load(R.mipmap.no_photo).resize(App_Events.Padding+Participant_W, HData).error(R.mipmap.no_photo).into(prs_Photo);
        }

        LinearLayout LT = new LinearLayout(this);
        RelativeLayout.LayoutParams lpR1 = new RelativeLayout.LayoutParams((int) (W_Screen*0.5), H_Screen/2);
        // The name column starts past the panel's heading column. In tablet portrait on a 1080 px
        // screen that is 216 plus 35 percent of 810, or 499 px; phone portrait uses 15 percent,
        // giving 445 px.
        if(isVerticalMode && App_Events.isTablet) lpR1.leftMargin = (int) (W_Screen*0.20) + (int) (L1.getLayoutParams().width * 0.35);
        else if (isVerticalMode && !App_Events.isTablet) {
            lpR1.leftMargin = (int)(W_Screen*0.15) + (int) (L1.getLayoutParams().width * 0.35);
        }else lpR1.leftMargin = (int) (W_Screen*0.25) + (int) (L1.getLayoutParams().width * 0.35);
        lpR1.topMargin = (int) (HData * 0.10);
        if (!App_Events.isTablet) lpR1.topMargin = (int) (HData * 0.075);
        prs_Rel1.addView(LT,lpR1);
        LT.getLayoutParams().width = (int) (W_Screen*0.5);
        LT.getLayoutParams().height = H_Screen/2;
        LT.setOrientation(LinearLayout.VERTICAL);

        TextView TxtNaN = new TextView(this);
        LT.addView(TxtNaN);
        TxtNaN.setTextColor(Color.WHITE);
        TxtNaN.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TxtNaN.setText(Prs_Name.toUpperCase());
        TxtNaN.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        TxtNaN.setPadding(0,0,0,(int)(App_Events.Padding * 0.75));

        TextView Txt5 = new TextView(this);
        LT.addView(Txt5);
        Txt5.setTextColor(Color.WHITE);
        Txt5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Txt5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Txt5.setText(getString(R.string.Club) + ":  " + Prs_Data1);

        TextView Txt6 = new TextView(this);
        LT.addView(Txt6);
        Txt6.setTextColor(Color.WHITE);
        Txt6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Txt6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Txt6.setText(getString(R.string.Record) + ":  " + Prs_CurrentRank);

        // Text sizes below are scaledDensity over SysFontScale times FontScale times a base
        // number.
        float FontScale = 1;
        // When that ratio is under 1, sizes are cut to 66 percent. For example, a ratio of 0.75
        // gives a phone-portrait name of 0.75 times 0.66 times 17, about 8.4 px.
        if(Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale < 1) FontScale = 0.66f;

        if (App_Events.isTablet){
            if (isVerticalMode) {
                Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 20);
                Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);
                Txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);
                TxtNaN.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 35);
                Txt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 21);
            }else {
                Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 19);
                Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);
                Txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);
                TxtNaN.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 36);

                Txt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 20);
            }
        }else{
            if (isVerticalMode) {
                Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 11);
                Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 10);
                Txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 10);
                TxtNaN.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 17);

                // Only phones size the club line and keep it on one line with an ellipsis. On
                // tablets it keeps the default text size.
                Txt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/ App_Events.SysFontScale ) * FontScale * 11);
                Txt5.setSingleLine(true);
                Txt5.setEllipsize(TextUtils.TruncateAt.END);
                Txt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 11);
            }else {
                Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 13);
                Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 10);
                Txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 10);
                TxtNaN.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);

                Txt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * FontScale * 12);
                Txt5.setSingleLine(true);
                Txt5.setEllipsize(TextUtils.TruncateAt.END);
                Txt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 12);
            }
        }

        // The champion caption spans half the screen width and one header height, pinned to the
        // bottom of the block.
        if (isChampion){
            TextView TxtChampion = new TextView(this);
            RelativeLayout.LayoutParams lpR3 = new RelativeLayout.LayoutParams((int) (W_Screen*0.5), Activity_Start.H_TopLauout);
            lpR3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            prs_Rel1.addView(TxtChampion,lpR3);
            TxtChampion.setTextColor(Color.WHITE);
            TxtChampion.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            TxtChampion.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            TxtChampion.setPadding(0,0,0,2);
            TxtChampion.setText(getString(R.string.DivisionChampion));
            if (App_Events.isTablet){
                if (isVerticalMode) {
                    TxtChampion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * FontScale * 35);
                }else TxtChampion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * FontScale * 36);
            }else{
                if (isVerticalMode) {
                    TxtChampion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * FontScale * 17);
                }else TxtChampion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale ) * FontScale * 18);
            }
        }

        // In portrait the tap area covers just the photo width; in landscape it widens to twice
        // the block height.
        RClick = (RelativeLayout)findViewById(R.id.prs_Click1); //делаем в таком порядке что бы визуально было 2-кнопки а фактически одна
        RClick.getLayoutParams().width = Participant_W;
        if (!isVerticalMode) RClick.getLayoutParams().width = (int)(HData*2.0);
        RClick.setOnClickListener(this);


        // Icon size is one header height, or 80 percent of it on phone portrait, for example 80 px
        // for a 100 px header.
        int Padd = Activity_Start.H_TopLauout;
        if (isVerticalMode) if (!App_Events.isTablet) Padd = (int)(Activity_Start.H_TopLauout*0.8);

        ImageView ImgFB = (ImageView)findViewById(R.id.prs_ImgSherdog);
        // The icon shows only for a URL with the exact fighter-page prefix that onClick checks
        // again. Its width is the height divided by 0.97, so 100 gives 103.
        if(CurrFigher != null &&  CurrFigher.Sherdog != null && CurrFigher.Sherdog.startsWith("http://www.sherdog.com/fighter")){
            ImgFB.setVisibility(View.VISIBLE);
            ImgFB.getLayoutParams().height = Padd;
            ImgFB.getLayoutParams().width = (int)(ImgFB.getLayoutParams().height/0.97);
            ImgFB.setOnClickListener(this);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)ImgFB.getLayoutParams();
            rlp.setMargins(0,Activity_Start.H_TopLauout/10,Activity_Start.H_TopLauout/5,0);
            ImgFB.setLayoutParams(rlp);
        }else{
            ImgFB.setVisibility(View.INVISIBLE);
        }

        ImageView ImgVK = (ImageView)findViewById(R.id.prs_VK);
        // The VK and FB icons sit two tenths of a header height from the top and are set to zero
        // height when hidden, so they take no vertical space. The Sherdog icon keeps its layout
        // size when hidden.
        if(CurrFigher!=null &&  CurrFigher.VK_id != null && !CurrFigher.VK_id.isEmpty() && CurrFigher.VK_id.startsWith("https://vk.com/id")){
            ImgVK.setVisibility(View.VISIBLE);
            ImgVK.getLayoutParams().height = Padd;
            ImgVK.getLayoutParams().width = Padd;
            ImgVK.setOnClickListener(this);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)ImgVK.getLayoutParams();
            rlp.setMargins(0,Activity_Start.H_TopLauout/10 + Activity_Start.H_TopLauout/10,Activity_Start.H_TopLauout/5,0);
            ImgVK.setLayoutParams(rlp);
        }else{
            ImgVK.setVisibility(View.INVISIBLE);
            ImgVK.getLayoutParams().height = 0;
        }
        ImageView ImgFbFighter = (ImageView)findViewById(R.id.prs_FB);
        if(CurrFigher!=null &&  CurrFigher.FB_id != null && !CurrFigher.FB_id.isEmpty() && CurrFigher.FB_id.startsWith("https://")){
            ImgFbFighter.setVisibility(View.VISIBLE);
            ImgFbFighter.getLayoutParams().height = Padd;
            ImgFbFighter.getLayoutParams().width = Padd;
            ImgFbFighter.setOnClickListener(this);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)ImgFbFighter.getLayoutParams();
            rlp.setMargins(0,Activity_Start.H_TopLauout/10 + Activity_Start.H_TopLauout/10,Activity_Start.H_TopLauout/5,0);
            ImgFbFighter.setLayoutParams(rlp);
        }else{
            ImgFbFighter.setVisibility(View.INVISIBLE);
            ImgFbFighter.getLayoutParams().height = 0;
        }

        // The share icon is always shown and wired, whatever the record holds.
        ImageView Img2 = (ImageView)findViewById(R.id.prs_Share);
        Img2.getLayoutParams().height = Padd;
        Img2.getLayoutParams().width = Padd;
        Img2.setOnClickListener(this);

    }

    /**
     * Reloads the fighter record on a worker thread when share is tapped and opens a share
     * chooser. The shared text is the name, a line break and the record's Slug. Nothing opens when
     * the load fails or the Slug is missing or empty.
     */
    private class Task_GetFighterData_ForShare extends AsyncTask<Void,Void,String> {
        Data_OnceFighters ask;
        String log="";

        @Override   protected String doInBackground(Void... params) {
            try{
                ask = new Adapter_M1DB(Cnt_this).GetOnceFighters_Data_GSON(idFighter);
            }catch (Exception e){
                Log.e("M1",e.toString());
            }
            return log;
        }

        @Override   protected void onPostExecute(String result)
        {
            // An exception in the background leaves ask null, so this check also covers failed
            // loads.
            if (ask!= null && ask.Slug != null && !ask.Slug.isEmpty()){
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.I_recommend_to_watch_this_fighter));

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,Prs_Name + System.getProperty("line.separator") +  ask.Slug);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.ShareVia)));
            }

        }

    }

    /**
     * Each of the three sets is read by the grid built for it and by recyclerViewListClicked using
     * the same position.
     */
    ArrayList<String> FV_Name,FV_Turnir,FV_Url,FV_Img_Url;
    ArrayList<Integer> FV_Category,FV_isUtube,FV_M1Id;

    ArrayList<String> FV_Name2,FV_Turnir2,FV_Url2,FV_Img_Url2;
    ArrayList<Integer> FV_Category2,FV_isUtube2,FV_M1Id2;

    ArrayList<String> FV_Name3,FV_Turnir3,FV_Url3,FV_Img_Url3;
    ArrayList<Integer> FV_Category3,FV_isUtube3,FV_M1Id3;


    /**
     * Loads the fighter's videos into the first set and, still on the worker thread, moves entries
     * into the second and third sets. Grids are built afterwards on the main thread. An exception
     * is logged and leaves the lists as far as they got.
     */
    private class Task_GetFighterVideo extends AsyncTask<Void,Void,String> {
        @Override   protected String doInBackground(Void... params) {
            try{
                 // Fills the first set's lists in place; null is passed for one list the set does
                 // not keep.
                 new Adapter_M1DB(Cnt_this).GetAllVideosOfFighter_GSON(idFighter,FV_Name,FV_Turnir,FV_Url,FV_Img_Url,FV_Category,FV_isUtube,null,FV_M1Id);

                 // YouTube videos and categories 1, 4, 5, 7 move from the fight list to the second list
                 if (!FV_Name.isEmpty()){
                     // Entries are first marked 1 (move) or 0 (keep) in a separate list, because
                     // removing during this forward pass would shift the later indices.
                     ArrayList<Integer> ListOfRemoved = new ArrayList<Integer>();
                     for (int i=0;i<FV_Name.size();i++){
                        if (FV_isUtube.get(i) != 1 && FV_Category.get(i) != 5 && FV_Category.get(i) != 4 && FV_Category.get(i) != 1 && FV_Category.get(i) != 7){
                            ListOfRemoved.add(0);

                        }else{
                            ListOfRemoved.add(1);
                            FV_Name2.add(FV_Name.get(i));  FV_Turnir2.add(FV_Turnir.get(i));  FV_Url2.add(FV_Url.get(i));  FV_Img_Url2.add(FV_Img_Url.get(i));  FV_Category2.add(FV_Category.get(i));
                            FV_isUtube2.add(FV_isUtube.get(i));  FV_M1Id2.add(FV_M1Id.get(i));
                        }
                     }

                     // Removing from the end keeps the lower indices valid. For example, marks
                     // [0,1,0] remove only index 1, leaving the first and third videos.
                     for (int i=FV_Name.size()-1;i>=0 ;i-- ){
                        if (ListOfRemoved.get(i) == 1){
                            FV_Name.remove(i);  FV_Turnir.remove(i);  FV_Url.remove(i);  FV_Img_Url.remove(i);  FV_Category.remove(i);  FV_isUtube.remove(i);  FV_M1Id.remove(i);
                        }
                     }


                     // category 4 (promo) moves from the second list to the third one
                     if (!FV_Name2.isEmpty()){
                         // The same mark-then-remove pass on the second set. Because category 4
                         // was moved in the first pass whatever its YouTube flag, every category-4
                         // video ends in the third set.
                         ArrayList<Integer> ListOfRemoved2 = new ArrayList<Integer>();
                         for (int i=0;i<FV_Name2.size();i++){
                             if (FV_Category2.get(i) == 4){
                                  ListOfRemoved2.add(1);
                                  FV_Name3.add(FV_Name2.get(i));  FV_Turnir3.add(FV_Turnir2.get(i));  FV_Url3.add(FV_Url2.get(i));  FV_Img_Url3.add(FV_Img_Url2.get(i));  FV_Category3.add(FV_Category2.get(i));
                                  FV_isUtube3.add(FV_isUtube2.get(i));  FV_M1Id3.add(FV_M1Id2.get(i));
                             }else{
                                 ListOfRemoved2.add(0);
                             }
                         }
                         for (int i=FV_Name2.size()-1;i>=0 ;i-- ){
                             if (ListOfRemoved2.get(i) == 1){
                                  FV_Name2.remove(i);  FV_Turnir2.remove(i);  FV_Url2.remove(i);  FV_Img_Url2.remove(i);  FV_Category2.remove(i);  FV_isUtube2.remove(i);  FV_M1Id2.remove(i);
                             }
                         }
                     }

                 }

            }catch (Exception e){
                Log.e("M1",e.toString());
            }
            return "";
        }
        /**
         * Closes the dialog opened by the profile task. Posting the grid step to a main-thread
         * Handler runs it as a later message, after the current one finishes.
         */
        @Override   protected void onPostExecute(String result) {
            prDialog.dismiss();
            new Handler().post(Do_ContentPart2);

        }
    }

    Runnable Do_ContentPart2 = new Runnable() {
        @Override
        public void run() {
            MakeTableVideo();
        }
    };

    /**
     * Builds the header and grid for the first set.
     */
    Runnable Do_MakeVideoTable= new Runnable() {
        @Override
        public void run() {
            MakeLineFightVideo();
            MakeFightVideoTable();
        }
    };

    /**
     * For each non-empty set, a short thread only posts that set's builder back to the main
     * looper. The builders therefore run later on the main thread, in whatever order the threads
     * post. Each set fills its own containers, so that order does not change where the grids
     * appear. The second set uses Do_MakeVideoTable3 and the third set Do_MakeVideoTable2.
     */
    private void MakeTableVideo(){

        if (!FV_Name.isEmpty()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(Do_MakeVideoTable);
                }
            }).start();
        }

        if (!FV_Name3.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(Do_MakeVideoTable2);
                }
            }).start();
        }
        if (!FV_Name2.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(Do_MakeVideoTable3);
                }
            }).start();
        }

        // Only when all three sets are empty does the first section header show the no-video text,
        // and it does so at once, on this thread.
        if (FV_Name.isEmpty() && FV_Name2.isEmpty() && FV_Name3.isEmpty()){
            MakeLineNoVideo();
        }

    }

    /**
     * Reuses the first section's header views with a black background instead of red, and shows
     * the upper-cased no-video text.
     */
    private void MakeLineNoVideo(){
        RelativeLayout Line = (RelativeLayout) findViewById(R.id.prs_V_Line);//контейнер
        Line.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.7);
        Line.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        RelativeLayout  Video_L_line = (RelativeLayout)findViewById(R.id.prs_Video_L_line);//контейнер-1_1
        Video_L_line.setBackgroundColor(Color.rgb(0,0,0));

        LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_V_L1);//контейнер-1_2
        VLn.getLayoutParams().height = Activity_Start.H_TopLauout;
        ((RelativeLayout)findViewById(R.id.prs_Video_L_line)).setPadding(App_Events.Padding, 0, App_Events.Padding,0);

        TextView TMT = (TextView) findViewById(R.id.prs_Video_txt);  //контейнер-1_3
        TMT.setPadding(0, 0, App_Events.Padding, 0);
        TMT.setTextColor(Color.WHITE);
        TMT.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        TMT.setText(getString(R.string.NoVideo).toUpperCase());
        if (App_Events.isTablet){
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
        }else{
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
        }

    }

    /**
     * Sets up the first section header in red with the title in upper case and the set size. For 7
     * fight videos it ends in " (7)".
     */
    private void MakeLineFightVideo(){
        RelativeLayout Line = (RelativeLayout) findViewById(R.id.prs_V_Line);//контейнер
        Line.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.7);
        Line.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        RelativeLayout  Video_L_line = (RelativeLayout)findViewById(R.id.prs_Video_L_line);//контейнер-1_1
        Video_L_line.setBackgroundColor(Color.rgb(184,42,42));

        LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_V_L1);//контейнер-1_2
        VLn.getLayoutParams().height = Activity_Start.H_TopLauout;
        ((RelativeLayout)findViewById(R.id.prs_Video_L_line)).setPadding(App_Events.Padding, 0, App_Events.Padding,0);

        TextView TMT = (TextView) findViewById(R.id.prs_Video_txt);  //контейнер-1_3
        TMT.setPadding(0, 0, App_Events.Padding, 0);
        TMT.setTextColor(Color.WHITE);
        TMT.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        TMT.setText(getString(R.string.VideoOfFights).toUpperCase() + String.format(" (%d)", FV_Name.size()));
        if (App_Events.isTablet){
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
        }else{
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
        }

    }

    /**
     * Adds a grid for the first set to prs_LV1, with clicks reported under table id 6. Each call
     * inflates and adds another RecyclerView, so calling it twice shows two grids.
     */
    private void MakeFightVideoTable(){
        try{
            if (FV_Name == null || FV_Name.isEmpty()) return;

            // Columns are 5 on tablets in landscape, 3 on tablets in portrait, 4 on phones in
            // landscape and 2 on phones in portrait.
            int TableNRow = 5;
            if (isVerticalMode) TableNRow = 3;
            if (!App_Events.isTablet){
                TableNRow = 4;
                if (isVerticalMode) TableNRow = 2;
            }

            LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_LV1);
            View RecView = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VLn.addView(RecView);
            RecyclerView recyclerView = (RecyclerView) RecView.findViewById(R.id.my_recycler_view);

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, TableNRow);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // Cards are an even share of the screen width; for example, 1080 px over 2 columns
            // gives 540 px cards.
            int CardWidth = W_Screen / TableNRow;

            // Card spacing decoration is added on tablets and on SDK 19 or lower only.
            if (App_Events.isTablet || App_Events.SDK_ver <= 19) recyclerView.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            // The 6 is the table id the adapter passes back to recyclerViewListClicked, which must
            // match the case that reads the first set.
            Adapter_RecyclerView_Video videoAdapter = new Adapter_RecyclerView_Video(this, this,6,CardWidth,App_Events.isTablet,isVerticalMode, FV_Name,FV_Turnir,FV_Url,FV_Img_Url, FV_Category, FV_isUtube);
            videoAdapter.isFixedSize = true;
            recyclerView.setAdapter(videoAdapter);

        }catch (Exception e){
            Log.e("M1",e.toString());
        }
    }

    /**
     * Builds the header and grid for the third set, the category-4 promo videos.
     */
    Runnable Do_MakeVideoTable2= new Runnable() {
        @Override
        public void run() {
            MakeLinePromoVideo();
            MakePromoVideoTable();
        }
    };
    /**
     * Sets up the promo section header, with a spacer above it, and a title carrying the third
     * set's size.
     */
    private void MakeLinePromoVideo(){
        if (!FV_Name3.isEmpty()){
            LinearLayout Ln = (LinearLayout)findViewById(R.id.prs_Empty2);
            Ln.getLayoutParams().height = (int)(Activity_Start.H_TopLauout * 0.66);
        }

        RelativeLayout Line = (RelativeLayout) findViewById(R.id.prs_V2_Line);//контейнер
        Line.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.7);
        Line.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        RelativeLayout  Video_L_line = (RelativeLayout)findViewById(R.id.prs_Video2_L_line);//контейнер-1_1
        Video_L_line.setBackgroundColor(Color.rgb(184,42,42));

        LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_V2_L1);//контейнер-1_2
        VLn.getLayoutParams().height = Activity_Start.H_TopLauout;
        ((RelativeLayout)findViewById(R.id.prs_Video2_L_line)).setPadding(App_Events.Padding, 0, App_Events.Padding,0);

        TextView TMT = (TextView) findViewById(R.id.prs_Video2_txt);  //контейнер-1_3
        TMT.setPadding(0, 0, App_Events.Padding, 0);
        TMT.setTextColor(Color.WHITE);
        TMT.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        TMT.setText(getString(R.string.Promo).toUpperCase() + String.format(" (%d)", FV_Name3.size()));
        if (App_Events.isTablet){
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
        }else{
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
        }

    }
    /**
     * Same grid rules as the first set, placed in prs_LV2. Table id 4 sends taps to the case that
     * reads the third set.
     */
    private void MakePromoVideoTable(){
        try{
            if (FV_Name3 == null || FV_Name3.isEmpty()) return;

            int TableNRow = 5;
            if (isVerticalMode) TableNRow = 3;
            if (!App_Events.isTablet){
                TableNRow = 4;
                if (isVerticalMode) TableNRow = 2;
            }

            LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_LV2);
            View RecView = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VLn.addView(RecView);
            RecyclerView recyclerView3 = (RecyclerView) RecView.findViewById(R.id.my_recycler_view);

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, TableNRow);
            recyclerView3.setLayoutManager(layoutManager);
            recyclerView3.setHasFixedSize(true);
            int CardWidth = W_Screen / TableNRow;

            if (App_Events.isTablet || App_Events.SDK_ver <= 19) recyclerView3.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            Adapter_RecyclerView_Video videoAdapter = new Adapter_RecyclerView_Video(this, this,4,CardWidth,App_Events.isTablet,isVerticalMode, FV_Name3,FV_Turnir3,FV_Url3,FV_Img_Url3, FV_Category3, FV_isUtube3);
            videoAdapter.isFixedSize = true;
            recyclerView3.setAdapter(videoAdapter);

        }catch (Exception e){
            Log.e("M1",e.toString());
        }
    }


    /**
     * Builds the header and grid for the second set, the films and interviews.
     */
    Runnable Do_MakeVideoTable3= new Runnable() {
        @Override
        public void run() {
            MakeLineInterviewVideo();
            MakeInterviewVideoTable();
        }
    };
    /**
     * Sets up the films and interviews header, with a spacer above it, and a title carrying the
     * second set's size.
     */
    private void MakeLineInterviewVideo(){

        if (!FV_Name2.isEmpty()){
            LinearLayout Ln = (LinearLayout)findViewById(R.id.prs_Empty3);
            Ln.getLayoutParams().height = (int)(Activity_Start.H_TopLauout * 0.66);
        }
        RelativeLayout Line = (RelativeLayout) findViewById(R.id.prs_V3_Line);//контейнер
        Line.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.7);
        Line.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);

        RelativeLayout  Video_L_line = (RelativeLayout)findViewById(R.id.prs_Video3_L_line);//контейнер-1_1
        Video_L_line.setBackgroundColor(Color.rgb(184,42,42));

        LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_V3_L1);//контейнер-1_2
        VLn.getLayoutParams().height = Activity_Start.H_TopLauout;
        ((RelativeLayout)findViewById(R.id.prs_Video3_L_line)).setPadding(App_Events.Padding, 0, App_Events.Padding,0);

        TextView TMT = (TextView) findViewById(R.id.prs_Video3_txt);  //контейнер-1_3
        TMT.setPadding(0, 0, App_Events.Padding, 0);
        TMT.setTextColor(Color.WHITE);
        TMT.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        TMT.setText(getString(R.string.Films).toUpperCase() +", "+getString(R.string.Interview).toUpperCase() + String.format(" (%d)", FV_Name2.size()));
        if (App_Events.isTablet){
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24);
        }else{
            TMT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 14);
        }
    }

    /**
     * Same grid rules as the first set, placed in prs_LV3. Table id 5 sends taps to the case that
     * reads the second set.
     */
    private void MakeInterviewVideoTable(){
        try{
            if (FV_Name2 == null || FV_Name2.isEmpty()) return;

            int TableNRow = 5;
            if (isVerticalMode) TableNRow = 3;
            if (!App_Events.isTablet){
                TableNRow = 4;
                if (isVerticalMode) TableNRow = 2;
            }

            LinearLayout VLn = (LinearLayout) findViewById(R.id.prs_LV3);
            View RecView = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            VLn.addView(RecView);
            RecyclerView recyclerView2 = (RecyclerView) RecView.findViewById(R.id.my_recycler_view);

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, TableNRow);
            recyclerView2.setLayoutManager(layoutManager);
            recyclerView2.setHasFixedSize(true);
            int CardWidth = W_Screen / TableNRow;

            if (App_Events.isTablet || App_Events.SDK_ver <= 19) recyclerView2.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));
            Adapter_RecyclerView_Video videoAdapter = new Adapter_RecyclerView_Video(this, this,5,CardWidth,App_Events.isTablet,isVerticalMode, FV_Name2,FV_Turnir2,FV_Url2,FV_Img_Url2, FV_Category2, FV_isUtube2);
            videoAdapter.isFixedSize = true;
            recyclerView2.setAdapter(videoAdapter);

        }catch (Exception e){
            Log.e("M1",e.toString());
        }
    }



    /**
     * Loads the fighter record on a worker thread, copies its fields into the activity and then
     * builds the screen on the main thread. The screen is built even if the load fails, using
     * whatever the fields hold.
     */
    private class Task_GetFighterDataAtStart extends AsyncTask<Void,Void,String> {
        String log="";

        @Override   protected String doInBackground(Void... params) {
            try{
                Data_OnceFighters data;
                Adapter_M1DB inDB = new Adapter_M1DB(Cnt_this);
                // With the local fighters database enabled, the app database is asked first, and
                // the other source is used only when that lookup reports no success.
                if (Activity_Start.isUseFightersDB){
                        data = new Adapter_AppDB(Cnt_this).GetOnceFighters_Data(idFighter);
                        if (!data.isSuccess){   //нет в БД приложения
                            data = inDB.GetOnceFighters_Data_GSON(idFighter);
                        }
                }else{
                    data  = inDB.GetOnceFighters_Data_GSON(idFighter);
                }

                // On failure the detail strings stay empty and CurrFigher keeps its previous
                // value. A null record throws here and is caught below.
                if (data.isSuccess){
                    // A name passed in the intent wins; the record's name is used only when the
                    // intent gave none or an empty one.
                    if (Prs_Name==null || Prs_Name.isEmpty()) Prs_Name = data.name;
                    PrsNic = data.nick;
                    PrcFrom = data.From_country;
                    PrsAge = data.Age;
                    Prs_Data1 = data.Club;
                    Prs_CurrentRank = data.CurrentRank;
                    PrsHight = data.Hight;
                    PrsWeight = data.Weight;
                    idCurrCategory = data.id_category;
                    CurrFigher = data;
                }

            }catch (Exception e){
                Log.e("M1",e.toString());
            }
            return log;
        }

        /**
         * Runs on the calling thread inside executeOnExecutor, so the dialog is open before either
         * background part starts.
         */
        @Override   protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));
            prDialog.show();
        }

        @Override   protected void onPostExecute(String result)
        {
            setContentView(R.layout.activity_fighter_personal);
            MakeScreenContent();
        }
    }


    /**
     * Link icons open their stored URL in the in-app web page with the app menu shown. Share
     * reloads the record for its Slug. The tap area opens the full photo for a .jpg or .png URL
     * only.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.prs_FB:
                if(CurrFigher!=null &&  CurrFigher.FB_id != null && !CurrFigher.FB_id.isEmpty()){
                    Intent i = new Intent(this, Activity_WebPage.class);
                    i.putExtra("CurUrl", CurrFigher.FB_id);
                    i.putExtra("ShowTopAppMenu", true);
                    i.putExtra("MenuLabel", "M-1");
                    startActivity(i);
                }
                break;
            case R.id.prs_VK:
                // VK and FB only need a non-empty URL here; the stricter prefix tests are applied
                // when the icons are made visible.
                if(CurrFigher!=null &&  CurrFigher.VK_id != null && !CurrFigher.VK_id.isEmpty()){
                    Intent i = new Intent(this, Activity_WebPage.class);
                    i.putExtra("CurUrl", CurrFigher.VK_id);
                    i.putExtra("ShowTopAppMenu", true);
                    i.putExtra("MenuLabel", "M-1");
                    startActivity(i);
                }
                break;
            case R.id.prs_ImgSherdog:
                if(CurrFigher!=null &&  CurrFigher.Sherdog != null && CurrFigher.Sherdog.startsWith("http://www.sherdog.com/fighter")){
                    Intent i = new Intent(this, Activity_WebPage.class);
                    i.putExtra("CurUrl", CurrFigher.Sherdog);
                    i.putExtra("ShowTopAppMenu", true);
                    i.putExtra("MenuLabel", "M-1");
                    startActivity(i);
                }
                break;
             case R.id.prs_Share:
                Log.e("Fighter","Share");
                 // Runs on the thread pool, so sharing does not wait behind tasks queued on the
                 // serial executor.
                 new Task_GetFighterData_ForShare().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
            case R.id.prs_Click1:

                if(Prs_PhotoUrl != null && (Prs_PhotoUrl.endsWith(".jpg") || Prs_PhotoUrl.endsWith(".png")) ) {
                    Dialog_Photo dPhoto = new Dialog_Photo(Cnt_this,W_Screen,H_Screen,isVerticalMode,App_Events.isTablet,Prs_PhotoUrl);
                    dPhoto.Show();
                    break;
                }

        }

    }



    /**
     * When the video screen started from a grid returns OK with data, the app's orientation is
     * applied again.
     */
    @Override  public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null && resultCode == RESULT_OK ){
            if (requestCode == R.layout.activity_video) setRequestedOrientation(App_Events.ScreenMode);
        }
    }


    Adapter_AppDB inDB;


    /**
     * Handles a tap or menu request on a video grid. idTable picks the set: 6 is the first, 5 the
     * second, 4 the third, and positiom indexes its parallel lists. Any other id leaves the empty
     * defaults. MenuID 1 plays the video and MenuID 2 opens the context menu.
     */
    @Override  public void recyclerViewListClicked(int positiom,int MenuID, int idTable) {

        boolean isYouTube = false;
        String ThumbUrl = "";
        String RvVideoURL = "", RvVideoName = "", RvVideoTurnir = "", RvVideoImgURL = "";
        int VideoIsUtube = 0;
        int VideoFlag = 0;

        switch (idTable){
            case 6:
                RvVideoURL = FV_Url.get(positiom);               RvVideoName = FV_Name.get(positiom);               RvVideoTurnir = FV_Turnir.get(positiom);
                if (FV_isUtube.get(positiom) == 1) isYouTube = true;
                ThumbUrl = FV_Img_Url.get(positiom);              RvVideoImgURL =  FV_Img_Url.get(positiom);
                VideoIsUtube = FV_isUtube.get(positiom);
                VideoFlag = FV_Category.get(positiom);
                break;
            case 5:
                RvVideoURL = FV_Url2.get(positiom);               RvVideoName = FV_Name2.get(positiom);               RvVideoTurnir = FV_Turnir2.get(positiom);
                if (FV_isUtube2.get(positiom) == 1) isYouTube = true;
                ThumbUrl = FV_Img_Url2.get(positiom);                RvVideoImgURL =  FV_Img_Url2.get(positiom);
                VideoIsUtube = FV_isUtube2.get(positiom);
                VideoFlag = FV_Category2.get(positiom);
                break;
            case 4:
                RvVideoURL = FV_Url3.get(positiom);               RvVideoName = FV_Name3.get(positiom);               RvVideoTurnir = FV_Turnir3.get(positiom);
                if (FV_isUtube3.get(positiom) == 1) isYouTube = true;
                ThumbUrl = FV_Img_Url3.get(positiom);                RvVideoImgURL =  FV_Img_Url3.get(positiom);
                VideoIsUtube = FV_isUtube3.get(positiom);
                VideoFlag = FV_Category3.get(positiom);
                break;

        }

        if (MenuID == 1) {

            // Non-YouTube videos outside the free categories 1, 4 and 5 open the login screen when
            // a registered-user object exists but the user is not logged in. In every other case
            // the video is recorded and played.
            if (App_Events.AppRegUser != null && !M1GlobalData.Companion.getShared().getUser().isLoggined() && !isYouTube && (VideoFlag != 1 && VideoFlag != 5 && VideoFlag != 4)){
                Intent intent = new Intent(this, ProfileAuthActivity.class);
                startActivity(intent);
            }else {
                // Records the video in the app's history before the player opens, with an empty
                // promo URL.
                new Adapter_AppDB(this).Add_VideoToHistory(RvVideoName, RvVideoTurnir, RvVideoURL, RvVideoImgURL, "",VideoIsUtube,VideoFlag);
                Intent i = new Intent(this, Activity_VideoProxy.class);
                i.putExtra("CurrVideoUrl", RvVideoURL);
                i.putExtra("CurrVideoName", RvVideoName);
                i.putExtra("CurrChallange", RvVideoTurnir);
                i.putExtra("isYouTube", isYouTube);
                i.putExtra("CurrVideoImgUrl", RvVideoImgURL);
                i.putExtra("CurrVideoPromoUrl", "");
                i.putExtra("iVideoFlag",VideoFlag);
                // The request code is the video layout id, which onActivityResult compares when
                // the player returns.
                startActivityForResult(i, R.layout.activity_video);
            }
        }
        if (MenuID == 2) {
            int idVideo;
            // The video id comes from the tapped set's id list, and any table id other than 5 or 4
            // reads the first set. For example, position 2 in the promo grid reads
            // FV_M1Id3.get(2).
            if (idTable == 5) idVideo = FV_M1Id2.get(positiom);
            else if (idTable == 4) idVideo = FV_M1Id3.get(positiom);
            else idVideo = FV_M1Id.get(positiom);

            Dialog_CustomContextMenu dCustCont = new Dialog_CustomContextMenu(this, W_Screen,H_Screen,
                    isVerticalMode,App_Events.isTablet,true,RvVideoName,RvVideoTurnir, RvVideoURL,"", ThumbUrl, VideoFlag,VideoIsUtube,idVideo);
            dCustCont.Show();
        }
    }
}
