/*
 * Shows the fighters of one division as a grid that loads page by page, or shows fighter search
 * results, or shows a division narrowed to one country. onCreate reads the mode from the launching
 * intent, shows a loading layout and starts one background task. Each task appends rows to the
 * shared parallel lists D_Name, D_PhotoURL, D_Data1, D_Data2 and F_id_M1. Its onPostExecute then
 * builds the screen or tells the adapter about the new rows. Scrolling to the last row asks for
 * the next page, and onSaveInstanceState/onRestoreInstanceState carry the lists across recreation
 * so they are not fetched again.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;

import m1.global.tv.adapters.Adapter_recyclerFightersHorizontal;

public class Activity_Division extends Activity implements View.OnClickListener,
    Adapter_recyclerFightersHorizontal.RecView_FightersClickListener, SearchView.OnQueryTextListener
{
    /**
     * Context handed to the database adapters and progress dialogs created inside the background
     * tasks.
     */
    Context                     Cnt_this;
    Adapter_AppDB               inDB;
    LinearLayout                LLabel,ML;

    RecyclerView                RV;
    Adapter_recyclerFightersHorizontal AdapterRV;

    /**
     * True only for portrait. Set once in GetScreenSize and used for column count, row height and
     * label size.
     */
    boolean                     isVerticalMode;
    /**
     * Display size in pixels. Every width and height computed in this screen derives from these
     * values or from Activity_Start.H_TopLauout.
     */
    int                         W_Screen,H_Screen;

    int                         ColorSpacing = App_Events.ColorSpacing;
    int                         Padding      = App_Events.Padding;
    /**
     * Division id sent to every database query here. It defaults to 0 when the intent carries no
     * extra.
     */
    int idCurrCategory;
    String                      DivisionName;
    ArrayList<String>           promos_title;
    ArrayList<Integer>          promos_id;
    String                      LabelMenuBackTxt;
    /**
     * Search text from the intent. A value of four or more characters switches the screen to
     * search mode, and null is required for the division labels.
     */
    String                      Search;
    String                      CountryTitle;

    /**
     * When true, pages come from Task_GetFightersPage_CountryDiv (division limited to
     * CountryTitle) instead of Task_GetFightersPage.
     */
    boolean                     SearchByFilter;

    /**
     * Total number of fighters reported by the first online page. GetNewFightersPage keeps loading
     * only while D_Name.size() is below it.
     */
    int                         iNumFightersInDiv = 0;
    /**
     * Parallel lists in which index i of each list describes the same fighter. The adapter
     * receives these same list objects, so rows appended by a task become visible once
     * notifyItemInserted is called.
     */
    ArrayList<String>           D_Name = null,D_Data1 = null, D_Data2 = null, D_PhotoURL = null;
    ArrayList<Integer>          F_id_M1 = null;
    ArrayList<Integer>          F_idPromo = null;
    /**
     * Cached label view. MakeTopLabelAboutDivision styles it only while it is still null, and
     * later calls change only its text.
     */
    TextView                    DivisionLabel;
    SearchView 				    SearchV;
    /**
     * The launching intent, which is also passed to setResult. onClick adds ShowFltDialog to this
     * same object before finish so that the caller receives the flag.
     */
    Intent                      RetIntent = null;
    Tracker                     mTracker;
    boolean                     HasNextPage;
    /**
     * Next page number to request. It starts at 1 and a task raises it only after a page that
     * returned rows, so an empty page is asked for again under the same number.
     */
    int                         CurrPage;

    boolean                     isShowFilter;           //нужно показывать кнопку фильтра

    @Override
    protected void onCreate(Bundle savedInstanceState)
       {
       super.onCreate(savedInstanceState);
       // Fullscreen is set before setContentView so the first layout is already measured without
       // the status bar.
       getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
       getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
       // Placeholder layout. It stays until MakeMainScreenContent or the first page's
       // onPostExecute installs activity_division.
       setContentView(R.layout.loaging_state);

       setRequestedOrientation(App_Events.ScreenMode);

       Cnt_this = this;
       // Must run before any layout sizing, because W_Screen and isVerticalMode feed the top bar,
       // the label and the grid.
       GetScreenSize();

       CurrPage = 1;
       HasNextPage = false;
       // The lists must exist before a task starts, because each task appends to them and reads
       // D_Name.size() on its background thread.
       InitAllList();

       RetIntent = getIntent();
       // RESULT_OK is set up front, so leaving by back or by onBackClick returns the original
       // extras. The filter button later adds ShowFltDialog to the same intent.
       setResult(RESULT_OK,RetIntent);

       DivisionName = getIntent().getStringExtra("Division");
       LabelMenuBackTxt = getIntent().getStringExtra("MenuLabel");

       idCurrCategory  = getIntent().getIntExtra("idCurrCategory", 0);
       Search = getIntent().getStringExtra("Search");

       SearchByFilter  = getIntent().getBooleanExtra("SearchByFilter", false);

       isShowFilter =  getIntent().getBooleanExtra("isShowFilter", false);
       CountryTitle = getIntent().getStringExtra("CountryTitle");

       // Loading starts on a fresh launch, and again after a recreation that came before any row
       // arrived. Otherwise onRestoreInstanceState brings the lists back and rebuilds the screen
       // without a new request.
       if (savedInstanceState == null || savedInstanceState.getStringArrayList("D_Name").isEmpty()) {
           // Mode choice, traced by example. Search "abc" has length 3, so it falls to
           // Task_GetFightersPage(1). Search "abcd" builds the empty main layout (InitRecycleTable
           // returns early on no rows) and then runs the search task. execute() uses AsyncTask's
           // serial executor, while the other starts go to the thread pool.
           if (!SearchByFilter)
           {
               if (Search == null || Search.length() < 4) {
                   new Task_GetFightersPage(1).execute();
               } else {
                   MakeMainScreenContent();
                   new Task_SerchFighters(Search).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
               }
           }
           else
           {
               new Task_GetFightersPage_CountryDiv(1,idCurrCategory,CountryTitle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
           }
       }
       // Analytics are sent only on the first creation, so a rotation does not count as a new
       // screen view.
       if (savedInstanceState == null) {
           // Obtain the shared Tracker instance.
           M1GlobalTvApplication application = (M1GlobalTvApplication) getApplication();
           mTracker = application.getDefaultTracker();
           mTracker.setScreenName("page Division " + DivisionName);

           mTracker.send(new HitBuilders.ScreenViewBuilder().build());

           Answers.getInstance().logContentView(new ContentViewEvent()
                   .putContentName("page Division")
                   .putCustomAttribute("DivisionName", DivisionName));


       }

    }

    private void GetScreenSize()
    {

        // Any orientation other than portrait, landscape included, leaves isVerticalMode false.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_PORTRAIT)
            isVerticalMode = true;
        else
            isVerticalMode = false;

        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        W_Screen = size.x;
        H_Screen = size.y;
    }

    /**
     * Fresh, empty lists. onCreate calls this before any task or restore, so the later null checks
     * on D_Name never see null here.
     */
    private void InitAllList()
    {
        D_Name = new ArrayList<String>();
        D_Data1 = new ArrayList<String>();
        D_Data2 = new ArrayList<String>();
        D_PhotoURL = new ArrayList<String>();

        F_id_M1 = new ArrayList<Integer>();
        F_idPromo = new ArrayList<Integer>();

        promos_id = new ArrayList<Integer>();
        promos_title = new ArrayList<String>();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves what is needed to redraw without a new request. Search, SearchByFilter,
        // CountryTitle and isShowFilter are not saved; onCreate reads them again from the intent
        // extras.
        outState.putString("LabelMenuBackTxt",LabelMenuBackTxt);
        outState.putString("DivisionName",DivisionName);
        outState.putInt("idCurrCategory", idCurrCategory);
        outState.putInt("iNumFightersInDiv", iNumFightersInDiv);
        outState.putInt("CurrPage", CurrPage);

        outState.putStringArrayList("D_Name", D_Name);
        outState.putStringArrayList("D_Data1", D_Data1);
        outState.putStringArrayList("D_Data2", D_Data2);
        outState.putStringArrayList("D_PhotoURL", D_PhotoURL);
        // The key is "D_id_M1", not the field name. onRestoreInstanceState must read the same key.
        outState.putIntegerArrayList("D_id_M1", F_id_M1);

        outState.putIntegerArrayList("F_idPromo", F_idPromo);

        outState.putIntegerArrayList("promos_id", promos_id);
        outState.putStringArrayList("promos_title", promos_title);
    }

    /**
     * Runs after onCreate, which already skipped loading because the saved D_Name was non-empty.
     * The restored lists replace the fields before MakeMainScreenContent hands them to a new
     * adapter.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With no row yet, the first page is loading again and builds the screen itself.
        if (savedInstanceState.getStringArrayList("D_Name").isEmpty()) return;

        LabelMenuBackTxt = savedInstanceState.getString("LabelMenuBackTxt");
        DivisionName = savedInstanceState.getString("DivisionName");
        idCurrCategory =savedInstanceState.getInt("idCurrCategory");
        iNumFightersInDiv = savedInstanceState.getInt("iNumFightersInDiv");
        CurrPage = savedInstanceState.getInt("CurrPage");

        D_Name = savedInstanceState.getStringArrayList("D_Name");
        D_Data1 = savedInstanceState.getStringArrayList("D_Data1");
        D_Data2 = savedInstanceState.getStringArrayList("D_Data2");
        D_PhotoURL = savedInstanceState.getStringArrayList("D_PhotoURL");
        F_id_M1 = savedInstanceState.getIntegerArrayList("D_id_M1");

        F_idPromo = savedInstanceState.getIntegerArrayList("F_idPromo");

        promos_id = savedInstanceState.getIntegerArrayList("promos_id");
        promos_title = savedInstanceState.getStringArrayList("promos_title");

        MakeMainScreenContent();
        // In search mode the division label built just above is overwritten with the found count
        // of the restored rows.
        if (Search != null && Search.length() >= 4) MakeTopLabelAboutSearch();
    }

    /**
     * Restyles the platform SearchView's inner views. They are looked up by their "android:id/..."
     * names through getIdentifier because the app has no direct ids for them. It is called only
     * after InitRecycleTable has created AdapterRV, since the query listeners use it.
     */
    private void InitSearchView()
    {
        SearchV = (SearchView) findViewById(R.id.Div_SearchV);
        SearchV.setVisibility(View.VISIBLE);
        SearchV.setQueryHint(getResources().getString(R.string.Search));
        SearchV.setOnQueryTextListener(this);

        int id = SearchV.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView  = (TextView)SearchV.findViewById(id);
        textView.setBackground(getResources().getDrawable(R.drawable.gradient_red_topmenu));
        textView.setHintTextColor(Color.LTGRAY);
        textView.setTextColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        textView.setTypeface(tf);
        textView.setBackgroundResource(R.drawable.edit_txt_style2);
        try {
            // Sets the private cursor drawable of the text view through reflection. Either failure
            // is only printed, so the search box still works with the default cursor.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            try {
                mCursorDrawableRes.set(textView, R.drawable.cursor_white);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        int SearchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchButton = (ImageView) SearchV.findViewById(SearchButtonId);
        Drawable drawable = searchButton.getDrawable();

        // на старых версиях иконка берётся из ресурсов приложения
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
            // On newer versions the existing icon is tinted white in place instead of being
            // reloaded.
            drawable.setTint(Color.WHITE);
            searchButton.setImageDrawable(drawable);
            }
        else
            {
            // Icon edge is 40% of the top bar height, for example 64 px when H_TopLauout is 160.
            Picasso.with(this)
                    .load(R.mipmap.search)
                    .resize((int)(Activity_Start.H_TopLauout*0.4), (int)(Activity_Start.H_TopLauout*0.4))
                    .into(searchButton);
            }

        int SearchCloseId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        searchButton  = (ImageView) SearchV.findViewById(SearchCloseId);
        drawable = searchButton.getDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            drawable.setTint(Color.WHITE);
            searchButton.setImageDrawable(drawable);
        }
        else
        {
            // The close icon is drawn smaller than the search icon, at 33% of the bar height.
            Picasso.with(this)
                    .load(R.mipmap.clouse_2)
                    .resize((int)(Activity_Start.H_TopLauout*0.33), (int)(Activity_Start.H_TopLauout*0.33))
                    .into(searchButton);
        }
        int PlateId = SearchV.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View plateView  = (View)SearchV.findViewById(PlateId);
        // Clears the plate's default background so only the edit_txt_style2 background set above
        // shows.
        plateView.setBackgroundColor(Color.TRANSPARENT);

    }



    /**
     * Applies the submitted text as the adapter filter. Returning false lets SearchView carry out
     * its default submit action as well.
     */
    @Override
    public boolean onQueryTextSubmit(String s)
    {
        Log.e("M-1 QueryText ", s + "  Выдать рез-ты поиска");
        AdapterRV.SetFilter(s);

        return false;
    }

    /**
     * Three cases by length. "ab" only logs and leaves the list as is. "" clears the filter and
     * the hint label and restores the division label. "abc" or longer filters and gives the
     * adapter DivisionLabel as SearchHintRes. A null string matches none of them.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        // Пока введено 1-2 символа, для поиска мало
        if(s != null && s.length() <= 2 && s.length() > 0) {
            Log.e("M-1 QueryText ", s + "  Для поиска пока мало");

        }
        // Если очистили поиск
        if (s != null  && s.isEmpty() ) {
            Log.e("M-1 QueryText ",s + "Сброс поиска");
            AdapterRV.SearchHintRes = null;
            AdapterRV.SetFilter(s);
            MakeTopLabelAboutDivision();
        }
        //Если введено 3 и более символов
        if(s != null && s.length() > 2) {
            Log.e("M-1 QueryText ", s + "  Выдать рез-ты поиска");

            AdapterRV.SearchHintRes = DivisionLabel;
            AdapterRV.SetFilter(s);
        }

        return false;
    }

    /**
     * Builds the full screen from whatever the lists hold now. The table part is skipped while
     * they are empty.
     */
    private void MakeMainScreenContent ()
    {
        setContentView(R.layout.activity_division);
        MakeTopMenuLayout ();
        MakeTopLabelAboutDivision();
        InitRecycleTable();
    }

    /**
     * Requests page CurrPage only while fewer rows are loaded than the reported total. For
     * example, 20 loaded of 45 starts a task, and 45 of 45 does nothing. SearchByFilter picks
     * which of the two page tasks runs.
     */
    private void GetNewFightersPage()
    {
        if (D_Name != null && D_Name.size() < iNumFightersInDiv&& !SearchByFilter )
            new Task_GetFightersPage(CurrPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (D_Name != null && D_Name.size() < iNumFightersInDiv&& SearchByFilter )
            new Task_GetFightersPage_CountryDiv(CurrPage,idCurrCategory,CountryTitle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Finishes with the RESULT_OK and unchanged extras set in onCreate, so the caller receives no
     * ShowFltDialog.
     */
    public void onBackClick(View v)
    {
        finish();
    }

    /**
     * Sizes the top bar from Activity_Start.H_TopLauout. The bar is full width and H_TopLauout
     * tall, the label row is 75% of it, the back icon 40% and the filter icon 50%.
     */
    private void MakeTopMenuLayout ()
    {
        ML = (LinearLayout) findViewById(R.id.Div_ML);
        ML.setBackgroundColor(Color.rgb(13,13,13));

        LLabel = (LinearLayout) findViewById(R.id.d_LabelLayot);
        LLabel.getLayoutParams().height =(int)(Activity_Start.H_TopLauout*0.75);
        LinearLayout L1 = (LinearLayout) findViewById(R.id.d_L1);
        L1.getLayoutParams().width  = W_Screen ;
        L1.getLayoutParams().height = Activity_Start.H_TopLauout;

        LinearLayout L2 = (LinearLayout) findViewById(R.id.d_L1_1);
        int MenuElementsVertPadding = Activity_Start.H_TopLauout;

        TextView Home = (TextView) findViewById(R.id.d_txtMENU);
        Home.setTextColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Home.setTypeface(tf);

        Home.setPadding(Activity_Start.H_TopLauout/5, 0, 0, 0);
        Home.setText(LabelMenuBackTxt);
        // Text size in pixels is scaledDensity / SysFontScale * 15 on tablets or * 12 on phones.
        // With scaledDensity 3.0 and SysFontScale 1.0 a phone gets 36 px.
        if (App_Events.isTablet)
            Home.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*15);
        else
            Home.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*12);
        L2.setPadding(Activity_Start.H_TopLauout/4, 0, 0, 0);

        ImageView HomeBut = (ImageView) findViewById(R.id.d_btMenu);
        Picasso.with(this)
                .load(R.mipmap.img_back)
                .resize((int)(L1.getLayoutParams().height*0.4), (int)(L1.getLayoutParams().height*0.4))
                .into(HomeBut);

        // Фильтр
        RelativeLayout RL = (RelativeLayout) findViewById(R.id.d_RLFlt);
        // Both the container and the icon listen, and onClick handles either id the same way.
        RL.setOnClickListener(this);
        ImageView FLT = (ImageView) findViewById(R.id.d_ImgFlt);
        FLT.getLayoutParams().width  = (int)(Activity_Start.H_TopLauout*0.5);
        FLT.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.5);
        FLT.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the filter's space, so the bar layout is the same in
        // both cases.
        if(isShowFilter)
            FLT.setVisibility(View.VISIBLE);
        else
            FLT.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets the label text for the current mode. A filtered division gives "NAME ( country )" plus
     * a count. A division with Search null gives the division title plus a count. When Search is
     * non-null outside filter mode, no branch applies and the text is left unchanged.
     */
    private void MakeTopLabelAboutDivision ()
    {
        if (DivisionLabel == null)
            {
                DivisionLabel = (TextView) findViewById(R.id.d_Label);
                DivisionLabel.setTextColor(Color.WHITE);
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
                DivisionLabel.setTypeface(tf);
                if (App_Events.isTablet)
                    DivisionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*20);
                else
                    {
                    DivisionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*13);
                    // Narrow portrait phones under 500 px wide get a smaller size (12 instead of
                    // 13) and almost no side padding.
                    if (isVerticalMode && W_Screen < 500)
                        {
                        DivisionLabel.setPadding(2, 0, 2, 0);
                        DivisionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*12);
                        }
                   }
            }
        // Filter mode always returns in one of these two branches. With name "Heavy", country
        // "CountryA", 20 loaded and a total of 45, the online form reads "HEAVY ( CountryA )  20 /
        // 45".
        if (SearchByFilter && D_Name!=null && D_Name.size() > 0)
            {
            String Labl ;
            // The local database path loads a whole division at once, so only the loaded count is
            // shown, without a total.
            if (Activity_Start.isUseFightersDB)
                Labl  =  DivisionName.toUpperCase() + String.format(" ( %s )",CountryTitle) + String.format("  %d ",D_Name.size());
            else
                Labl  =  DivisionName.toUpperCase() + String.format(" ( %s )",CountryTitle) + String.format("  %d / %d",D_Name.size(),iNumFightersInDiv);
            DivisionLabel.setText(Labl);
            return;
            }
        else
        if (SearchByFilter ) {
            DivisionLabel.setText(DivisionName.toUpperCase() + String.format(" ( %s )   %s", CountryTitle, getResources().getString(R.string.NothingFound)));
            return;
        }


        if (Search == null && D_Name != null && D_Name.size() > 0 && !Activity_Start.isUseFightersDB) {
            DivisionLabel.setText(getString(R.string.DivisionFighters) + " '"+ DivisionName.toUpperCase() + "'" + String.format(" %d / %d",D_Name.size(),iNumFightersInDiv));
        }
        else
        if (Search == null && D_Name != null && D_Name.size() > 0 && Activity_Start.isUseFightersDB) {
            DivisionLabel.setText(getString(R.string.DivisionFighters) + " '" + DivisionName.toUpperCase() + "'" + String.format("  -  %d ", D_Name.size()));
        }
        else
        if (Search == null)
            DivisionLabel.setText(getString(R.string.DivisionFighters) + " ''" + DivisionName.toUpperCase() + "''");


    }

    /**
     * Unlike the division label, this restyles the view on every call and then shows the number of
     * rows currently loaded.
     */
    private void MakeTopLabelAboutSearch ()
    {
        DivisionLabel = (TextView) findViewById(R.id.d_Label);
        DivisionLabel.setTextColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        DivisionLabel.setTypeface(tf);
        if (App_Events.isTablet)
            DivisionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*20);
        else
            DivisionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*13);

        DivisionLabel.setText (getString(R.string.Found) + String.format("  %d",D_Name.size()));
    }

    /**
     * Returns without creating AdapterRV while there are no rows. The query listeners and the
     * later-page notifications depend on AdapterRV, so they only take effect after a call with
     * data.
     */
    private void InitRecycleTable ()
    {
        if (D_Name.isEmpty()) return;
        // Column count: one by default. Two for a landscape phone with WidthInSm of at least 9 or
        // a portrait tablet above 9. A landscape tablet gets three above 15 and two otherwise.
        int NumCol = 1;
        if ((!App_Events.isTablet) && !isVerticalMode && App_Events.WidthInSm >= 9)
            NumCol = 2;
        if (App_Events.isTablet && isVerticalMode && App_Events.WidthInSm > 9)
            NumCol = 2;
        if (App_Events.isTablet && !isVerticalMode) {
            if (App_Events.WidthInSm > 15)
                NumCol = 3;
            else
                NumCol = 2;
        }
            // Example with H_TopLauout 160: spacing is 12, two columns on 1920 px give items (1920
            // - 24) / 2 = 948 px wide and 379 px tall at 0.4. Phone portrait uses 0.33 instead.
            int R_Spacing = (int) (Activity_Start.H_TopLauout * 0.075);
        int W_RecElem = (W_Screen - R_Spacing * NumCol) / NumCol;
        int H_RecElem = (int) (W_RecElem * 0.4);

        if (!App_Events.isTablet  && isVerticalMode )
            H_RecElem = (int) (W_RecElem * 0.33);
        if (!App_Events.isTablet  && !isVerticalMode )
            H_RecElem = (int) (W_RecElem * 0.4);

        LinearLayout TLay = (LinearLayout) findViewById(R.id.d_TableL);
        // The recycler layout is inflated without a parent and then added to d_TableL of the
        // layout that is currently set.
        View v = getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        TLay.addView(v);

        RV = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        GridLayoutManager mLayoutManager= new GridLayoutManager(this,NumCol);
        RV.setLayoutManager(mLayoutManager);
        // The adapter holds the activity's own list objects rather than copies made here, so rows
        // appended by later tasks appear without a new adapter.
        AdapterRV = new Adapter_recyclerFightersHorizontal (this,W_RecElem,H_RecElem,D_Name,D_PhotoURL,D_Data1,D_Data2,F_id_M1);
        AdapterRV.isVerticalMode = isVerticalMode;
        AdapterRV.setFightersClickListener(this);
        RV.setAdapter(AdapterRV);
        if (NumCol == 1) {
            RV.addItemDecoration(new SettingRecycler_ItemDecoration(0,R_Spacing,0,0));
        }
        else {
            RV.addItemDecoration(new SettingRecycler_ItemDecoration(R_Spacing,NumCol));
        }

        // When scrolling stops with the last item fully visible, the next page is requested. The
        // cast works because GridLayoutManager is a LinearLayoutManager.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // долистали до конца списка - подгружаем следующую страницу
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        GetNewFightersPage();
                    }
                }
            }
            };
        RV.addOnScrollListener(onScrollListener);
    }

    /**
     * Counter is used as the index into the parallel lists. DivisionName is also sent as
     * MenuLabel, so the next screen's back label names this division.
     */
    @Override
    public void FightersClicked(int Counter,int PositionRec)
    {
        Intent intent = new Intent(this, Activity_FighterPersonal.class);
        intent.putExtra("Prs_Name",D_Name.get(Counter));
        intent.putExtra("Prs_PhotoUrl", D_PhotoURL.get(Counter));
        intent.putExtra("idFighter", F_id_M1.get(Counter));
        intent.putExtra("idCurrCategory", idCurrCategory);
        intent.putExtra("DivisionName", DivisionName);
        intent.putExtra("MenuLabel", DivisionName);
        startActivity(intent);
    }

    /**
     * A tap on the filter icon or its container closes this screen and sends ShowFltDialog=true
     * back through the result intent.
     */
    @Override
    public void onClick(View v)
    {
        int vID = v.getId();

        switch (vID) {
            case R.id.d_ImgFlt:
            case R.id.d_RLFlt:
                RetIntent.putExtra("ShowFltDialog", true);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the shared lists with search results for srch in idCurrCategory, first page only, and
     * then builds the table if anything was found.
     */
    private class Task_SerchFighters extends AsyncTask<Void, Void, String>
    {

        Custom1_ProgressDialog prDialog;
        String log = "";
        int IdPromo;
        /**
         * Result count from the search call. It stays 0 when the call throws, so onPostExecute
         * then builds nothing.
         */
        int N = 0;
        int IdDivision;
        String srch;

        /**
         * Sets only IdPromo and IdDivision. doInBackground reads srch, which only the string
         * constructor sets.
         */
        Task_SerchFighters(int IdPr, int IdDiv)
        {
            IdPromo = IdPr;
            IdDivision = IdDiv;

        }

        Task_SerchFighters(String SrchStr)
        {
            srch = SrchStr;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);
                // Appends results directly into the activity's lists from the background thread.
                // Any exception is logged and the rows already added stay in the lists.
                N = m1DB.GetSerchFighters_JSON(srch,idCurrCategory, 1,
                        D_Name,D_PhotoURL,D_Data1,D_Data2, F_id_M1,F_idPromo);
            }
            catch (Exception e){
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute(){
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.SearchAmongFighters));
            prDialog.setCancelable(false);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String Status) {
           // The window of a recreated screen is gone with its dialog; the new screen searches again.
           if (isDestroyed()) return;
           // With no results, the label and empty layout from MakeMainScreenContent remain as they
           // were. The dialog is closed in both cases.
           if (N > 0) {

                MakeTopLabelAboutSearch();
                InitRecycleTable();
            }
            prDialog.dismiss();
        }

    }

    /**
     * Подготовим страницу бойцов
     */
    private class Task_GetFightersPage extends AsyncTask<Void, Void, String>
    {
        Custom1_ProgressDialog prDialog;
        String log = "";
        /**
         * Page number this task asks for. Page 1 also replaces the loading layout and sets the
         * total, while later pages only append rows.
         */
        int Page = -1;
        int Limit = 0,StartSize = 0;

        Task_GetFightersPage(int Pag)
        {
            Page = Pag;
        }

        @Override
        protected String doInBackground(Void... params)
        {
            try {
                ArrayList<String> f_ars = new ArrayList<String>();

                // Row count before this page. onPostExecute notifies the adapter from this index
                // up to the new size.
                StartSize = D_Name.size();

                 if (Activity_Start.isUseFightersDB)
                    {
                    Adapter_AppDB DB = new Adapter_AppDB(Cnt_this);
                    // The local database path loads the whole division in one call, appends
                    // straight into the lists and stores its return value as the total. No further
                    // page is requested through HasNextPage.
                    iNumFightersInDiv =  DB.Get_DivFightersPage(1,idCurrCategory,-1,D_Name,D_PhotoURL,f_ars,D_Data1,D_Data2, F_id_M1);
                    HasNextPage = false;
                    }
                    else {

                        ArrayList<String> D_f_document_url = new ArrayList<String>();
                        ArrayList<String> pD_f_year_from = new ArrayList<String>();
                        ArrayList<String> D_f_district = new ArrayList<String>();
                        ArrayList<String> D_f_photo_url  = new ArrayList<String>();
                        ArrayList<Integer> D_id_M1 = new ArrayList<Integer>();
                        Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);

                    // The online path fills scratch lists first and appends them only when the
                    // page is non-empty. The lists therefore grow together or not at all, and
                    // CurrPage advances only on a page with rows.
                    Limit = m1DB.Get_DivFightersPage(1,idCurrCategory,Page,D_f_document_url,D_f_photo_url ,D_f_district,pD_f_year_from,D_id_M1);
                    if (!D_f_document_url.isEmpty())
                        {
                        D_Name.addAll(D_f_document_url);
                        D_PhotoURL.addAll(D_f_photo_url);
                        D_Data1.addAll(pD_f_year_from);
                        D_Data2.addAll(D_f_district);
                        F_id_M1.addAll(D_id_M1);
                        CurrPage++;
                        }
                    // Only the first page's return value is taken as the total. Values returned
                    // for later pages are ignored.
                    if (Page == 1)
                        iNumFightersInDiv = Limit;
                    if (D_Name.size() < iNumFightersInDiv)
                        HasNextPage = true;
                    else
                        HasNextPage = false;
                   }
            }
            catch (Exception e){
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute(){
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(false);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String Status) {
            try {
                prDialog.dismiss();
                // Page 1 installs a fresh activity_division layout over the loading screen. For
                // later pages with StartSize 20 and 40 rows now, indices 20 to 39 are announced as
                // inserted.
                if (Page == 1)
                    {
                    setContentView(R.layout.activity_division);
                    MakeTopMenuLayout();
                    if (!D_Name.isEmpty())
                        InitRecycleTable();
                    }
                else
                    if (AdapterRV!=null)
                        for (int i = StartSize; i < D_Name.size();i++)
                            AdapterRV.notifyItemInserted(i);

                MakeTopLabelAboutDivision();

                // The search box appears only for local database data with more than six rows, by
                // which time InitRecycleTable has created AdapterRV.
                if (Activity_Start.isUseFightersDB && D_Name.size() > 6 ) InitSearchView();
            }
            catch (Exception e)
            {
                Log.e("M-1 Div.", e.toString());
            }
        }

    }

    /**
     * Same paging as Task_GetFightersPage, but limited to one country within the division. Its
     * CountryTitle field hides the activity field of the same name, so the query uses the value
     * given to the constructor.
     */
    private class Task_GetFightersPage_CountryDiv extends AsyncTask<Void, Void, String>
    {
        Custom1_ProgressDialog prDialog;
        String log = "";
        int Page = -1;
        int idCategory;
        int Limit = 0,StartSize = 0;
        String CountryTitle;

        Task_GetFightersPage_CountryDiv(int Pag,int idCat, String Country)
            {
            Page = Pag;
            idCategory = idCat;
            CountryTitle = Country;
            }

        @Override
        protected String doInBackground(Void... params)
            {
            try
                {
                ArrayList<String> D_f_document_url = new ArrayList<String>();
                ArrayList<String> pD_f_year_from = new ArrayList<String>();
                ArrayList<String> D_f_district = new ArrayList<String>();
                ArrayList<String> D_f_photo_url  = new ArrayList<String>();
                ArrayList<Integer> D_id_M1 = new ArrayList<Integer>();

                // Captured before anything is appended, for the same notifyItemInserted range as
                // in the other page task.
                StartSize = D_Name.size();
                    if (Activity_Start.isUseFightersDB)
                    {
                    Adapter_AppDB DB = new Adapter_AppDB(Cnt_this);
                    // The local database path leaves Limit at 0. Page 1 therefore sets the total
                    // to 0, and D_Name.size() < 0 is never true, so no further page is requested.
                    DB.GetFighters_DivCountry(idCurrCategory,CountryTitle,D_f_document_url,D_f_photo_url,D_f_district,pD_f_year_from,new ArrayList<String>(),D_id_M1);
                    }
                else
                {
                Adapter_M1DB m1DB = new Adapter_M1DB(Cnt_this);
                // Online path. The returned value becomes the total only when Page is 1, as
                // checked below.
                Limit = m1DB.Get_FightersPage_CountryDiv(CountryTitle,idCurrCategory,Page,D_f_document_url,D_f_photo_url ,D_f_district,pD_f_year_from,D_id_M1);
                }
                // Rows are appended only when the page brought any. An empty page leaves the lists
                // and CurrPage unchanged.
                if (!D_f_document_url.isEmpty())
                {
                    D_Name.addAll(D_f_document_url);
                    D_PhotoURL.addAll(D_f_photo_url);
                    D_Data1.addAll(pD_f_year_from);
                    D_Data2.addAll(D_f_district);
                    F_id_M1.addAll(D_id_M1);
                    CurrPage++;
                }
                if (Page == 1)
                    iNumFightersInDiv = Limit;

                if (D_Name.size() < iNumFightersInDiv)
                    HasNextPage = true;
                else
                    HasNextPage = false;
                }
            catch (Exception e){
                Log.e("M1", e.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute(){
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(false);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String Status) {
            try {
                prDialog.dismiss();
                // Page 1 builds the fresh layout and the grid when there is at least one row.
                // Later pages notify the adapter only when the grid already exists.
                if (Page == 1)
                {
                    setContentView(R.layout.activity_division);
                    MakeTopMenuLayout();
                    if (!D_Name.isEmpty())
                        InitRecycleTable();
                }
                else {
                    if (AdapterRV != null)
                        for (int i = StartSize; i < D_Name.size(); i++)
                            AdapterRV.notifyItemInserted(i);
                }

                MakeTopLabelAboutDivision();

                // As in the other page task, the search box is added only for local database data
                // with more than six rows.
                if (Activity_Start.isUseFightersDB && D_Name.size() > 6 ) InitSearchView();
            }
            catch (Exception e)
            {
            }
        }

    }


}
