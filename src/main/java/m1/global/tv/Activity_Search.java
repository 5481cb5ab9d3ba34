/*
 * Runs a search screen: a query typed in the top bar fills three result groups, with fighters and
 * videos in horizontal RecyclerViews and calendar events as a row of inflated cards. DoSearch
 * replaces and empties the shared parallel result lists, then starts three AsyncTasks on the
 * thread pool; each fills its own group's lists through Adapter_M1DB in the background and redraws
 * that group's header and table on the UI thread. A generation counter lets the fighter and event
 * tasks drop results from a search that has since been replaced. Taps come back through onClick
 * and the two adapter listener callbacks, which read the same lists by position to open the video
 * player, a context menu, a fighter page or an event page. All view sizes are computed at run time
 * from the window size and Activity_Start.H_TopLauout.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_RecyclerFighter;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.old_data.Data_OnceFighters;

/**
 * Acts as click listener for the top-bar icons and the event photos, as the listener of both
 * result adapters, and as a TextWatcher.
 */
public class Activity_Search extends Activity
        implements View.OnClickListener, TextWatcher,
        Adapter_RecyclerView_Video.RecView_ContentClickListener, Adapter_RecyclerFighter.RecView_FighterClickListener {
    InputMethodManager imm;
    EditText SearchWhat;
    /**
     * Top-bar containers and a spacer whose widths and heights are set in MakeTopLayot rather than
     * taken from the layout file.
     */
    LinearLayout Search_ML, Search_L1, Search_L1_1, Search_L1_2, Search_empty1;
    Context Cnt_this;
    DisplayMetrics ScreenMetrics;
    /**
     * Window size in pixels from GetScreenSize; every column, card and bar width below is derived
     * from W_Screen.
     */
    int W_Screen, H_Screen;
    /**
     * True when the configuration is portrait; it selects fewer columns and different text sizes.
     */
    boolean isVerticalMode ;

    /**
     * Raw text of the last query read in DoSearch, before any trimming.
     */
    String SearchContext;
    /**
     * Incremented by each DoSearch; the fighter and event tasks copy it when built and ignore
     * their own results if it has changed by the time they finish.
     */
    int SearchGen = 0;

    /**
     * Fighter results as parallel lists: entry i of every D_ and F_ list describes the same
     * fighter, so they must grow, shrink and be cleared together.
     */
    ArrayList<String> D_Name = null;
    ArrayList<String> D_Data1 = null;
    ArrayList<String> D_Data2 = null;
    ArrayList<String> D_PhotoURL = null;
    ArrayList<Integer> F_id_M1 = null;
    ArrayList<Integer> F_idPromo = null;

    /**
     * Video results, parallel in the same way; index i is the position the video adapter reports
     * back to recyclerViewListClicked.
     */
    ArrayList<String> FV_Name = null;
    ArrayList<String> FV_Turnir = null;
    ArrayList<String> FV_Url = null;
    ArrayList<String> FV_Img_Url = null;
    ArrayList<Integer> FV_Category = null;
    ArrayList<Integer> FV_isUtube = null;
    ArrayList<String> FV_LogoProm_Url = null;
    ArrayList<Integer> FV_M1Id = null;

    /**
     * Calendar event results, parallel by index; index i is also the tag stored on the i-th event
     * photo.
     */
    ArrayList<String> NE_Name = null;
    ArrayList<String> NE_Date = null;
    ArrayList<String> NE_Place = null;
    ArrayList<String> NE_Img_Url = null;
    ArrayList<String> NE_Promo_Url = null;
    ArrayList<Integer> NE_VideoCats_Id = null;
    ArrayList<Integer> NE_Calendar_Id = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard bound to the focused view's window so it does not stay open once
        // this screen is gone.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the screen size must be known and the lists created before
        // MakeScreenContent, which sizes views from W_Screen and reads D_Name; Cnt_this is set
        // before any task uses it as its Context.
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        // The same App_Events.ScreenMode value is applied again in onActivityResult when the video
        // player returns.
        setRequestedOrientation(App_Events.ScreenMode);

        GetScreenSize();

        this.Cnt_this = this;

        InitAllList();
        MakeScreenContent();
    }

    /**
     * Stores the display metrics used for text sizes, the portrait flag, and the display size in
     * pixels reported by the default display.
     */
    private void GetScreenSize() {
        ScreenMetrics = getApplicationContext().getResources().getDisplayMetrics();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isVerticalMode = true;
        } else {
            isVerticalMode = false;
        }

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int PWidth = point.x;
        int PHeight = point.y;
        W_Screen = PWidth;
        H_Screen = PHeight;
    }

    /**
     * Replaces every list with a new object instead of clearing the old ones, so a task still
     * holding the previous lists keeps writing into those and not into the ones the screen now
     * shows.
     */
    private void InitAllList() {
        D_Name = new ArrayList<String>();
        D_Data1 = new ArrayList<String>();
        D_Data2 = new ArrayList<String>();
        D_PhotoURL = new ArrayList<String>();
        F_id_M1 = new ArrayList<Integer>();
        F_idPromo = new ArrayList<Integer>();

        FV_Name = new ArrayList<String>();
        FV_Turnir = new ArrayList<String>();
        FV_Url = new ArrayList<String>();
        FV_LogoProm_Url = new ArrayList<String>();
        FV_Img_Url = new ArrayList<String>();
        FV_Category = new ArrayList<Integer>();
        FV_isUtube = new ArrayList<Integer>();
        FV_M1Id = new ArrayList<Integer>();

        NE_Name = new ArrayList<String>();
        NE_Date = new ArrayList<String>();
        NE_Place = new ArrayList<String>();
        NE_Img_Url = new ArrayList<String>();
        NE_Promo_Url = new ArrayList<String>();
        NE_Calendar_Id = new ArrayList<Integer>();
        NE_VideoCats_Id = new ArrayList<Integer>();
    }
    /**
     * Empties the current lists in place, so any task holding these same objects also sees them
     * emptied.
     */
    private void ClearAllList() {
        D_Name.clear();
        D_Data1.clear();
        D_Data2.clear();
        D_PhotoURL.clear();
        F_id_M1.clear();
        F_idPromo.clear();

        FV_Name.clear();
        FV_Turnir.clear();
        FV_Url.clear();
        FV_LogoProm_Url.clear();
        FV_Img_Url.clear();
        FV_Category.clear();
        FV_isUtube.clear();
        FV_M1Id.clear();

        NE_Name.clear();
        NE_Date.clear();
        NE_Place.clear();
        NE_Img_Url.clear();
        NE_Promo_Url.clear();
        NE_Calendar_Id.clear();
        NE_VideoCats_Id.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys here must match the ones read in onRestoreInstanceState; F_id_M1 is stored under
        // the key D_id_M1 in both methods.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("D_Name", D_Name);
        outState.putStringArrayList("D_Data1", D_Data1);
        outState.putStringArrayList("D_Data2", D_Data2);
        outState.putStringArrayList("D_PhotoURL", D_PhotoURL);
        outState.putIntegerArrayList("D_id_M1", F_id_M1);
        outState.putIntegerArrayList("F_idPromo", F_idPromo);

        outState.putStringArrayList("FV_Name", FV_Name);
        outState.putStringArrayList("FV_Turnir", FV_Turnir);
        outState.putStringArrayList("FV_Url", FV_Url);
        outState.putStringArrayList("FV_LogoProm_Url", FV_LogoProm_Url);
        outState.putStringArrayList("FV_Img_Url", FV_Img_Url);
        outState.putIntegerArrayList("FV_Category", FV_Category);
        outState.putIntegerArrayList("FV_isUtube", FV_isUtube);
        outState.putIntegerArrayList("FV_M1Id", FV_M1Id);

        outState.putStringArrayList("NE_Name", NE_Name);
        outState.putStringArrayList("NE_Date", NE_Date);
        outState.putStringArrayList("NE_Place", NE_Place);
        outState.putStringArrayList("NE_Img_Url", NE_Img_Url);
        outState.putStringArrayList("NE_Promo_Url", NE_Promo_Url);
        outState.putIntegerArrayList("NE_VideoCats_Id", NE_VideoCats_Id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the lists built there by InitAllList are replaced with the
        // bundle's; a key with no entry yields null, which the label methods check for before
        // reading sizes.
        super.onRestoreInstanceState(savedInstanceState);

        D_Name = savedInstanceState.getStringArrayList("D_Name");
        D_Data1 = savedInstanceState.getStringArrayList("D_Data1");
        D_Data2 = savedInstanceState.getStringArrayList("D_Data2");
        D_PhotoURL = savedInstanceState.getStringArrayList("D_PhotoURL");
        F_id_M1 = savedInstanceState.getIntegerArrayList("D_id_M1");
        F_idPromo = savedInstanceState.getIntegerArrayList("F_idPromo");

        FV_Name = savedInstanceState.getStringArrayList("FV_Name");
        FV_Turnir = savedInstanceState.getStringArrayList("FV_Turnir");
        FV_Url = savedInstanceState.getStringArrayList("FV_Url");
        FV_LogoProm_Url = savedInstanceState.getStringArrayList("FV_LogoProm_Url");
        FV_Img_Url = savedInstanceState.getStringArrayList("FV_Img_Url");
        FV_Category = savedInstanceState.getIntegerArrayList("FV_Category");
        FV_isUtube = savedInstanceState.getIntegerArrayList("FV_isUtube");
        FV_M1Id = savedInstanceState.getIntegerArrayList("FV_M1Id");

        NE_Name = savedInstanceState.getStringArrayList("NE_Name");
        NE_Date = savedInstanceState.getStringArrayList("NE_Date");
        NE_Place = savedInstanceState.getStringArrayList("NE_Place");
        NE_Img_Url = savedInstanceState.getStringArrayList("NE_Img_Url");
        NE_Promo_Url = savedInstanceState.getStringArrayList("NE_Promo_Url");
        NE_VideoCats_Id = savedInstanceState.getIntegerArrayList("NE_VideoCats_Id");

        // Only the top bar and the fighter header are rebuilt here; the result tables are drawn by
        // DoSearch and by the task callbacks.
        MakeScreenContent();
    }

    private void MakeScreenContent() {
        // Any exception while building the top bar or the fighter header is logged and swallowed,
        // leaving the screen partly laid out instead of ending the Activity.
        try {
            MakeTopLayot();
            MakeLabelAboutFighters();
        } catch (Exception e) {
            Log.e("M1 Search Err1: ", e.toString());
        }
    }
    /**
     * Sizes the top bar from H = Activity_Start.H_TopLauout. With W_Screen 1080 and H 120:
     * Search_empty1 is 30 wide, Search_L1_2 is 120 square, Search_L1_1 gets 1080 - 30 - 120 = 930,
     * the search icon is 60 square, and the text field gets 1080 - 120 - 30 - 60 = 870 wide and
     * (int)(0.55 * 120) = 66 high.
     */
    private void MakeTopLayot() {
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        Search_ML = (LinearLayout)findViewById(R.id.Search_ML);
        Search_ML.setBackgroundColor(App_Events.ColorSpacing);
        // The root layout is forced to the full window size measured in GetScreenSize.
        Search_ML.getLayoutParams().width = W_Screen;
        Search_ML.getLayoutParams().height = H_Screen;

        Search_L1 = (LinearLayout)findViewById(R.id.Search_L1);
        Search_L1.getLayoutParams().height = Activity_Start.H_TopLauout;
        // Left padding of a quarter of the bar height, 30 px when H is 120; the right side of
        // Search_L1_2 gets the same amount.
        Search_L1.setPadding(Activity_Start.H_TopLauout / 4, 0, 0, 0);

        Search_L1_1 = (LinearLayout)findViewById(R.id.Search_L1_1);
        Search_L1_2 = (LinearLayout)findViewById(R.id.Search_L1_2);
        Search_L1_2.setPadding(0, 0, Activity_Start.H_TopLauout / 4, 0);

        Search_empty1 = (LinearLayout)findViewById(R.id.Search_empty1);
        Search_empty1.getLayoutParams().width = Activity_Start.H_TopLauout / 4;
        Search_L1_2.getLayoutParams().width = Activity_Start.H_TopLauout;
        Search_L1_2.getLayoutParams().height = Activity_Start.H_TopLauout;

        // Search_L1_1 takes whatever width the spacer and the square Search_L1_2 leave over.
        Search_L1_1.getLayoutParams().width = W_Screen - Search_empty1.getLayoutParams().width - Search_L1_2.getLayoutParams().width;

        ImageView btMenu = (ImageView) findViewById(R.id.Search_btMenu);
        // Picasso scales the menu icon to 40 percent of the bar height, 48 px square when H is
        // 120.
        Picasso.with(this).load(R.mipmap.sendwich).resize((int)(Search_L1.getLayoutParams().height*0.4), (int)(Search_L1.getLayoutParams().height*0.4)).into(btMenu);
        btMenu.setOnClickListener(this);

        ImageView Search_ImgSerch = (ImageView)findViewById(R.id.Search_ImgSerch);
        Search_ImgSerch.setOnClickListener(this);
        Search_ImgSerch.getLayoutParams().width = (int)(Search_L1_2.getLayoutParams().height*0.5);
        Search_ImgSerch.getLayoutParams().height = (int)(Search_L1_2.getLayoutParams().height*0.5);
        Bitmap mIcon2 = BitmapFactory.decodeResource(getResources(), R.mipmap.search);
        // The bitmap is scaled to half of H so it matches the 50 percent view size set just above.
        Search_ImgSerch.setImageBitmap(Bitmap.createScaledBitmap(mIcon2, (int)(Activity_Start.H_TopLauout*0.5), (int)(Activity_Start.H_TopLauout*0.5), false));

        SearchWhat= (EditText)findViewById(R.id.Search_What);
        SearchWhat.getLayoutParams().height = (int)(Search_L1.getLayoutParams().height*0.55);
        // Reads widths from the layout params assigned earlier in this method, so it must stay
        // after those assignments.
        SearchWhat.getLayoutParams().width = W_Screen - Search_L1_2.getLayoutParams().width - Search_empty1.getLayoutParams().width - Search_ImgSerch.getLayoutParams().width;
        SearchWhat.setPadding(17, 0,  0, 0);
        SearchWhat.setHintTextColor(Color.LTGRAY);
        SearchWhat.setTextColor(Color.WHITE);
        Typeface tUslug = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
        SearchWhat.setTypeface(tUslug);
        SearchWhat.setBackgroundResource(R.drawable.edit_txt_style2);
        // The keyboard's search action runs the same DoSearch as the search icon; returning true
        // marks the action handled, and any other action falls through to the default handling.
        SearchWhat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DoSearch();
                    return true;
                }
                return false;
            }
        });
        // Pixel size is density times 20 on tablets or 15 on phones, so density 3 gives 60 px or
        // 45 px.
        if (App_Events.isTablet){
            SearchWhat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20*ScreenMetrics.density);
        }else{
            SearchWhat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15*ScreenMetrics.density);
        }
    }

    /**
     * Builds the fighter header. With no fighters, text and divider take App_Events.ColorSpacing,
     * the background colour given to Search_ML, so the header blends in and the spacer below
     * collapses to 0; otherwise the header is 0.6 * H high with white text, a dark green divider
     * and a spacer of App_Events.Padding.
     */
    private void MakeLabelAboutFighters(){
        RelativeLayout Search_FightersLine = (RelativeLayout)findViewById(R.id.Search_FightersLine);
        TextView Search_Fighters_txt = (TextView)findViewById(R.id.Search_Fighters_txt);
        LinearLayout Search_FLine = (LinearLayout)findViewById(R.id.Search_FLine);
        LinearLayout Search_LEmpty2 = (LinearLayout)findViewById(R.id.Search_LEmpty2);

        if (D_Name==null || D_Name.isEmpty()) {
            Search_Fighters_txt.setTextColor(App_Events.ColorSpacing);
            Search_FLine.setBackgroundColor(App_Events.ColorSpacing);
            Search_LEmpty2.getLayoutParams().height = 0;
        }else {
            Search_FightersLine.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.6);
            Search_Fighters_txt.setTextColor(Color.WHITE);
            int ColorLineVideos = Color.rgb(46, 69, 11);
            Search_FLine.setBackgroundColor(ColorLineVideos);
            Search_LEmpty2.getLayoutParams().height = App_Events.Padding;

            Typeface tUslug1 = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
            Search_Fighters_txt.setTypeface(tUslug1);
            if (App_Events.isTablet){
                // Pixel size is Activity_Start.ScreenMetrics.scaledDensity divided by
                // App_Events.SysFontScale, times 24 on tablets or 13 on phones; the other headers
                // use the same formula.
                Search_Fighters_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24);
            }else{
                Search_Fighters_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
            }

            // The title is the uppercased string resource followed by "  -  " and the count, so 12
            // fighters end the title with "  -  12".
            Search_Fighters_txt.setText(getString(R.string.Fighters).toUpperCase()+ String.format("  -  %d", D_Name.size()));
        }
    }
    /**
     * Column count sets the card width: 5 on a tablet in landscape, 3 on a tablet in portrait, 2
     * on a phone in portrait and 4 on a phone in landscape.
     */
    private void MakeFightersTable() {
        if (D_Name.isEmpty()){
            ((LinearLayout)findViewById(R.id.Search_FightersL)).removeAllViews();
        }else {
            int NColums = 5;
            if (isVerticalMode)
                NColums = 3;
            if (App_Events.isTablet==false) {
                if (isVerticalMode)
                    NColums = 2;
                else
                    NColums = 4;
            }

            if (!isVerticalMode && !App_Events.isTablet)
                NColums = 4;

            // Cards are 1.5 times as high as wide: a 1080 px phone in portrait gets 2 columns, so
            // cards are 540 wide and 810 high.
            int itemWidth = W_Screen/ NColums;
            double d = 1.5 * itemWidth;
            int itemHeight = (int)d;

            LinearLayout w_Search_FightersL = (LinearLayout)findViewById(R.id.Search_FightersL );
            // The previous RecyclerView is removed so repeated searches do not stack lists below
            // each other.
            w_Search_FightersL.removeAllViews();

            View childLayout = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
            w_Search_FightersL.addView(childLayout);

            final RecyclerView rv = (RecyclerView) childLayout.findViewById(R.id.my_recycler_view);
            // A new horizontal RecyclerView is inflated on every call, so the cards scroll
            // sideways rather than wrapping into rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv.setLayoutManager(layoutManager);
            rv. setHasFixedSize(true);
            // The adapter gets the D_ and F_ lists; the position it reports to
            // recyclerFighterClicked indexes F_id_M1.
            Adapter_RecyclerFighter mAdapter = new Adapter_RecyclerFighter(this, this, itemWidth, itemHeight, D_Name, D_Data1, D_Data2, D_PhotoURL, F_id_M1, F_idPromo, null);
            rv.setAdapter(mAdapter);

            SettingRecycler_ItemDecoration decoration = new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd,  0);
            rv.addItemDecoration(decoration);
        }
    }

    /**
     * Same header scheme as MakeLabelAboutFighters, applied to the video results and counting
     * FV_Name.
     */
    private void MakeLabelAboutVideo() {
        RelativeLayout Search_VideoLine = (RelativeLayout)findViewById(R.id.Search_VideoLine);
        TextView Search_Video_txt = (TextView)findViewById(R.id.Search_Video_txt);
        LinearLayout Search_VLine = (LinearLayout)findViewById(R.id.Search_VLine);
        LinearLayout Search_LEmpty1 = (LinearLayout)findViewById(R.id.Search_LEmpty1);

        if (FV_Name==null || FV_Name.isEmpty()) {
            Search_Video_txt.setTextColor(App_Events.ColorSpacing);
            Search_VLine.setBackgroundColor(App_Events.ColorSpacing);
            Search_LEmpty1.getLayoutParams().height = 0;
        }else {
            Search_VideoLine.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.6);
            Search_Video_txt.setTextColor(Color.WHITE);
            int ColorLineVideos = Color.rgb(46, 69, 11);
            Search_VLine.setBackgroundColor(ColorLineVideos);
            Search_LEmpty1.getLayoutParams().height = App_Events.Padding;

            Typeface tUslug1 = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
            Search_Video_txt.setTypeface(tUslug1);
            if (App_Events.isTablet){
                Search_Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24);
            }else{
                Search_Video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
            }

            Search_Video_txt.setText(getString(R.string.Video).toUpperCase()+ String.format("  -  %d", FV_Name.size()));
        }
    }
    private void MakeVideoTable(){
        // The container is cleared and a fresh horizontal RecyclerView added on every call; an
        // adapter is attached only when videos exist, so with none the list stays blank.
        LinearLayout w_Search_VideoL = (LinearLayout)findViewById(R.id.w_Search_VideoL );
        w_Search_VideoL.removeAllViews();

        View childLayout = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        w_Search_VideoL.addView(childLayout);


        final RecyclerView rv = (RecyclerView) childLayout.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv. setHasFixedSize(true);

        if (FV_Name!=null && !FV_Name.isEmpty()) {

            // Same column rule as the fighter table; Width is W_Screen divided by the column
            // count, for example 1920 / 5 = 384 on a tablet in landscape.
            int NColums = 5;
            if (isVerticalMode)
                NColums = 3;
            if (App_Events.isTablet == false) {
                if (isVerticalMode)
                    NColums = 2;
                else
                    NColums = 4;
            }
            int Width1 = W_Screen / NColums;
            if (App_Events.isTablet == false && isVerticalMode)
                Width1 = W_Screen;

            int Width = W_Screen/ NColums;

            // Item spacing is added only on tablets or on API level 19 and below.
            if (App_Events.isTablet || App_Events.SDK_ver <= 19) {
                SettingRecycler_ItemDecoration decoration = new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd,  App_Events.CardPadd);
                rv.addItemDecoration(decoration);
            }
            // The 6 is the source number the adapter passes back as iSorce;
            // recyclerViewListClicked reads the FV_ lists only for source 6.
            Adapter_RecyclerView_Video mAdapter = new Adapter_RecyclerView_Video(this, this, 6, Width, App_Events.isTablet, isVerticalMode, FV_Name, FV_Turnir, FV_Url, FV_Img_Url, FV_Category, FV_isUtube);
            mAdapter.isFixedSize = true;
            rv.setAdapter(mAdapter);
        }
    }

    /**
     * Same header scheme as the other two groups, applied to calendar events and counting NE_Name.
     */
    private void MakeLabelAboutCalendar(){
        RelativeLayout Search_CalendarLine = (RelativeLayout)findViewById(R.id.Search_CalendarLine);
        TextView Search_Calendar_txt = (TextView)findViewById(R.id.Search_Calendar_txt);
        LinearLayout Search_CLine = (LinearLayout)findViewById(R.id.Search_CLine);
        LinearLayout Search_LEmpty3 = (LinearLayout)findViewById(R.id.Search_LEmpty3);

        if (NE_Name==null || NE_Name.isEmpty()) {
            Search_Calendar_txt.setTextColor(App_Events.ColorSpacing);
            Search_CLine.setBackgroundColor(App_Events.ColorSpacing);
            Search_LEmpty3.getLayoutParams().height = 0;
        }else {
            Search_CalendarLine.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.6);
            Search_Calendar_txt.setTextColor(Color.WHITE);
            int ColorLineVideos = Color.rgb(46, 69, 11);
            Search_CLine.setBackgroundColor(ColorLineVideos);
            Search_LEmpty3.getLayoutParams().height = App_Events.Padding;

            Typeface tUslug1 = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
            Search_Calendar_txt.setTypeface(tUslug1);
            if (App_Events.isTablet){
                Search_Calendar_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24);
            }else{
                Search_Calendar_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
            }

            Search_Calendar_txt.setText(getString(R.string.EventsCalendar).toUpperCase()+ String.format("  -  %d", NE_Name.size()));
        }
    }
    private void MakeCalendarTable() {
        // The row is cleared on every call, so with no events it stays empty; otherwise every
        // event card is added to this single TableRow, side by side.
        TableRow Search_CalendarTable_Row = (TableRow)findViewById(R.id.Search_CalendarTable_Row);
        Search_CalendarTable_Row.removeAllViews();
        if (NE_Name.isEmpty()){

        }else {
            // Same column rule as the other tables, used here only to size each card.
            int NColums = 5;
            if (isVerticalMode)
                NColums = 3;
            if (App_Events.isTablet == false) {
                if (isVerticalMode)
                    NColums = 2;
                else
                    NColums = 4;
            }

            int Ncalendar = NE_Name.size();
            // Padding is taken out once per gap: with W_Screen 1080, App_Events.Padding 20 and 2
            // columns, ItemW1 = 1080 - 60 = 1020, ItemW = 510, ItemWF = 530 and ItemH = (int)(1.6
            // * 530) = 848.
            int ItemW1 = W_Screen - App_Events.Padding * (NColums + 1);
            int ItemW = ItemW1 / NColums;
            int ItemH = (int) (1.6 * (App_Events.Padding + ItemW));
            int ItemWF = ItemW + App_Events.Padding;

            for (int i = 0; i < Ncalendar; i++) {
                View inflatedView = getLayoutInflater().inflate(R.layout.item_calendar, null);
                // The view is added before its size is set because a view inflated with a null
                // parent has no LayoutParams until addView supplies them.
                Search_CalendarTable_Row.addView(inflatedView);
                inflatedView.getLayoutParams().width = ItemWF;
                inflatedView.getLayoutParams().height = ItemH;

                // Both index arguments are the loop index: PosItem becomes the photo's tag and
                // iEvent picks the event data.
                MakeCalendartem(inflatedView, ItemWF, ItemH, i,  i);
            }

        }
    }
    /**
     * Fills one event card: a background-coloured spacer Pad wide on its left, then the poster
     * photo, name, date and place of event iEvent.
     */
    private void MakeCalendartem(View inflatedView, int ItemF, int ItemH, int PosItem,  int iEvent){
        int Pad = App_Events.Padding;

        LinearLayout ClndItem_empty1 = (LinearLayout)inflatedView.findViewById(R.id.ClndItem_empty1);
        ClndItem_empty1.getLayoutParams().width = Pad;
        ClndItem_empty1.getLayoutParams().height = ItemH;
        ClndItem_empty1.setBackgroundColor(App_Events.ColorSpacing);

        ImageView ClndItem_Photo = (ImageView)inflatedView.findViewById(R.id.ClndItem_Photo);
        // The photo is ItemF - Pad wide, which is ItemW, and 1.33 times that high: 510 wide gives
        // (int)(678.3) = 678.
        ClndItem_Photo.getLayoutParams().width = ItemF - Pad;
        ClndItem_Photo.getLayoutParams().height = (int)(1.33 * ClndItem_Photo.getLayoutParams().width);

        // A tap on the photo reaches onClick, which finds the event through the tag set below.
        ClndItem_Photo.setOnClickListener(this);

        int IH = ClndItem_Photo.getLayoutParams().height;

        // Glide loads the image only when the URL ends in .jpg or .png; otherwise the photo keeps
        // whatever the layout gives it. The application context ties the request to the
        // application rather than to this Activity.
        if (NE_Img_Url.get(iEvent).endsWith(".jpg") || NE_Img_Url.get(iEvent).endsWith(".png"))
        Glide.with(getApplicationContext()).load(NE_Img_Url.get(iEvent)).asBitmap().centerCrop().into(ClndItem_Photo);

        // The tag holds the boxed index that onClick casts back to int.
        ClndItem_Photo.setTag(PosItem);


        TextView ClndItem_Name = (TextView)inflatedView.findViewById(R.id.ClndItem_Name);
        ClndItem_Name.setTextColor(Color.WHITE);
        Typeface tUslug = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
        ClndItem_Name.setTypeface(tUslug);
        ClndItem_Name.setPadding(5, Pad / 2, 0, 0);
        // Name sizes: 22 or 20 on tablets in portrait or landscape, 14 or 12 on phones; on a phone
        // in portrait a long name is ellipsized at the end.
        if (App_Events.isTablet) {
            if (isVerticalMode)
                ClndItem_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22);
            else
                ClndItem_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 20);
        } else {
            if (isVerticalMode) {
                ClndItem_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 14);
                ClndItem_Name.setEllipsize(TextUtils.TruncateAt.END);
            } else
                ClndItem_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 12);
        }
        ClndItem_Name.setText(NE_Name.get(iEvent));


        TextView ClndItem_Date = (TextView)inflatedView.findViewById(R.id.ClndItem_Date);
        ClndItem_Date.setTextColor(App_Events.ColorTxtGrey);
        ClndItem_Date.setPadding(5, 0, 0, 0);
        tUslug = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
        ClndItem_Date.setTypeface(tUslug);
        if (App_Events.isTablet) {
            if (isVerticalMode)
                ClndItem_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
            else
                ClndItem_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
        } else {
            // On a phone in portrait the date is one line with an end ellipsis; the second
            // setTextSize wins, so the size there is 12.
            if (isVerticalMode) {
                ClndItem_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
                ClndItem_Date.setSingleLine(true);
                ClndItem_Date.setEllipsize(TextUtils.TruncateAt.END);
                ClndItem_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 12);
            }else
                ClndItem_Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 12);
        }
        ClndItem_Date.setText(NE_Date.get(iEvent));


        TextView ClndItem_Place = (TextView)inflatedView.findViewById(R.id.ClndItem_Place);
        ClndItem_Place.setTextColor(App_Events.ColorTxtRed1);
        ClndItem_Place.setPadding(5, 0, 0, 0);
        tUslug = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
        ClndItem_Place.setTypeface(tUslug);
        // Place sizes: 18 or 19 on tablets, 12 on a phone in landscape; on a phone in portrait it
        // is one ellipsized line at the size given by the layout.
        if (App_Events.isTablet) {
            if (isVerticalMode)
                ClndItem_Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
            else
                ClndItem_Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 19);
        } else {
            if (isVerticalMode) {
                ClndItem_Place.setSingleLine(true);
                ClndItem_Place.setEllipsize(TextUtils.TruncateAt.END);
            }else
                ClndItem_Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 12);
        }
        ClndItem_Place.setText(NE_Place.get(iEvent));
    }

    /**
     * Hides the keyboard, bumps the generation, replaces the lists with empty ones and redraws all
     * three groups empty before the query is even read. A query equal to the Search string
     * resource goes no further; one shorter than 3 characters shows a toast and stops, leaving the
     * groups empty. Otherwise three tasks start and may finish in any order, each redrawing only
     * its own group.
     */
    private void DoSearch() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Must come before the tasks are built, because they copy SearchGen and the list
        // references in their field initializers.
        SearchGen++;
        // New list objects leave the tasks of an earlier search writing into the old lists, which
        // are no longer drawn.
        InitAllList();
        MakeCalendarTable();
        MakeLabelAboutCalendar();

        MakeFightersTable();
        MakeLabelAboutFighters();

        MakeVideoTable();
        MakeLabelAboutVideo();

        SearchContext = SearchWhat.getText().toString();

        if (SearchContext.equals(getString(R.string.Search))){
        }else{
            // Length is counted before trimming: "ab" stops here, "abc" is searched, and "ab "
            // passes and is searched as "ab" by the video and fighter tasks.
            if (SearchContext.length() < 3) {
                Toast.makeText(this, getString(R.string.NeedMore2Char), Toast.LENGTH_SHORT).show();
                return;
            }

            ClearAllList();

            Task_SearchVideo Task_SearchVideo = new Task_SearchVideo(SearchContext);
            // THREAD_POOL_EXECUTOR lets the three lookups run in parallel instead of queuing on
            // AsyncTask's default serial executor.
            Task_SearchVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            Task_SerchFighters Task_SerchFighters = new Task_SerchFighters(SearchContext);
            Task_SerchFighters.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            Task_CalendarEvents Task_CalendarEvents = new Task_CalendarEvents(SearchContext);
            Task_CalendarEvents.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }


    @Override
    public void onClick(View v) {
        // The menu icon toggles the keyboard and closes the screen, the search icon runs DoSearch,
        // and an event photo opens that event's page.
        switch (v.getId()){
            case R.id.Search_btMenu: {
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                finish();
                break;
            }
            case R.id.Search_ImgSerch: {
                DoSearch();
                break;
            }
            case R.id.ClndItem_Photo: {
                // The tag is the event index set in MakeCalendartem and indexes all NE_ lists.
                int Id = (int)v.getTag();

                Intent intent1 = new Intent(Activity_Search.this, Activity_VideosFightersOfTurnir.class);
                intent1.putExtra("Name", NE_Name.get(Id));
                intent1.putExtra("Date", NE_Date.get(Id));
                intent1.putExtra("Place", NE_Place.get(Id));
                intent1.putExtra("AfishaUrl", NE_Img_Url.get(Id));
                // The Calendar_Id extra carries the event's NE_VideoCats_Id entry.
                intent1.putExtra("Calendar_Id", NE_VideoCats_Id.get(Id));
                intent1.putExtra("MenuTxt", getString(R.string.Search));

                startActivity(intent1);
                break;
            }

        }
    }

    /**
     * pos indexes the list of source iSorce; only source 6, the video results, fills the local
     * values, so for other sources they keep their empty defaults. Mode 1 opens the player and
     * mode 2 shows a context menu.
     */
    @Override
    public void recyclerViewListClicked(int pos, int iContentMode, int iSorce) {
        String FV_Url1 = "";
        String FV_Name1 = "";
        String FV_Turnir1 = "";
        boolean isUtube1 = false;
        String FV_Img_Url1 = "";
        String FV_LogoProm_Url1 = "";
        int iVideoFlag = 0;
        int idCategory1 = 0;

        switch (iSorce){
            case 0:{
                break;
            }
            case 1:{
                break;
            }
            case 2:{
                break;
            }
            case 3:{
                break;
            }
            case 4:{
                break;
            }
            case 5:{
                break;
            }
            case 6:{
                FV_Url1 = this.FV_Url.get(pos);
                FV_Name1 = this.FV_Name.get(pos);
                FV_Turnir1 = this.FV_Turnir.get(pos);
                // Only the value 1 marks a YouTube video; any other value leaves isUtube1 false.
                int iUtube = this.FV_isUtube.get(pos);
                if (iUtube == 1)
                    isUtube1 = true;
                FV_Img_Url1 = this.FV_Img_Url.get(pos);
                FV_Img_Url1 = this.FV_Img_Url.get(pos);
                FV_LogoProm_Url1 = this.FV_LogoProm_Url.get(pos);
                // iVideoFlag keeps the raw FV_isUtube value; that is what the history and the
                // context menu receive as the flag, while the player's iVideoFlag extra gets the
                // category id.
                iVideoFlag = this.FV_isUtube.get(pos);
                idCategory1 = this.FV_Category.get(pos);
                break;
            }
            default:{
                break;
            }
        }


        // Sends the user to ProfileAuthActivity only when App_Events.AppRegUser is set, the shared
        // user is not logged in, the video is not on YouTube and its category is not 1, 4 or 5. A
        // logged-out user tapping a category 2 video on another host is sent to log in; a category
        // 4 video plays.
        if (iContentMode == 1){
            if (App_Events.AppRegUser != null
                    && !M1GlobalData.Companion.getShared().getUser().isLoggined()
                    && !isUtube1
                    && (idCategory1!=1 && idCategory1!=5 && idCategory1!=4)){
                // Видео не бесплатное, нет регистрации у пользователя
                startActivity(new Intent(Activity_Search.this, ProfileAuthActivity.class));
            }else{
                // Each video opened here is recorded in the history database before the player
                // starts.
                Adapter_AppDB App_DB = new Adapter_AppDB(this);
                App_DB.Add_VideoToHistory(FV_Name1, FV_Turnir1, FV_Url1, FV_Img_Url1, FV_LogoProm_Url1, iVideoFlag, idCategory1);

                Intent intent = new Intent(Activity_Search.this, Activity_VideoProxy.class);
                intent.putExtra("CurrVideoUrl", FV_Url1);
                intent.putExtra("CurrVideoName", FV_Name1);
                intent.putExtra("CurrChallange", FV_Turnir1);
                intent.putExtra("isYouTube", isUtube1);
                intent.putExtra("CurrVideoImgUrl", FV_Img_Url1);
                intent.putExtra("CurrVideoPromoUrl", FV_LogoProm_Url1);
                intent.putExtra("iVideoFlag", idCategory1);
                // The layout id R.layout.activity_video doubles as the request code that
                // onActivityResult matches.
                startActivityForResult(intent, R.layout.activity_video);
            }

        }


        if (iContentMode == 2) {
            // The dialog gets the same fields plus the FV_M1Id entry at pos.
            Dialog_CustomContextMenu dlgCtxMenu = new Dialog_CustomContextMenu(this, W_Screen, H_Screen, isVerticalMode, App_Events.isTablet, true, FV_Name1, FV_Turnir1, FV_Url1,
                    FV_LogoProm_Url1, FV_Img_Url1, idCategory1, iVideoFlag, FV_M1Id.get(pos));
            dlgCtxMenu.Show();
        }
    }
    @Override
    public void recyclerFighterClicked(int pos, int iSorce) {
        // The fighter's id comes from F_id_M1 at the reported position; the lookup runs on
        // AsyncTask's default serial executor.
        int idFighter = F_id_M1.get(pos);
        SQL_Task_GetFighterAndOpen Task_GetFighterAndOpen = (SQL_Task_GetFighterAndOpen)new SQL_Task_GetFighterAndOpen(idFighter).execute();
    }
    /**
     * Loads one fighter record from Adapter_M1DB in the background and then opens
     * Activity_FighterPersonal, behind a cancelable progress dialog with an empty label.
     */
    private class SQL_Task_GetFighterAndOpen extends AsyncTask <Void, Void, String> {
        String log = "";
        int IdFighter;
        Data_OnceFighters fighter;
        SQL_Task_GetFighterAndOpen(int idFighter) {
            this.IdFighter = idFighter;

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB M1_DB = new Adapter_M1DB(Cnt_this);
                // If the lookup throws, the error is logged and fighter stays null, which
                // onPostExecute handles.
                fighter = M1_DB.GetOnceFighters_Data_GSON(IdFighter);
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }
        Custom1_ProgressDialog prDialog;
        @Override
        protected void onPreExecute() {
            log = "";
            final String Lbl = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this, Lbl);
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String log) {
            // With no fighter the dialog closes and the screen stays as it is.
            if (fighter == null) {
                prDialog.dismiss();
                return;
            }
            Intent intent1 = new Intent(Cnt_this, Activity_FighterPersonal.class);
            intent1.putExtra("Prs_Name", fighter.name);
            intent1.putExtra("Prs_PhotoUrl", fighter.photo_url);
            intent1.putExtra("idFighter", IdFighter);
            intent1.putExtra("idCurrPromochen", fighter.id_promo);
            intent1.putExtra("idCurrCategory", fighter.id_category);
            intent1.putExtra("MenuLabel", "");

            startActivity(intent1);

            prDialog.dismiss();
        }


    }

    // ЗАПРОСЫ НА ПОИСК
    // ВИДЕОРОЛИКОВ
    private class Task_SearchVideo extends AsyncTask <Void, Void, String> {
        /**
         * Runs the video lookup straight into the Activity's current FV_ lists from the background
         * thread, reorders them, then redraws the video group.
         */
        String log = "";
        String srch;
        Custom1_ProgressDialog prDialog;
        Task_SearchVideo(String Srch){
            srch = Srch.trim();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB adapter_M1DB = new Adapter_M1DB(Cnt_this);
                adapter_M1DB.GetSerchVideo_JSON(srch, FV_Name, FV_Turnir, FV_Url, FV_Img_Url, FV_Category, FV_isUtube, FV_LogoProm_Url, FV_M1Id);

                // Перегруппировка: сначала остальные видео, затем категории 4 и 1, в конце категории 5 и 7
                if (!FV_Name.isEmpty()){
                    ArrayList<String> TJ_Name = new ArrayList<String>();
                    ArrayList<String> TJ_Turnir = new ArrayList<String>();
                    ArrayList<String> TJ_Url = new ArrayList<String>();
                    ArrayList<String> TJ_LogoProm_Url = new ArrayList<String>();
                    ArrayList<String> TJ_Img_Url = new ArrayList<String>();
                    ArrayList<Integer> TJ_Category = new ArrayList<Integer>();
                    ArrayList<Integer> TJ_isUtube = new ArrayList<Integer>();
                    ArrayList<Integer> TJ_M1Id = new ArrayList<Integer>();

                    ArrayList<String> TB_Name = new ArrayList<String>();
                    ArrayList<String> TB_Turnir = new ArrayList<String>();
                    ArrayList<String> TB_Url = new ArrayList<String>();
                    ArrayList<String> TB_LogoProm_Url = new ArrayList<String>();
                    ArrayList<String> TB_Img_Url = new ArrayList<String>();
                    ArrayList<Integer> TB_Category = new ArrayList<Integer>();
                    ArrayList<Integer> TB_isUtube = new ArrayList<Integer>();
                    ArrayList<Integer> TB_M1Id = new ArrayList<Integer>();

                    // Walks from the end so removing index i never shifts entries still to be
                    // visited, and moves the same index in all eight lists so they stay aligned.
                    // Categories [5, 2, 7, 1, 3] give TJ = [7, 5] and leave [2, 1, 3]; the next
                    // pass gives TB = [1] and leaves [2, 3]; the final order is [2, 3, 1, 7, 5].
                    // Each moved group ends up reversed.
                    for (int i = FV_Name.size() - 1; i >= 0 ; i--) {
                        if (FV_Category.get(i) == 5 || FV_Category.get(i) == 7) {
                            TJ_Name.add(FV_Name.get(i));
                            TJ_Turnir.add(FV_Turnir.get(i));
                            TJ_Url.add(FV_Url.get(i));
                            TJ_Img_Url.add(FV_Img_Url.get(i));
                            TJ_Category.add(FV_Category.get(i));
                            TJ_isUtube.add(FV_isUtube.get(i));
                            TJ_LogoProm_Url.add(FV_LogoProm_Url.get(i));
                            TJ_M1Id.add(FV_M1Id.get(i));

                            FV_Name.remove(i);
                            FV_Turnir.remove(i);
                            FV_Url.remove(i);
                            FV_Img_Url.remove(i);
                            FV_Category.remove(i);
                            FV_isUtube.remove(i);
                            FV_LogoProm_Url.remove(i);
                            FV_M1Id.remove(i);
                        }
                    }
                    for (int i = FV_Name.size() - 1; i >= 0 ; i--) {
                        if (FV_Category.get(i) == 4 || FV_Category.get(i) == 1) {
                            TB_Name.add(FV_Name.get(i));
                            TB_Turnir.add(FV_Turnir.get(i));
                            TB_Url.add(FV_Url.get(i));
                            TB_Img_Url.add(FV_Img_Url.get(i));
                            TB_Category.add(FV_Category.get(i));
                            TB_isUtube.add(FV_isUtube.get(i));
                            TB_LogoProm_Url.add(FV_LogoProm_Url.get(i));
                            TB_M1Id.add(FV_M1Id.get(i));

                            FV_Name.remove(i);
                            FV_Turnir.remove(i);
                            FV_Url.remove(i);
                            FV_Img_Url.remove(i);
                            FV_Category.remove(i);
                            FV_isUtube.remove(i);
                            FV_LogoProm_Url.remove(i);
                            FV_M1Id.remove(i);
                        }
                    }
                    FV_Name.addAll(TB_Name);
                    FV_Turnir.addAll(TB_Turnir);
                    FV_Url.addAll(TB_Url);
                    FV_Img_Url.addAll(TB_Img_Url);
                    FV_Category.addAll(TB_Category);
                    FV_isUtube.addAll(TB_isUtube);
                    FV_LogoProm_Url.addAll(TB_LogoProm_Url);
                    FV_M1Id.addAll(TB_M1Id);


                    FV_Name.addAll(TJ_Name);
                    FV_Turnir.addAll(TJ_Turnir);
                    FV_Url.addAll(TJ_Url);
                    FV_Img_Url.addAll(TJ_Img_Url);
                    FV_Category.addAll(TJ_Category);
                    FV_isUtube.addAll(TJ_isUtube);
                    FV_LogoProm_Url.addAll(TJ_LogoProm_Url);
                    FV_M1Id.addAll(TJ_M1Id);

                }
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            final String Lbl = Cnt_this.getResources().getString(R.string.SearchOfVideo);
            prDialog = new Custom1_ProgressDialog(Cnt_this, Lbl);
            prDialog.setCancelable(false);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String log) {
            MakeLabelAboutVideo();
            MakeVideoTable();

            prDialog.dismiss();
        }
    }
    // БОЙЦОВ
    private class Task_SerchFighters extends AsyncTask <Void, Void, String> {
        /**
         * The field initializers run when DoSearch constructs the task on the UI thread, so the
         * generation and the fighter lists it captures are those of that search.
         */
        String log = "";
        String srch;
        int N = 0;
        int Gen = SearchGen;
        ArrayList<String> dName = D_Name, dData1 = D_Data1, dData2 = D_Data2, dPhoto = D_PhotoURL;
        ArrayList<Integer> fId = F_id_M1, fPromo = F_idPromo;

        Task_SerchFighters(String Srch){
            srch = Srch.trim();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB adapter_M1DB = new Adapter_M1DB(Cnt_this);
                // The database call fills the captured lists, taking the photo list before the two
                // data lists.
                N = adapter_M1DB.GetSerchFighters_JSON(srch, 0, 0, dName, dPhoto, dData1, dData2, fId, fPromo);
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }


        @Override
        protected void onPostExecute(String log) {
            // A newer search has started; its lists are the ones on screen, so this task's results
            // are not drawn.
            if (Gen != SearchGen) return;
            MakeLabelAboutFighters();
            MakeFightersTable();
        }
    }
    // ПОИСК ПО СОБЫТИЯМ КАЛЕНДАРЯ
    private class Task_CalendarEvents extends AsyncTask <Void, Void, String> {
        /**
         * Captures the generation and the event lists at construction, like the fighter task, and
         * passes the query to the database without trimming it.
         */
        String log = "";
        String srch;
        int N = 0;

        int Gen = SearchGen;
        ArrayList<String> nName = NE_Name, nDate = NE_Date, nPlace = NE_Place, nImg = NE_Img_Url, nPromo = NE_Promo_Url;
        ArrayList<Integer> nCal = NE_Calendar_Id, nCats = NE_VideoCats_Id;

        Task_CalendarEvents(String Srch){
            srch = Srch;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB adapter_M1DB = new Adapter_M1DB(Cnt_this);
                N =  adapter_M1DB.GetSerchCalendarEvents_JSON(srch, nName, nDate, nPlace, nImg, nPromo, nCal, nCats);
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPostExecute(String log) {
            // Results of a replaced search are dropped, as in the fighter task.
            if (Gen != SearchGen) return;
            MakeLabelAboutCalendar();
            MakeCalendarTable();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check for the results
        {
            // Only a RESULT_OK reply with data to the video request code restores this screen's
            // orientation setting.
            if (data != null) {

                if (resultCode == RESULT_OK && requestCode == R.layout.activity_video) {
                    setRequestedOrientation(App_Events.ScreenMode);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Each edit shows a short toast with the length and the full text of the field.
        String Msg = String.format("Набрано %d   -   %s",  s.toString().length(), s.toString());
        Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
    }
}
