/*
 * Shows a tournament's videos as up to three grids: fight videos, films and interviews, and promo
 * videos. Each grid has a header line with a count. At start Task_GetVideoAtStart, or
 * Task_GetMedievalVideos when the IsMedieval argument is set, loads rows from Adapter_M1DB into
 * the V_ lists. SortingVideo splits those rows into the three groups, and the posted runnables
 * Do_Part1, Do_Part2 and Do_Part3 build each header and RecyclerView grid. A text search from the
 * host activity's search field, or a filter from Dialog_filterForVideo, fills the S_ lists in the
 * background, then clears the grids and lists, copies the results into the V_ lists, sorts them
 * again and rebuilds. Taps on items come back through recyclerViewListClicked, where the list id
 * picks the group and the tap kind either opens the player, the login screen or a context menu.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.dialogs.Dialog_filterForVideo;

/**
 * Acts as the click listener for the host activity's search icon and filter button, as the
 * item-click callback for every grid adapter, and as the start-search callback of the filter
 * dialog.
 */
public class Fragment_VideoCollection extends Fragment implements View.OnClickListener, Adapter_RecyclerView_Video.RecView_ContentClickListener, Dialog_filterForVideo.Filter_OnStartSearch {

    //=======================================       VIEW      ============================================//
    int W_Screen, H_Screen;
    /**
     * isVerticalMode comes from the arguments. It picks the grid column count and is passed on to
     * the adapters and dialogs.
     */
    boolean isTablet, isVerticalMode;

    /**
     * Root view inflated in onCreateView. Every findViewById in this class goes through it, so the
     * layout methods must not run before onCreateView has assigned it.
     */
    View frView;
    /**
     * Host activity captured in onCreateView. It is the Context for inflaters, fonts, database
     * adapters, dialogs, toasts and intents.
     */
    Activity parent;
    /**
     * The same activity cast to Activity_Start, for access to its search field, search icon,
     * filter button and problem layout. It stays null if the cast in onCreateView throws, and that
     * exception is swallowed there.
     */
    Activity_Start AS;
    Custom1_ProgressDialog prDialog;

    /**
     * ML gets the spacing background colour and the top padding in InitMainView.
     */
    LinearLayout InL, ML;

    /**
     * Containers that each receive an inflated RecyclerView. They are kept so ClearAllTables can
     * remove the old grid before a search rebuilds it.
     */
    LinearLayout ContVideoFight,ContVideoFilms,ContVPromo;
    /**
     * Title above the grids. It shows the tournament name after the start load, the filter label
     * or the search-results text after a search, and a count after the medieval load.
     */
    TextView Label;

    /**
     * One adapter per grid. ClearAllTables notifies them of removals before the backing lists are
     * emptied.
     */
    Adapter_RecyclerView_Video AdapterFightVideo, AdapterFilms, AdapterPromoVideo;
    //=====================================================================================================//

    Task_SearchVideoByFilter TaskSearchVideoByFiler;
    /**
     * Filter dialog, created on the first tap on the filter button. Later taps only toggle its
     * visibility, so the dialog keeps its previous selections.
     */
    Dialog_filterForVideo DFV;
    /**
     * Guards text search: DoSearchOnVideoCollection starts a new task only while this is null, and
     * the task's onPostExecute sets it back to null.
     */
    Task_SearchVideoByContext TaskSearchByContext;
    /**
     * The start-load task, kept so onDestroyView can cancel it.
     */
    Task_GetVideoAtStart TaskGetVideo;

    /**
     * WasSearch turns true once a search has shown results; after that WatcherSearch no longer
     * hides the search field when its text becomes empty. IsMedieval selects the medieval load
     * instead of the tournament load.
     */
    boolean WasSearch, IsMedieval;

    /**
     * Static, so every instance of this fragment shares it. Task_GetVideoAtStart sets it false
     * before loading and true after, onDestroyView sets it true, and Task_ShowLoader polls it to
     * know when to stop.
     */
    static boolean isStartData;

    //============================ISTURNIR=====================================
    String CurrTurnir;
    /**
     * Tournament id from the arguments, 0 when absent. At 0 the start task skips the database
     * query. It is also sent to the player as the "iVideoCategory" extra.
     */
    int CalendarEventsId;
    //=========================================================================


    //=======================================      Лист с видео     ==================================================================================================================================
    ArrayList<String> V_Name = null;
    /**
     * Together with V_Name, the lists V_Name through V_M1Id are parallel: one index in each
     * describes one video, so every add and remove must touch all seven. After SortingVideo this
     * group holds videos whose V_isYouTube flag is not 1 and whose category is not 1, 4 or 5. It
     * feeds the fight grid, which reports clicks with List_ID 6.
     */
    ArrayList<String> V_Turnir = null;
    ArrayList<String> V_Url = null;
    ArrayList<String> V_Img_Url = null;
    /**
     * Category code per video. SortingVideo moves codes 1, 4 and 5 out of this group, and the
     * click handler lets these three codes play without login.
     */
    ArrayList<Integer> V_Category = null;
    /**
     * A value of 1 sets the fYT flag passed to the player, and it also moves the video into group
     * 2 in SortingVideo.
     */
    ArrayList<Integer> V_isYouTube = null;
    ArrayList<Integer> V_M1Id= null;


    /**
     * Group 2, parallel like group 1: videos with V_isYouTube 1 or category 1 or 5. Category 4
     * passes through here and moves on to group 3. It feeds the films and interviews grid, List_ID
     * 5.
     */
    ArrayList<String> V_Name2 = null;
    ArrayList<String> V_Turnir2 = null;
    ArrayList<String> V_Url2 = null;
    ArrayList<String> V_Img_Url2 = null;
    ArrayList<Integer> V_Category2 = null;
    ArrayList<Integer> V_isYouTube2 = null;
    ArrayList<Integer> V_M1Id2= null;


    /**
     * Group 3, parallel like group 1: only category 4 videos taken from group 2. It feeds the
     * promo grid, List_ID 4.
     */
    ArrayList<String> V_Name3 = null;
    ArrayList<String> V_Turnir3 = null;
    ArrayList<String> V_Url3 = null;
    ArrayList<String> V_Img_Url3 = null;
    ArrayList<Integer> V_Category3 = null;
    ArrayList<Integer> V_isYouTube3 = null;
    ArrayList<Integer> V_M1Id3= null;

    //=====================================================================================================================================================


    //=======================================      Лист по умолчанию     ==================================================================================================================================

    ArrayList<String> Def_Name = null;
    /**
     * The Def_ lists receive a copy of the three sorted groups once Task_GetVideoAtStart has
     * loaded and sorted a non-empty result.
     */
    ArrayList<String> Def_Turnir = null;
    ArrayList<String> Def_Url = null;
    ArrayList<String> Def_LogoProm_Url = null;
    ArrayList<String> Def_Img_Url = null;
    ArrayList<Integer> Def_Category = null;
    ArrayList<Integer> Def_isYouTube = null;
    ArrayList<Integer> Def_M1Id= null;


    /**
     * Copy of group 2 after the start load.
     */
    ArrayList<String> Def_Name2 = null;
    ArrayList<String> Def_Turnir2 = null;
    ArrayList<String> Def_Url2 = null;
    ArrayList<String> Def_LogoProm_Url2 = null;
    ArrayList<String> Def_Img_Url2 = null;
    ArrayList<Integer> Def_Category2 = null;
    ArrayList<Integer> Def_isYouTube2 = null;
    ArrayList<Integer> Def_M1Id2= null;


    /**
     * Copy of group 3 after the start load.
     */
    ArrayList<String> Def_Name3 = null;
    ArrayList<String> Def_Turnir3 = null;
    ArrayList<String> Def_Url3= null;
    ArrayList<String> Def_LogoProm_Url3 = null;
    ArrayList<String> Def_Img_Url3 = null;
    ArrayList<Integer> Def_Category3 = null;
    ArrayList<Integer> Def_isYouTube3 = null;
    ArrayList<Integer> Def_M1Id3= null;

    //=====================================================================================================================================================

    @Override
    public void onDestroyView()
    {
        // The base class is called first. The cleanup below touches only tasks, a static flag and
        // the host activity, not this fragment's views.
        super.onDestroyView();

        // Setting the shared flag lets a polling Task_ShowLoader return on its next 400 ms check.
        isStartData = true;

        // AsyncTask runs onCancelled instead of onPostExecute after cancel, so these tasks will
        // not rebuild grids on a view that is being destroyed. The interrupt flag also stops a
        // waiting background thread.
        if (TaskGetVideo != null) TaskGetVideo.cancel(true);
        if (TaskSearchByContext != null) TaskSearchByContext.cancel(true);
        if (TaskSearchVideoByFiler != null) TaskSearchVideoByFiler.cancel(true);

        // Clears the host activity's search field so the next screen does not start with this
        // fragment's query. The inner check runs only when AS is set.
        if (AS != null)

            if (AS.MenuSearchWhat!=null) AS.MenuSearchWhat.setText("");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Captured before InitMainView, which needs the activity's assets to load the label font.
        parent = getActivity();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        frView = inflater.inflate(R.layout.fragment_video_collection, container, false);

        // Views are bound first, then every list group is created. The lists must exist before any
        // task, click or text change can touch them.
        InitMainView();
        InitAllList();
        InitDefaltList();
        InitSearchList();

        // Default for the case of no arguments. The value from the arguments replaces it below
        // before the load branch.
        IsMedieval=false;



        // With no search done yet, emptying the search field hides it again.
        WasSearch = false;
        DFV = null;

        // Failures in wiring the host activity, such as the cast or a missing view, are swallowed.
        // The second try block below still starts loading.
        try
        {
            AS = (Activity_Start) getActivity();
            // The problem layout starts hidden and is shown again only when offline or when the
            // start load comes back empty.
            if (AS!=null) if (AS.ProblemLayout!=null) AS.ProblemLayout.setVisibility(View.INVISIBLE);

            // Only on phones does this fragment take over the activity's search icon, search field
            // and filter button. On tablets the listeners are not set here.
            if (!App_Events.isTablet)
            {
                AS.Serch.setOnClickListener(this);
                // Hides the search field when its text is cleared before any search.
                AS.MenuSearchWhat.addTextChangedListener(WatcherSearch);
                AS.L_filter.setOnClickListener(this);

                // The keyboard's search action runs the same check-and-search as a second tap on
                // the search icon. Returning true consumes the action.
                AS.MenuSearchWhat.setOnEditorActionListener(new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                    {
                        // Other editor actions return false so the field handles them normally.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH)
                        {
                            DoSearchOnVideoCollection();
                            return true;
                        }
                        return false;
                    }
                });


            }

            // The offline check runs only on a fresh creation, not on a restore from saved state.
            // The unbraced second if is the whole body of the first.
            if (savedInstanceState==null)
            if (Activity_Start.isOnline()==false)
            {
                if (AS.ProblemLayout!=null)
                {
                    // Logs a content-view event to the Answers analytics library before showing
                    // the problem screen.
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Video Collection"));
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    // Shows the problem screen with code 1. The start task uses code 0 when it
                    // finds no videos.
                    AS.Show_Promlem(1);


                    // Returns before the arguments are read, so no load task starts and all lists
                    // stay empty.
                    return frView;
                }
            }

        }

        catch (Exception e) {}


        try
        {

            // Every argument is optional. A missing boolean reads as false, a missing int as 0 and
            // a missing CurrTurnir as null.
            if (getArguments()!=null)
            {
                IsMedieval = getArguments().getBoolean("IsMedieval");
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");

                CurrTurnir = getArguments().getString("CurrTurnir");
                // The default of 0 makes Task_GetVideoAtStart skip its query.
                CalendarEventsId = getArguments().getInt("CalendarEventsId", 0);
            }


            // The medieval task is not stored in a field. The tournament task is stored so
            // onDestroyView can cancel it; execute returns the task itself, which makes the cast
            // valid.
            if (IsMedieval)  new Task_GetMedievalVideos().execute();
            else TaskGetVideo = (Task_GetVideoAtStart) new Task_GetVideoAtStart().execute();

        }

        catch (Exception e) { e.toString(); }

        // The view is returned whether or not the argument block threw.
        return frView;
    }


    //============================   ИНИЦИАЛИЗАЦИЯ ВСЕХ ЛИСТОВ С ВИДЕО ====================================================================================================

    private void InitAllList ()
    {
        // Creates empty lists for all three groups. ClearAllList, SortingVideo and the tasks
        // assume these are non-null, so this must run before any of them.
        V_Name = new ArrayList<> ();
        V_Turnir = new ArrayList<> ();
        V_Url = new ArrayList<> ();
        V_Img_Url = new ArrayList<> ();
        V_Category = new ArrayList<> ();
        V_isYouTube = new ArrayList<> ();
        V_M1Id = new ArrayList<> ();


        V_Name2 = new ArrayList<> ();
        V_Turnir2 = new ArrayList<> ();
        V_Url2 = new ArrayList<> ();
        V_Img_Url2 = new ArrayList<> ();
        V_Category2 = new ArrayList<> ();
        V_isYouTube2 = new ArrayList<> ();
        V_M1Id2 = new ArrayList<> ();


        V_Name3 = new ArrayList<> ();
        V_Turnir3 = new ArrayList<> ();
        V_Url3 = new ArrayList<> ();
        V_Img_Url3 = new ArrayList<> ();
        V_Category3 = new ArrayList<> ();
        V_isYouTube3 = new ArrayList<> ();
        V_M1Id3 = new ArrayList<> ();

    }

    /**
     * Empties all three groups but keeps the same list objects, which were handed to the adapters.
     * It must run after ClearAllTables, because that method reads the old sizes.
     */
    private void ClearAllList ()
    {
        V_Name.clear();
        V_Turnir.clear();
        V_Url.clear();
        V_Img_Url.clear();
        V_Category.clear();
        V_isYouTube.clear();
        V_M1Id.clear();


        V_Name2.clear();
        V_Turnir2.clear();
        V_Url2.clear();
        V_Img_Url2.clear();
        V_Category2.clear();
        V_isYouTube2.clear();
        V_M1Id2.clear();


        V_Name3.clear();
        V_Turnir3.clear();
        V_Url3.clear();
        V_Img_Url3.clear();
        V_Category3.clear();
        V_isYouTube3.clear();
        V_M1Id3.clear();

    }

    //=======================================================================================================================================================================================


    //============================   ИНИЦИАЛИЗАЦИЯ СТАРТОВЫХ(ВСЕХ) ДАННЫХ  ====================================================================================================
    private void InitDefaltList ()
    {

        // Creates the empty Def_ lists that the start task fills with its sorted snapshot.
        Def_Name = new ArrayList<> ();
        Def_Turnir = new ArrayList<> ();
        Def_Url = new ArrayList<> ();
        Def_LogoProm_Url = new ArrayList<> ();
        Def_Img_Url = new ArrayList<> ();
        Def_Category = new ArrayList<> ();
        Def_isYouTube = new ArrayList<> ();
        Def_M1Id = new ArrayList<> ();


        Def_Name2 = new ArrayList<> ();
        Def_Turnir2 = new ArrayList<> ();
        Def_Url2 = new ArrayList<> ();
        Def_LogoProm_Url2 = new ArrayList<> ();
        Def_Img_Url2 = new ArrayList<> ();
        Def_Category2 = new ArrayList<> ();
        Def_isYouTube2 = new ArrayList<> ();
        Def_M1Id2 = new ArrayList<> ();


        Def_Name3 = new ArrayList<> ();
        Def_Turnir3 = new ArrayList<> ();
        Def_Url3 = new ArrayList<> ();
        Def_LogoProm_Url3 = new ArrayList<> ();
        Def_Img_Url3 = new ArrayList<> ();
        Def_Category3 = new ArrayList<> ();
        Def_isYouTube3 = new ArrayList<> ();
        Def_M1Id3 = new ArrayList<> ();

    }
    //=======================================================================================================================================================================

    //============================   ИНИЦИАЛИЗАЦИЯ ДАННЫХ ПРИ ПОИСКЕ    =======================================================================================================
    private void InitSearchList ()
    {
        // Besides the call in onCreateView, each search task calls this at the start of its
        // background work. The S_ fields then point to new empty lists, so results from an earlier
        // search never pile up.
        S_Name = new ArrayList<> ();
        S_Turnir = new ArrayList<> ();
        S_Url = new ArrayList<> ();
        S_LogoProm_Url = new ArrayList<> ();
        S_Img_Url = new ArrayList<> ();
        S_Category = new ArrayList<> ();
        S_isYouTube = new ArrayList<> ();
        S_M1Id = new ArrayList<> ();


        S_Name2 = new ArrayList<> ();
        S_Turnir2 = new ArrayList<> ();
        S_Url2 = new ArrayList<> ();
        S_LogoProm_Url2 = new ArrayList<> ();
        S_Img_Url2 = new ArrayList<> ();
        S_Category2 = new ArrayList<> ();
        S_isYouTube2 = new ArrayList<> ();
        S_M1Id2 = new ArrayList<> ();


        S_Name3 = new ArrayList<> ();
        S_Turnir3 = new ArrayList<> ();
        S_Url3 = new ArrayList<> ();
        S_LogoProm_Url3 = new ArrayList<> ();
        S_Img_Url3 = new ArrayList<> ();
        S_Category3 = new ArrayList<> ();
        S_isYouTube3 = new ArrayList<> ();
        S_M1Id3 = new ArrayList<> ();

    }


    //============================   ИНИЦИАЛИЗАЦИЯ ВЕРХНИХ ПАДОЖЕНИЙ     =======================================================================================================
    private void InitMainView ()
    {
        // The outer container gets the spacing colour and a top padding of App_Events.Padding.
        ML = (LinearLayout) frView.findViewById (R.id.VideoAll_ML);
        ML.setBackgroundColor(App_Events.ColorSpacing);
        ML.setPadding(0, App_Events.Padding, 0, 0);

        InL = (LinearLayout) frView.findViewById(R.id.VideoInL);
        Label = (TextView) frView.findViewById (R.id.VideoAll_Label);
        // Loads the Roboto Medium font from the app's assets for the title.
        Label.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));

        // Size in pixels is scaledDensity divided by App_Events.SysFontScale, times 24 on tablets
        // or 14 on phones. For example, scaledDensity 3.0 and SysFontScale 1.5 give 2.0 × 24 = 48
        // px on a tablet and 28 px on a phone.
        if (App_Events.isTablet)
            Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*24);
        else
            Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*14);

        // Bottom padding is half of App_Events.ItemVideoShift. With a shift of 20 px that is 10
        // px.
        Label.setPadding(0, 0, 0, App_Events.ItemVideoShift/2);
        Label.setTextColor(Color.WHITE);
        // The label stays empty until one of the load or search tasks sets it.
        Label.setText("");

    }

    //=======================================================================================================================================================================


    @Override
    public void onClick(View v)
    {
        // Handles only the activity's search icon and filter button. This fragment registers
        // itself on them only on phones.
        switch (v.getId())
        {
            // The first tap reveals the hidden search field, focuses it and opens the keyboard. A
            // tap while the field is visible runs the search. The else belongs to the visibility
            // check, so nothing happens when the field is null.
            case R.id.work_ImgSerch:

                if (AS.MenuSearchWhat!=null)
                if (AS.MenuSearchWhat.getVisibility()==View.INVISIBLE)
                {
                    AS.MenuSearchWhat.setVisibility(View.VISIBLE);
                    AS.MenuSearchWhat.requestFocus();
                    InputMethodManager imm1 = (InputMethodManager)parent.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                else DoSearchOnVideoCollection();
            break;


            // The first tap creates the dialog, 2 × ItemVideoShift narrower than the screen. With
            // W_Screen 1080 and a shift of 20 it is 1040 px wide. Later taps only flip its
            // visibility.
            case R.id.work_L_filter:

                if (DFV==null)
                {

                    DFV = new Dialog_filterForVideo(parent,W_Screen-App_Events.ItemVideoShift*2,H_Screen,isVerticalMode, App_Events.isTablet);
                    // Registered before Show, so the dialog's start-search action reaches
                    // OnOnStartSearch.
                    DFV.SetOnOnStartSearchkListener(this);
                    DFV.Show();
                }
                else
                {
                    if (DFV.getVisibility()) DFV.SetVisibility(false);
                    else DFV.SetVisibility(true);
                }

            break;
        }
    }




    private void DoSearchOnVideoCollection()
    {
        // The length is taken from the trimmed text, which is also what the task searches for.
        int LL = AS.MenuSearchWhat.getText().toString().trim().length();

        // Zero characters hides the field, one or two characters give a beep and a toast, and
        // three or more hide the keyboard and start a text search.
        if (LL==0) AS.MenuSearchWhat.setVisibility(View.INVISIBLE);

        else if (LL<=2)
        {
            // A 200 ms pip on the alarm stream at volume 60. The generator is released by a
            // Handler callback 200 ms later, once the tone has finished.
            final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 60);
            toneG.startTone(ToneGenerator.TONE_CDMA_PIP,200);
            new Handler().postDelayed(new Runnable() { @Override public void run() { toneG.release(); } }, 200);
            Toast.makeText(parent,getString(R.string.NeedMore2Char), Toast.LENGTH_SHORT).show();
        }

        else if (LL>2)
        {
            // The keyboard is closed before the search so the progress dialog and the results are
            // not covered.
            InputMethodManager inputManager = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

           // The untrimmed text is passed, and the task's constructor trims it. A new task starts
           // only if the previous text search has finished and cleared the field.
           if (TaskSearchByContext==null)  TaskSearchByContext = (Task_SearchVideoByContext) new Task_SearchVideoByContext(AS.MenuSearchWhat.getText().toString()).execute();
        }
    }

    /**
     * v is the item position and List_ID the id each adapter was built with: 6 is the fight grid,
     * 5 films and interviews, 4 promo. With any other id the defaults below stay empty. click_ID 1
     * plays the video and 2 opens a context menu.
     */
    @Override
    public void recyclerViewListClicked(int v, int click_ID, int List_ID)
    {
        // Defaults used when List_ID matches no case.
        boolean fYT = false;
        String currVideoUrl = "";
        String name = "";
        String turnir = "";
        String curImgUrl = "";
        int isVideoCat = 0;
        int isVideoOnYouTube = 0;
        String iMenuImg = "";
        int iM1Id_Atlet = 0;

        switch (List_ID)
        {

            case 6:
                currVideoUrl = V_Url.get(v);
                name = V_Name.get(v);
                turnir = V_Turnir.get(v);
                // fYT is true only when the stored flag is exactly 1.
                if (V_isYouTube.get(v)==1) fYT = true;
                curImgUrl = V_Img_Url.get(v);
                iM1Id_Atlet = V_M1Id.get(v);
                // The context menu gets the same image URL that is stored in the history.
                iMenuImg=V_Img_Url.get(v);
                isVideoOnYouTube=V_isYouTube.get(v);
                isVideoCat=V_Category.get(v);


            break;

            case 5:
                currVideoUrl = V_Url2.get(v);
                name = V_Name2.get(v);
                turnir = V_Turnir2.get(v);
                if (V_isYouTube2.get(v)==1) fYT = true;
                curImgUrl = V_Img_Url2.get(v);
                iM1Id_Atlet = V_M1Id2.get(v);
                iMenuImg=V_Img_Url2.get(v);
                isVideoOnYouTube=V_isYouTube2.get(v);
                isVideoCat=V_Category2.get(v);
            break;

            case 4:
                currVideoUrl = V_Url3.get(v);
                name = V_Name3.get(v);
                turnir = V_Turnir3.get(v);
                if (V_isYouTube3.get(v)==1) fYT = true;
                curImgUrl = V_Img_Url3.get(v);
                iM1Id_Atlet = V_M1Id3.get(v);
                iMenuImg=V_Img_Url3.get(v);
                isVideoOnYouTube=V_isYouTube3.get(v);
                isVideoCat=V_Category3.get(v);
            break;
        }


        // A plain tap leads to the login gate, then to history, then to the player.
        if (click_ID==1)
        {
            // A login is required only when App_Events.AppRegUser is set, the shared user is not
            // logged in, fYT is false and the category is not 1, 4 or 5. For example, a logged-out
            // user tapping a category 2 video with flag 0 gets ProfileAuthActivity, while a
            // category 4 video plays.
            if (App_Events.AppRegUser!=null)
                if (!M1GlobalData.Companion.getShared().getUser().isLoggined())
                    if (fYT==false)
                        if (isVideoCat!=1 && isVideoCat!=5 && isVideoCat!=4)
                        {
                            startActivity(new Intent(parent, ProfileAuthActivity.class));
                            // Returns so the video is neither added to history nor opened.
                            return;
                        }


            // Each playback adds a history entry with an empty fifth field, before the player
            // starts.
            Adapter_AppDB appDB = new Adapter_AppDB(parent);
            appDB.Add_VideoToHistory(name,turnir,currVideoUrl,curImgUrl,"",isVideoOnYouTube,isVideoCat);

            // Opens the player proxy activity with the video's URL, name, tournament, flag, image
            // and category.
            Intent iA = new Intent(parent,Activity_VideoProxy.class);
            iA.putExtra("CurrVideoUrl",currVideoUrl);
            iA.putExtra("CurrVideoName",name);
            iA.putExtra("CurrChallange",turnir);
            iA.putExtra("isYouTube",fYT);
            iA.putExtra("CurrVideoImgUrl",curImgUrl);
            iA.putExtra("iVideoFlag",isVideoCat);
            // This extra carries the tournament's CalendarEventsId, not the item's category.
            iA.putExtra("iVideoCategory",CalendarEventsId);

            // The layout resource id R.layout.activity_video serves as the request code.
            startActivityForResult(iA,R.layout.activity_video);
        }

        // A long-press style action opens the shared context menu with this video's data, an empty
        // logo and -1 as the final argument.
        if (click_ID==2)
        {
            new Dialog_CustomContextMenu(parent,W_Screen,H_Screen,isVerticalMode, App_Events.isTablet,true,name,turnir,currVideoUrl,"",iMenuImg,isVideoCat,isVideoOnYouTube,-1).Show();
        }
    }

    //============================    СОЗДАЮ ШАПКУ ЛИНИИ С БОЕВЫМ ВИДЕО  =======================================================================================================

    private void MakeLineFightVideo ()
    {
        // Builds the header line of the fight grid from the current V_ list. Search tasks call it
        // right after clearing, which collapses it, and Do_Part1 calls it again once the data is
        // in.
        try
        {
            RelativeLayout RL = (RelativeLayout) frView.findViewById(R.id.VideoAll_V_Line);
            RelativeLayout RL2 = (RelativeLayout) frView.findViewById(R.id.VideoAll_Video_L_line);

            // An empty group collapses both header views to 0 height, so the row takes no space.
            if (V_Name.isEmpty())
            {
                RL.getLayoutParams().height = 0;
                RL2.getLayoutParams().height = 0;
            }
            else
            {

                // The header is 70 % of Activity_Start.H_TopLauout, truncated. With 100 px that
                // gives 70 px, while the inner box L1 below gets the full 100 px.
                RL.getLayoutParams().height = (int)(((double) Activity_Start.H_TopLauout) *  0.7);
                RL2.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

                RL.setPadding(App_Events.Padding, 0, App_Events.Padding,0);
                // Red header background with colour components 184, 42, 42.
                RL2.setBackgroundColor(Color.rgb(184, 42, 42));


                LinearLayout L1 = (LinearLayout) frView.findViewById (R.id.VideoAll_V_L1);

                double H_Item = (double) Activity_Start.H_TopLauout;
                L1.getLayoutParams().height = (int)(H_Item*1);

                RelativeLayout R2 = (RelativeLayout) frView.findViewById (R.id.VideoAll_Video_L_line);
                R2.setPadding(App_Events.Padding,0,App_Events.Padding*2,0);

                TextView TVM_T = (TextView) frView.findViewById(R.id.VideoAll_Video_txt);
                TVM_T.setPadding(0,0,App_Events.Padding,0);
                TVM_T.setTextColor(Color.WHITE);
                TVM_T.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                // The title is the upper-cased fight-video string plus the count. With 12 videos
                // it ends in " (12)".
                TVM_T.setText(getString(R.string.VideoOfFights).toUpperCase() + String.format(" (%d)", V_Name.size()));

                if ((!App_Events.isTablet)&&(isVerticalMode)) TVM_T.setText(getString(R.string.VideoOfFights).toUpperCase() + String.format(" (%d)", V_Name.size()));

                // Same size rule as the main label: 24 on tablets and 14 on phones, scaled by
                // scaledDensity over SysFontScale.
                if (App_Events.isTablet) TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*24);
                else TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*14);

            }


        }
        catch (Exception e) { e.toString(); Log.e ("M-1 VideoColection ", e.toString()); }

    }
    //===================================================================================================================================================================




    //============================             ПОСТРОЕНИЕ ТАБЛИЦЫ  С БОЕВЫМ ВИДЕО  =======================================================================================================

    private void MakeFightVideoTable ()
    {
        // Builds the fight grid from the V_ lists. When they are empty it only collapses the
        // spacer and leaves the container as it is.
        try
        {
            LinearLayout LL = (LinearLayout) frView.findViewById(R.id.VideoAll_Empty2);

                if ((V_Name==null)||(V_Name.isEmpty()))
                    {
                    LL.getLayoutParams().height = 0;
                    }
                else
                    {

                    // Columns: 5 on a horizontal tablet, 3 on a vertical tablet, 4 on a horizontal
                    // phone and 2 on a vertical phone. The phone branch overrides the tablet
                    // values.
                    int numColm = 5;
                    if (isVerticalMode) numColm = 3;

                    if (App_Events.isTablet==false)
                    {
                        if (isVerticalMode) numColm=2;
                        else numColm=4;
                    }


                        ContVideoFight = (LinearLayout) frView.findViewById(R.id.VideoAll_LV1);
                        // Removes any earlier grid so a rebuild does not stack a second
                        // RecyclerView in the container.
                        ContVideoFight.removeAllViews();

                        LayoutInflater ltInflater = parent.getLayoutInflater();
                        // Inflated with no parent, then added to the container.
                        View view = ltInflater.inflate(R.layout.content_recyclerview, null, false);
                        ContVideoFight.addView(view);

                        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);


                    // A grid of numColm columns.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(parent, numColm));
                    mRecyclerView.setHasFixedSize(true);

                        // Item width is the screen width split by column count, using integer
                        // division. With 1080 px and 4 columns each item is 270 px, and with 1000
                        // px and 3 columns it is 333 px.
                        int Iiem_Size = W_Screen / numColm;

                        // Card spacing is added as a decoration only on tablets or on SDK level 19
                        // and below.
                        if ((App_Events.isTablet) || (App_Events.SDK_ver <= 19))
                            mRecyclerView.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));

                        // The id 6 given here is the List_ID that comes back in
                        // recyclerViewListClicked and selects the V_ lists there. The M1Id list is
                        // not passed to the adapter.
                        AdapterFightVideo = new Adapter_RecyclerView_Video (parent, this , 6 ,  Iiem_Size, App_Events.isTablet, isVerticalMode, V_Name, V_Turnir, V_Url, V_Img_Url, V_Category, V_isYouTube);
                        mRecyclerView.setAdapter(AdapterFightVideo);


                        double H_Item = (double) Activity_Start.H_TopLauout;
                        // The spacer under the grid is 66 % of H_TopLauout. With 100 px that is 66
                        // px.
                        LL.getLayoutParams().height = (int)(H_Item*0.66);

                    }


        }
        catch (Exception e) { Log.e ("M1", e.toString()); }
    }
    //====================================================================================================================================================================


    //============================    СОЗДАЮ ШАПКУ ЛИНИИ С ПРОМО  =======================================================================================================

    private void MakeLinePromoVideo()
    {
        // Header of the promo grid, built from group 3 the same way as the fight header. When the
        // group is empty only the outer line is collapsed, not the inner line.
        try
        {

            RelativeLayout RL = (RelativeLayout) frView.findViewById(R.id.VideoAll2_V_Line);
            RelativeLayout RL2 = (RelativeLayout) frView.findViewById(R.id.VideoAll2_Video_L_line);


            if (V_Name3.isEmpty())
            {
                RL.getLayoutParams().height = 0;

            }
            else
            {
                // 70 % of H_TopLauout, truncated to an int.
                RL.getLayoutParams().height = (int)(Activity_Start.H_TopLauout * 0.7);

                RL.setPadding(App_Events.Padding, 0, App_Events.Padding,0);
                RL2.setBackgroundColor(Color.rgb(184, 42, 42));

                LinearLayout L1 = (LinearLayout) frView.findViewById (R.id.VideoAll2_V_L1);
                L1.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*1);

                RelativeLayout R2 = (RelativeLayout) frView.findViewById (R.id.VideoAll2_Video_L_line);
                R2.setPadding(App_Events.Padding,0,App_Events.Padding*2,0);

                TextView TVM_T = (TextView) frView.findViewById(R.id.VideoAll2_Video_txt);
                TVM_T.setPadding(0,0,App_Events.Padding,0);
                TVM_T.setTextColor(Color.WHITE);
                TVM_T.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                // The promo title keeps its resource case and is upper-cased only on phones in
                // vertical mode.
                TVM_T.setText(getString(R.string.Promo) + String.format(" (%d)",V_Name3.size()));

                if ((!App_Events.isTablet)&&(isVerticalMode)) TVM_T.setText(getString(R.string.Promo).toUpperCase() + String.format(" (%d)",V_Name3.size()));

                if (App_Events.isTablet) TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*24);
                else TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*14);

            }

        }
        catch (Exception e) { e.toString(); Log.e ("M-1 VideoColection ", e.toString()); }

    }
    //===================================================================================================================================================================




    //============================             ПОСТРОЕНИЕ ТАБЛИЦЫ  С ПРОМО  =======================================================================================================

    private void MakePromoVideoTable()
    {
        // Builds the promo grid from group 3 with the same column rules as the fight grid. An
        // empty group builds nothing, so an old grid has to be removed beforehand by
        // ClearAllTables.
        try
        {

            if (V_Name3!=null)
            {

                if (V_Name3.isEmpty() == false)
                {


                    int numColm = 5;
                    if (isVerticalMode) numColm = 3;

                    if (App_Events.isTablet == false)
                    {
                        if (isVerticalMode) numColm = 2;
                        else numColm = 4;
                    }


                    ContVPromo = (LinearLayout) frView.findViewById(R.id.VideoAll_LV2);
                    ContVPromo.removeAllViews();

                    LayoutInflater ltInflater = parent.getLayoutInflater();
                    View view = ltInflater.inflate(R.layout.content_recyclerview, null, false);
                    ContVPromo.addView(view);

                    RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);


                    mRecyclerView.setLayoutManager(new GridLayoutManager(parent, numColm));
                    mRecyclerView.setHasFixedSize(true);

                    // Item width is W_Screen divided by the column count, using integer division.
                    int Iiem_Size = W_Screen / numColm;

                    if ((App_Events.isTablet) || (App_Events.SDK_ver <= 19))
                        mRecyclerView.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));

                    // The id 4 selects the group 3 lists in recyclerViewListClicked.
                    AdapterPromoVideo = new Adapter_RecyclerView_Video (parent, this , 4 ,  Iiem_Size, App_Events.isTablet, isVerticalMode, V_Name3, V_Turnir3, V_Url3, V_Img_Url3, V_Category3, V_isYouTube3);
                    mRecyclerView.setAdapter(AdapterPromoVideo);


                }

            }

        }
        catch (Exception e) { Log.e ("M1", e.toString()); }
    }
    //====================================================================================================================================================================




    //============================    СОЗДАЮ ШАПКУ ЛИНИИ С ИНТЕРВЬЮ/ФИЛЬМЫ  =======================================================================================================

    private void MakeLineInterviewVideo ()
    {
        // Header of the films and interviews grid, built from group 2. Its spacer VideoAll_Empty3
        // is sized only here, in the non-empty case.
        try
        {

            RelativeLayout RL = (RelativeLayout) frView.findViewById(R.id.VideoAll3_V_Line);

            if (V_Name2.isEmpty())
                {
                RL.getLayoutParams().height = 0;

                }
            else
                {
                LinearLayout LL = (LinearLayout) frView.findViewById(R.id.VideoAll_Empty3);

                // The spacer is 66 % and the header 70 % of H_TopLauout. With 100 px that gives 66
                // px and 70 px.
                LL.getLayoutParams().height =(int)(Activity_Start.H_TopLauout*0.66);
                RL.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*0.7);

                RL.setPadding(App_Events.Padding, 0, App_Events.Padding,0);
                RelativeLayout RL2 = (RelativeLayout) frView.findViewById(R.id.VideoAll3_Video_L_line);
                RL2.setBackgroundColor(Color.rgb(184, 42, 42));

                LinearLayout L1 = (LinearLayout) frView.findViewById (R.id.VideoAll3_V_L1);

                L1.getLayoutParams().height = (int)(Activity_Start.H_TopLauout*1);

                RelativeLayout R2 = (RelativeLayout) frView.findViewById (R.id.VideoAll3_Video_L_line);
                R2.setPadding(App_Events.Padding,0,App_Events.Padding*2,0);

                TextView TVM_T = (TextView) frView.findViewById(R.id.VideoAll3_Video_txt);
                TVM_T.setPadding(0,0,App_Events.Padding,0);
                TVM_T.setTextColor(Color.WHITE);
                TVM_T.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
                // The title joins the upper-cased films string, a comma, the interview string and
                // the count. On phones in vertical mode both words are upper-cased.
                TVM_T.setText(getString(R.string.Films).toUpperCase() + ", " + getString(R.string.Interview) + String.format(" (%d)",V_Name2.size()));

                if ((!App_Events.isTablet)&&(isVerticalMode)) TVM_T.setText(getString(R.string.Films).toUpperCase() + ", " + getString(R.string.Interview).toUpperCase() + String.format(" (%d)",V_Name2.size()));

                if (App_Events.isTablet) TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*24);
                else TVM_T.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale)*14);

                }

        }
        catch (Exception e) { e.toString(); Log.e ("M-1 VideoColection ", e.toString()); }

    }

    //===================================================================================================================================================================



    //============================             ПОСТРОЕНИЕ ТАБЛИЦЫ  С Интервью/ФИЛЬМЫ  =======================================================================================================

    private void MakeInterviewVideoTable()
    {
        // Builds the films and interviews grid from group 2 with the same column rules. An empty
        // group builds nothing.
        try
        {

            if (V_Name2!=null)
            {

                if (V_Name2.isEmpty() == false)
                {


                    int numColm = 5;
                    if (isVerticalMode) numColm = 3;

                    if (App_Events.isTablet == false)
                    {
                        if (isVerticalMode) numColm = 2;
                        else numColm = 4;
                    }


                    ContVideoFilms = (LinearLayout) frView.findViewById(R.id.VideoAll_LV3);
                    ContVideoFilms.removeAllViews();

                    LayoutInflater ltInflater = parent.getLayoutInflater();
                    View view = ltInflater.inflate(R.layout.content_recyclerview, null, false);
                    ContVideoFilms.addView(view);

                    RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);


                    mRecyclerView.setLayoutManager(new GridLayoutManager(parent, numColm));
                    mRecyclerView.setHasFixedSize(true);

                    // Same width rule: screen width divided by the column count.
                    int Iiem_Size = W_Screen / numColm;

                    if ((App_Events.isTablet) || (App_Events.SDK_ver <= 19))
                        mRecyclerView.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd));

                    // The id 5 selects the group 2 lists in recyclerViewListClicked.
                    AdapterFilms = new Adapter_RecyclerView_Video (parent, this , 5 ,  Iiem_Size, App_Events.isTablet, isVerticalMode, V_Name2, V_Turnir2, V_Url2, V_Img_Url2, V_Category2, V_isYouTube2);
                    mRecyclerView.setAdapter(AdapterFilms);


                }

            }

        }
        catch (Exception e) { Log.e ("M1", e.toString()); }
    }
    //====================================================================================================================================================================



    //============================   ЧИЩУ ВСЕ ТАБЛИЦЫ СО ВИДОС =======================================================================================================
    private void ClearAllTables ()
    {

        //==============       ЧИЩУ ВИДОС С БОЕВИКОВ  =======================================================================================
        if (AdapterFightVideo!=null)
        if (V_Name.isEmpty()==false)
        {
            // Notifies removal from the last position down to 0, then drops the container's views.
            // This works only while V_Name still holds the old rows, so ClearAllTables must run
            // before ClearAllList. Nothing happens until the adapter exists.
            for (int l = V_Name.size()-1; l>=0; l--) AdapterFightVideo.notifyItemRemoved(l);

            if (ContVideoFight!=null)  ContVideoFight.removeAllViews();
        }
        //=================================================================================================================================


        //==============       ЧИЩУ ВИДОС ПРОМО  =======================================================================================
        if (AdapterPromoVideo!=null)
         if (V_Name3.isEmpty()==false)
            {
            // Same removal for the promo grid, based on the size of group 3.
            for (int l = V_Name3.size()-1; l>=0; l--) AdapterPromoVideo.notifyItemRemoved(l);

            if (ContVPromo!=null)  ContVPromo.removeAllViews();
            }
        //=================================================================================================================================


        //==============       ЧИЩУ ВИДОС ИНТЕРВЬЮ/ФИЛЬМЫ  =================================================================================
        if (AdapterFilms!=null)
            if (V_Name2.isEmpty() == false)
            {
                // Same removal for the films grid, based on the size of group 2.
                for (int l = V_Name2.size() - 1; l >= 0; l--) AdapterFilms.notifyItemRemoved(l);

                if (ContVideoFilms!=null)  ContVideoFilms.removeAllViews();
            }
        //=================================================================================================================================

    }
    //=======================================================================================================================================================================

    //============================   СОРТИРУЮ ВИДОС     =======================================================================================================

    private void SortingVideo ()
    {

        // Moves rows out of group 1 into groups 2 and 3, appending to whatever they already hold,
        // so callers empty groups 2 and 3 first. For example, categories 2, 4, 1 and 3 with flag 0
        // end as group 1 holding 2 and 3, group 2 holding 1, and group 3 holding 4.
        if (V_Name.isEmpty()) return;

        // One marker per row of group 1: 1 means the row was copied to group 2 and must be removed
        // from group 1.
        ArrayList<Integer> D_S = new ArrayList<> ();

        for (int i = 0; i<V_Name.size(); i++)
        {
            // Rows whose flag is 1, or whose category is 5, 4 or 1, go to group 2.
            if ((V_isYouTube.get(i)==1)||(V_Category.get(i)==5)||(V_Category.get(i)==4)||(V_Category.get(i)==1))
            {

                D_S.add(1);

                V_Name2.add(V_Name.get(i));
                V_Turnir2.add(V_Turnir.get(i));
                V_Url2.add(V_Url.get(i));
                V_Img_Url2.add(V_Img_Url.get(i));
                V_Category2.add(V_Category.get(i));
                V_isYouTube2.add(V_isYouTube.get(i));
                V_M1Id2.add(V_M1Id.get(i));

            }
            else D_S.add(0);
        }

        // Removing from the highest index down keeps the lower indices, and their markers in D_S,
        // pointing at the same rows.
        for (int i = V_Name.size()-1; i>=0; i--)
            if (D_S.get(i)==1)
            {
                V_Name.remove(i);
                V_Turnir.remove(i);
                V_Url.remove(i);
                V_Img_Url.remove(i);
                V_Category.remove(i);
                V_isYouTube.remove(i);
                V_M1Id.remove(i);
            }



        // With nothing in group 2 there is nothing to move on to group 3.
        if (V_Name2.isEmpty()) return;

        D_S = new ArrayList<> ();

        for (int i = 0; i<V_Name2.size(); i++)
        {
            // Only category 4 moves on from group 2 to group 3.
            if (V_Category2.get(i)==4)
            {

                D_S.add(1);

                V_Name3.add(V_Name2.get(i));
                V_Turnir3.add(V_Turnir2.get(i));
                V_Url3.add(V_Url2.get(i));
                V_Img_Url3.add(V_Img_Url2.get(i));
                V_Category3.add(V_Category2.get(i));
                V_isYouTube3.add(V_isYouTube2.get(i));
                V_M1Id3.add(V_M1Id2.get(i));

            }
            else D_S.add(0);
        }



        // Same reverse-order removal, this time for the rows that moved into group 3.
        for (int i = V_Name2.size()-1; i>=0; i--)
            if (D_S.get(i)==1)
            {
                V_Name2.remove(i);
                V_Turnir2.remove(i);
                V_Url2.remove(i);
                V_Img_Url2.remove(i);
                V_Category2.remove(i);
                V_isYouTube2.remove(i);
                V_M1Id2.remove(i);
            }


    }

    //=======================================================================================================================================================================


    //============================      СТАРТ ПОИСКА ПО ФИЛЬТРУ     =======================================================================================================
    @Override
    public void OnOnStartSearch(int VideoCat, boolean NeedFight, boolean NeedPromo, boolean NeedFilms, String SerchLabel)
    {

        // Clears and hides the text search field, then starts a filter search with the dialog's
        // choices. Exceptions are swallowed, so a failure to start leaves the screen unchanged.
        try
        {
            AS.MenuSearchWhat.setText("");
            AS.MenuSearchWhat.setVisibility(View.INVISIBLE);

            TaskSearchVideoByFiler = (Task_SearchVideoByFilter) new Task_SearchVideoByFilter(VideoCat,NeedFight,NeedPromo,NeedFilms,SerchLabel).execute();


         }

        catch(Exception e) {}

    }
    //=======================================================================================================================================================================



    //============================              ПОИСК ПО ФИЛЬТРУ     =======================================================================================================

    private class Task_SearchVideoByFilter extends AsyncTask<Void, Void, String>
    {
        /**
         * The result string stays empty; the tasks use it only as their return value.
         */
        String log = "";
        Custom1_ProgressDialog prDialog;
        int IdVideoCat;
        boolean NeedFight, NeedPromo, NeedFilms;
        String SerchLabel;


       /**
        * Stores the dialog's choices: the category id to query, which of the three grids to keep,
        * and the label for the title.
        */
       Task_SearchVideoByFilter (int IdVideoCat, boolean NeedFight, boolean NeedPromo, boolean NeedFilms, String SerchLabel)
        {
            this.IdVideoCat = IdVideoCat;
            this.NeedFight = NeedFight;
            this.NeedPromo = NeedPromo;
            this.NeedFilms = NeedFilms;
            this.SerchLabel = SerchLabel;

        }

        /**
         * Called instead of onPostExecute after a cancel, so it must close the dialog that
         * onPreExecute opened.
         */
        @Override
        protected void onCancelled()
        {
            prDialog.dismiss();
        }

        @Override
        protected String doInBackground(Void... params)
        {

            try
            {
                // Database access happens on the background thread.
                Adapter_M1DB srch = new Adapter_M1DB(parent);

                // Gives this search new empty result lists.
                InitSearchList();


               // The same query the start task runs with CalendarEventsId, here run with the
               // category id chosen in the dialog. It fills the S_ lists.
               srch.GetAllVideosOfTurnur_JSON (IdVideoCat,
                                               S_Name,
                                               S_Turnir,
                                               S_Url,
                                               S_Img_Url,
                                               S_Category,
                                               S_isYouTube,
                                               S_M1Id);

            }

            catch (Exception e) {Log.e ("M1", e.toString()); return log; }


            return log;

        }


        @Override
        protected void onPreExecute()
        {

            // Runs on the UI thread before the query. The progress dialog cannot be dismissed by
            // the user.
            log = "";
            prDialog = new Custom1_ProgressDialog(parent,parent.getResources().getString(R.string.SearchOfVideo));
            prDialog.setCancelable(false);
            prDialog.show();


        }

        @Override
        protected void onPostExecute(String result)
        {
            // The dialog is dismissed first, so it also closes when the result is empty or the
            // rebuild throws.
            prDialog.dismiss();

            try
            {
                // With no results the user gets a beep and a toast, and the grids shown so far
                // stay untouched.
                if (S_Name.isEmpty())
                {
                    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 60);
                    toneG.startTone(ToneGenerator.TONE_CDMA_PIP,200);
                    new Handler().postDelayed(new Runnable() { @Override public void run() { toneG.release(); } }, 200);
                    Toast.makeText(parent, parent.getResources().getString(R.string.NothingFound), Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // A cancelled task only clears its field reference and leaves the grids as
                    // they were.
                    if (isCancelled ())
                    {
                        TaskSearchVideoByFiler = null;
                        return;
                    }



                            // Once results are shown, the search field no longer hides itself when
                            // emptied.
                            WasSearch = true;

                            Label.setPadding(0, 0, 0, App_Events.ItemVideoShift / 2);
                            Label.setTextColor(Color.WHITE);
                            // The label from the filter dialog becomes the upper-cased title.
                            Label.setText(SerchLabel.toUpperCase());


                            // The grids are torn down first, then the lists emptied, then the
                            // headers collapsed against the empty lists, so no stale rows or
                            // counts remain while the new data is copied in.
                            ClearAllTables();
                            ClearAllList();

                            MakeLineFightVideo();
                            MakeLinePromoVideo();
                            MakeLineInterviewVideo();

                            V_Name.addAll(S_Name);
                            V_Turnir.addAll(S_Turnir);
                            V_Url.addAll(S_Url);
                            V_Img_Url.addAll(S_Img_Url);
                            V_Category.addAll(S_Category);
                            V_isYouTube.addAll(S_isYouTube);
                            V_M1Id.addAll(S_M1Id);



                    // The results, which are all in group 1 at this point, are split into the
                    // three groups.
                    SortingVideo ();


                    // When the dialog excludes fights, emptying the name list makes Do_Part1
                    // collapse the header and skip the grid. The runnables run after this callback
                    // returns, in the order fight, promo, films.
                    if (NeedFight==false)  V_Name.clear();
                    new Handler().post(Do_Part1);

                    // Same for the promo grid through Do_Part3.
                    if (NeedPromo==false)  V_Name3.clear();
                    new Handler().post(Do_Part3);

                    // Same for the films and interviews grid through Do_Part2.
                    if (NeedFilms==false) V_Name2.clear() ;
                    new Handler().post(Do_Part2);

                }

                // Reset after the rebuild has been queued and also after an empty result.
                TaskSearchVideoByFiler = null;

            }
            catch (Exception e) { Log.e ("M1 ПОИСК ПО ФИЛЬТРУ", e.toString()); }
        }
    }



    //=======================================================================================================================================================================





    //============================                    ПОИСК ПО ТЕКСТУ     =======================================================================================================

    private class Task_SearchVideoByContext extends AsyncTask<Void, Void, String>
    {
        /**
         * Text search over the videos, structured like the filter search but with no grid
         * switches.
         */
        String log = "";
        Custom1_ProgressDialog prDialog;
        String srch;


        Task_SearchVideoByContext(String str_srch)
        {

            // The query is trimmed here, matching the trimmed length check in
            // DoSearchOnVideoCollection.
            srch = str_srch.trim();
        }

        @Override
        protected void onCancelled()
        {
            // Closes the progress dialog when cancelled.
            prDialog.dismiss();
        }

        @Override
        protected String doInBackground(Void... params)
        {

            try
            {
                Adapter_M1DB M1 = new Adapter_M1DB(parent);

                InitSearchList();

               // Also fills S_LogoProm_Url, which the filter and medieval queries do not.
               M1.GetSerchVideo_JSON(srch,
                                       S_Name,
                                        S_Turnir,
                                        S_Url,
                                        S_Img_Url,
                                        S_Category,
                                        S_isYouTube,
                                        S_LogoProm_Url,
                                        S_M1Id);
            }

            catch (Exception e) {Log.e ("M1", e.toString()); return log; }

            return log;

        }


        @Override
        protected void onPreExecute()
        {

            log = "";
            prDialog = new Custom1_ProgressDialog(parent,parent.getResources().getString(R.string.SearchOfVideo));
            prDialog.setCancelable(false);
            prDialog.show();


        }

        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed before any other work so the dialog never outlives the search.
            prDialog.dismiss();

            try
            {
                // No match gives the same beep and toast as the filter search and keeps the
                // current grids.
                if (S_Name.isEmpty())
                {
                    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 60);
                    toneG.startTone(ToneGenerator.TONE_CDMA_PIP,200);
                    new Handler().postDelayed(new Runnable() { @Override public void run() { toneG.release(); } }, 200);
                    Toast.makeText(parent, parent.getResources().getString(R.string.NothingFound), Toast.LENGTH_SHORT).show();
                }
                else
                {



                    // When cancelled, only the guard field is cleared so a later search can start.
                    if (isCancelled ())
                    {
                        TaskSearchByContext = null;
                        return;
                    }


                            // From now on an emptied search field stays visible.
                            WasSearch = true;

                            Label.setPadding(0, 0, 0, App_Events.ItemVideoShift / 2);
                            Label.setTextColor(Color.WHITE);
                            // The title becomes the fixed search-results string.
                            Label.setText(parent.getResources().getString(R.string.SearchResults));


                            // Same order as the filter search: tear down the grids, empty the
                            // lists, collapse the headers, then copy the results in.
                            ClearAllTables();
                            ClearAllList();

                            MakeLineFightVideo();
                            MakeLinePromoVideo();
                            MakeLineInterviewVideo();

                            V_Name.addAll(S_Name);
                            V_Turnir.addAll(S_Turnir);
                            V_Url.addAll(S_Url);
                            V_Img_Url.addAll(S_Img_Url);
                            V_Category.addAll(S_Category);
                            V_isYouTube.addAll(S_isYouTube);
                            V_M1Id.addAll(S_M1Id);



                    // Splits the matches into the three groups.
                    SortingVideo();

                    // All three rebuilds are posted, and each one collapses or skips its own row
                    // when its group is empty.
                    new Handler().post(Do_Part1);
                    new Handler().post(Do_Part3);
                    new Handler().post(Do_Part2);

                }

                // Clearing the guard lets the next search action start a new task. It runs for
                // both empty and non-empty results.
                TaskSearchByContext = null;

            }
            catch (Exception e) { Log.e ("M-1 Video Search Err", e.toString()); }
        }
    }



    //=======================================================================================================================================================================

    private class Task_ShowLoader  extends AsyncTask<Void, Void, String>
    {
        /**
         * Shows a cancelable loading dialog and keeps it open while a background loop polls every
         * 400 ms. The loop ends when the task is cancelled or the shared isStartData flag turns
         * true.
         */
        Custom1_ProgressDialog progrD;


        @Override
        protected String doInBackground(Void... params)
        {

            try
            {
                while ( true )
                {
                    Thread.sleep (400);

                    // A cancel is noticed at most one 400 ms sleep later. An interrupt during the
                    // sleep ends the loop through the catch.
                    if (isCancelled ()) return "";

                    if (isStartData) return "";

                }
            }
            catch (Exception e) { Log.e ("M1", e.toString()); return "";}


        }


        @Override
        protected void onPreExecute()
        {
            progrD = new Custom1_ProgressDialog(parent,parent.getResources().getString(R.string.GettingtVideos));
            // Unlike the search dialogs, this one can be dismissed by the user.
            progrD.setCancelable(true);
            progrD.show();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // Errors from stopping the dialog are ignored.
            try {  progrD.Stop(); } catch (Exception e) {}

        }
    }



    //============================================================================ ПОЛУЧАЮ ВИДОС Из БД на Старте   ===========================================================================================

    private class Task_GetVideoAtStart extends AsyncTask<Void, Void, String>
    {

        /**
         * Loads the tournament's videos into the V_ lists on a background thread, sorts them into
         * groups, snapshots them into the Def_ lists and then posts the rebuild of each non-empty
         * grid.
         */
        Custom1_ProgressDialog progrD;


        @Override
        protected String doInBackground(Void... params)
        {


            // With id 0 no query runs and the lists stay empty. onPostExecute then shows the
            // problem layout with code 0.
            if (CalendarEventsId==0) return "";
            try
            {

                  Adapter_M1DB Base = new Adapter_M1DB(parent);


                // The query writes straight into the V_ lists. The grids have not been built yet,
                // so no adapter is reading them at this point.
                Base.GetAllVideosOfTurnur_JSON(CalendarEventsId,
                        V_Name,
                        V_Turnir,
                        V_Url,
                        V_Img_Url,
                        V_Category,
                        V_isYouTube,
                        V_M1Id);


                // Sorting and the snapshot happen only when the query returned at least one row.
                if (V_Name.isEmpty()==false)
                {

                SortingVideo();



                // The snapshot copies each group's parallel lists into the matching Def_ lists.
                Def_Name.addAll(V_Name);
                Def_Turnir.addAll(V_Turnir);
                Def_Url.addAll(V_Url);
                Def_Img_Url.addAll(V_Img_Url);
                Def_Category.addAll(V_Category);
                Def_isYouTube.addAll(V_isYouTube);
                Def_M1Id.addAll(V_M1Id);

                Def_Name2.addAll(V_Name2);
                Def_Turnir2.addAll(V_Turnir2);
                Def_Url2.addAll(V_Url2);
                Def_Img_Url2.addAll(V_Img_Url2);
                Def_Category2.addAll(V_Category2);
                Def_isYouTube2.addAll(V_isYouTube2);
                Def_M1Id2.addAll(V_M1Id2);

                Def_Name3.addAll(V_Name3);
                Def_Turnir3.addAll(V_Turnir3);
                Def_Url3.addAll(V_Url3);
                Def_Img_Url3.addAll(V_Img_Url3);
                Def_Category3.addAll(V_Category3);
                Def_isYouTube3.addAll(V_isYouTube3);
                Def_M1Id3.addAll(V_M1Id3);

                }

            }

            catch (Exception e) {Log.e ("M1", e.toString());}



            // Set after the query whether it succeeded or threw, so a polling loader stops either
            // way.
            isStartData =  true;

            return "";

        }


        @Override
        protected void onPreExecute()
        {

            // Cleared on the UI thread before the query starts.
            isStartData =  false;

            progrD = new Custom1_ProgressDialog(parent,parent.getResources().getString(R.string.GettingtVideos));
            progrD.setCancelable(true);
            progrD.show();


        }

        @Override
        protected void onCancelled()
        {
            // Closes the loading dialog when onDestroyView cancels the task.
            progrD.Stop();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Closes the loading dialog before the results are shown.
            progrD.Stop();

            try
            {
                // A cancelled task only clears its field.
                if (isCancelled ())
                {
                    TaskGetVideo = null;
                    return;
                }

                // The title is the tournament name from the arguments, upper-cased.
                Label.setText(CurrTurnir.toUpperCase());

                // Only groups that have rows are posted for building, in the order fight, promo,
                // films.
                if (V_Name.isEmpty()==false) new Handler().post(Do_Part1);
                if (V_Name3.isEmpty()==false) new Handler().post(Do_Part3);
                if (V_Name2.isEmpty()==false) new Handler().post(Do_Part2);


                // When all three groups are empty the activity's problem screen is shown with code
                // 0. Otherwise Activity_Start.NumTry goes back to 0.
                if ((V_Name.isEmpty()==true)&&(V_Name2.isEmpty()==true)&&(V_Name3.isEmpty()==true))
                {
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    AS.Show_Promlem(0);
                }
                else Activity_Start.NumTry = 0;
            }
            catch (Exception e) { }
        }
    }
    //=======================================================================================================================================================================
//===================================================================================================================================================================================






    private class Task_GetMedievalVideos extends AsyncTask<Void, Void, String>
    {
        /**
         * Loads the medieval video set into the S_ lists and shows all of it unsorted in the fight
         * grid, without header lines.
         */
        Custom1_ProgressDialog prDialog;
        String log = "";


        @Override
        protected String doInBackground(Void... params)
        {

            try
            {
                Adapter_M1DB M1 = new Adapter_M1DB(parent);

                // New empty result lists for this load.
                InitSearchList();

                // The result goes into the S_ lists. The V_ lists are filled only on the UI thread
                // in onPostExecute.
                M1.GetMedievalVideos_JSON(S_Name,
                        S_Turnir,
                        S_Url,
                        S_Img_Url,
                        S_Category,
                        S_isYouTube,
                        S_M1Id);
            }

            catch (Exception e) {Log.e ("M1", e.toString()); return log; }

            return log;

        }


        @Override
        protected void onPreExecute()
        {

            log = "";
            prDialog = new Custom1_ProgressDialog(parent,parent.getResources().getString(R.string.SearchOfVideo));
            prDialog.setCancelable(false);
            prDialog.show();


        }

        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed first, as in the search tasks.
            prDialog.dismiss();

            try
            {
                // An empty result gives a beep and a toast and shows no grid.
                if (S_Name.isEmpty())
                {
                    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 60);
                    toneG.startTone(ToneGenerator.TONE_CDMA_PIP,200);
                    new Handler().postDelayed(new Runnable() { @Override public void run() { toneG.release(); } }, 200);
                    Toast.makeText(parent, parent.getResources().getString(R.string.NothingFound), Toast.LENGTH_SHORT).show();
                }
                else
                {

                    // A cancelled task returns before touching the views.
                    if (isCancelled ())
                    {
                        TaskSearchVideoByFiler = null;
                        return;
                    }

                    Label.setPadding(0, 0, 0, App_Events.ItemVideoShift / 2);
                    Label.setTextColor(Color.WHITE);
                    // The title is the video string, a dash and the result count. With 25 results
                    // it reads "<video string> - 25".
                    Label.setText(String.format("%s - %d", parent.getResources().getString(R.string.Video), S_Name.size()));

                    // Same teardown order as the searches: old grids first, then the lists.
                    ClearAllTables();
                    ClearAllList();


                    // The results are copied without SortingVideo, so every row stays in group 1
                    // and is reported with List_ID 6.
                    V_Name.addAll(S_Name);
                    V_Turnir.addAll(S_Turnir);
                    V_Url.addAll(S_Url);
                    V_Img_Url.addAll(S_Img_Url);
                    V_Category.addAll(S_Category);
                    V_isYouTube.addAll(S_isYouTube);
                    V_M1Id.addAll(S_M1Id);

                    // Builds the grid directly, not through Do_Part1, so the header line is not
                    // set up.
                    MakeFightVideoTable();

                }

            }
            catch (Exception e) { Log.e ("M1 ПОИСК ПО ФИЛЬТРУ", e.toString()); }
        }
    }



    //=======================================================================================================================================================================

//============================   ЛИСТЫ ДЛЯ ДАННЫХ ПРИ ПОИСКЕ   =======================================================================================================
    ArrayList<String> S_Name = null;
    /**
     * Together with S_Name, the lists S_Name through S_M1Id are parallel result lists that the
     * search and medieval tasks fill. InitSearchList replaces them with new empty lists at the
     * start of each task.
     */
    ArrayList<String> S_Turnir = null;
    ArrayList<String> S_Url = null;
    ArrayList<String> S_LogoProm_Url = null;
    ArrayList<String> S_Img_Url = null;
    ArrayList<Integer> S_Category = null;
    ArrayList<Integer> S_isYouTube = null;
    ArrayList<Integer> S_M1Id= null;


    ArrayList<String> S_Name2 = null;
    ArrayList<String> S_Turnir2 = null;
    ArrayList<String> S_Url2 = null;
    ArrayList<String> S_LogoProm_Url2 = null;
    ArrayList<String> S_Img_Url2 = null;
    ArrayList<Integer> S_Category2 = null;
    ArrayList<Integer> S_isYouTube2 = null;
    ArrayList<Integer> S_M1Id2= null;


    ArrayList<String> S_Name3 = null;
    ArrayList<String> S_Turnir3= null;
    ArrayList<String> S_Url3 = null;
    ArrayList<String> S_LogoProm_Url3 = null;
    ArrayList<String> S_Img_Url3 = null;
    ArrayList<Integer> S_Category3 = null;
    ArrayList<Integer> S_isYouTube3 = null;
    ArrayList<Integer> S_M1Id3= null;

//======================================================================================================================================================================

    TextWatcher WatcherSearch = new TextWatcher()
    {
        // Runs after every edit of the activity's search field.
        @Override
        public void afterTextChanged(Editable s) {
            // When the field becomes empty before any search has shown results, the field and the
            // keyboard are hidden. After a search, an emptied field stays open. Exceptions from
            // the focus and keyboard calls are swallowed.
            if (s.toString().isEmpty()) try {  if (WasSearch==false) {    AS.MenuSearchWhat.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager)parent.getSystemService( Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow (parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }    } catch (Exception e) {}

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {   }

    };

//======================================================================================================================================================================

    //============================   ЗАДАЧИ ДЛЯ ПОСТРОЕНИЯ ТАБЛИЦ     ===============================================================================================================

    Runnable Do_Part1  = new Runnable()
    {
        // Builds the fight header and then its grid. The tasks post this to a Handler created on
        // the UI thread, so it runs after their onPostExecute returns.
        @Override
        public void run()
        {
            MakeLineFightVideo();
            MakeFightVideoTable();
        }


    };




    Runnable Do_Part2  = new Runnable()
    {
        // Builds the films and interviews header and then its grid from group 2.
        @Override
        public void run()
        {
            MakeLineInterviewVideo();
            MakeInterviewVideoTable();
        }

    };

    Runnable Do_Part3  = new Runnable()
    {
        // Builds the promo header and then its grid from group 3.
        @Override
        public void run()
        {
            MakeLinePromoVideo();
            MakePromoVideoTable();
        }

    };


}
