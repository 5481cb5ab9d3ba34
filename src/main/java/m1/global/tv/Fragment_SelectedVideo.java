/*
 * Shows the user's favorite videos as a grid and lets them play, manage or remove them.
 * onCreateView reads layout flags from the arguments, starts a background load of the favorites
 * from the app database and registers a local broadcast receiver; when the load finishes, the
 * header line and the RecyclerView grid are built on the main thread. The working lists V_Name,
 * V_Url and their four siblings are shared by the grid adapter, the click handler and the
 * receiver, and are kept index-aligned, so a removal must touch all six at the same position
 * before the adapter is notified. onDestroyView unregisters the receiver that onCreateView
 * registered.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

/**
 * Acts both as the click listener for the remove-all header text and as the adapter's card
 * callback, so both routes end in this class.
 */
public class Fragment_SelectedVideo extends Fragment implements
        View.OnClickListener, Adapter_RecyclerView_Video.RecView_ContentClickListener
{
//-------------------------  Data --------------------------------------------------------------------------------------------------

    View v = null;
    /**
     * Host activity, taken in onCreateView; every database adapter, dialog, inflater and the
     * broadcast manager gets it as context.
     */
    Activity parent = null;
    Activity_Start AS = null;

    /**
     * Held so onDestroyView can unregister the same instance; null means nothing is registered.
     */
    BroadcastReceiver AppEvent = null;

    /**
     * Copied from the fragment arguments; these flags choose the grid's column count and the text
     * sizes.
     */
    boolean isVerticalMode = false;
    boolean isTablet = false;
    /**
     * Screen size in pixels from the arguments; W_Screen divided by the column count gives each
     * card's width.
     */
    int  W_Screen, H_Screen = 0;

    /**
     * Last removal value and its time, used by the receiver to drop a repeat of the same value
     * within 350 ms.
     */
    int   m_PrevBtClick;
    long  m_lPrevTimeClick = 0;

    LinearLayout ML, rvL = null;

    //----------------- Video Data ------------------------------------------------------------
    ArrayList<String>   V_Name0	= null;
    ArrayList<String>   V_Turnir0	= null;
    ArrayList<String>   V_Url0		= null;
    ArrayList<String>   V_Img_Url0	= null;
    ArrayList<Integer>  V_Category0 = null;
    ArrayList<Integer>  V_isYouTube0 = null;

    /**
     * Working lists, one entry per favorite at the same index in each list; the grid positions
     * index into them.
     */
    ArrayList<String>   V_Name		= null;
    ArrayList<String>   V_Turnir  	= null;
    ArrayList<String>   V_Url		= null;
    ArrayList<String>   V_Img_Url	= null;
    ArrayList<Integer>  V_Category = null;
    ArrayList<Integer>  V_isYouTube = null;

    Adapter_RecyclerView_Video Adapter;

//-------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      v = inflater.inflate(R.layout.fragment_video_selected, container, false);

      InitAllList();

      parent = getActivity();
      AS = (Activity_Start) getActivity();

      try
      {
          // Without arguments the flags stay false and the screen sizes stay 0.
          if (getArguments() != null)
          {
              isVerticalMode = getArguments().getBoolean("isVerticalMode");
              isTablet = getArguments().getBoolean("isTablet");
              W_Screen = getArguments().getInt("W_Screen");
              H_Screen = getArguments().getInt("H_Screen");
          }

          InitAllList();
          // Runs the database read off the main thread; the views that depend on the result are
          // built in the task's onPostExecute.
          GetVideos();

          /* set Intentfilter */
          IntentFilter filter = new IntentFilter("App_MainMenuEvent");
          AppEvent = new ContMenuEventReceiver();
          // Registered with the app's local broadcasts, so only the app's own "App_MainMenuEvent"
          // broadcasts reach this fragment.
          LocalBroadcastManager.getInstance(parent).registerReceiver(AppEvent, filter);

          // The analytics event runs only on a fresh create, not when state is being restored.
          if (savedInstanceState == null) {
              Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Selected"));
          }
      }
      catch (Exception e) {e.toString();}

      return v;
    }

    @Override
    public void onDestroyView()
    {
      super.onDestroyView();
      // The null check keeps a second onDestroyView, or one after onCreateView failed before
      // registering, from unregistering.
      if (AppEvent != null)
      {
          LocalBroadcastManager.getInstance(parent).unregisterReceiver(AppEvent);
          AppEvent = null;
      }
    }

//----------------------------------------------------------------------------------------------
    private void InitAllList()
    {
     //-------------------   clear arrays -----------------------------------
     V_Name		= new ArrayList<String>();
     V_Turnir 	= new ArrayList<String>();
     V_Url		= new ArrayList<String>();
     V_Img_Url  = new ArrayList<String>();
     V_Category = new ArrayList<Integer>();
     V_isYouTube = new ArrayList<Integer>();

     //----------------- Video Data ------------------------------------------------------------
     V_Name0		= new ArrayList<String>();
     V_Turnir0 		= new ArrayList<String>();
     V_Url0	    	= new ArrayList<String>();
     V_Img_Url0  	= new ArrayList<String>();
     V_Category0 	= new ArrayList<Integer>();
     V_isYouTube0 	= new ArrayList<Integer>();
    }
//----------------------------------------------------------------------------------------------
    private void GetVideos()
    {
      // An AsyncTask instance can execute only once, so each load needs a new task.
      SQL_TaskGetVideoAtStart sql = new SQL_TaskGetVideoAtStart();
      sql.execute();
    }
//----------------------------------------------------------------------------------------------
    private void MakeLineVideo()
    {
      // Builds the header strip: its height is Activity_Start.H_TopLauout and its text shows the
      // favorite count or a no-favorites message.
      RelativeLayout video_l = (RelativeLayout)v.findViewById(R.id.SelectedVideo_Video_L);
      video_l.getLayoutParams().height = Activity_Start.H_TopLauout;
      RelativeLayout video_L_line = (RelativeLayout)v.findViewById(R.id.SelectedVideo_Video_L_line);
      video_L_line.setBackgroundColor(Color.rgb(79, 124, 9));

      LinearLayout video_l1 = (LinearLayout) v.findViewById(R.id.SelectedVideo_Video_L1);
      video_l1.getLayoutParams().height = video_l.getLayoutParams().height;

      TextView video_t = (TextView)v.findViewById(R.id.SelectedVideo_Video_txt);
      video_t.setTextColor(Color.WHITE);
      video_t.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"));
      video_t.invalidate();

      // Text size in pixels is the base size times scaledDensity divided by
      // App_Events.SysFontScale; with scaledDensity 3 and SysFontScale 1 a phone title gets 16 * 3
      // = 48 px.
      if (isTablet) {video_t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              24 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);}
      else          {video_t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              16 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);}

      video_t.setPadding(Activity_Start.H_TopLauout/4,0, Activity_Start.H_TopLauout/4,0);

      // With 7 favorites the header reads the YourFavoriteVideos string followed by "  -  7".
      if (!V_Name.isEmpty() && V_Name.size()>0) {
          video_t.setText(String.format("%s  -  %d", parent.getString(R.string.YourFavoriteVideos), V_Name.size()));
      }
      else {video_t.setText(parent.getString(R.string.NoFavoriteVideos));}

      TextView video_tr = (TextView)v.findViewById(R.id.SelectedVideo_Video_RemoveAll);
      video_tr.setTextColor(Color.WHITE);
      video_tr.setPadding(App_Events.ItemVideoShift/2, 0, App_Events.ItemVideoShift/2, 0);
      video_tr.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Medium.ttf"));
      video_tr.setBackgroundColor(Color.rgb(79, 124, 9));
      // The remove-all button is 0.66 of the header height, e.g. 0.66 * 120 = 79.2, cast down to
      // 79 px.
      video_tr.getLayoutParams().height = (int)(0.66 * Activity_Start.H_TopLauout);
      video_tr.setOnClickListener(this);

      // Sets the title together with the remove-all button through the same density formula: bases
      // 24 and 22 on tablets, 16 and 15 on phones.
      if (isTablet) {
          video_t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  24 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
          video_tr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  22 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
      }
      else
      {
          video_t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  16 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
          video_tr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  15 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);

      }
    }

//----------------------------------------------------------------------------------------------
    private void MakeContent()
    {
      // With no favorites no grid is inflated and Adapter is not created.
      if (V_Name.isEmpty()) return;

      // Columns: tablet 5, tablet in vertical mode 3, phone 4, phone in vertical mode 2; the phone
      // branch overrides the value set for vertical mode above.
      int num = 5;

      if (isVerticalMode)  num = 3;
      if (!isTablet)    //real phone
      {
          if (!isVerticalMode) num = 4;
          else                 num = 2;
      }

      rvL = (LinearLayout)v.findViewById(R.id.SelectedVideo_Lrv);
      LayoutInflater lI = parent.getLayoutInflater();

      // Each call adds another grid view to rvL, so this runs once per load.
      View content = lI.inflate(R.layout.content_recyclerview, null);
      rvL.addView(content);

      RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.my_recycler_view);
      recyclerView.setLayoutManager(new GridLayoutManager(parent, num));
      recyclerView.setHasFixedSize(true);

      // Card width is the screen width split evenly across the columns, e.g. 1080 / 2 = 540 px on
      // a phone in vertical mode.
      int FullLineWidth = W_Screen/num;

      // The spacing decoration is added only on tablets or on SDK 19 and lower.
      if (App_Events.isTablet || App_Events.SDK_ver <= 19)
      {
          SettingRecycler_ItemDecoration sRVI = new SettingRecycler_ItemDecoration(App_Events.CardPadd, 0, App_Events.CardPadd, App_Events.CardPadd);
          recyclerView.addItemDecoration(sRVI);
      }

      // The adapter gets the working lists, this fragment as its click callback, and the card
      // width.
      Adapter = new Adapter_RecyclerView_Video(parent, this, FullLineWidth, isTablet, isVerticalMode,
                                               V_Name, V_Turnir, V_Url, V_Img_Url, V_Category, V_isYouTube);

      recyclerView.setAdapter(Adapter);
    }

//----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
       case R.id.SelectedVideo_Video_RemoveAll:

           // With no favorites the remove-all button does nothing.
           if (V_Url.isEmpty()) return;

           Dialog_CustomContextMenu CCM1 = new Dialog_CustomContextMenu(parent, W_Screen, H_Screen, isVerticalMode, App_Events.isTablet, 6);
           CCM1.Show();
       break;

      }
    }

    //----------------------------------------------------------------------------------------------
    private class SQL_TaskGetVideoAtStart extends AsyncTask<Void, Void, String>
    {
     /**
      * Progress dialog shown in onPreExecute and dismissed only after the views are built in
      * onPostExecute.
      */
     Custom1_ProgressDialog prDialog;
     String log = "";
     boolean NeedSaveToInDB = false;

     @Override
     protected String doInBackground(Void... params)
     {
       try {
          // A failure here is logged and the task still returns, so onPostExecute builds the views
          // from whatever the lists hold.
          Adapter_AppDB DB_SQL = new Adapter_AppDB(parent);
          DB_SQL.Get_SelectedVideo(V_Name, V_Turnir, V_Url, V_Img_Url, V_isYouTube, V_Category);

          // The lists ending in 0 keep a copy of the rows as loaded; later removals change only
          // the working lists.
          V_Name0.addAll(V_Name);
          V_Turnir0.addAll(V_Turnir);
          V_Url0.addAll(V_Url);
          V_Img_Url0.addAll(V_Img_Url);
          V_Category0.addAll(V_Category);
          V_isYouTube0.addAll(V_isYouTube);

       }catch (Exception e) {Log.e("M1", e.toString());}

       return log;
     }

     @Override
     protected void onPreExecute()
     {
      log = "";
      //-------- ProgressDialog -----------------------------------------------------------
      prDialog = new Custom1_ProgressDialog(parent,"");
      prDialog.setCancelable(true);
      prDialog.show();
     }

     @Override
     protected void onPostExecute(String result)
     {
      // Header before grid, both on the main thread and both reading the lists filled in
      // doInBackground.
      MakeLineVideo();
      MakeContent();
      prDialog.dismiss();
     }
    }

    @Override
    public void recyclerViewListClicked(int v, int clickType, int scrollPos)
    {
        // v is the clicked grid position. It is read from the working lists, which removals keep
        // in step with the grid.
        String Url = V_Url.get(v);
        String Name = V_Name.get(v);
        String Turnir = V_Turnir.get(v);
        boolean isYouTube = false;
        if (V_isYouTube.get(v) == 1) isYouTube = true;
        int iYouTubeFlag = V_isYouTube.get(v);
        int iVideoFlag = V_Category.get(v);
        String currImgUrl = V_Img_Url.get(v);

        if (clickType == 1)   //conten click
        {
            // The login screen opens only when App_Events.AppRegUser is set, the shared user is
            // not logged in, the video is not from YouTube and its category is not 1, 4 or 5;
            // every other case plays the video.
            if (App_Events.AppRegUser != null && !M1GlobalData.Companion.getShared().getUser().isLoggined() && !isYouTube &&
                    (iVideoFlag != 1 && iVideoFlag != 5 && iVideoFlag != 4)) {
                //user not logged in and the video is not from YouTube: ask to log in
                Intent intentAuth = new Intent(getActivity(), ProfileAuthActivity.class);
                startActivity(intentAuth);
            }
            else {
                Adapter_AppDB DB_SQL = new Adapter_AppDB(parent);
                // The video is written to history before the player starts, with an empty string
                // as the fifth argument.
                DB_SQL.Add_VideoToHistory(Name, Turnir, Url, currImgUrl, "", iYouTubeFlag, iVideoFlag);

                Intent intent = new Intent(parent, Activity_VideoProxy.class);
                intent.putExtra("CurrVideoUrl", Url);
                intent.putExtra("CurrVideoName", Name);
                intent.putExtra("CurrChallange", Turnir);
                intent.putExtra("isYouTube", isYouTube);
                intent.putExtra("CurrVideoImgUrl", currImgUrl);
                intent.putExtra("iVideoFlag", iVideoFlag);
                // Started from the host activity with R.layout.activity_video as the request code,
                // so the result goes to the activity's onActivityResult rather than this
                // fragment's.
                parent.startActivityForResult(intent, R.layout.activity_video);
            }
        }

        if (clickType == 2)   //options click
        {
            // The options dialog receives the grid position v along with the video's fields.
            Dialog_CustomContextMenu CCM = new Dialog_CustomContextMenu(parent, W_Screen, H_Screen, isVerticalMode, isTablet, false,
                    Name, Turnir, Url, "", currImgUrl, iVideoFlag, V_isYouTube.get(v), v, -1);
            CCM.Show();
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------
    public class ContMenuEventReceiver extends BroadcastReceiver
    {
     @Override
     public void onReceive(Context context, Intent intent)
     {
      // The extra defaults to -2 when absent; -1 means remove all, and any other value is used as
      // a list position.
      int  AppContextMenuRemoveClick = intent.getIntExtra("AppContextMenuRemoveClick", -2);
      //-----------------   double click -----------------------------------
      if (System.currentTimeMillis() - m_lPrevTimeClick < 350)
      {
        if (m_PrevBtClick == AppContextMenuRemoveClick) return;
      }
      // Time and value are stored even when the value differs, so a new value restarts the 350 ms
      // window.
      m_lPrevTimeClick = System.currentTimeMillis();
      m_PrevBtClick    = AppContextMenuRemoveClick;
      //----------------------------------------------------------------------------------------

      /* ------ remove All Favorites --------------------------------------------------------------- */
      if (AppContextMenuRemoveClick == -1)
      {
          Adapter_AppDB DB_SQL = new Adapter_AppDB(parent);
          // Database rows are cleared first, then the in-memory lists, and the header is rebuilt
          // to show the no-favorites text.
          DB_SQL.RemoveAllFromFavorites();

          V_Name.clear();
          V_Turnir.clear();
          V_Url.clear();
          V_Img_Url.clear();
          V_Category.clear();
          V_isYouTube.clear();

          MakeLineVideo();
          Adapter.notifyDataSetChanged();
          return;
      }

      /* ------ remove One Favorites --------------------------------------------------------------- */
      try
      {
        Adapter_AppDB DB_SQL = new Adapter_AppDB(parent);
        // The URL at that position identifies the database row; an index out of range, such as the
        // default -2, throws here and is logged, leaving lists and database unchanged.
        DB_SQL.Remove_SelectedVideo(V_Url.get(AppContextMenuRemoveClick));
          //----------- remove item from Data ----------------------------------
          V_Name.remove(AppContextMenuRemoveClick);
          V_Turnir.remove(AppContextMenuRemoveClick);
          V_Url.remove(AppContextMenuRemoveClick);
          V_Img_Url.remove(AppContextMenuRemoveClick);
          V_Category.remove(AppContextMenuRemoveClick);
          V_isYouTube.remove(AppContextMenuRemoveClick);

          MakeLineVideo();
          // Rebinds every card, so the positions the cards report match the shifted lists.
          Adapter.notifyDataSetChanged();

       }catch (Exception e) {Log.e("M1", e.toString());}
     }
    }
}
