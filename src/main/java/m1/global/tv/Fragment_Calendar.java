/*
 * Shows a grid of event cards. A single background fetch fills six parallel master lists with
 * every event, and the grid is built from a second set of six parallel lists copied from them. On
 * a fresh creation, if the host activity reports it is online, Task_GetFirstEvents runs the fetch,
 * fills the display lists according to TimeMode and builds the RecyclerView through MakeTable;
 * offline, the host's problem screen is shown instead. ShowEventsOfOneYear rebuilds the display
 * lists for one year or for all years, and in all-years mode scrolling to the last card makes
 * SQL_Task_AddEvents append the next 12 master items.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

import m1.global.tv.adapters.Adapter_RecyclerAfishes;

/**
 * Implements the adapter's click and problem callbacks; MakeTable registers this fragment with the
 * adapter for both.
 */
public class Fragment_Calendar extends Fragment implements View.OnClickListener,
        Adapter_RecyclerAfishes.RecView_AfishaClickListener,
        Adapter_RecyclerAfishes.RecView_AfishaOnInternetLost {

    View       v;
    Activity parent;
    Activity_Start AS;

    int W_Screen;
    int H_Screen;

    LinearLayout ML;
    int ColorSpacing = App_Events.ColorSpacing;
    /**
     * Half of the app-wide padding, truncated to an int, so a padding of 15 gives 7.
     */
    int Padding = (int)(0.5 * App_Events.Padding);
    /**
     * Promo id from the arguments; it is sent to the fetch except in TimeMode 1, and a value of 1
     * makes an empty result show the problem screen.
     */
    int idCurrPromochen;
    /**
     * 0 means all years, the only mode in which scrolling to the end loads more; otherwise it
     * holds the mode last passed to ShowEventsOfOneYear, or 1 after a filtered first load.
     */
    public int CurrPosYear;
    public String SelectedYear;
    /**
     * 1 shows every fetched event in reverse order and fetches with promo 0; 0 and 2 keep only
     * dates matching the first filter year, 0 in reverse order and 2 in fetched order.
     */
    int TimeMode;

    /**
     * MakedItem counts the master items now copied into the display lists and is the offset the
     * next page starts from; GetAtStart is the first-page size.
     */
    int MakedItem = 0, GetAtStart = 30, LastPosForStartDownload;
    boolean isTablet, isVerticalMode;

    /**
     * Display lists the grid shows; all six are parallel, so index i in each describes the same
     * event and every add or clear must touch all six.
     */
    ArrayList<String> NE_Name=null, NE_Date=null, NE_Place=null, NE_Img_Url=null;
    ArrayList<Integer> NE_VideoCats_Id=null, NE_Calendar_Id=null;
    /**
     * Master lists holding every fetched event; filled once in the background, then only read as
     * the source for every rebuild and page.
     */
    ArrayList<String> NE_Name0=null, NE_Date0=null, NE_Place0=null, NE_Img_Url0=null;
    ArrayList<Integer> NE_VideoCats_Id0=null, NE_Calendar_Id0=null;

    RecyclerView       RV;
    Adapter_RecyclerAfishes AdapterRV;
    ArrayList<Integer> promos_id;
    ArrayList<String>    promos_title;
    /**
     * Set once paging finds no master items left, after which GetNewPartEvents starts nothing;
     * ShowEventsOfOneYear clears it.
     */
    boolean NotShowPreloader;

    int Threshold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_calendar, container, false);

        parent = getActivity();
        AS = (Activity_Start)getActivity();
        ML = (LinearLayout)v.findViewById(R.id.FrCalend_ML);

        // Hides any problem screen the host is still showing before this page loads.
        if(AS!=null && AS.ProblemLayout!=null)
            AS.ProblemLayout.setVisibility(View.INVISIBLE);

        try {
            SelectedYear = "";
            CurrPosYear = 0;

            if(getArguments()!=null) {
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
                idCurrPromochen = getArguments().getInt("CurrPromochen");
                TimeMode = getArguments().getInt("TimeMode");
            }

            // Fetches only on a fresh creation; InitAllList must run first because the fetch
            // writes into the master lists and its result step into the display lists.
            if(savedInstanceState==null) {
                InitAllList();

                if(AS.isOnline()) {
                    new Task_GetFirstEvents(GetAtStart,0).execute();
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Calendar Events"));
                }
                else{
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    AS.Show_Promlem(1);
                    // Returning here skips the threshold setup below, so Threshold and
                    // LastPosForStartDownload stay 0 when offline.
                    return v;
                }
            }

            // With H_Screen 1920, vertical mode gives Threshold 576 and LastPosForStartDownload
            // 1344; otherwise both are 960.
            if (isVerticalMode){
                Threshold = (int)(H_Screen*0.3);
                LastPosForStartDownload = H_Screen - Threshold;
            }
            else{
                Threshold = (int)(H_Screen*0.5);
                LastPosForStartDownload = H_Screen - Threshold;
            }

        }catch (Exception ex){
            ex.toString();
        }

        return v;
    }

    /**
     * Creates all fourteen lists empty; it has to run before any fetch or rebuild touches them.
     */
    private void InitAllList(){

        NE_Name = new ArrayList<>();
        NE_Date = new ArrayList<>();
        NE_Place = new ArrayList<>();
        NE_Img_Url = new   ArrayList<>();
        NE_VideoCats_Id = new  ArrayList<>();
        NE_Calendar_Id = new   ArrayList<>();

        NE_Name0 = new  ArrayList<>();
        NE_Date0 = new ArrayList<>();
        NE_Place0 = new ArrayList<>();
        NE_Img_Url0 = new ArrayList<>();
        NE_VideoCats_Id0 = new ArrayList<>();
        NE_Calendar_Id0 = new ArrayList<>();

        promos_id = new ArrayList<>();
        promos_title  = new ArrayList<>();
    }

    /**
     * Starts the next page of 12 items from MakedItem; once the end has been reached it does
     * nothing.
     */
    private void GetNewPartEvents(){

        if(NotShowPreloader==false) {
            new SQL_Task_AddEvents(12, MakedItem).execute();
        }
    }

    /**
     * Builds the grid once; with empty display lists it returns early and leaves AdapterRV null,
     * so a later ShowEventsOfOneYear call tries again.
     */
    private void MakeTable(){
        if (NE_Name.isEmpty())
            return;

        int count_column = 0;

        if(isTablet){
            if(isVerticalMode==false)
                count_column = 5;//5 column
            else
                count_column = 3;//3 column
        }
        else{
            if(isVerticalMode==false)
                count_column = 4;//4 column
            else
                count_column = 2;//2 column
        }

        // On a phone in vertical mode with W_Screen 1080 there are 2 columns, so cards are 540
        // wide and 945 tall.
        int CardWidth = W_Screen/count_column;
        int CardHeight = (int) (CardWidth*1.75);

        LinearLayout TableL = (LinearLayout) v.findViewById(R.id.FrCalend_TableL);

        // Each run adds a new RecyclerView layout into TableL.
        View recyclerView = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        TableL.addView(recyclerView);
        RV = (RecyclerView) recyclerView.findViewById(R.id.my_recycler_view);

        RecyclerView.LayoutManager   layoutManager   = new GridLayoutManager(parent, count_column);
        RV.setLayoutManager(layoutManager);

        int paddingH=0;
        int W = W_Screen/(count_column);

        // Card spacing is added only on tablets or on API level 19 and below.
        if(App_Events.isTablet || App_Events.SDK_ver <= 19) {
            RV.addItemDecoration(new SettingRecycler_ItemDecoration(App_Events.CardPadd, paddingH, App_Events.CardPadd, App_Events.CardPadd));
        }

        AdapterRV = new Adapter_RecyclerAfishes(parent, this, W, CardHeight,
                    NE_Name, NE_Date, NE_Place, NE_Img_Url,
                    NE_VideoCats_Id, NE_Calendar_Id);

        AdapterRV.setOnInternetLostListener(this);

        RV.setAdapter(AdapterRV);
        // GridLayoutManager extends LinearLayoutManager, so the cast in the listener holds.
        RV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == 0){// scroll is idle
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                    // load the next part when the last item is fully visible
                    if(CurrPosYear==0 && lastPosition==recyclerView.getAdapter().getItemCount()-1){
                        GetNewPartEvents();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the display lists from the master lists: mode 0 takes the first GetAtStart items,
     * mode 1 takes dates matching Year in reverse order, higher modes in fetched order. Year is
     * matched as a substring of the date text, so "2019" keeps any date whose text contains it.
     */
    public void ShowEventsOfOneYear(int mode, String Year){

        if(parent==null)
            return;
        if(NE_Name0==null || NE_Name0.isEmpty())
            return;

        // Notifies removal of every shown index from last to first before the lists are cleared.
        if(AdapterRV!=null && NE_Name!=null) {
            for (int i = NE_Name.size()-1; i >= 0; i--)
                AdapterRV.notifyItemRemoved(i);
        }

        NE_Name.clear();
        NE_Date.clear();
        NE_Place.clear();
        NE_Img_Url.clear();
        NE_VideoCats_Id.clear();
        NE_Calendar_Id.clear();
        // Resets paging so it restarts from the rebuilt lists.
        MakedItem = 0;
        NotShowPreloader = false;

        CurrPosYear = mode;
        if(mode==0){//all years
            // With 50 master items the first 30 are copied and paging later continues from 30;
            // with 30 or fewer all are copied.
            if(GetAtStart<NE_Name0.size()){
                MakedItem = GetAtStart;
                for (int y=0; y<MakedItem; y++){
                    NE_Name.add(NE_Name0.get(y));
                    NE_Date.add(NE_Date0.get(y));
                    NE_Place.add(NE_Place0.get(y));
                    NE_Img_Url.add(NE_Img_Url0.get(y));
                    NE_VideoCats_Id.add(NE_VideoCats_Id0.get(y));
                    NE_Calendar_Id.add(NE_Calendar_Id0.get(y));
                }
            }
            else {
                NE_Name.addAll(NE_Name0);
                NE_Date.addAll(NE_Date0);
                NE_Place.addAll(NE_Place0);
                NE_Img_Url.addAll(NE_Img_Url0);
                NE_VideoCats_Id.addAll(NE_VideoCats_Id0);
                NE_Calendar_Id.addAll(NE_Calendar_Id0);
            }
        }

        if(mode==1) {
            for (int y = NE_Date0.size()-1; y >= 0; y--)
                if (NE_Date0.get(y).contains(Year)) {
                    NE_Name.add(NE_Name0.get(y));
                    NE_Date.add(NE_Date0.get(y));
                    NE_Place.add(NE_Place0.get(y));
                    NE_Img_Url.add(NE_Img_Url0.get(y));
                    NE_VideoCats_Id.add(NE_VideoCats_Id0.get(y));
                    NE_Calendar_Id.add(NE_Calendar_Id0.get(y));
                }
        }

        if(mode>1) {
            for (int y = 0; y < NE_Date0.size(); y++)
                if (NE_Date0.get(y).contains(Year)) {
                    NE_Name.add(NE_Name0.get(y));
                    NE_Date.add(NE_Date0.get(y));
                    NE_Place.add(NE_Place0.get(y));
                    NE_Img_Url.add(NE_Img_Url0.get(y));
                    NE_VideoCats_Id.add(NE_VideoCats_Id0.get(y));
                    NE_Calendar_Id.add(NE_Calendar_Id0.get(y));
                }
        }

        // For filtered modes the count only records what is shown, since paging needs CurrPosYear
        // 0.
        MakedItem = NE_Date.size();

        // An existing grid is told about each inserted index; without one the grid is built now
        // from the filled lists.
        if(AdapterRV!=null) {
            for (int i = 0; i < NE_Name.size(); i++)
                AdapterRV.notifyItemInserted(i);
        }
        else {
            MakeTable();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The position indexes the display lists, not the master lists, so the extras describe the
     * card as shown.
     */
    @Override
    public void recyclerAfishaClicked(int position, int FramClicked) {
        Intent ActVideoFighters = new Intent(parent, Activity_VideosFightersOfTurnir.class);
        ActVideoFighters.putExtra("Name", NE_Name.get(position));
        ActVideoFighters.putExtra("Date", NE_Date.get(position));
        ActVideoFighters.putExtra("Place", NE_Place.get(position));
        ActVideoFighters.putExtra("Turnir_Id", NE_Calendar_Id.get(position));
        ActVideoFighters.putExtra("Calendar_Id", NE_VideoCats_Id.get(position));
        ActVideoFighters.putExtra("AfishaUrl", NE_Img_Url.get(position));
        ActVideoFighters.putExtra("MenuTxt", getString(R.string.EventsCalendar));
        startActivity(ActVideoFighters);
    }

    /**
     * Forwards the adapter's problem code to the host activity's problem screen.
     */
    @Override
    public void recyclerIsProblem(int Problem) {
        AS.Show_Promlem(Problem);
    }

    /**
     * Runs the single full fetch and then picks the first items to show.
     */
    private class Task_GetFirstEvents extends AsyncTask<Void, Void, String>
    {
        Custom1_ProgressDialog prDialog;
        String log = "";
        int Limit = GetAtStart, Offset = 0;

        Task_GetFirstEvents(int _Limit, int _Offset){
            super();
            Limit = _Limit;
            Offset = _Offset;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // Runs on a background thread and fills the master lists directly; onPostExecute
                // reads them afterwards on the UI thread.
                Adapter_M1DB m1DB = new Adapter_M1DB(parent);
                int CurrentPromo = idCurrPromochen;
                if(TimeMode==1)
                    CurrentPromo = 0;

                m1DB.Do_GetEventsData_JSON(0, -1,
                        CurrentPromo, TimeMode,
                        NE_Name0, NE_Date0, NE_Place0,
                        NE_Img_Url0, NE_VideoCats_Id0, NE_Calendar_Id0,
                        -1, -1);
                // An unreachable server or a bad answer throws nothing; it leaves its reason here.
                log = m1DB.LastErr;

            }catch (Exception MyEx){
                Log.e("M1", MyEx.toString());
                log = MyEx.toString();
            }

            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";

            // The non-cancelable dialog stays up for the whole fetch and is dismissed in
            // onPostExecute.
            prDialog = new Custom1_ProgressDialog(parent, parent.getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(false);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // TimeMode 1 copies every master item in reverse; CurrPosYear stays 0, and MakedItem
            // ends equal to the master size, so the first page request only marks the end.
            if(TimeMode==1){
                for (int n=NE_Date0.size()-1; n>=0; n--) {
                    NE_Name.add(NE_Name0.get(n));
                    NE_Date.add(NE_Date0.get(n));
                    NE_Place.add(NE_Place0.get(n));
                    NE_Img_Url.add(NE_Img_Url0.get(n));
                    NE_VideoCats_Id.add(NE_VideoCats_Id0.get(n));
                    NE_Calendar_Id.add(NE_Calendar_Id0.get(n));
                }
            }
            else {
                // A filtered first load selects the first filter year, index 1 of FilterYears, and
                // turns paging off.
                CurrPosYear = 1;
                SelectedYear = App_Events.FilterYears.get(1);

                if(TimeMode==0)
                    for (int n = NE_Date0.size()-1; n>=0; n--) {
                        if (NE_Date0.get(n).contains(App_Events.FilterYears.get(1))) {
                            NE_Name.add(NE_Name0.get(n));
                            NE_Date.add(NE_Date0.get(n));
                            NE_Place.add(NE_Place0.get(n));
                            NE_Img_Url.add(NE_Img_Url0.get(n));
                            NE_VideoCats_Id.add(NE_VideoCats_Id0.get(n));
                            NE_Calendar_Id.add(NE_Calendar_Id0.get(n));
                        }
                    }
                if(TimeMode==2) {
                    for (int n = 0; n<NE_Date0.size(); n++) {
                        if (NE_Date0.get(n).contains(App_Events.FilterYears.get(1))) {
                            NE_Name.add(NE_Name0.get(n));
                            NE_Date.add(NE_Date0.get(n));
                            NE_Place.add(NE_Place0.get(n));
                            NE_Img_Url.add(NE_Img_Url0.get(n));
                            NE_VideoCats_Id.add(NE_VideoCats_Id0.get(n));
                            NE_Calendar_Id.add(NE_Calendar_Id0.get(n));
                        }
                    }
                    // no events for the first filter year: switch to the next filter year
                    if (NE_Date.size()==0 && NE_Date0.size()>0){
                        // Also moves the year menu to entry 2 so it matches the list now shown.
                        Activity_Start.MenuSearchFilter2.setSelection(2);
                        for (int n = 0; n<NE_Date0.size(); n++) {
                            if (NE_Date0.get(n).contains(App_Events.FilterYears.get(2))) {
                                NE_Name.add(NE_Name0.get(n));
                                NE_Date.add(NE_Date0.get(n));
                                NE_Place.add(NE_Place0.get(n));
                                NE_Img_Url.add(NE_Img_Url0.get(n));
                                NE_VideoCats_Id.add(NE_VideoCats_Id0.get(n));
                                NE_Calendar_Id.add(NE_Calendar_Id0.get(n));
                            }
                        }
                    }
                }
            }

            prDialog.dismiss();
            // MakedItem records how many items the first load put on screen.
            MakedItem = NE_Date.size();

            // Only a non-empty result resets AS.NumTry and builds the grid. With no events, the
            // problem screen is shown when idCurrPromochen is 1 or the fetch failed.
            if(MakedItem>0){
                AS.NumTry = 0;
                MakeTable();
            }
            else {
                if (idCurrPromochen==1 || !log.isEmpty()) {
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    AS.Show_Promlem(0);
                }
            }
        }
    }

    /**
     * Pages through the master lists without fetching anything; the background step only returns
     * the empty log.
     */
    private class SQL_Task_AddEvents extends AsyncTask<Void, Void, String>
    {
        Custom1_ProgressDialog prDialog;
        String log = "";

        int Limit = 20, Offset = 0;

        SQL_Task_AddEvents(int _Limit, int _Offset){
            super();
            Limit = _Limit;
            Offset = _Offset;
        }

        @Override
        protected String doInBackground(Void... params) {
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";

            prDialog = new Custom1_ProgressDialog(parent, "");
            // GetNewPartEvents starts this task only while NotShowPreloader is false, so the
            // dialog is shown for each page.
            if(NotShowPreloader==false) {
                prDialog.setCancelable(false);
                prDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result_0) {

            // With 50 master items and MakedItem 30, a page moves MakedItem to 42 and copies items
            // 30 to 41; the next caps it at 50; the one after only sets NotShowPreloader.
            if (MakedItem >= NE_Name0.size()){
                NotShowPreloader = true;
            }
            else {
                if ((MakedItem + Limit) >= NE_Name0.size())
                    MakedItem = NE_Name0.size();
                else
                    MakedItem = MakedItem + Limit;

                // Offset is MakedItem when the task was created, so the copied items and the
                // notified positions follow on from the items already shown.
                for (int y = Offset; y < MakedItem; y++) {
                    NE_Name.add(NE_Name0.get(y));
                    NE_Date.add(NE_Date0.get(y));
                    NE_Place.add(NE_Place0.get(y));
                    NE_Img_Url.add(NE_Img_Url0.get(y));
                    NE_VideoCats_Id.add(NE_VideoCats_Id0.get(y));
                    NE_Calendar_Id.add(NE_Calendar_Id0.get(y));
                }

                for (int l = Offset; l < MakedItem; l++)
                    AdapterRV.notifyItemInserted(l);
            }

            // Dismissed in every case, including when the end was reached and nothing was added.
            prDialog.dismiss();
        }
    }

}
