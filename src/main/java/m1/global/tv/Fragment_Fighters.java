/*
 * Shows a two-page swiping tab screen of champions and of all fighters inside Activity_Start, with
 * a fighter filter behind the activity's filter button. onCreateView resets the parallel data
 * lists, builds the tabs and preloads the shared country cache. The pager adapter is given this
 * fragment, and the public GetChanpionsData and GetFightersPage start background tasks that fill
 * the F_ lists (champions) and the D_ lists (all fighters), then build or update RecyclerView
 * grids on the UI thread. The lists are handed by reference to the adapters and click callbacks
 * index them by position, so each group must stay the same length. A search from the
 * Dialog_filterForFighters opens Activity_Division for a result that can show the dialog again.
 */
package m1.global.tv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;
import java.util.List;

import m1.global.tv.adapters.Adapter_Pagerview_FightersSwipe;
import m1.global.tv.adapters.Adapter_RecyclerChampions;
import m1.global.tv.adapters.Adapter_recyclerFightersHorizontal;
import m1.global.tv.dialogs.Dialog_filterForFighters;

/**
 * Receives item clicks from both list adapters, the search callback of the filter dialog and
 * clicks on the activity's filter button, all routed back into this fragment's lists.
 */
public class Fragment_Fighters extends Fragment implements
		Adapter_RecyclerChampions.RecView_ChampionsClickListener,
		Adapter_recyclerFightersHorizontal.RecView_FightersClickListener,
		Dialog_filterForFighters.Filter_OnStartSearch,
		View.OnClickListener{

	View v;
	LinearLayout ML;
	Activity_Start AS;
	Activity parent;
	RecyclerView RV;
	Adapter_RecyclerChampions AdapterRV;
	
	/**
	 * Parallel champion lists: index i across all of them describes one champion.
	 * Task_GetChampions appends to them and Adapter_RecyclerChampions is built on them. F_id_categ
	 * and F_Division also seed the division choices of the filter dialog.
	 */
	ArrayList<String> F_Name = null; 
	ArrayList<String> F_Division = null;
	ArrayList<String> F_PhotoURL = null;
	ArrayList<Integer> F_id_M1 = null;//Id M1
	ArrayList<Integer> F_id_categ = null;
	ArrayList<Integer> F_id_Promo = null;
	ArrayList<String> F_Record = null;

	/**
	 * Parallel lists for the all-fighters grid, appended one page at a time by
	 * Task_GetFightersPage. D_Data1 receives the task's Info list and D_Data2 its Info1 list.
	 */
	ArrayList<String> D_Name = null;
	ArrayList<String> D_Data1 = null;
	ArrayList<String> D_Data2 = null;
	ArrayList<String> D_PhotoURL = null;
	ArrayList<Integer> D_id_M1 = null;//Id M1
	ArrayList<String> CountryTitle = null;

	/**
	 * The ViewPager that will host the section contents.
	 */
	ViewPager mViewPager;
	PagerSlidingTabStrip tabs;

	int W_Screen, H_Screen;
	boolean isTablet;

	RecyclerView RV_allF;
	Adapter_recyclerFightersHorizontal AdapterRV_allF;

	Dialog_filterForFighters DFF;
	boolean isVerticalMode;
	/**
	 * CurrPage is the next page to request; it starts at 1 and advances only when a page returns
	 * at least one name. NumFighters is the total taken from the first page's result.
	 */
	int CurrPage, NumFighters;
	boolean HasNextPage;

	ArrayList<Integer> CountryId = null;

	/**
	 * Clearing the text happens before the watcher is removed, so WatcherSearch still sees the
	 * empty text and hides the search field and keyboard. Removing it afterwards keeps the
	 * activity's shared search field from calling into this destroyed view's watcher.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (AS!=null) {
			if (AS.MenuSearchWhat!=null) AS.MenuSearchWhat.setText("");
			if (AS.MenuSearchWhat!=null) AS.MenuSearchWhat.removeTextChangedListener(WatcherSearch);
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_fighters, container, false);
		parent = getActivity();
		try {
			AS = (Activity_Start)getActivity();
			if (AS!=null) {
				if (AS.ProblemLayout!=null) AS.ProblemLayout.setVisibility(View.INVISIBLE);
			}
			if (AS!=null) {
				// The filter button click arrives in onClick; the watcher is detached again in
				// onDestroyView.
				AS.L_filter.setOnClickListener(this);
				AS.MenuSearchWhat.addTextChangedListener(WatcherSearch);
			}
			DFF = null;
			ML = (LinearLayout)v.findViewById(R.id.Ff_ML);
			if (getArguments() != null) {
				isVerticalMode = getArguments().getBoolean("isVerticalMode");
				isTablet = getArguments().getBoolean("isTablet");
				W_Screen = getArguments().getInt("W_Screen");
				H_Screen = getArguments().getInt("H_Screen");
			}
			// Lists, tabs and loads are set up on every view creation; the page view is logged
			// only on a fresh start.
			CurrPage=1;//Нумерация страниц базы с единицы
			HasNextPage = true;//попробуем получить первую порцию бойцов
			NumFighters=0;
			// Must run before any load task starts, because the tasks append into these lists
			// rather than creating them.
			InitAllList();//Инициализируем списки
			MakeSwipeTabs();//Таблица с вкладками
			/* асинхронно запросим список стран для фильтра */
			new Task_GetCountryList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			if (savedInstanceState == null) {
				Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page Fighters"));				
			}
		}
		catch (Exception e) {
			String err = e.toString();
		}

		return v;
	}
	/**
	 * Replaces every list with a new empty one, so data from an earlier view of this fragment is
	 * dropped.
	 */
	private void InitAllList() {
		F_Name = new ArrayList<String>();
		F_Division = new ArrayList<String>();
		F_PhotoURL = new ArrayList<String>();
		F_Record = new ArrayList<String>();
		F_id_M1 = new ArrayList<Integer>();
		F_id_categ = new ArrayList<Integer>();
		F_id_Promo = new ArrayList<Integer>();

		D_Name = new ArrayList<String>();
		D_Data1 = new ArrayList<String>();
		D_Data2 = new ArrayList<String>();
		D_PhotoURL = new ArrayList<String>();
		D_id_M1 = new ArrayList<Integer>();
		CountryTitle = new ArrayList<String>();
		CountryId = new ArrayList<Integer>();
	}
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void MakeSwipeTabs() {
		try {
 			mViewPager = (ViewPager) v.findViewById(R.id.FrFighters_TabSwipe);
			Adapter_Pagerview_FightersSwipe mPagerAdapter = new Adapter_Pagerview_FightersSwipe(this,
					parent.getApplication().getApplicationContext(), 2, W_Screen, H_Screen - Activity_Start.H_TopLauout);
			mViewPager.setAdapter(mPagerAdapter);		
			mViewPager.setOffscreenPageLimit(2);
			
			tabs = (PagerSlidingTabStrip) v.findViewById(R.id.FrFighters_tabs);
			tabs.setViewPager(mViewPager);
			tabs.getLayoutParams().height = Activity_Start.H_TopLauout;
			tabs.setBackgroundColor(0x00000000);
			tabs.setDividerPadding(Activity_Start.H_TopLauout/4);
			tabs.setDividerWidth(1);
			tabs.setIndicatorColor(0xFFFF0000);
			tabs.setIndicatorHeight(4);
			tabs.setTextColor(0xFFFFFFFF);
			// On phones the checks run in order and the last match wins: a 2400x480 screen first
			// gets 50, then 18.
			if (App_Events.isTablet) {
				tabs.setTextSize(22);
	 			tabs.setTabPaddingLeftRight((int) (Activity_Start.H_TopLauout*0.9)); //phone= 0.55,planshet=0.9
			}
			else {
				tabs.setTextSize(27);
				tabs.setTabPaddingLeftRight((int) (Activity_Start.H_TopLauout*0.55));
				//highdensity
				if (H_Screen>2000 || W_Screen>2000) tabs.setTextSize(50);
				//lowdensity
				if (W_Screen<500 || H_Screen<500){
					tabs.setTextSize(18);
				}
			}
			tabs.setTypeface(Typeface.createFromAsset(parent.getAssets(), "fonts/Roboto-Bold.ttf"), 1);
			mViewPager.setCurrentItem(0,false);
		}
		catch (Exception e) {
			Log.e("M1 Turnir, Err.1", e.toString()); 
		}
	}
	/**
	 * Public entry not called within this file; runs Task_GetChampions on the thread pool so it
	 * can overlap the country and fighters tasks.
	 */
	public void GetChanpionsData() {
		(new Task_GetChampions()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Picks one column, or two for a phone in landscape at 9 or more and a tablet in landscape at
	 * 12 or more. Height is 0.45 of the cell width on tablets and 0.6 on phones, taken before the
	 * indent is subtracted. Example: phone landscape, W_Screen 1920, H_TopLauout 100 gives two
	 * columns, height 576, indent 15 and width 960 - 30 = 930.
	 */
	private void MakeChampionsTable() {
		try {
			// Nothing is built when no champions were loaded; onPostExecute only calls here when
			// F_Name is non-empty.
			if (F_Name.isEmpty()) return;
			int cols=1;//Кол-во колонок в таблице
			if (!App_Events.isTablet && !isVerticalMode && App_Events.WidthInSm>=9.f) cols =2;//Горизонтальный и от 9 дюймов и более
			else {
				//В режиме Tablet и W_inch < 12 всегда одна колонка
				if (App_Events.isTablet && !isVerticalMode ) {
					if (App_Events.WidthInSm<12.f) cols =1; 
					else cols = 2;
				}
			}
			int wWidth = W_Screen / cols;
			int wHeight = (int)(wWidth * 0.45);
			//Телефон в вертикальном режиме
			if (!App_Events.isTablet && isVerticalMode) {
				wHeight = (int)(wWidth * 0.6);
			}
			//Телефон в горизонтальном режиме
			if (!App_Events.isTablet && !isVerticalMode) {
				wHeight = (int)(wWidth * 0.6);
			}
			
			// The container is looked up in the activity's layout, not in this fragment's view,
			// and cleared so a repeated call rebuilds the table instead of stacking a second one.
			LinearLayout LL = (LinearLayout)parent.findViewById(R.id.FrFighters_TableChampions);
			LL.removeAllViews();
			
			LayoutInflater layoutInflater = parent.getLayoutInflater();
			View view = layoutInflater.inflate(R.layout.content_recyclerview, null);
			LL.addView(view);
			RecyclerView RV = (RecyclerView) view.findViewById(R.id.my_recycler_view);
			GridLayoutManager manager = new GridLayoutManager(parent,cols);
			RV.setLayoutManager(manager);
			
			int SmallIndent = (int)(Activity_Start.H_TopLauout * 0.15);
			if (cols==1) { RV.addItemDecoration(new SettingRecycler_ItemDecoration(0, SmallIndent * 2, 0, 0)); }
			if (cols>1) {
				RV.addItemDecoration(new SettingRecycler_ItemDecoration(SmallIndent, SmallIndent*2, SmallIndent, 0));
				wWidth-= SmallIndent * 2;
			}

			AdapterRV = new Adapter_RecyclerChampions(parent, wWidth, wHeight, F_Name, F_Record, F_PhotoURL, 
					F_id_M1, F_id_Promo, F_Division);
			AdapterRV.SetLeftShift(App_Events.ItemVideoShift/2);
			AdapterRV.SetNumColInGrid(cols);
			AdapterRV.setChampionsClickListener(this);
			AdapterRV.isVerticalMode = isVerticalMode;
			RV.setAdapter(AdapterRV);
		}
		catch (Exception e) {}
	}
	/**
	 * Also called by the scroll listener with CurrPage; each call starts its own task.
	 */
	public void GetFightersPage(int Page) {
		(new Task_GetFightersPage(Page)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Builds the all-fighters grid once, after the first page arrives. Columns: phone landscape at
	 * 9 or more and tablet portrait above 9 give two; tablet landscape gives three above 15, else
	 * two. Example: W_Screen 1200, H_TopLauout 100, two columns gives indent 7, cell width (1200 -
	 * 14) / 2 = 593 and height 237 at ratio 0.4; a phone in portrait uses 0.33.
	 */
	private void InitRecycleTableOfAllFighters() {
		if (D_Name.isEmpty()) return;
		int cols = 1;
		if (!App_Events.isTablet && !isVerticalMode && App_Events.WidthInSm>=9.f) cols =2;//Горизонтальный и от 9 дюймов и более
		if (App_Events.isTablet && isVerticalMode && App_Events.WidthInSm>9.f) cols =2;//Вертикальный Tablet шире 9 дюймов
		if (App_Events.isTablet && !isVerticalMode) {
			//Более 15 дюймов ширина - три колонки, иначе две
			if (App_Events.WidthInSm>15.f) cols =3;
			else cols=2;
		}
		LinearLayout LL = (LinearLayout)v.findViewById(R.id.FrFighters_TableAllFighers);
		
		LayoutInflater layoutInflater = parent.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.content_recyclerview, null);
		LL.addView(view);
		RV_allF = (RecyclerView) view.findViewById(R.id.my_recycler_view);
		GridLayoutManager manager = new GridLayoutManager(parent,cols);
		RV_allF.setLayoutManager(manager);
				
		double whRation = 0.4;
		int SmallIndent = (int)(Activity_Start.H_TopLauout * 0.075);
		int wWidth = (W_Screen -  SmallIndent * cols) / cols;//Ширина ячейки
		int wHeight = (int)(wWidth * whRation);
		if (!App_Events.isTablet && isVerticalMode) wHeight = (int)(wWidth * 0.33);
		
		AdapterRV_allF = new Adapter_recyclerFightersHorizontal(parent, wWidth, wHeight,
				D_Name, D_PhotoURL, D_Data1, D_Data2, D_id_M1);
		
		AdapterRV_allF.isVerticalMode = isVerticalMode;
		AdapterRV_allF.setFightersClickListener(this);
		RV_allF.setAdapter(AdapterRV_allF);
		if (cols==1) {
			RV_allF.addItemDecoration(new SettingRecycler_ItemDecoration(0, SmallIndent, 0, 0));
		}		
		else {
			RV_allF.addItemDecoration(new SettingRecycler_ItemDecoration(SmallIndent, cols));
		}
		// Works as paging: when scrolling stops with the last item fully shown, the page in
		// CurrPage is requested. The cast holds because GridLayoutManager extends
		// LinearLayoutManager. Since CurrPage only advances on a non-empty page, reaching the end
		// again repeats the same request.
		RV_allF.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override			
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
						
					//Долистали до конца - запросим следующую страницу
					if(lastItemPosition == recyclerView.getAdapter().getItemCount() -1) {
						GetFightersPage(CurrPage);
					}
				}
			}			
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id ==  R.id.work_L_filter) {
			//Здесь настроим фильтр бойцов
			Log.e("M-1", "Show FighterFilter"); 
			
			if (DFF != null) {
				if (DFF.getVisibility()) DFF.SetVisibility(false); 
				else DFF.SetVisibility(true);//если покзан то скрыть и наоборот
			}
			else {//нет формы создадим
				ArrayList<Integer> FltDivIds = new ArrayList<Integer>();//Передаём в фильтр id Divisions
				ArrayList<String> FltDivNames = new ArrayList<String>();
				FltDivIds.add(0);
				FltDivNames.add(parent.getResources().getString(R.string.WeightingClass));
				FltDivIds.addAll(F_id_categ);
				FltDivNames.addAll(F_Division);
				if (App_Events.CountryList == null || App_Events.CountryList.isEmpty()) {
					new Task_GetCountryList().execute();
					return;
				}
				//-----------------------Страны для фильтра-----------
				CountryTitle.add(parent.getResources().getString(R.string.Country));
				// Runs once, because DFF is set right after, so the country titles are not
				// appended twice.
				CountryTitle.addAll(App_Events.CountryList);
				//-------------------------Создание фильтра---------
				DFF = new Dialog_filterForFighters(parent, W_Screen - App_Events.ItemVideoShift*2, H_Screen, isVerticalMode,
						App_Events.isTablet, FltDivNames, FltDivIds, CountryTitle);
				DFF.SetOnOnStartSearchkListener(this);
				DFF.Show();
			}
		}
	}
	@Override
	public void ChampionsClicked(int TypeAdapter,int position, int idSeason) {
		if (TypeAdapter==0) {
			Intent i = new Intent(parent, Activity_Division.class);
			i.putExtra("Division", F_Division.get(position)); 
			i.putExtra("MenuLabel",parent.getApplicationContext().getString(R.string.Fighters));
			i.putExtra("idCurrPromochen", 1);
			i.putExtra("idCurrCategory", F_id_categ.get(position)); 
			startActivity(i);
		}
		if (TypeAdapter==1) {
			Intent i = new Intent(parent, Activity_FighterPersonal.class);
			i.putExtra("Prs_Name", F_Name.get(position));
			i.putExtra("Prs_PhotoUrl", F_PhotoURL.get(position));
			i.putExtra("idCurrPromochen", 1);
			i.putExtra("DivisionName", F_Division.get(position)); 
			
			i.putExtra("idFighter", F_id_M1.get(position)); //Id бойца M1 Global
			i.putExtra("MenuLabel",parent.getApplicationContext().getString(R.string.Fighters));
			startActivity(i);
		}
	}
	@Override
	public void FightersClicked(int position,int idSeason) {
		Intent i = new Intent(parent, Activity_FighterPersonal.class);
		i.putExtra("Prs_Name", D_Name.get(position));
		i.putExtra("Prs_PhotoUrl", D_PhotoURL.get(position)); 
		i.putExtra("idCurrPromochen", 1);
		
		i.putExtra("idFighter", D_id_M1.get(position)); //Id бойца M1 Global
		i.putExtra("MenuLabel", parent.getResources().getString(R.string.AllFighters).toUpperCase());
		startActivity(i);
	}
	@Override
	public void onActivityResult(int Code, int Result, Intent data) {
		if (Result == Activity.RESULT_OK) {
			if (Code == 7890123) {
				boolean InternetOn = data.getBooleanExtra("ShowFltDialog",false);
				
				if (data.getBooleanExtra("ShowFltDialog",false)) {
					if (DFF!=null) {
						DFF.SetVisibility(true);
					}
				}
						
			}
		}
	}
	@Override
	public void OnOnStartSearch(int id_categ, String CountryTitle, String events_title) {
		if (DFF != null) {
			DFF.SetVisibility(false);
		}
		Intent i = new Intent(parent, Activity_Division.class);
		i.putExtra("SearchByFilter",true);
		i.putExtra("MenuLabel",parent.getResources().getString(R.string.Fighters));
		i.putExtra("idCurrCategory", id_categ); 
		i.putExtra("CountryTitle", CountryTitle);
		i.putExtra("Division", events_title);
		i.putExtra("isShowFilter",true);
		
		startActivityForResult(i, 7890123);
	}
	/**
	 * Only afterTextChanged acts: an empty query hides the search field and the keyboard.
	 * getCurrentFocus can return null, and the exception that follows is caught, leaving the
	 * keyboard as it is.
	 */
	TextWatcher WatcherSearch = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
		}
		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if (text.isEmpty()) {
				try {
					AS.MenuSearchWhat.setVisibility(View.INVISIBLE);
					InputMethodManager imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(parent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch(Exception e){}
			}	
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	//Подгрузка списка стран для фильтра
	private class Task_GetCountryList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... param) {
			try {
				Adapter_M1DB AD = new Adapter_M1DB(parent);
				synchronized (Fragment_Fighters.class) {
					if (App_Events.CountryList == null) App_Events.CountryList = new ArrayList<>();
					if (App_Events.CountryList.isEmpty()) {
						ArrayList<String> list = new ArrayList<>();
						AD.GetCountryList(list);
						App_Events.CountryList = list;
					}
				}
			}
			catch (Exception e) {
				Log.e("M1 GetCountryList", e.toString());
				return "";
			}
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	//Подгрузка бойцов и остальной информации для раздела Fighters			
	private class Task_GetFightersPage extends AsyncTask<Void, Void, String> {
		String log = "";
		Custom1_ProgressDialog prDialog;
		int Page=-1;
		int StartSize=0,Limit=0;
		Task_GetFightersPage(int page) {
			Page=page;
		}
		@Override
		protected void onPreExecute() {
			log = "";
			prDialog = new Custom1_ProgressDialog(parent,
					parent.getResources().getString(R.string.GettingtData));
			prDialog.setCancelable(false);// set cancelable to false
			if (Page>1) {
				prDialog.show();			
			}
		}
		@Override
		protected String doInBackground(Void... param) {
			try {
				ArrayList<String> Name = new ArrayList<String>();
				ArrayList<String> PhotoURL = new ArrayList<String>();
				ArrayList<String> Info = new ArrayList<String>();
				ArrayList<String> Info1 = new ArrayList<String>();
				ArrayList<String> Info2 = new ArrayList<String>();
				ArrayList<Integer> iface_id = new ArrayList<Integer>();
				// Recorded before appending so onPostExecute knows the first new index.
				StartSize=D_Name.size();
				if (Activity_Start.isUseFightersDB) {
					Adapter_AppDB AD = new Adapter_AppDB(parent);
					AD.Get_DivFightersPage(1,0,
					Page, Name, PhotoURL, Info2, Info, Info1, iface_id);
				}
				else {
					Adapter_M1DB AD = new Adapter_M1DB(parent);
					// Limit is assigned only in this branch; with isUseFightersDB it stays 0.
					// Country into Info1 and record into Info, as on the local path above.
					Limit = AD.Get_DivFightersPage(1,0,
							Page, Name, PhotoURL, Info1, Info, iface_id);
				}
				if (!Name.isEmpty()) {//Если не пусто - добавить в общий список
					D_Name.addAll(Name);
					D_PhotoURL.addAll(PhotoURL);
					D_Data1.addAll(Info);
					D_Data2.addAll(Info1);
					D_id_M1.addAll(iface_id);
					CurrPage++;
				}
				// Only the first page sets the total, so later pages cannot change it.
				if (Page==1) {
					NumFighters=Limit;
				}
				if (D_Name.size()< NumFighters) HasNextPage=true;
				else HasNextPage=false;
			}
			catch (Exception e) {
				Log.e("M1", e.toString());
			}
			return log;
		}
		@Override
		protected void onPostExecute(String result) {
			// The first page builds the grid; later pages refresh the adapter's data and notify
			// each new row. Example: StartSize 20 and 40 names now notifies positions 20 to 39. If
			// the grid was never built, later pages only grow the lists.
			try {
				prDialog.dismiss();
				if (Page==1) {
					if (!D_Name.isEmpty()) InitRecycleTableOfAllFighters();
				}
				else {
					if (AdapterRV_allF!=null) {
						AdapterRV_allF.CopyAll();
						for (int i=StartSize;i<D_Name.size();i++) {
							AdapterRV_allF.notifyItemInserted(i);
						}
					}
				}
			}
			catch (Exception e) {}
		}
	}

	//Подгрузка данных для чемпионов для раздела Fighters
	private class Task_GetChampions extends AsyncTask<Void, Void, String> {

		String log = "";
		Custom1_ProgressDialog prDialog;
		@Override
		protected void onPreExecute() {
			log = "";
			// The waiting text is shown only before the data has been cached; later runs show the
			// dialog without a message.
			if (!App_Events.isData_FightersChampion) prDialog = new Custom1_ProgressDialog(parent,
					parent.getResources().getString(R.string.GettingtData));
			else {
				prDialog = new Custom1_ProgressDialog(parent,"");
			}
			prDialog.SetCancelable(true);
			prDialog.show();
		}
		@Override
		protected String doInBackground(Void... param) {
			try {
				Adapter_M1DB AD = new Adapter_M1DB(parent);
				Adapter_AppDB AD_L = new Adapter_AppDB(parent);
				List<Integer> ChampionsIds = new ArrayList<Integer>();
				List<String> FightersNamesRU_M1s = new ArrayList<String>();
				List<String> DivisionsRU_M1s = new ArrayList<String>();
				List<String> FightersNamesEN = new ArrayList<String>();
				List<String> DivisionsEN_M1s = new ArrayList<String>();
				List<String> FightersPhotoURL = new ArrayList<String>();
				List<String> InfoChampions = new ArrayList<String>();
				List<Integer> ChampionsCategIds = new ArrayList<Integer>();
				List<Integer> ChampionsPromoIds = new ArrayList<Integer>();
				List<String> RecordChampions = new ArrayList<String>();
				
				ArrayList<String> Name_DB_ru_M1s = new ArrayList<String>();
				ArrayList<String> Division_DB_ru_M1s = new ArrayList<String>();
				ArrayList<String> Name_DB_en_M1s = new ArrayList<String>();
				ArrayList<String> Division_DB_en_M1s = new ArrayList<String>();
				
				if (!App_Events.isData_FightersChampion) {
					boolean isServAccess = AD.GetFightersChampions_Data(ChampionsIds,
							FightersNamesRU_M1s,DivisionsRU_M1s,FightersNamesEN,
							DivisionsEN_M1s,FightersPhotoURL,InfoChampions,
							ChampionsCategIds, RecordChampions);
						
					if (isServAccess) {
						
						for (int i=0;i<FightersNamesRU_M1s.size();i++){
							// The photo field has several lines. The line tagged "big:" holds the
							// photo's full URL on the server (Adapter_M1DB); if several lines match,
							// the last one wins. A null field or no match gives "".
							String MData = FightersPhotoURL.get(i);
							String FData = "";
							if (MData!=null) {
								String[] FD = MData.split("\n");
								for (int j=0;j<FD.length;j++){
									if (FD[j].contains("big:")) {
										FData = FD[j].replace("big:", "").trim();
									}
								}
							}
							FightersPhotoURL.set(i, FData);
							
							//Последняя строка содержит id промоушена
							MData = InfoChampions.get(i);
							int id_promo=0;
							if (MData!=null) {
								String[] FD = MData.split("\n");
								if (FD.length>=2)
									try {
										MData = FD[FD.length-1].replace("-", "");
										MData = MData.trim();
										id_promo = Integer.parseInt(MData);
									} catch (Exception e) {}									
							}
							ChampionsPromoIds.add(id_promo);
						}
						//Перезапишем локальную таблицу чемпионов
						AD_L.Clear_FightersChamp();
						for (int i=0;i<FightersNamesRU_M1s.size();i++){
							// Only champions with promotion id 1 are kept, both in the F_ lists
							// and in the local table. The cache flag is set only when at least one
							// is kept, so a run keeping none tries the server again next time.
							if (ChampionsPromoIds.get(i)==1) {
								if (App_Events.CurrLang.equals("ru")) {
									F_Name.add(FightersNamesRU_M1s.get(i));
									F_Division.add(DivisionsRU_M1s.get(i));											
								}
								else {
									F_Name.add(FightersNamesEN.get(i));
									F_Division.add(DivisionsEN_M1s.get(i));											
								}
								F_PhotoURL.add(FightersPhotoURL.get(i));
								F_id_M1.add(ChampionsIds.get(i));	
								F_id_categ.add(ChampionsCategIds.get(i));
								F_id_Promo.add(ChampionsPromoIds.get(i));
								F_Record.add(RecordChampions.get(i));	
								
								AD_L.Add_FightersChamp(ChampionsIds.get(i),
										FightersNamesRU_M1s.get(i),
										DivisionsRU_M1s.get(i), 
										FightersNamesEN.get(i), DivisionsEN_M1s.get(i),
										RecordChampions.get(i), FightersPhotoURL.get(i),
										ChampionsPromoIds.get(i), ChampionsCategIds.get(i)
										);
								App_Events.isData_FightersChampion = true;
							}
						}
					}	
					else {
						// Server unreachable: falls back to the local copy, picking names and
						// divisions by the current language.
						AD_L.Get_FightersChamp(Name_DB_ru_M1s,Division_DB_ru_M1s,
								Name_DB_en_M1s,Division_DB_en_M1s,
								F_id_M1, F_Record, F_PhotoURL, F_id_Promo, F_id_categ);
						if (App_Events.CurrLang.equals("ru")) {
							F_Name.clear();
							F_Name.addAll(Name_DB_ru_M1s);
							F_Division.clear();
							F_Division.addAll(Division_DB_ru_M1s);
						}
						else {
							F_Name.clear();
							F_Name.addAll(Name_DB_en_M1s);
							F_Division.clear();
							F_Division.addAll(Division_DB_en_M1s);
						}
					}
						
				}
				else {
					
					// Data already cached: reads the local copy written by an earlier server load,
					// with no network call.
					AD_L.Get_FightersChamp(Name_DB_ru_M1s,Division_DB_ru_M1s,
							Name_DB_en_M1s,Division_DB_en_M1s,
							F_id_M1, F_Record, F_PhotoURL, F_id_Promo, F_id_categ);
					
					if (App_Events.CurrLang.equals("ru")) {
						F_Name.clear();
						F_Name.addAll(Name_DB_ru_M1s);
						F_Division.clear();
						F_Division.addAll(Division_DB_ru_M1s);
					}
					else {
						F_Name.clear();
						F_Name.addAll(Name_DB_en_M1s);
						F_Division.clear();
						F_Division.addAll(Division_DB_en_M1s);
					}
				}
			}
			catch (Exception e) {
				Log.e("M1", e.toString());
			}
			return log;
		}
		@Override
		protected void onPostExecute(String result) {
			// A non-empty result resets Activity_Start.NumTry and rebuilds the table; an empty one
			// only refreshes an adapter built earlier, if any.
			prDialog.dismiss();
			if (!F_Name.isEmpty()) {
				Activity_Start.NumTry=0;
				MakeChampionsTable();
			}
			else {
				if (AdapterRV!=null) {
					AdapterRV.notifyDataSetChanged();
				}
			}
		}
	}
}
