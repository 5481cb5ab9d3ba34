/*
 * Shows the stored video history in a grid with a header line that gives the entry count. On a
 * first create, onCreateView resets six parallel lists and starts SQL_TaskGetVideoAtStart. That
 * task fills the lists from Adapter_AppDB in the background, then draws the header, builds the
 * grid and dismisses its progress dialog. The grid adapter gets the same list objects, and clicks
 * come back through recyclerViewListClicked with a position into them. A plain click opens the
 * player or the login screen, and a context action opens a menu.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.adapters.Adapter_RecyclerView_Video;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;

public class Fragment_History extends Fragment implements Adapter_RecyclerView_Video.RecView_ContentClickListener {

// ------------- m1 super_set --------------------------
    Activity parent;

    View rootView;
    boolean isVerticalMode;
    boolean isTablet;
    int W_Screen;
    int H_Screen;
    LinearLayout ML;
    Activity_Start AS;
    LinearLayout rvL;

    //-----------------> Class Variable <------------------
    ArrayList<String> V_Name = null;
    ArrayList<String> V_Turnir = null;
    ArrayList<String> V_Url = null;
    ArrayList<String> V_Img_Url = null;
    ArrayList<Integer> V_Category = null;
    ArrayList<Integer> V_isYouTube = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_selected, container, false);
        // The lists are created before the savedInstanceState check, so they are never null. On a
        // restored create no task runs, and the lists stay empty.
        InitAllList();
        parent = getActivity();
        AS = (Activity_Start) getActivity();
        try {
            if (getArguments() != null) {
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");
                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
            }
            // Data is loaded and the view is logged only on a fresh create, not on a restore.
            if (savedInstanceState == null) {
                InitAllList();
                GetVideos();
                Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page History"));
            }
        } catch (Exception Ex) {
            Log.e("M1 VideoHistory", Ex.toString());
        }
        return rootView;
    }

    private void InitAllList() {
        V_Name = new ArrayList<String>();
        V_Turnir = new ArrayList<String>();
        V_Url = new ArrayList<String>();
        V_Img_Url = new ArrayList<String>();
        V_Category = new ArrayList<Integer>();
        V_isYouTube = new ArrayList<Integer>();
    }


    private void GetVideos() {
        SQL_TaskGetVideoAtStart SQLTaskGetVideoAtStart = new SQL_TaskGetVideoAtStart();
        SQLTaskGetVideoAtStart.execute();
    }

    /**
     * Sizes the header to H_TopLauout and pads the text by a quarter of that on each side, for
     * example 160 gives 40. It shows the VideoHistory string with the count, such as "  -  12" for
     * twelve entries, or the NoVideoHistory string when the list is empty.
     */
    private void MakeLineVideo() {
        RelativeLayout hl_SelVideo_Video_L = (RelativeLayout) rootView.findViewById(R.id.SelectedVideo_Video_L);
        hl_SelVideo_Video_L.getLayoutParams().height = Activity_Start.H_TopLauout;
        RelativeLayout L_line = (RelativeLayout) rootView.findViewById(R.id.SelectedVideo_Video_L_line);
        L_line.setBackgroundColor(Color.rgb(79, 124, 9));
        LinearLayout l_SelVideo_Video_L1 = (LinearLayout) rootView.findViewById(R.id.SelectedVideo_Video_L1);
        l_SelVideo_Video_L1.getLayoutParams().height = hl_SelVideo_Video_L.getLayoutParams().height;
        // Video_Selected
        TextView txtSelVideo_video_txt = (TextView) rootView.findViewById(R.id.SelectedVideo_Video_txt);
        txtSelVideo_video_txt.setTextColor(Color.WHITE);
        Typeface typeface_Bold = Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf");
        txtSelVideo_video_txt.setTypeface(typeface_Bold);
        if (isTablet) {
            txtSelVideo_video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 24.0F);
        } else {
            txtSelVideo_video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale) * 16.0F);
        }
        int Side_Pad = Activity_Start.H_TopLauout / 4;
        txtSelVideo_video_txt.setPadding(Side_Pad, 0, Side_Pad, 0);
        if (!V_Name.isEmpty() && V_Name.size() > 0) {
            String Str_Find = String.format("%s  -  %d", parent.getString(R.string.VideoHistory), V_Name.size());
            txtSelVideo_video_txt.setText(Str_Find);
        } else
            txtSelVideo_video_txt.setText(parent.getString(R.string.NoVideoHistory));
        txtSelVideo_video_txt.invalidate();
    }

    // ---------------------------------------------------------------
    private void MakeContent() {
        // Returns early with no history, so only the header's no-history text is shown.
        if (V_Name.isEmpty()) return;
        // Recycler Video
        int NumColumn = 5;
        if (isVerticalMode) NumColumn = 3;
        if (!isTablet) {
            NumColumn = 4;
            if (isVerticalMode) NumColumn = 2;
        }
        //
        rvL = (LinearLayout) rootView.findViewById(R.id.SelectedVideo_Lrv);
        // Each call inflates a new recycler view and appends it to rvL.
        View Recview = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        rvL.addView(Recview);
        RecyclerView recyclerView = (RecyclerView) Recview.findViewById(R.id.my_recycler_view);
        // настройка адаптера
        recyclerView.setLayoutManager(new GridLayoutManager(parent, NumColumn));
        recyclerView.setHasFixedSize(true);
        int Width_Item = W_Screen / NumColumn;
        // Spacing decoration is added only on tablets or on SDK versions up to KitKat.
        if (App_Events.isTablet || App_Events.SDK_ver <= Build.VERSION_CODES.KITKAT) {
            SettingRecycler_ItemDecoration settingRecycler_ItemDecoration =
                    new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd);
            recyclerView.addItemDecoration(settingRecycler_ItemDecoration);
        }
        // передаче данных
        Adapter_RecyclerView_Video adapter = new Adapter_RecyclerView_Video(parent, this, Width_Item, isTablet,
                isVerticalMode, V_Name, V_Turnir, V_Url, V_Img_Url, V_Category, V_isYouTube);
        adapter.isFixedSize = true;
        recyclerView.setAdapter(adapter);
    }


    // ----------------------------------------------------------------
    //for RecyclerView
    @Override
    public void recyclerViewListClicked(int position, int Action_type, int V_Folder) {
        if (Action_type == 1)// click
        {
            String CurrVideoUrl = V_Url.get(position);
            String CurrVideoName = V_Name.get(position);
            String CurrChallange = V_Turnir.get(position);
            boolean isYouTube = (V_isYouTube.get(position) == 1);
            int iVideoFlag = V_Category.get(position);
            String CurrVideoImgUrl = V_Img_Url.get(position);
            // categories 1, 4 and 5 can be watched without logging in
            if (App_Events.AppRegUser != null && !M1GlobalData.Companion.getShared().getUser().isLoggined() && !isYouTube && (iVideoFlag != 1 && iVideoFlag != 5 && iVideoFlag != 4)) {
                Intent intent1=new Intent(getActivity(), ProfileAuthActivity.class);
                startActivity(intent1);
            } else {
                Intent intent = new Intent(parent, Activity_VideoProxy.class);
                intent.putExtra("CurrVideoUrl", CurrVideoUrl);
                intent.putExtra("CurrVideoName", CurrVideoName);
                intent.putExtra("CurrChallange", CurrChallange);
                intent.putExtra("isYouTube", isYouTube);
                intent.putExtra("CurrVideoImgUrl", CurrVideoImgUrl);
                intent.putExtra("iVideoFlag", iVideoFlag);
                // The request is started from the parent activity with R.layout.activity_video as
                // the request code, so the result goes to that activity's onActivityResult.
                parent.startActivityForResult(intent, R.layout.activity_video);
            }

        }
        if (Action_type == 2)//-- context menu --
        {
            Dialog_CustomContextMenu dialog_customContextMenu = new Dialog_CustomContextMenu(parent, W_Screen, H_Screen, isVerticalMode, isTablet,
                    true, V_Name.get(position), V_Turnir.get(position), V_Url.get(position), "", V_Img_Url.get(position),
                    V_Category.get(position), V_isYouTube.get(position), -1);
            dialog_customContextMenu.Show();
        }
    }

// -------------------- AsyncTask  -------------------------

    private class SQL_TaskGetVideoAtStart extends AsyncTask<Void, Void, String> {
        String log = "";
        Custom1_ProgressDialog prDialog;

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(parent, "");
            prDialog.setCancelable(true);
            prDialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Adapter_AppDB adapter_appDB = new Adapter_AppDB(parent);
                // Get_VideoHistory takes V_isYouTube before V_Category, the reverse of the adapter
                // constructor, so each list must stay in its own position. An exception is only
                // logged and leaves the lists partly filled.
                adapter_appDB.Get_VideoHistory(V_Name, V_Turnir, V_Url, V_Img_Url, V_isYouTube, V_Category);
            } catch (Exception E) {
                Log.e("M1 History", E.toString());
            }
            return log;
        }

        @Override
        protected void onPostExecute(String result) {
            // The header is drawn first, so a count or the empty text always appears, even when
            // MakeContent returns early; the dialog is closed once the grid is built.
            MakeLineVideo();
            MakeContent();
            prDialog.dismiss();
        }

    }

}
