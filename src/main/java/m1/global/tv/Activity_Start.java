/*
 * Drives the app's main screen: startup, language choice, connectivity handling, background data
 * loading, the drawer menu with its page switching, search, problem screens and subscription
 * purchase. onCreate sets window flags, measures the screen and picks the language. It then either
 * opens the first-run demo or goes through StartNormalMode and CheckConnection to LoadAndMake.
 * LoadAndMake's Task_HomeData rebuilds the local database and, when done, builds the main screen
 * and starts the other loading tasks on staggered delays. Pages are chosen by the static CurPage:
 * menu clicks go through DoAfterMainMenuClick, which updates CurPage and then rebuilds the header
 * (MakeTopMenuLayout) and the content area (MakeCurrentRightSide). Most data lives in static
 * fields of App_Events and of this class, shared with fragments and tasks, so Cnt_this must be set
 * before any task or isOnline runs.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.ImageRequest;
import com.squareup.picasso.Picasso;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import m1.global.tv.MVC.controller.Profile.ProfileViewActivity;
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity;
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData;
import m1.global.tv.adapters.Adapter_Custom1_Spinner;
import m1.global.tv.adapters.Adapter_MainMenu;
import m1.global.tv.data.M1GlobalData;
import m1.global.tv.dialogs.DialogNeedSubscribe;
import m1.global.tv.dialogs.Dialog_AboutAlarm;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.old_data.Data_CurrLocation;
import m1.global.tv.old_data.Data_User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the retry buttons, search icon and menu header (onClick),
 * for both header spinners (onItemSelected, attached late by Do_setOnLangSelected), for the drawer
 * list's point clicks, for billing check results and for the subscribe dialog's buy choice.
 */
public class Activity_Start
        extends Activity 
	    implements View.OnClickListener, AdapterView.OnItemSelectedListener, Adapter_MainMenu.MainMenu_PointClickListener,
	    CheckBilling_GetUserSubscribe.OnCheckBillingListener, DialogNeedSubscribe.OnClickSubscrOrBuy {
	Fragment_Home HomeFr;
	/**
	 * Created in onCreate with this activity as its billing listener. PerformSubscrube reads its
	 * product list and billing service, and onDestroy resets it.
	 */
	public static CheckBilling_GetUserSubscribe mySubsrs;
	/**
	 * Request code for the purchase flow started in PerformSubscrube. onActivityResult treats
	 * RESPONSE_CODE 0 under this code as a completed purchase.
	 */
	public static final int REQUEST_CODE_BUY = 12355;
	Fragment_FAQ FAQ_Fr;
	static final int PeriodBackCounterSeconds = 1;

	FrameLayout ContPages;			// контейнер для отображения содержимого правой части
	FrameLayout ContViseos;			// контейнер коллекции видео
	
	FrameLayout ContHome;			// контейнер главной страницы
	
	/**
	 * Public host name; NewsHost and PhotoHost are https base URLs built by appending a path to
	 * it.
	 */
	public static final String M1_Host = "media.service.example";
	static final String M1_HostDev = "backend.service.example";
    public static final String NewsHost = "https://" + M1_Host + "/news/";
    static final String PhotoHost = "https://" + M1_Host + "/upload/";
	
	/**
	 * Reset to 0 by LoadAndMake and raised by each Show_Promlem(0). While it stays at 3 or below
	 * the problem button offers a retry; above 3 it offers a problem report.
	 */
	public static int NumTry; // счетчик повторов при ошибке сервера
	/**
	 * Written only by Show_Promlem and read by onClick for the main-screen problem button, which
	 * decides between a support mail and a delayed connectivity re-check.
	 */
	public static int ProblemMode; // 0 - отправить сообщение об ошибке, 1 - повторить попытку
	
	
	public static Custom1_ProgressDialog prDialog;

    /**
     * Filled by CheckSlug from the launching intent's data and forwarded as extras to
     * Activity_SharedProxy. Only the slug matching the content type is set; the others stay null.
     */
    static String Slug_News;
    static String Slug_Fighter;
    static String Slug_Video;
	
	LinearLayout L_filter;    			// контейнер кнопки фильтра
	LinearLayout ML;
	/**
	 * Set to CurPage by MakeCurrentRightSide when a page other than home or profile is built, and
	 * set back to -1 on restore and on category changes.
	 */
	int PrevPage; 
	/**
	 * Drawer list width in pixels, computed by SetMenuW from the screen width and the device kind,
	 * and passed to Adapter_MainMenu.
	 */
	int MenuW; // ширина главной менюшки
	
	boolean isVerticalMode; // ширина экрана меньше высоты
	
	Fragment_Fighters FightersFr;
	RelativeLayout SelLang; // контейнер для спинера выбора языка
	Fragment_LK LK_Fr; // ЛК
	static boolean isUseFightersDB;
	/**
	 * While true, the next MakeTopMenuLayout builds a fresh language adapter, schedules the
	 * spinner listeners and clears the flag. It is set again on start, on reconnect, after a long
	 * sleep and after a language change, so the language list is rebuilt in the new locale.
	 */
	static boolean FirstPromoSelector; // флаг первой настройки спинера выбора языка
	
	public TextView w_txtMenu;
	/**
	 * Static context used by isOnline, the AsyncTasks and Glide. It is assigned in onCreate before
	 * SetLang and before any task starts; isOnline returns false while it is unusable because its
	 * exception is caught.
	 */
	static Context Cnt_this;
	public static DisplayMetrics ScreenMetrics;
	/**
	 * Starts at 60 and is replaced in StartNormalMode by a share of the screen's shorter side.
	 * Nearly every header, spinner and button size in this class is derived from it.
	 */
	public static int H_TopLauout = 60; // высота шапки в пикселях
	int H_Screen, W_Screen;
	boolean isOnLine;
	/**
	 * True while the first-run demo activity is in front. It is saved with the instance state, and
	 * onRestoreInstanceState skips rebuilding the main screen while it is set.
	 */
	static boolean isRunPromo;
	Adapter_Custom1_Spinner CS_AdapterLang;
	float CS_TxtSize;
	static boolean isHD; 	// если ширина или высота экрана больше 1300
	RelativeLayout ProblemLayout ;	// слой сообщения о проблеме
	/**
	 * Index of the shown page, matching the menu order: 0 profile, 1 selected video, 2 history, 4
	 * home, 5 calendar, 6 video collection, 7 video collection with IsMedieval, 8 fighters, 10
	 * news, 12 FAQ. -1 is set only to force DoAfterMainMenuClick to treat the next choice as a
	 * change.
	 */
	public static int CurPage; // текущая компонента
	/**
	 * Three quarters of the header height; sets the language spinner height and the size of its
	 * arrow icon.
	 */
	static int FilterSpinnerH; // высота спинера фильтра в шапке
	
	/**
	 * One spinner shared by two pages: MakeTopMenuLayout gives it the category list (FilterName)
	 * on page 6 and the year list (FilterYears) on page 5, and onItemSelected reacts according to
	 * CurPage.
	 */
	static Spinner MenuSearchFilter2;
	Spinner LangFilter;
    EditText MenuSearchWhat;
    /**
     * Preference key for the first-launch flag. A missing key reads as true, meaning first launch,
     * and both IsFirstLaunch and the demo's result write false to it.
     */
    static final String App_Ver = "FIRST_LAUNCH_v1";
    LinearLayout w_L1, w_L1_1, w_L1_2;
    RelativeLayout w_L1_3;
    RelativeLayout MenuFilter_L, MenuFilter_L2;
   
    LinearLayout ContL;

    ImageView w_gambyrger, Serch;
    
    RelativeLayout ML0;
    /**
     * Passed to the calendar fragment; when it is 1 the header hides the year filter block on page
     * 5.
     */
    public static int TimeMode;
    // МЕНЮ
    ListView listMenu;
    /**
     * Drawer entries from R.array.menu_cont. The login code replaces entry 0 with the user's name;
     * set works in both builds of this list because Arrays.asList supports set, though only the
     * tablet-portrait copy is an ArrayList that can grow.
     */
    List<String> menu_cont; // массив содержимого левого меню
    Adapter_MainMenu Menu_Adapter; 
    
    
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout myDrawer;
    
    /**
     * The handler and timer together poll connectivity from WaitConnection. The timer fires on its
     * own thread and posts CheckingState through the handler, so setting the handler to null stops
     * further checks even before the timer is cancelled.
     */
    Handler m_hConnectionHandler = null;
    Timer ForConnection = null;

    RelativeLayout Main_NoConn;
    
    Timer BackCounter_Timer = null;
    
    /**
     * Posted 300 ms after CheckConnection so that a shared link in the launching intent is handled
     * once loading has started.
     */
    Runnable Do_ShowSharedData = new Runnable(){
	    public void run(){
	    	CheckSlug();
	    }
    };

    Runnable Do_MakeHomePage = new Runnable(){
	    public void run(){
	    	MakeHomePage();
	    }
    };
    
    /**
     * Runs on the main thread through a Handler. It reads the year from the deprecated
     * Date.getYear (years since 1900, hence +1900) and raises YearCurr to at least 2017. The list
     * gets "All" followed by every year from the actual current year down to 1997, so a current
     * year N gives N − 1996 year entries after "All".
     */
    Runnable Get_FilterYears = new Runnable(){   // получаем список лет для фильтра
	    public void run(){
	    	Date A_date;
	    	long A_millis;
	    	int AD_year;
	    	
	    	A_millis = System.currentTimeMillis();
	    	A_date = new Date(A_millis);
	    	AD_year = A_date.getYear();
	    	AD_year = AD_year + 1900;
	    	App_Events.YearCurr = AD_year;
	    	
	    	if(App_Events.YearCurr < 2017){
		    	App_Events.YearCurr = 2017;
	    	}
	    	
	    	App_Events.YearStart = 1997;
	    	
	    	App_Events.FilterYears.clear();
	    	App_Events.FilterYears.add(Cnt_this.getResources().getString(R.string.All));
	    	for(int i = AD_year; i >= 1997; i--){
	    		App_Events.FilterYears.add(String.format("%d", i));
	    	}
	    }
    };
	
    /**
     * One polling step. It does nothing while offline; once online it stops the timer, drops the
     * handler so queued checks stop, and restarts loading from LoadAndMake.
     */
    Runnable CheckingState = new Runnable(){
	    public void run(){
	    	if(isOnline()==true){
	    		if(ForConnection != null){
	    			ForConnection.cancel();
	    			ForConnection = null;
	    		}
	    		m_hConnectionHandler = null;
	    		isOnLine = true;
	    		LoadAndMake(); 
	    	}
	    }
    };
    
    /**
     * Shows the loading layout and resets the server retry counter before loading. Task_HomeData
     * is started with execute(), so it runs on AsyncTask's serial executor, unlike the other tasks
     * here, which use THREAD_POOL_EXECUTOR.
     */
    protected void LoadAndMake(){
    	
    	setContentView(R.layout.loaging_state);
    	NumTry = 0;
		new Task_HomeData().execute();
    }
    
    /**
     * Keeps the task in NotHomeDataTask so onDestroy can cancel it.
     */
    Runnable Do_GettingNotHomeData = new Runnable(){
	    public void run(){
			NotHomeDataTask = new Task_NotHomeData();
			NotHomeDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	    	
	    }
    };
    
    /**
     * Keeps the task in GetFilterForSelectVideo so onDestroy can cancel it; the task sets the
     * field back to null when it finishes.
     */
    Runnable Do_GettingFilterForVideo = new Runnable(){
	    public void run(){
			GetFilterForSelectVideo = new Task_GetFilterForSelectVideo(); 
			GetFilterForSelectVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
    };

    /**
     * Posted 500 ms after the first-start retry button is tapped, rerunning the startup check and
     * load.
     */
    Runnable Do_ChekConn = new Runnable(){ // если связь восстановилась
	    public void run(){
	    	CheckConnection();
	    }
    };
    
    /**
     * Posted 100 ms after the drawer starts closing when menu item 9 is chosen.
     */
    Runnable Do_StartTvFromMenu = new Runnable(){
	    public void run(){
	    	StartTV();
	    }
    };

    /**
     * Starts the fighters download into the local database on the thread pool. It is posted by
     * Task_HomeData and again after a language change.
     */
    Runnable GetAndUpdateFighetrsDB = new Runnable(){
	    public void run(){
			BufferingDB = new Task_BufferingDB();
			BufferingDB.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	    	
	    }
    };

    /**
     * Builds the main screen and then hides the top bar. MakeTopMenuLayout makes the bar visible
     * at its end, so the hide here comes last.
     */
    Runnable Do_MakeMainScreenContent = new Runnable(){
	    public void run(){
	    	MakeMainScreenContent();
	    	SetVisibilityTopBar(false);
	    }
    };
    
    /**
     * Created and started only in Task_NotHomeData for users registered through mode 3, and
     * stopped in onDestroy; their change callbacks are empty.
     */
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    
    //  функция проверки на интернет-соединение 
	public static boolean isOnline() {
		Context context = Cnt_this;

        try{
	        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
	        	// есть активные сети
	        	return true;
	        }else{
	        		return false;
	        }
        }catch(Exception e){
       	 return false;
        }
	}

	
    Task_NotHomeData NotHomeDataTask;
    /**
     * Written by onPause in seconds since the epoch and compared by onRestart.
     */
    long TimeOfPause; // время паузы (ухода в "сон") в секундах
    
    // При возврате если спали больше 20 минут производим перезагрузку данных
    @Override
    protected void onRestart(){
    	super.onRestart();
		long CurrentTimeSeconds = System.currentTimeMillis()/1000L;
		if(CurrentTimeSeconds - TimeOfPause > 1200 && isOnline() ){ // более 20 минут в фоне
    		Log.e("M-1", "reload after long sleeping");
    		TimeOfPause = 0;
			FirstPromoSelector = true;
			new Task_ReloadHomeData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    }
    
    // необходимо для фиксации времени старта сна
    @Override
    protected void onPause(){
    	super.onPause();
    	TimeOfPause = System.currentTimeMillis()/1000L;
    }
    
    /**
     * Replaces App_Events' caches with new empty collections and clears the loaded flags, so every
     * page loads its data again. Objects that still hold references to the old lists keep the old
     * contents. Portrait screens narrower than 500 px also get smaller paddings of 10 px.
     */
    private void ClearFlags(){
		App_Events.LogoPromBitmap = new HashMap<>();
		App_Events.HomeOrder = new HashMap<>();
		
		App_Events.is_TopBanners = false;
		App_Events.isNews = false;
		App_Events.is_FightersCategory = false;
		App_Events.isData_FightersChampion = false;
		App_Events.isData_FAQ = false;
		App_Events.is_PromosData = false;
		App_Events.isPopularVideo = false;
		App_Events.isLatestVideo = false;
		App_Events.isFreeVideo = false;
		App_Events.PromouchensData = false;
		
		App_Events.is_HomeData = false;
		
		App_Events.promos_id = new ArrayList<>();
        App_Events.FilterName = new ArrayList<>();
        App_Events.FilterId = new ArrayList<>();
        App_Events.CalendarEventsId = new ArrayList<>();
        App_Events.FilterYears = new ArrayList<>();
        
        App_Events.AllCategVideoOfEvents = new ArrayList<>();
        App_Events.YearOfEvent = new ArrayList<>();
        App_Events.IdOfEvent = new ArrayList<>();
        
        App_Events.CountryList = new ArrayList<>();
        App_Events.NewsPagesDownloaded = 0;
        App_Events.HasNextNewsPage = true;
        
		if( isVerticalMode && W_Screen < 500 ){	
	        App_Events.Padding = 10;
	        App_Events.ItemVideoShift = 10;
		}
    }
    
    /**
     * Stops timers, trackers, background tasks and billing, and empties the app database. All
     * steps share one try block, so an exception in an early step silently skips the later ones.
     */
    @Override
	public void onDestroy(){
		super.onDestroy();
		try{
			if(ForConnection != null){
				ForConnection.cancel();
			}
			if(BackCounter_Timer != null){
				BackCounter_Timer.cancel();
			}
			if(accessTokenTracker != null){
				accessTokenTracker.stopTracking();
			}
			if(profileTracker != null){
				profileTracker.stopTracking();
			}
			new Adapter_AppDB(Cnt_this).Clear_DB();

	    	if(NotHomeDataTask!=null){
	    		NotHomeDataTask.cancel(true);
	    	}
	    	if(GetFilterForSelectVideo!=null){
	    		GetFilterForSelectVideo.cancel(true);
	    	}
	    	if(mySubsrs != null ){
	    		mySubsrs.ResetBilling();
	    	}
		} catch (Exception e) {
		}
	}

    /**
     * Priority order: a visible problem layer is hidden first. On home, the drawer closes if open;
     * otherwise the context menu dialog (kind 2) is shown. On the profile page, a not-logged user
     * seeing the flipper's second child returns to the not-logged content. Every other case goes
     * back to home.
     */
    @Override
	public void onBackPressed() {
		try {
			if (ProblemLayout != null && ProblemLayout.getVisibility() == View.VISIBLE) {
				ProblemLayout.setVisibility(View.INVISIBLE);
				return;
			}

			if (CurPage == 4) {
				if (myDrawer != null
						&& myDrawer.isDrawerOpen(Gravity.START)) {
					myDrawer.closeDrawer(Gravity.START);
				} else {
					new Dialog_CustomContextMenu(this, W_Screen, H_Screen,
							isVerticalMode, App_Events.isTablet, 2).Show();
				}
			} else {
				if (CurPage == 0) {
					if (LK_Fr != null && LK_Fr.MainFlipper != null) {
						if (App_Events.AppRegUser.Logged != 1
								&& LK_Fr.MainFlipper.getDisplayedChild() == 1) {
							LK_Fr.MakeContent_NotLogged();
						} else {
							ShowHomePage();
						}
					} else {
						ShowHomePage();
					}
				} else {
					ShowHomePage();
				}
			}
		} catch (Exception e) {
		}

	}
    
    /**
     * CurPage is set to -1 first because DoAfterMainMenuClick(4) does nothing when CurPage is
     * already 4.
     */
    private void ShowHomePage(){
 		CurPage = -1;
		DoAfterMainMenuClick(4);
    }
    
    /**
     * The stored choice ManualySettedLang (1 ru, 2 en, 3 zh) wins. With 0 or no value the system
     * locale's first two letters are used: the listed languages switch resources to Russian, "ru"
     * keeps the system resources, and any other code is stored as is without touching the locale.
     * For example "uk_UA" gives "uk" and then Russian, while "de_DE" leaves CurrLang "de".
     */
    public void SetLang(){
		int lang = getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).getInt("ManualySettedLang", 0);
    	if(lang == 1){
            Locale myLocale = new Locale("ru");     
            Locale.setDefault(myLocale);     
            android.content.res.Configuration config = getResources().getConfiguration();     
            config.locale = myLocale; 
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());    
            App_Events.CurrLang = "ru";
            return;
    	}else if(lang == 2){
            Locale myLocale = new Locale("en");     
            Locale.setDefault(myLocale);     
            android.content.res.Configuration config = getResources().getConfiguration();     
            config.locale = myLocale; 
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());    
            App_Events.CurrLang = "en";
            return;
    	}else if(lang == 3){
            Locale myLocale = new Locale("zh");     
            Locale.setDefault(myLocale);     
            android.content.res.Configuration config = getResources().getConfiguration();     
            config.locale = myLocale; 
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());    
            App_Events.CurrLang = "zh";
            return;
    	}
    	
    	App_Events.CurrLang = Resources.getSystem().getConfiguration().locale.toString().toLowerCase().substring(0, 2);
    	
    	if(App_Events.CurrLang.equals("ru")){
    		App_Events.CurrLang = "ru";
    		
    	}else if(App_Events.CurrLang.equals("ab") || App_Events.CurrLang.equals("hy") || 
    			App_Events.CurrLang.equals("az") || App_Events.CurrLang.equals("be") ||
    			App_Events.CurrLang.equals("ka") || App_Events.CurrLang.equals("kk") ||
    			App_Events.CurrLang.equals("os") || App_Events.CurrLang.equals("ba") ||
    			App_Events.CurrLang.equals("ce") || App_Events.CurrLang.equals("cv") ||
    			App_Events.CurrLang.equals("tt") || App_Events.CurrLang.equals("uk") ){
    		
            Locale myLocale = new Locale("ru");     
            Locale.setDefault(myLocale);     
            android.content.res.Configuration config = getResources().getConfiguration();     
            config.locale = myLocale; 
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());    
    		    App_Events.CurrLang = "ru";
    	}
    }

    /**
     * Spinner positions map to language codes (0 en, 1 ru, 2 zh, anything else en), but the stored
     * preference uses the SetLang numbering (2 en, 1 ru, 3 zh). The fighters-champion flag is
     * cleared so that data is loaded again in the new language. Errors are swallowed, leaving the
     * previous language partly applied.
     */
    public void ChangeLang(){
    	try{

			 
    		int Lang = 0;
    		int i = LangFilter.getSelectedItemPosition();
    		
			if( i == 0){
				App_Events.CurrLang  ="en";
				Lang = 2; // английский	
				            
			}else if(i == 1) {
				App_Events.CurrLang  ="ru";
				Lang = 1; // русский
			}else if(i == 2) {
				App_Events.CurrLang  ="zh";
				Lang = 3; // китайский
			}else {
				App_Events.CurrLang  ="en";
				Lang = 2; // английский
			}
			App_Events.isData_FightersChampion = false;
			SharedPreferences prefs = getSharedPreferences("APP_NAME", Context.MODE_PRIVATE);
			if(prefs != null){
				prefs.edit().putInt("ManualySettedLang", Lang).commit();		
			}
			Settings.Companion.getShared().setLang(App_Events.CurrLang, getBaseContext()); // тот же выбор для экранов Kotlin

			
            Locale myLocale = new Locale(App_Events.CurrLang);     
            Locale.setDefault(myLocale);     
            android.content.res.Configuration config = getResources().getConfiguration();     
            config.locale = myLocale; 
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics()); 
    	}catch(Exception e){
    	}
    }
    
    /**
     * Reverse of ChangeLang's mapping. Codes other than en, ru and zh leave the spinner on
     * whatever it already shows.
     */
    public void ShowLangAtTop(){
		try{
			if(LangFilter == null || App_Events.CurrLang == null){
				return;
			}
			
			if(App_Events.CurrLang.equals("en")){
				LangFilter.setSelection(0);
			}
			if(App_Events.CurrLang.equals("ru")){
				LangFilter.setSelection(1);
			}
			if(App_Events.CurrLang.equals("zh")){
				LangFilter.setSelection(2);
			}
		}catch(Exception e){
		}
    }

    /**
     * Posted from the main-screen problem button when ProblemMode is 1. When online it recomputes
     * the year list and starts the other-data and home-data tasks together on the thread pool;
     * otherwise it shows the no-internet problem again.
     */
    Runnable Check_InternetConn = new Runnable(){ // если связь восстановилась
	    public void run(){
	    	if(isOnline()==true){
	    			
	    			isOnLine = true;
	        		FirstPromoSelector = true;
        			new Handler().post(Get_FilterYears);
    				NotHomeDataTask = new Task_NotHomeData();
    				NotHomeDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	  	
    				new Task_HomeData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 

	    	}else{
	    		Show_Promlem(1);
	    	}
	    }
    };
    
    
    /**
     * Order matters: the billing helper is created first, screen metrics are read before any
     * layout, and Cnt_this is set before SetLang and before any task or isOnline call. On the
     * first launch the demo opens with request code 12345 and normal startup continues in
     * onActivityResult.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());

		mySubsrs = new CheckBilling_GetUserSubscribe(this);
		mySubsrs.setOnCheckBillingListener(this);

		// Fullscreen, keyboard hidden on entry and screen kept on for the whole activity; the
		// current orientation is then locked.
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// фиксируем текущую ориентацию
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		// Orientation at start. onRestoreInstanceState and the return from video players request
		// it again so the screen layout computed here stays valid.
		App_Events.ScreenMode = getResources().getConfiguration().orientation;
		GetScreenSize();
		Cnt_this = this;
		setContentView(R.layout.first_page_after_start);
		NotHomeDataTask = null;
		Main_NoConn = (RelativeLayout) findViewById(R.id.FirstStart_NoConn);
		Main_NoConn.setVisibility(View.INVISIBLE);

		FirstPromoSelector = true;
		SetLang(); // устанавливаем язык

		App_Events.isSavingData = false;
		// When the activity is recreated from saved state, the orientation stored in App_Events is
		// requested again.
		if (savedInstanceState != null) {
			setRequestedOrientation(App_Events.ScreenMode);
		}

		try {
			if (IsFirstLaunch()) {
				isRunPromo = true;
				startActivityForResult(new Intent(Activity_Start.this, Activity_FirstDemo.class), 12345);
			} else {
				getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				StartNormalMode();
			}

		} catch (Exception e) {
			Log.e("M-1 Err1: ", e.toString());
		}
	}

    /**
     * The intent's data string is split on ';'. The first part containing "slug=" and the first
     * containing "content_type=" give the values, with the key text removed and spaces trimmed.
     * For example "a;slug=abc;content_type=news" gives Slug_News = "abc" and opens
     * Activity_SharedProxy with that extra. Types other than video, fighters and news, or an empty
     * slug, open nothing.
     */
    private void CheckSlug() {
        Slug_News = null;
        Slug_Fighter = null;
        Slug_Video = null;
        Intent intent = getIntent();
        if(intent != null) {
            String data = intent.getDataString();
            if (data != null && !data.isEmpty()) {
                String slug = null;
                String type = null;
                String[] params = data.split(";");
                for (int i = 0; i < params.length; i++) {
                    if (params[i].contains("slug=")) {
                        slug = params[i].replace("slug=", "").trim();
                        break;
                    }
                }
                for (int i = 0; i < params.length; i++) {
                    if (params[i].contains("content_type=")) {
                        type = params[i].replace("content_type=", "").trim();
                        break;
                    }
                }
                if (type != null && type.equals("video") && slug != null && !slug.isEmpty()) {
                    Slug_Video = slug;
                    Intent videoShared = new Intent(this, Activity_SharedProxy.class);
                    videoShared.putExtra("Slug_Video", Slug_Video);
                    startActivity(videoShared);
                }
                if (type != null && type.equals("fighters") && slug != null && !slug.isEmpty()) {
                    Slug_Fighter = slug;
                    Intent fightShared = new Intent(this, Activity_SharedProxy.class);
                    fightShared.putExtra("Slug_Fighter", Slug_Fighter);
                    startActivity(fightShared);
                }
                if (type != null && type.equals("news") && slug != null && !slug.isEmpty()) {
                    Slug_News = slug;
                    Intent newsShared = new Intent(this, Activity_SharedProxy.class);
                    newsShared.putExtra("Slug_News", Slug_News);
                    startActivity(newsShared);
                }
            }
        }
    }
	
    /**
     * Prepares static state and database tables before loading, and starts on the home page.
     * Header height is 12% of the shorter side on phones; tablets use 7% of the width in portrait
     * or 7.5% of the height in landscape. For example a 1080×1920 phone gets 129 px and a
     * 1920×1200 tablet gets 90 px.
     */
    private void StartNormalMode(){
    	isRunPromo = false;
    	ClearFlags();
		new Adapter_AppDB(this).Create_DB_Tables();

    	CurPage = 4;
    			
		// размер шапки
		if(!App_Events.isTablet){
			H_TopLauout = W_Screen < H_Screen?(int)(0.12 * W_Screen):(int)(0.12 * H_Screen);
		}else{
			H_TopLauout = W_Screen < H_Screen?(int)(0.07 * W_Screen):(int)(0.075 * H_Screen);
		}
    	CheckConnection();
    }
    
    /**
     * Code 12345 is the first-run demo's return: the flag is stored, the main thread waits 200 ms,
     * then normal startup runs. Code 12346 and the two player layout ids bring back the saved
     * orientation. REQUEST_CODE_BUY marks the TV subscription on RESPONSE_CODE 0. A null data
     * intent on a purchase throws and is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        try{
			if (requestCode == 12345) {
				getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).edit().putBoolean(App_Ver, false).commit();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				StartNormalMode();
			}else if(requestCode == 12346 || requestCode == R.layout.activity_video
					|| requestCode == R.layout.activity_full_screen_player){
                if(getResources().getConfiguration().orientation != App_Events.ScreenMode) {
                    setRequestedOrientation(App_Events.ScreenMode);
                }
			}else if(requestCode == REQUEST_CODE_BUY){
				int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
				if(responseCode == 0){
					Log.e("M-1", " подписка куплена");
					App_Events.AppRegUser.IsSubscrTv = true;
				}
			}
        }catch(Exception e){
        	Log.e("M-1 Err24:", e.toString());
        }

	}
	
	
	/**
	 * Saves the page, the demo state and the online flag. HomeFr is dropped and isSavingData
	 * raised so other code can tell the state is being saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("CurPage", CurPage);
		outState.putBoolean("isRunPromo", isRunPromo);
		outState.putBoolean("isOnLine", isOnLine);
		HomeFr = null;
		App_Events.isSavingData = true;
	}
	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    	setRequestedOrientation(App_Events.ScreenMode);
    	App_Events.isSavingData = false;
        try{
        	    // получаем
        	    isRunPromo = savedInstanceState.getBoolean("isRunPromo", false);
        	    CurPage = savedInstanceState.getInt("CurPage", 4);
        	    isOnLine = savedInstanceState.getBoolean("isOnLine", false);
        	    
        	    if(BackCounter_Timer != null){BackCounter_Timer.cancel();}
        	      
                PrevPage = -1;
        		if(isRunPromo==false){
        			MakeMainScreenContent();
        			SetVisibilityTopBar(true);
        		}
        }catch(Exception e){Log.e("M1 Err10:", e.toString());}
      }  
    
	/**
	 * Reading the flag also clears it, so only the first call on a fresh install returns true; any
	 * later call, including one after the demo, returns false.
	 */
	private boolean IsFirstLaunch(){
		SharedPreferences mPrefs = getSharedPreferences("APP_NAME", Context.MODE_PRIVATE);
		
		boolean FIRST_LAUNCH = mPrefs.getBoolean(App_Ver, true); // не было ключа - возвращ.  ПервыйЗапуск = true;
		
		if(FIRST_LAUNCH == true){
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean(App_Ver, false).commit();
			
			// возвращаем флаг первого запуска
			return true;
		}else{
			// возвращаем флаг первого запуска
			return false;
		}
	}
 
    /**
     * Fills App_Events with device kind, pixel size, paddings and physical size. The tablet flag
     * from the size class is cleared when the shorter side is under 10 cm; for example 1080 px at
     * 400 dpi is 1080/400×2.54 = 6.86 cm, so not a tablet. ItemVideoShift is 3% of the shorter
     * side, 32 px for a 1080-px side.
     */
    private void GetScreenSize(){

    	ScreenMetrics = getApplicationContext().getResources().getDisplayMetrics(); 
    	App_Events.isTablet = isTablet(this);
        if (App_Events.isTablet) {
        	App_Events.isTablet = true;
        	App_Events.DevType = "tablet";
        }else{
			App_Events.isTablet = false;
        	App_Events.DevType = "phone";     	
        }
           
        Point Pnt = new Point();
        getWindowManager().getDefaultDisplay().getSize(Pnt);
        App_Events.W_Screen = W_Screen = Pnt.x;
        App_Events.H_Screen = H_Screen = Pnt.y;

		isVerticalMode = W_Screen < H_Screen;

        if(W_Screen > 1300 || H_Screen > 1300){
        	isHD = true;
        	App_Events.isHD = true;
        }
    	
    	// Отступы от края  - в процентах
        App_Events.ItemVideoShift = (int)(0.03 * (W_Screen < H_Screen? W_Screen:H_Screen));
    	
     	// A font scale of 0 is replaced by 1 because MakeTopMenuLayout divides text sizes by this
     	// value.
     	App_Events.SysFontScale = getResources().getConfiguration().fontScale;
     	if(App_Events.SysFontScale == 0.0f){
     		App_Events.SysFontScale = 1.0f;
     	}
    	
     	App_Events.WidthInSm = (W_Screen/ScreenMetrics.xdpi) * 2.54f;
     	App_Events.HeightInSm = (H_Screen/ScreenMetrics.ydpi) * 2.54f;
     	App_Events.MinScreenSizeInSm = App_Events.WidthInSm < App_Events.HeightInSm ? App_Events.WidthInSm: App_Events.HeightInSm;
     	
     	if(App_Events.MinScreenSizeInSm < 10){
            // меньшая сторона экрана меньше 10 см - не планшет
         	App_Events.isTablet = false;
     	}
     	
     	// версия SDK
     	App_Events.SDK_ver = android.os.Build.VERSION.SDK_INT;
     	
     	// Card padding follows the item shift only on SDK levels above 19.
     	if(App_Events.SDK_ver > 19){
     		App_Events.CardPadd = App_Events.ItemVideoShift;
     	}
    }
    
	/**
	 * True for the LARGE and XLARGE size classes, whose constant values are at least
	 * SCREENLAYOUT_SIZE_LARGE.
	 */
	public boolean isTablet(Context context) {
		    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Only ever raises isOnLine, never lowers it. Loading starts in every case, and the
	 * shared-link check follows 300 ms later.
	 */
	private void CheckConnection(){
		
      	if(isOnline()==true){
      		isOnLine = true;
      	}

        new Handler().postDelayed(Do_ShowSharedData, 300);
		LoadAndMake();
		
	}
	
	// показываем сообщение об отсутствии соединения
	private void ShowNoConnectionMessage(){
		try{
			Main_NoConn.setVisibility(View.VISIBLE);
			LinearLayout L1 = (LinearLayout)findViewById(R.id.FirstStart_NoConnShift);
			ImageView Img = (ImageView)findViewById(R.id.FirstStart_NoConnImg);
			TextView ToTxt = (TextView)findViewById(R.id.FirstStart_NoConnOps);
			ToTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
			ToTxt.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift);
			ToTxt.setTextSize(40f);
			TextView ProblemTxt = (TextView)findViewById(R.id.FirstStart_NoConnTxt);
			ProblemTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
			ProblemTxt.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift * 3);
			ProblemTxt.setTextSize(25f);
			
			Button OkButton = (Button)findViewById(R.id.FirstStart_NoConnButton);
			OkButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
			OkButton.setText(getResources().getString(R.string.TryAgain).toUpperCase());
			OkButton.setOnClickListener(this);
			
			if(isVerticalMode ){
				Img.getLayoutParams().height = H_Screen/3;
				if(App_Events.isTablet ){
					L1.getLayoutParams().height = H_Screen/4;
					OkButton.getLayoutParams().width = (W_Screen/4); 
				}else{
					L1.getLayoutParams().height = H_Screen/7;
					
					OkButton.getLayoutParams().width = (W_Screen/2); 
					ProblemTxt.setTextSize(20f);
				}
			}else{
				L1.getLayoutParams().height = H_Screen/9;
				Img.getLayoutParams().height = H_Screen/3;
				if(App_Events.isTablet){
					OkButton.getLayoutParams().width = (W_Screen/5); 

				}else{
					L1.getLayoutParams().height = H_Screen/12;
					OkButton.getLayoutParams().width = (W_Screen/3); 
					OkButton.getLayoutParams().height = (int)(H_TopLauout * 0.8); 
					ProblemTxt.setTextSize(23f);
					ProblemTxt.setTextSize(20f);
					ProblemTxt.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, App_Events.ItemVideoShift * 2);
				}
			}
			WaitConnection();	
		}catch(Exception e){
			Log.e("M-1 Показ сообщ.", e.toString());
		}
	}
	
  	/**
  	 * The handler is created on the calling main thread, so CheckingState runs there even though
  	 * the timer ticks on its own thread. The first tick is immediate and later ticks come every
  	 * 400 ms.
  	 */
  	protected void WaitConnection(){
  		isOnLine = false;
	  		m_hConnectionHandler = new Handler();
			ForConnection = new Timer();
			ForConnection.schedule(new TimerTask(){
			@Override
			public void run() {
				CheckConnectionState();
			}
			}, 0, 400); 
	}

    
    /**
     * Called from the timer thread; a null handler means polling was stopped, so the tick is
     * dropped.
     */
    protected void CheckConnectionState(){
    	if(m_hConnectionHandler != null)// если идет проверка
    		m_hConnectionHandler.post(CheckingState);   
    }
    
    /**
     * The item number is ignored: this always opens the profile page (0), which
     * DoAfterMainMenuClick never skips.
     */
    public void MenuLCClicked(int ItemNumber){
		CurPage = -1;
    	DoAfterMainMenuClick(0);
    }

    @Override
	public void MenuListClicked(int ItemNumber) {
		// закрыть левое меню
		myDrawer.closeDrawer(Gravity.START);
		if (ItemNumber == 9) {
			new Handler().postDelayed(Do_StartTvFromMenu, 100);
		} else {
			myRunnableWithParam RnrWP = new myRunnableWithParam(ItemNumber);
			new Handler().postDelayed(RnrWP, 75);
		}
	}
	
    public void MenuClicked(int ItemNumber) {
 		DoAfterMainMenuClick(ItemNumber);
    }
    
    /**
     * Choosing the page already shown does nothing, except for 0, which is always rebuilt. 13
     * opens a mail composer with diagnostic text and 14 opens the alarm dialog, neither changing
     * the page. Numbers with no case are ignored. On a change, the drawer highlight is updated
     * (not for 0) and the header and content area are rebuilt, in that order.
     */
    private void DoAfterMainMenuClick(int ItemNumber) {
		boolean Needed = true;

		switch (ItemNumber) {
		case 0:
			int PrevPage = CurPage;
			CurPage = 0;
			break;
		case 1:
			if (CurPage != 1) {
				CurPage = 1;
			} else
				Needed = false;
			break;

		case 2:
			if (CurPage != 2) {
				CurPage = 2;
			} else
				Needed = false;
			break;
		case 4:
			if (CurPage != 4) {
				CurPage = 4;
			} else
				Needed = false;
			break;

		case 5:
			if (CurPage != 5) {
				CurPage = 5;
			} else
				Needed = false;
			break;
		case 6:
			if (CurPage != 6) {
				CurPage = 6;
			} else
				Needed = false;
			break;
		case 7:
			if (CurPage != 7) {
				CurPage = 7;
			} else
				Needed = false;
			break;
		case 8:
			if (CurPage != 8) {
				CurPage = 8;
			} else
				Needed = false;
			break;
		case 10:
			if (CurPage != 10) {
				CurPage = 10;
			} else
				Needed = false;
			break;
		case 12:
			if (CurPage != 12) {
				CurPage = 12;
			} else
				Needed = false;
			break;
		case 13: {
			// письмо в поддержку
			Intent mail = new Intent(Intent.ACTION_SENDTO);
			mail.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name) + ": " + getApplicationContext().getString(R.string.Alarm));
			mail.setType("text/plain");
			mail.putExtra(android.content.Intent.EXTRA_TEXT, GetCommonUserData());
			mail.setData(Uri.parse("mailto:support@company.example"));
			mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mail);
		}
			Needed = false;
			break;
		case 14: {
			// сказать об ошибке
			new Dialog_AboutAlarm(Cnt_this, W_Screen, H_Screen, isVerticalMode,
					App_Events.isTablet, true).Show();
		}
			Needed = false;
			break;
		default:
			Needed = false;
			break;
		}
		if (Needed) {
			if (Menu_Adapter != null && ItemNumber != 0) {
				Menu_Adapter.SetSelectedItem(CurPage);
				Menu_Adapter.notifyDataSetChanged();
			}
			MakeTopMenuLayout();
			MakeCurrentRightSide();
		}
	}

	/**
	 * Users without a subscription in M1GlobalData go to SubscriptionsActivity instead. Otherwise,
	 * when TV data is loaded, the player gets the auto stream as the current URL, falling back to
	 * Stream when it is null or empty, plus every quality URL. Its request code is a layout id
	 * that onActivityResult uses to restore the orientation; with no TV data nothing opens.
	 */
	public void StartTV() { // запускаем тв
		try {
			if (!M1GlobalData.Companion.getShared().getUser().isSubscribed()) {
				startActivity(new Intent(this, SubscriptionsActivity.class));
				return;
			}
			if (App_Events.TvData != null) {
				Intent i = new Intent(Cnt_this, Activity_VideoProxy.class);
				if (App_Events.TvData.StreamAuto != null && !App_Events.TvData.StreamAuto.isEmpty()) {
					i.putExtra("CurrVideoUrl", App_Events.TvData.StreamAuto);
				} else {
					i.putExtra("CurrVideoUrl", App_Events.TvData.Stream);
				}
				i.putExtra("VideoUrlAuto", App_Events.TvData.StreamAuto);
				i.putExtra("VideoUrl720", App_Events.TvData.Stream720);
				i.putExtra("VideoUrl480", App_Events.TvData.Stream480);
				i.putExtra("VideoUrl360", App_Events.TvData.Stream360);				
				i.putExtra("isTV", true);
				startActivityForResult(i, R.layout.activity_full_screen_player);
			}
		} catch (Exception e) {
			Log.e("M-1 HideTvControls", e.toString());
		}
	}
    
    /**
     * Builds the diagnostic text for support mails: app version and code, Android release, brand
     * and model, device kind and pixel size, density, font scale, language and registration.
     * Numbers use " %5.2f", so a scale of 3.0 prints "  3.00". If the package info cannot be read,
     * the version line is left empty.
     */
    public String GetCommonUserData(){
     	String str_mes = "";
     	String App_Ver = "";

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if(pInfo!=null){
				App_Ver = getString(R.string.AppVersion) + " " +  pInfo.versionName
					+ ", PlayMarket Cod " + String.format("%d", pInfo.versionCode) + System.getProperty("line.separator");
			}
		} catch (Exception e) {
		}
     	
        // версия ОС
     	str_mes += App_Ver;
     	str_mes += "Android " + android.os.Build.VERSION.RELEASE;
     	str_mes += System.getProperty ("line.separator"); 
     	
     	str_mes += android.os.Build.BRAND + "  " + android.os.Build.MODEL;
	 	
     	str_mes += System.getProperty ("line.separator");
     	if(App_Events.isTablet){
     		str_mes += getString(R.string.Tablet) + ", " + getString(R.string.ScreenSize) + String.format(" %d x %d", W_Screen, H_Screen);
     		str_mes += System.getProperty ("line.separator");
     	}else{
     		str_mes += getString(R.string.Phone) + ", " + getString(R.string.ScreenSize) + String.format(" %d x %d", W_Screen, H_Screen);
     		str_mes += System.getProperty ("line.separator");
     	}
     	str_mes += "Screen Scaled Density: " + String.format(" %5.2f", ScreenMetrics.scaledDensity);
     	str_mes += System.getProperty ("line.separator");
     	
     	str_mes += "System Font Scale: " + String.format(" %5.2f", App_Events.SysFontScale);
     	str_mes += System.getProperty ("line.separator");

     	// язык
     	str_mes += getString(R.string.Language) + " " + App_Events.CurrLang;
     	str_mes += System.getProperty ("line.separator");
     	
     	// Registration
     	str_mes += getString(R.string.Registration) + ": ";
     	UserData user = M1GlobalData.Companion.getShared().getUser();
     	// A user signed in through the profile screens forces key -1, so that email wins over the
     	// older RegMode. Otherwise RegMode 1 gives the email, 2 the numeric UserId and 3 the FB
     	// id; any other value prints the "No" string.
     	switch (user.isLoggined() ? -1 : App_Events.AppRegUser.RegMode) {
     	case -1: // signed in through the profile screens (the user shared with the Kotlin part)
     		str_mes += getString(R.string.EMail) +  ": " + user.getEmail();
     		str_mes += System.getProperty ("line.separator");
     		break;
     	case 1:
     		str_mes += getString(R.string.EMail) +  ": " + App_Events.AppRegUser.email;
     		str_mes += System.getProperty ("line.separator");
     		break;
     	case 2:
     		str_mes += getString(R.string.VK) +  " id: " + String.format("%d", App_Events.AppRegUser.UserId);
     		str_mes += System.getProperty ("line.separator");
     		break;
     	case 3:
     		str_mes += getString(R.string.FB) +  " id: " + App_Events.AppRegUser.Id_FB;
     		str_mes += System.getProperty ("line.separator");
     		break;
     	default:
     		str_mes += getString(R.string.No);
     		break;
     	}
 		str_mes += System.getProperty ("line.separator");
 		str_mes += getString(R.string.DescribeProblem).toUpperCase() + ":";
     	return str_mes;
    }
    
	//// AsynchTasks
    private class Task_ReloadHomeData extends AsyncTask<Void, Void, String> {
	    String log = "";

	    @Override
	    protected String doInBackground(Void... unused) {
		    return log;
	    }

	    @Override
	    protected void onPostExecute(String result){
	    	App_Events.is_HomeData = true;
	    	new Handler().post(Do_MakeMainScreenContent); // в контексте нашей активити	
	    }
    }
    
    // получаем на фоне все прочие данные для быстрых переходов
    private class Task_NotHomeData extends AsyncTask<Void, Void, String> {
	    String log = "";
	    /**
	     * Created in onPreExecute on the main thread. The Glide target calls AvatarReceived on it,
	     * and its observer posts a drawer refresh.
	     */
	    AvatarOnMainMenu_Observable AvatarListner; 

	    @Override
	    protected void onPreExecute() {
	    	log = "";
	    	AvatarListner = new AvatarOnMainMenu_Observable(); 
	        AvatarListner.addObserver(new AvatarOnMainMenu_Observer());  
	    }

	    @Override
	    protected String doInBackground(Void... unused) {
	    	try{
		    	Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);
				Adapter_AppDB AppDB = new Adapter_AppDB(Cnt_this);

	    		// категории видео
		        App_Events.FilterName.clear(); 
		        App_Events.FilterId.clear();
		        App_Events.CalendarEventsId.clear();
		        
		        // Fills three parallel lists, so index i of FilterName belongs to index i of
		        // FilterId. MakeCurrentRightSide relies on that when page 6 passes the chosen
		        // category's id.
		        M1DB.Do_GetVideoCatsData_JSON(0, App_Events.FilterName, App_Events.CalendarEventsId, App_Events.FilterId, null);

                if (isCancelled()) return log; // операцию далее не продолжаем
			  			    
			    // Replaces the current user with the one stored in the app database, then marks it
			    // logged out until a login below succeeds.
			    App_Events.AppRegUser = AppDB.Get_UserData(); // получаем сохранённого пользователя
				
				App_Events.AppRegUser.Logged = 0; // по умолчанию не зашли
				
				// The stored email becomes the crash-report user identifier.
				SetUserDataForCrashlytics(App_Events.AppRegUser.email);
				
 
				// Every mode logs in with the stored email and password. Logged becomes 1 only
				// when login succeeds and the account is not locked. Only mode 1 copies the
				// server's comment into the returned log and puts the user's name on drawer entry
				// 0.
				switch(App_Events.AppRegUser.RegMode){
					case 1:{
						// заходим по емайл
						boolean LogIn = M1DB.Do_LoginByEmail_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password);
						log = M1DB.ResultComment;
                        if (isCancelled()) return log; // операцию далее не продолжаем
						if(LogIn == true && App_Events.AppRegUser.isLocked ==  false){
							App_Events.AppRegUser.Logged = 1;
							// Changes the drawer's first entry; the list shows it after the
							// adapter is next notified, for example by the avatar refresh.
							menu_cont.set(0, App_Events.AppRegUser.first_name + " " + App_Events.AppRegUser.last_name);
						}
						break;
					}
					case 2:{
						// ВК
						boolean LogIn = M1DB.Do_LoginByEmail_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password);
						if(LogIn == true && App_Events.AppRegUser.isLocked ==  false){
							App_Events.AppRegUser.Logged = 1;
						}
						break;
					}					
					case 3:{
						
						try{
							// по фейсбуку
							boolean LogIn = M1DB.Do_LoginByEmail_JSON(App_Events.AppRegUser.email, App_Events.AppRegUser.password);
							if(LogIn == true && App_Events.AppRegUser.isLocked ==  false){
		                        if (isCancelled()) return log; // операцию далее не продолжаем
			                    
								App_Events.AppRegUser.Logged = 1;
								// For mode 3 the Facebook SDK is initialised here and the trackers
								// are started; onDestroy stops them.
								FacebookSdk.sdkInitialize(Cnt_this.getApplicationContext());
								App_Events.isFB_intited = true;
						        
				        		callbackManager = CallbackManager.Factory.create();
								
					    		accessTokenTracker = new AccessTokenTracker() {
					    		    @Override
					    		    protected void onCurrentAccessTokenChanged(
					    		            AccessToken oldAccessToken,
					    		            AccessToken currentAccessToken) {
					    		    }
					    		};

					    		profileTracker = new ProfileTracker() {
					    		    @Override
					    		    protected void onCurrentProfileChanged(
					    		            Profile oldProfile,
					    		            Profile currentProfile) {
					    		    }
					    		};
					    		
					            accessTokenTracker.startTracking();
					            profileTracker.startTracking();
					    		
					    		AccessToken accessToken = AccessToken.getCurrentAccessToken();
			    		         
					    		// Only with a current access token is the /me profile requested.
					    		// The callback puts the name on drawer entry 0, builds a picture
					    		// URI twice the header height in each dimension and loads it
					    		// through Glide into GlTrg.
					    		if(AccessToken.getCurrentAccessToken() != null ){
					    			// меняем заголовок
									GraphRequest.GraphJSONObjectCallback graphCallback = new GraphRequest.GraphJSONObjectCallback() {
										
									     @Override
									     public void onCompleted(JSONObject jsonObjectResponse, GraphResponse response) {
									    	   if (AccessToken.getCurrentAccessToken() != null) {
					                              if (isCancelled()) return; // операцию далее не продолжаем
	                                              if (jsonObjectResponse != null) {
					                            	   String profile_title = jsonObjectResponse.optString("name");
					                            	   menu_cont.set(0, profile_title);
					                            	   String userId = jsonObjectResponse.optString("id");
					                                   
					                                   String photo_url = ImageRequest.getProfilePictureUri(userId, H_TopLauout * 2 , H_TopLauout * 2).toString();
		                                               App_Events.AppRegUser.photo_url = photo_url;
					                                   Glide.with(Cnt_this).load(photo_url).into(GlTrg);
					                               }                      
					                           }
					                      
										     }
									};

									// запрос профиля текущего пользователя
													GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken,
															graphCallback);
													// Sends the profile request asynchronously; its
													// callback returns early if the task was cancelled
													// meanwhile.
													GraphRequest.executeBatchAsync(graphRequest);
												}
											
			                         }
						}catch(Exception e){}
						break;
					}
				}

		    	// A preference flag makes the push-token registration run once per install; the
		    	// flag is written after SetInstance returns.
		    	Boolean isTokenAdd = getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).getBoolean("APP_isRegFCM", false);
        		if(!isTokenAdd){
		    		M1_FireBaseSetInstance SI = new M1_FireBaseSetInstance();
		    		SI.SetInstance();
		    		getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).edit().putBoolean("APP_isRegFCM", true).commit();
		    	}
	    	}catch (Exception e)
	    	{
	    		Log.e("M1", e.toString());
	    	}
		    return log;
	    }

	    @Override
	    protected void onPostExecute(String result){
	        if (isCancelled()) return; // операцию далее не продолжаем

	    }
	    
	    /**
	     * Observer.update runs on the thread that calls notifyObservers, and the Handler it
	     * creates posts the refresh to that thread's queue.
	     */
	    public class AvatarOnMainMenu_Observer implements  Observer { 
	        @Override 
	        public void update(Observable arg0, Object arg1) { 
	        	new Handler().post(Do_UpdateAvatarOnMainMenu);
	        } 
	    }  
	    
	    /**
	     * java.util.Observable only notifies after setChanged, which is why AvatarReceived calls
	     * both in this order.
	     */
	    public class AvatarOnMainMenu_Observable extends Observable{

	        public void AvatarReceived() { 
	            setChanged(); 
	            notifyObservers(); 
	        } 
	    } 
	    
	    /**
	     * Reapplies the highlighted page and redraws the drawer list so a new avatar or name
	     * appears.
	     */
	    Runnable Do_UpdateAvatarOnMainMenu = new Runnable(){
		    public void run(){
				if(listMenu != null && Menu_Adapter != null){
				 	Menu_Adapter.SetSelectedItem(CurPage);
		            Menu_Adapter.notifyDataSetChanged();
				}
		    }
	    };
    
	    /**
	     * Loads images at 300×300. A failed load is ignored; a loaded bitmap is stored on the
	     * current user and, when not null, triggers the drawer refresh through the observable.
	     */
	    SimpleTarget GlTrg = new SimpleTarget<GlideBitmapDrawable>(300,300){
			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
			}

			@Override
			public void onResourceReady(GlideBitmapDrawable bitmap, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
				App_Events.AppRegUser.Avatar = bitmap.getBitmap();
				if(App_Events.AppRegUser.Avatar != null){
					AvatarListner.AvatarReceived();
				}
			}
		};
    	
		//-----------------------------------обработчик ответа ВК---------------------------------------------
        VKRequest.VKRequestListener VK_RequestListener = new VKRequest.VKRequestListener(){

			@Override
			public void onComplete(VKResponse response) {
				ParseUserVK_Data(response.json.toString());
			}
			
	        @Override
	        public void onError(VKError error) {
	        	Log.e("M-1 to VK:", error.toString());
	        }
			
			@Override
			public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
			
			@Override
			public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {}
        	    
        };
    
		
        /**
         * Expects {"response":[{...}]} and reads the first element. Names are stored upper-cased,
         * and the photo is taken from photo_200, then photo_max, then photo_max_orig. For example
         * {"response":[{"id":5,"first_name":"Ann"}]} sets Id_VK 5 and first_name "ANN" while
         * keeping the old last name. An empty array throws JSONException, which is logged.
         */
        private void ParseUserVK_Data(String json){
        	try {
	    		JSONObject jo_root = new JSONObject(json);
	    		JSONArray j_list = jo_root.getJSONArray("response");
	    			    		
	    		JSONObject jsonObject = j_list.getJSONObject(0);

	    		if(jsonObject == null){return;}
	    		
	    		if(App_Events.AppRegUser == null){
	    			App_Events.AppRegUser = new Data_User();
	    		}
	    		
	    		App_Events.AppRegUser.Id_VK = (int)jsonObject.getLong("id");
	    		 
	    	    if (!jsonObject.isNull("first_name")){
	    	    	App_Events.AppRegUser.first_name = jsonObject.getString("first_name").toUpperCase();}
	    	    
	    	    if (!jsonObject.isNull("last_name")){
	    	    	App_Events.AppRegUser.last_name =  jsonObject.getString("last_name").toUpperCase();}
	    	    
	    	    // меняем заголовок
	    	    menu_cont.set(0, App_Events.AppRegUser.first_name + " " + App_Events.AppRegUser.last_name);
	    		
	    	    if (jsonObject.has("mobile_phone")){
	    	    	App_Events.AppRegUser.mobile_phone = jsonObject.getString("mobile_phone");} 
	    	    
	    	    if(jsonObject.has("photo_200")){
	    	    	App_Events.AppRegUser.photo_url = jsonObject.getString("photo_200");
	    			}else if(jsonObject.has("photo_max")){
	    				App_Events.AppRegUser.photo_url = jsonObject.getString("photo_max");
	    			
	    			}else if(jsonObject.has("photo_max_orig")){
	    				App_Events.AppRegUser.photo_url = jsonObject.getString("photo_max_orig");		    			
	    			}
	    	    
	    	    Glide.with(Cnt_this).load(App_Events.AppRegUser.photo_url).into(GlTrg);	    		    
	    		
        	} catch (JSONException e) {
            	Log.e("M-1 VK Err.2:", e.toString());

        	}
        	
        }	    
	}
        
	/**
	 * Empties every app table, so the news flag is cleared and later pages reload. It ensures a
	 * location object and a user exist, replaces the location with the one derived from
	 * TelephonyManager, and stores the bundled logo under key 1 of LogoPromBitmap.
	 */
	private class Task_HomeData extends AsyncTask<Void, Void, String> {

		String log = "";

		@Override
		protected String doInBackground(Void... unused) {
			try
			{
				Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);

				Adapter_AppDB AppDB = new Adapter_AppDB(Cnt_this);
				AppDB.Clear_DB(); // стираем все таблицы
				App_Events.isNews = false; // the news table is empty now: the News page loads them again

				if(App_Events.UserPlace == null){App_Events.UserPlace = new Data_CurrLocation();}
				if(App_Events.AppRegUser == null){App_Events.AppRegUser = AppDB.Get_UserData();} // the home's TV task checks the subscription with it
	            
	            TelephonyManager teleMngr = (TelephonyManager) Cnt_this.getSystemService(Context.TELEPHONY_SERVICE);
	            App_Events.UserPlace = M1DB.Do_UserLocation(teleMngr);

				App_Events.promos_id.clear();

                
				if(App_Events.LogoPromBitmap==null){App_Events.LogoPromBitmap = new HashMap<>();}
				
				Bitmap logTmpProm = BitmapFactory.decodeResource(getResources(), R.mipmap.mma_logo);
				
				if(logTmpProm != null){
					App_Events.LogoPromBitmap.put(1, logTmpProm);
				}
			}
			catch (Exception e)
			{
				Log.e("M1",e.toString());
			}
			return log;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Marks home data loaded before posting the rebuild, because MakeMainScreenContent
			// returns early without it. Other loads are then staggered: other data at 500 ms,
			// years at 750 ms, video filters at 1000 ms, and fighters at 4000 ms, or at once when
			// table 1 already has an update time.
			App_Events.is_HomeData = true;
			new Handler().post(Do_MakeMainScreenContent); // в контексте нашей активити			
			
            new Handler().postDelayed(Do_GettingNotHomeData, 500); // остальные данные через полсекунды
            new Handler().postDelayed(Do_GettingFilterForVideo, 1000);
            new Handler().postDelayed(Get_FilterYears, 750);
            int delay_ms = 4000;
            Adapter_AppDB AppDB = new Adapter_AppDB(Cnt_this); // соединение с базой
            int lastUpdate = AppDB.Get_TableTimeUpdate(1);
            if(lastUpdate > 0) {
                delay_ms = 0;
            }
            new Handler().postDelayed(GetAndUpdateFighetrsDB, delay_ms);
		}
	}
	
	Task_GetFilterForSelectVideo GetFilterForSelectVideo;
	/**
	 * Fills the category, year and event-id lists used by the video filter, then clears its own
	 * field so onDestroy has nothing left to cancel.
	 */
	private class Task_GetFilterForSelectVideo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... unused) {
			try
			{

			Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);
			
			M1DB.Do_GetVideoFilters_JSON(App_Events.AllCategVideoOfEvents, App_Events.YearOfEvent, App_Events.IdOfEvent);

			}catch (Exception e)
			{
				Log.e("M1",e.toString());
			}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			GetFilterForSelectVideo = null;
		}
	}

	Task_BufferingDB BufferingDB;
	
	/**
	 * Copies fighters into the app database through eighteen parallel lists, where index i across
	 * all lists is one fighter. With no recorded update time for table 1 it downloads everything;
	 * otherwise it asks only for changes since that time. Each row is inserted in its own try
	 * block, so a bad or short row is skipped without stopping the loop.
	 */
	private class Task_BufferingDB extends AsyncTask<Void, Void, String> {

		String log = "";
		@Override
		protected String doInBackground(Void... unused) {
			
			try{
				
				Adapter_M1DB M1DB = new Adapter_M1DB(Cnt_this);
				Adapter_AppDB AppDB = new Adapter_AppDB(Cnt_this);
									
				ArrayList<String> FightrLastName, FightrFirstName, FightrNickName, FightrImageName;
				ArrayList<String> FightrInformation, FightrPalmares, FightrCatTraining_TxtInf, FightrType_TxtInf, FightrWeight_TxtInf;
				ArrayList<String> FightrExtraTxt1, FightrExtraTxt2, FightrExtraTxt3, FightrExtraTxt4, FightrExtraTxt5;
				ArrayList<Integer> FightrId, FightrSex, FightrFightStat_Wins, FightrFightStat_Loses;
	
				FightrLastName  = new ArrayList<String>();
				FightrFirstName = new ArrayList<String>();
				FightrNickName = new ArrayList<String>();
				FightrImageName = new ArrayList<String>();
				FightrType_TxtInf = new ArrayList<String>();
				FightrWeight_TxtInf = new ArrayList<String>();
				FightrInformation = new ArrayList<String>();
				FightrPalmares = new ArrayList<String>();
				FightrCatTraining_TxtInf = new ArrayList<String>();
				FightrExtraTxt1 = new ArrayList<String>();
				FightrExtraTxt2 = new ArrayList<String>();
				FightrExtraTxt3 = new ArrayList<String>();
				FightrExtraTxt4 = new ArrayList<String>();
				FightrExtraTxt5 = new ArrayList<String>();
				FightrId = new ArrayList<Integer>(); // id бойца
				FightrSex = new ArrayList<Integer>(); 
				FightrFightStat_Wins = new ArrayList<Integer>();
				FightrFightStat_Loses = new ArrayList<Integer>();
				
				int lastUpdate;
				lastUpdate = AppDB.Get_TableTimeUpdate(1);
				if(lastUpdate == 0){//в первый раз - нужно загрузить все
					
					M1DB.Get_AllFighters(FightrLastName, FightrFirstName, FightrNickName, FightrImageName, 
		            		FightrType_TxtInf, FightrWeight_TxtInf, 
				            FightrInformation, FightrPalmares, FightrCatTraining_TxtInf,
				            FightrExtraTxt1, FightrExtraTxt2, FightrExtraTxt3, FightrExtraTxt4, FightrExtraTxt5,
				            FightrId, FightrSex, FightrFightStat_Wins, FightrFightStat_Loses);

	                if (isCancelled()) return ""; // операцию далее не продолжаем
					
					Log.e("M_1", "Start Add_Fighters to app.DB" + String.format("%d", FightrLastName.size()));
					for(int i = 0; i < FightrLastName.size(); i++){
						try	{
							AppDB.Add_Fighter(FightrId.get(i), FightrLastName.get(i) , FightrFirstName.get(i), FightrNickName.get(i) , FightrImageName.get(i), 
						            FightrSex.get(i), FightrType_TxtInf.get(i), FightrWeight_TxtInf.get(i), 
						            FightrInformation.get(i), FightrPalmares.get(i),
						            FightrFightStat_Wins.get(i), FightrFightStat_Loses.get(i),
						            FightrCatTraining_TxtInf.get(i), FightrExtraTxt1.get(i), FightrExtraTxt2.get(i),
						            FightrExtraTxt3.get(i), FightrExtraTxt4.get(i), FightrExtraTxt5.get(i));
						}catch(Exception e){						
						}
					}
					// Stores the finish time as seconds since the epoch cast to int; the next run
					// asks for updates from this value.
					AppDB.TableStateUpdate(1, (int)(System.currentTimeMillis() / 1000l));
					isUseFightersDB = true;
					Log.e("M_1", "End Adding AllFighters");
				}else{
					// In the update branch the local table is marked usable before the download,
					// while the full-download branch marks it only after all rows are inserted.
					isUseFightersDB = true;

					// обновление базы
					M1DB.Get_UpdateForFighters(lastUpdate, FightrLastName, FightrFirstName, FightrNickName, FightrImageName, 
		            		FightrType_TxtInf, FightrWeight_TxtInf, 
				            FightrInformation, FightrPalmares, FightrCatTraining_TxtInf,
				            FightrExtraTxt1, FightrExtraTxt2, FightrExtraTxt3, FightrExtraTxt4, FightrExtraTxt5,
				            FightrId, FightrSex, FightrFightStat_Wins, FightrFightStat_Loses);

					for(int i = 0; i < FightrLastName.size(); i++){
					try{
						AppDB.Add_Fighter(FightrId.get(i), FightrLastName.get(i) , FightrFirstName.get(i), FightrNickName.get(i) , FightrImageName.get(i), 
					            FightrSex.get(i), FightrType_TxtInf.get(i), FightrWeight_TxtInf.get(i), 
					            FightrInformation.get(i), FightrPalmares.get(i),
					            FightrFightStat_Wins.get(i), FightrFightStat_Loses.get(i),
					            FightrCatTraining_TxtInf.get(i), FightrExtraTxt1.get(i), FightrExtraTxt2.get(i),
					            FightrExtraTxt3.get(i), FightrExtraTxt4.get(i), FightrExtraTxt5.get(i));

					}catch(Exception e){
						
					}}
					AppDB.TableStateUpdate(1, (int)(System.currentTimeMillis() / 1000l));
				}
			}catch(Exception e ){
			Log.e("M1",e.toString());
			}
			return log;
		}

		@Override
		protected void onPostExecute(String result) {
	        try {
		        if (isCancelled()) return; // операцию далее не продолжаем
		        BufferingDB = null;	
	        }catch(Exception e){
	        	Log.e("Err", e.toString());
	        }

		}
	}
    Fragment_SelectedVideo SelVideo_Fr;

    Fragment_News NewsFr;
 	Fragment_Calendar CalendarFr; // Просмотр календаря
 	Fragment_History HistoryFr; // история просмотра передач
 	Fragment_VideoCollection VideoAll;

 	/**
 	 * Sets the main layout first and returns with it empty if home data is not loaded yet.
 	 * Containers get the screen height minus the header, then the header, menu width, drawer and
 	 * drawer list are built. Off the home page, the current page is built first and the home
 	 * fragment is posted after it; on home, the fragment is added and MakeCurrentRightSide
 	 * collapses the pages container.
 	 */
 	private void MakeMainScreenContent(){
		try{
			setContentView(R.layout.main_screen);
			
			if(App_Events.is_HomeData==false){return;}
			
			ProblemLayout = (RelativeLayout)findViewById(R.id.Main_NoConn);
			ProblemLayout.setVisibility(View.INVISIBLE);

			ML0 = (RelativeLayout)findViewById(R.id.main_hl);
			ML0.getLayoutParams().height = H_Screen;
			ML0.setBackgroundColor(Color.rgb(13, 13, 13));// темно серый цвет
			w_L1 = (LinearLayout)findViewById(R.id.work_L1);
			w_L1.getLayoutParams().height  = H_Screen;
			w_L1.setVisibility(View.INVISIBLE);
			ContL = (LinearLayout)findViewById(R.id.w_L1);
			
			ContHome = (FrameLayout)findViewById(R.id.RightSideHomeContainer);
			ContPages = (FrameLayout)findViewById(R.id.RightSidePagesContainer);
			ContViseos = (FrameLayout)findViewById(R.id.VideoCollectionContainer);

			ContHome.getLayoutParams().width = W_Screen;
			ContHome.getLayoutParams().height = H_Screen - H_TopLauout;
			ContHome.setBackgroundColor(Color.BLACK);
			
			ContPages.getLayoutParams().height = H_Screen - H_TopLauout;
			ContPages.setBackgroundColor(Color.BLACK);
			
			ContViseos.getLayoutParams().height = H_Screen - H_TopLauout;
			ContViseos.getLayoutParams().width = W_Screen;
			ContViseos.setBackgroundColor(Color.BLACK);
			
			MakeTopMenuLayout(); 
			SetMenuW();
			
			myDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			myDrawer.getLayoutParams().height = H_Screen - H_TopLauout;
			setupDrawer();
			listMenu = (ListView) findViewById(R.id.MenuList);
			listMenu.getLayoutParams().width = MenuW; 
			listMenu.setDividerHeight(0);
			listMenu.setPadding(0, 1, 0, 0);
			
			// In tablet portrait the array is copied into an ArrayList so a blank item can be
			// added; NeedFakeitem and Hmenu below tell the adapter about it.
			if(isVerticalMode && App_Events.isTablet){
				String[] array = this.getResources().getStringArray(R.array.menu_cont);
				List<String> list = Arrays.asList(array);
				menu_cont = new ArrayList<String>();
				menu_cont.addAll(list);
				menu_cont.add("");	
			}else{
				menu_cont = Arrays.asList(this.getResources().getStringArray(R.array.menu_cont));
			}
			
			Menu_Adapter  = new Adapter_MainMenu(this, MenuW, menu_cont);
			Menu_Adapter.SetSelectedItem(CurPage);
			Menu_Adapter.setOnPointClickListener(this);
			
			if(isVerticalMode && App_Events.isTablet){
				Menu_Adapter.NeedFakeitem = true;
				Menu_Adapter.Hmenu = H_Screen - H_TopLauout;
			}
	        listMenu.setAdapter(Menu_Adapter);
	        Menu_Adapter.notifyDataSetChanged();
	        
	        listMenu.getLayoutParams().height = H_Screen - H_TopLauout;
	        listMenu.setBackgroundColor(Color.BLACK);

            w_L1.setVisibility(View.VISIBLE);
            // сборка меню завершена

            ContHome.removeAllViews();
            ContPages.removeAllViews();
            ContViseos.removeAllViews();
            
        	if(CurPage != 4){
        		MakeCurrentRightSide();
        		new Handler().post(Do_MakeHomePage);
        	}else{
        		Bundle Args = new Bundle();
        		Args.putInt("W_Screen", W_Screen);
            	Args.putInt("H_Screen", H_Screen);
            	Args.putBoolean("isTablet", App_Events.isTablet);
            	Args.putBoolean("isVerticalMode", isVerticalMode);
            	
            	HomeFr = new Fragment_Home();
            	HomeFr.setArguments(Args);
            	getFragmentManager().beginTransaction().replace(R.id.RightSideHomeContainer, HomeFr).commit();
            	
        		MakeCurrentRightSide();
        	}
		}catch(Exception e){
			Log.e("M-1 Err14: ", e.toString());
		}
	}
	
 	/**
 	 * The two string ids are the toggle's open and close descriptions. The options menu is
 	 * invalidated whenever the drawer opens or closes.
 	 */
 	private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, myDrawer, R.string.Yes, R.string.Cancel) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        myDrawer.addDrawerListener(mDrawerToggle);
    }

	/**
	 * Does nothing until MakeMainScreenContent has found the top bar.
	 */
	public void SetVisibilityTopBar(boolean What){
		if(w_L1!=null){
			if(What){
				w_L1.setVisibility(View.VISIBLE);							
			}else{
				w_L1.setVisibility(View.INVISIBLE);
			}				
		}	
	}

	/**
	 * Replaces the home container with a new home fragment that gets the screen size, device kind
	 * and orientation. Exceptions, for example from committing at a bad moment, are ignored.
	 */
	private void MakeHomePage(){
		try{
    		Bundle Args = new Bundle();
    		Args.putInt("W_Screen", W_Screen);
        	Args.putInt("H_Screen", H_Screen);     	
        	Args.putBoolean("isTablet", App_Events.isTablet);
        	Args.putBoolean("isVerticalMode", isVerticalMode);     	
        	HomeFr = new Fragment_Home();
        	HomeFr.setArguments(Args);
        	getFragmentManager().beginTransaction().replace(R.id.RightSideHomeContainer, HomeFr).commit();
		}catch(Exception e){
		}
	}
	
	// установка  - создание шапки.
	private void MakeTopMenuLayout(){

		if(App_Events.isTablet){
			CS_TxtSize = 20*ScreenMetrics.density/App_Events.SysFontScale;
    	}else{
    		CS_TxtSize = 15*ScreenMetrics.density/App_Events.SysFontScale;   
    	}
		FilterSpinnerH = (int)(H_TopLauout * 0.75);
		
		String[] array = this.getResources().getStringArray(R.array.menu_cont);
				
		// настройка высота ширина контейнера с текстом "Меню"
		w_L1_1 = (LinearLayout)findViewById(R.id.work_L1_1);
		w_L1_1.setOnClickListener(this);
		w_L1 = (LinearLayout)findViewById(R.id.work_L1);
		w_L1.getLayoutParams().width = W_Screen;
		w_L1.getLayoutParams().height  = H_TopLauout;
		ImageView butt_menu = (ImageView)findViewById(R.id.work_btMenu);
		butt_menu.getLayoutParams().height = (int)(0.45 * H_TopLauout);
		butt_menu.getLayoutParams().width = (int)(0.45 * H_TopLauout);

	    // внутренний лейаут
	    w_L1_1 = (LinearLayout)findViewById(R.id.work_L1_1);
	    w_L1_2 = (LinearLayout)findViewById(R.id.work_L1_2);
	    MenuFilter_L = (RelativeLayout) findViewById(R.id.work_MenuFilter_L); 
	    MenuFilter_L2 = (RelativeLayout) findViewById(R.id.work_MenuFilter2_L);
	    w_L1_3 = (RelativeLayout)findViewById(R.id.work_L1_3);
	    
	    Serch = (ImageView) findViewById(R.id.work_ImgSerch);
	    Serch.setOnClickListener(this);
	    w_txtMenu = (TextView)findViewById(R.id.work_txtMENU);
	    w_txtMenu.setTextColor(Color.WHITE);
	    w_txtMenu.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
	    w_txtMenu.setPadding(H_TopLauout/5, 0, 0, 0);

	    int h_b =  H_TopLauout;  	MenuFilter_L.setPadding(0, h_b/8, 0, h_b/8);     
	    int h_b2 =  H_TopLauout;  	MenuFilter_L2.setPadding(0, h_b2/8, 0, h_b2/8);  //  отступы сверху и снизу  
	    MenuSearchWhat = (EditText) findViewById(R.id.work_Search_What);
	    MenuSearchFilter2 = (Spinner) findViewById(R.id.work_MenuFilter2_SpinnerFiltr);
	    MenuSearchFilter2.getLayoutParams().height = h_b2;
	    MenuSearchFilter2.setBackgroundColor(App_Events.ColorFonFilter);
	    int hs = h_b2;
	    
	    ImageView arrow2 = (ImageView)findViewById(R.id.work_SpinnerSelector2); 
	    arrow2.getLayoutParams().height = hs; 
	    arrow2.setBackgroundColor(App_Events.SelectorFonColor);
	    int rsi2 = (int)(FilterSpinnerH * 0.5);
	    Picasso.with(this).load(R.mipmap.arrow_down).resize(rsi2, rsi2).into(arrow2);

	    SelLang = (RelativeLayout) findViewById(R.id.work_SelLang);
	    // The language block starts collapsed; only home (4) and calendar (5) give it a width
	    // below.
	    SelLang.getLayoutParams().width = 0;
	    LangFilter = (Spinner) findViewById(R.id.work_MenuFilterLang_Spinner);
	    int hs3 = FilterSpinnerH;
	    
	    LangFilter.getLayoutParams().height = hs3;
	    LangFilter.setBackgroundColor(App_Events.ColorFonFilter);
	    LangFilter.setDropDownVerticalOffset(1);
	    
	    if(isVerticalMode){
	    	LangFilter.setDropDownWidth((int)(0.2 * W_Screen));
	    }else{
	    	LangFilter.setDropDownWidth((int)(0.1 * W_Screen));
	    }
	    
		// From SDK 22 the drop-down opens below the header instead of 1 px under the spinner's
		// top.
		if(App_Events.SDK_ver >= 22) {
			LangFilter.setDropDownVerticalOffset(H_TopLauout - h_b/8);
		 }
	    
	    
	    ImageView arrow3 = (ImageView)findViewById(R.id.work_SpinnerSelector3); 
	    arrow3.getLayoutParams().height = hs;                         
	    arrow3.setBackgroundColor(App_Events.SelectorFonColor);
	    int rsi3 = (int)(hs3 * 0.5);
	    Picasso.with(this).load(R.mipmap.arrow_down).resize(rsi3, rsi3).into(arrow3);

	    
	    // On phones the video-collection page disconnects the search icon and the language block
	    // from clicks.
	    if(CurPage == 6 && App_Events.isTablet == false){
	    	Serch.setOnClickListener(null);
	    	SelLang.setOnClickListener(null);
	    }
	    

	    L_filter = (LinearLayout)findViewById(R.id.work_L_filter);
		L_filter.setVisibility(View.INVISIBLE);
		
		ImageView img_filter = (ImageView) findViewById(R.id.work_Img_filter);
		
		// Each page case sets the widths of the title block, logo block, both filter blocks and
		// the right block, then picks which search and filter controls are visible.
		switch(CurPage){
	    	case 10: {
	    		if(isVerticalMode){
	    			w_L1_1.getLayoutParams().width = (int)(0.25 * W_Screen);
	    			w_L1_2.getLayoutParams().width = (int)(0.5 * W_Screen);
	    			MenuFilter_L.getLayoutParams().width = 0;
	    			MenuFilter_L2.getLayoutParams().width = 0;

	    			w_L1_3.getLayoutParams().width = (int)(0.25 * W_Screen);
	    		}else{
	    			w_L1_2.getLayoutParams().width = 8 * H_TopLauout;
	    			w_L1_1.getLayoutParams().width = (W_Screen - w_L1_2.getLayoutParams().width) / 2;
	    			MenuFilter_L.getLayoutParams().width = 0;
	    			MenuFilter_L2.getLayoutParams().width = 0;

	    			w_L1_3.getLayoutParams().width = (W_Screen - w_L1_2.getLayoutParams().width) / 2;
	    		}
	    		
			    w_L1_2.setVisibility(View.VISIBLE);
			    
			    MenuSearchWhat.setVisibility(View.INVISIBLE);
				Serch.setVisibility(View.INVISIBLE);
			    
			    String[] array1 = this.getResources().getStringArray(R.array.menu_cont);
			    List<String> list2 = Arrays.asList(array1);
			    w_txtMenu.setText(list2.get(CurPage));
		    	LinearLayout temp = (LinearLayout)findViewById(R.id.work_MenuFilter_LEmpty);
		    	temp.getLayoutParams().width = 0;
		    	
	    		break;
	    	}
	    	case 0:
	    	case 12:
	    	case 4:
	    	case 1:
	    	case 2: {
	    		if(isVerticalMode){
	    			w_L1_1.getLayoutParams().width = (int)(0.25 * W_Screen);
	    			w_L1_2.getLayoutParams().width = (int)(0.5 * W_Screen);
	    			MenuFilter_L.getLayoutParams().width = 0;
	    			MenuFilter_L2.getLayoutParams().width = 0;
	    			w_L1_3.getLayoutParams().width = (int)(0.25 * W_Screen);
	    		}else{
	    			w_L1_2.getLayoutParams().width = 8 * H_TopLauout;
	    			w_L1_1.getLayoutParams().width = (W_Screen - w_L1_2.getLayoutParams().width) / 2;
	    			MenuFilter_L.getLayoutParams().width = 0;
	    			MenuFilter_L2.getLayoutParams().width = 0;

	    			w_L1_3.getLayoutParams().width = (W_Screen - w_L1_2.getLayoutParams().width) / 2;
	    		}
			    w_L1_2.setVisibility(View.VISIBLE);
			    
			    MenuSearchWhat.setVisibility(View.INVISIBLE);
			    
			    String[] array1 = this.getResources().getStringArray(R.array.menu_cont);
			    List<String> list2 = Arrays.asList(array1);
			    w_txtMenu.setText(list2.get(CurPage));
		    	LinearLayout temp = (LinearLayout)findViewById(R.id.work_MenuFilter_LEmpty);
		    	temp.getLayoutParams().width = 0;

	    		if(CurPage == 4 ){
	    			SelLang.getLayoutParams().height = FilterSpinnerH;
			   		if(isVerticalMode){
			   			SelLang.getLayoutParams().width = (int)(0.15 * W_Screen);    			
			   		}else{
			   			SelLang.getLayoutParams().width = (int)(0.12 * W_Screen);			
			   		}
	    			Serch.setVisibility(View.VISIBLE);
	    			SelLang.setVisibility(View.VISIBLE);
	    		}
	    		break;
	    	}
	    	// Fighters page: the logo and filter blocks collapse, the right block takes the
	    	// remaining two thirds minus one header, and the search icon and filter button show.
	    	case 8: {
			    w_txtMenu.setText(array[CurPage]);
	    		w_L1_1.getLayoutParams().width = (int)(0.33 * W_Screen);
	    		w_L1_2.getLayoutParams().width = 0;
	    		MenuFilter_L.getLayoutParams().width = 0;
	    		MenuFilter_L2.getLayoutParams().width = 0;
	    		SelLang.getLayoutParams().width = 0;
		    	w_L1_3.getLayoutParams().width = (int)(0.33 * W_Screen * 2.0 - H_TopLauout); 
    			MenuSearchWhat.setVisibility(View.INVISIBLE);
				Serch.setVisibility(View.VISIBLE);
				L_filter.setVisibility(View.VISIBLE);
				L_filter.getLayoutParams().height = H_TopLauout; 
				L_filter.getLayoutParams().width = H_TopLauout;
				img_filter.getLayoutParams().height = (int)(0.5 * H_TopLauout); 
				img_filter.getLayoutParams().width = (int)(0.5 * H_TopLauout);
				break;
	    	}
			// Tablets get the in-bar search field and the category spinner, whose drop-down is 45%
			// of the width in landscape and 75% in portrait. Phones use the fighters-style bar
			// with a filter button instead.
			case 6: {
	    		w_L1_1.getLayoutParams().width = (int)(0.33 * W_Screen);
	    		w_L1_2.getLayoutParams().width = 0;
	    		MenuFilter_L.getLayoutParams().width = (int)(0.33 * W_Screen) - App_Events.Padding;
	    		LinearLayout temp = (LinearLayout)findViewById(R.id.work_MenuFilter_LEmpty);
	    		temp.getLayoutParams().width = App_Events.Padding;

	    		MenuFilter_L2.getLayoutParams().width =(int)(0.33 * W_Screen) ;
	    		w_L1_3.getLayoutParams().width = 0;
	    		w_L1_2.setVisibility(View.INVISIBLE);
				
			    MenuSearchWhat.setVisibility(View.VISIBLE);
			    w_txtMenu.setText(array[CurPage]);
	 	    	Serch.setVisibility(View.INVISIBLE);
			    
			    Adapter_Custom1_Spinner spinnerArrayAdapter2;
			    spinnerArrayAdapter2 = new Adapter_Custom1_Spinner(this, R.layout.item_custom2_spinner, App_Events.FilterName,1);
			    spinnerArrayAdapter2.TxtSize = CS_TxtSize;
			    spinnerArrayAdapter2.H_item = (int)(1 * H_TopLauout);
			    spinnerArrayAdapter2.SetBackdroundColor(App_Events.ColorFonFilter); // цвет ченый как в спинере по умолчанию в Ланг
			    MenuSearchFilter2.setAdapter(spinnerArrayAdapter2);

				if(App_Events.isTablet) {
					if(isVerticalMode==false && App_Events.isTablet ==true) {
						MenuSearchFilter2.setDropDownWidth((int)(0.45 * W_Screen));
					}
					if(isVerticalMode==false && App_Events.isTablet ==false) {
						MenuSearchFilter2.setDropDownWidth((int)(0.6 * W_Screen));
					}
					if(isVerticalMode && App_Events.isTablet ==true) {
						MenuSearchFilter2.setDropDownWidth((int)(0.75 * W_Screen));
					}
					if(isVerticalMode && App_Events.isTablet ==false) { 
				      MenuSearchFilter2.setDropDownWidth((int)(0.92 * W_Screen));
					}				
					MenuSearchFilter2.setDropDownVerticalOffset(1);
					if(App_Events.SDK_ver >= 22) {
						MenuSearchFilter2.setDropDownVerticalOffset(H_TopLauout - h_b2/8);
					}
				}else{
		    		w_L1_1.getLayoutParams().width = (int)(0.33 * W_Screen);
		    		w_L1_2.getLayoutParams().width = 0;
		    		MenuFilter_L.getLayoutParams().width = 0;
		    		MenuFilter_L2.getLayoutParams().width = 0;
		    		SelLang.getLayoutParams().width = 0;
			    	w_L1_3.getLayoutParams().width = (int)(0.33 * W_Screen * 2.0 - H_TopLauout); 
			    	MenuSearchWhat.setVisibility(View.INVISIBLE);
					Serch.setVisibility(View.VISIBLE);
					L_filter.setVisibility(View.VISIBLE);
					L_filter.getLayoutParams().height = H_TopLauout; 
					L_filter.getLayoutParams().width = H_TopLauout;
					L_filter.setOnClickListener(this);
					img_filter.getLayoutParams().height = (int)(0.5 * H_TopLauout); 
					img_filter.getLayoutParams().width = (int)(0.5 * H_TopLauout);
				}
			    
				break;
			}
	    		// Calendar page: the year spinner uses FilterYears and is hidden when TimeMode is
	    		// 1; the language block gets a quarter of the width and half-height spinner.
	    		case 5: {
				    if(TimeMode == 1){
		    			MenuFilter_L2.setVisibility(View.INVISIBLE);
				    }else{
		    			MenuFilter_L2.setVisibility(View.VISIBLE);				    	
				    }

	    			w_L1_1.getLayoutParams().width = (int)(0.33 * W_Screen);
	    			w_L1_2.getLayoutParams().width = 0;
	    			MenuFilter_L.getLayoutParams().width = (int)(0.33 * W_Screen);
					MenuFilter_L2.getLayoutParams().width = (int)(0.33 * W_Screen) ; 
		    		w_L1_3.getLayoutParams().width = 0;
	 	    		Serch.setVisibility(View.INVISIBLE);
				    w_txtMenu.setText(array[CurPage]);
				    w_L1_2.setVisibility(View.VISIBLE);
				    
				    MenuSearchWhat.setVisibility(View.INVISIBLE);
				    
				    Adapter_Custom1_Spinner spinnerArrayAdapter3 = new Adapter_Custom1_Spinner(this, R.layout.item_custom2_spinner, App_Events.FilterYears,1);
				    spinnerArrayAdapter3.TxtSize = CS_TxtSize;
				    spinnerArrayAdapter3.H_item = (int)(1 * H_TopLauout);
				    spinnerArrayAdapter3.SetBackdroundColor(App_Events.ColorFonFilter); // цвет ченый как в спинере по умолчанию в Ланг
				    MenuSearchFilter2.setAdapter(spinnerArrayAdapter3);
				    
				    MenuSearchFilter2.setDropDownVerticalOffset(1);
				    if(isVerticalMode ==true){
				    	MenuSearchFilter2.setDropDownWidth((int)(0.33 * W_Screen));
				    }else{
				    	MenuSearchFilter2.setDropDownWidth((int)(0.2 * W_Screen));
				    }
				    
 					if(App_Events.SDK_ver >= 22) {
 						MenuSearchFilter2.setDropDownVerticalOffset(H_TopLauout - h_b2/8);
 					 }

	    			SelLang.getLayoutParams().width = (int)(0.25 * W_Screen);
	    			SelLang.setBackgroundColor(Color.YELLOW);
					LangFilter.getLayoutParams().height =  (int)(0.5 * hs3);
				    LangFilter.setBackgroundColor(App_Events.ColorFonFilter); 
				    
				    ImageView arrow4 = (ImageView)findViewById(R.id.work_SpinnerSelector3); 
				    arrow4.getLayoutParams().height = hs;                         
				    arrow4.setBackgroundColor(App_Events.SelectorFonColor);
				    int rsi4 = (int)(hs3 * 0.5);
				    Picasso.with(this).load(R.mipmap.arrow_down).resize(rsi4, rsi4).into(arrow4);

				    break;
	    		}
	    	}

		int pad = H_TopLauout / 4;
		w_L1_1.setPadding(pad, 0, 0, 0);
	    
	    w_gambyrger = (ImageView)findViewById(R.id.work_btMenu); 
	    Picasso.with(this).load(R.mipmap.sendwich).resize((int)(w_L1.getLayoutParams().height * 0.4), (int)(w_L1.getLayoutParams().height * 0.4)).into(w_gambyrger);

	    
	    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.fon_logo_m1);		        	
	    w_L1_2.setBackground(bd);
	    
		// цвет, шрифт и размер текста логотипа
	    TextView TxtL = (TextView)findViewById(R.id.w_LogoTxt1);
		TextView TxtR = (TextView)findViewById(R.id.w_LogoTxt2);
		TxtL.setTextColor(Color.rgb(255, 255, 255));
		TxtR.setTextColor(Color.rgb(249, 29, 29));
		TxtL.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));
		TxtR.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));

		
		// Text sizes in px are sp × scaledDensity ÷ SysFontScale. Since scaledDensity equals
		// density × font scale, this cancels the system font-size setting: 16 sp at density 2 and
		// scale 1.3 gives 16 × 2.6 ÷ 1.3 = 32 px.
		if(App_Events.isTablet){
			
			w_txtMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);

			TxtL.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
			TxtR.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);

			
			if(isVerticalMode ==true){
				w_L1_2.setPadding((int)(w_L1_2.getLayoutParams().width * 0.2), 0, 0, 0);	
			}else{
				w_L1_2.setPadding((int)(w_L1_2.getLayoutParams().width * 0.25), 0, 0, 0);
			
			}
		}else{
			
			TxtL.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
			TxtR.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
			
			if(isVerticalMode ==true){
				w_L1_2.setPadding((int)(w_L1_2.getLayoutParams().width * 0.08), 0, 0, 0);
				w_txtMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
			}else{
				w_L1_2.setPadding((int)(w_L1_2.getLayoutParams().width * 0.2), 0, 0, 0);
				w_txtMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
			}
			
			// Very narrow portrait phones use plain density for the logo text, making it 9 dp.
			if(isVerticalMode==true && W_Screen < 500){
				TxtL.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9.0f * ScreenMetrics.density/App_Events.SysFontScale);
				TxtR.setTextSize(TypedValue.COMPLEX_UNIT_PX, 9.0f * ScreenMetrics.density/App_Events.SysFontScale);
			}
		}
			
			
	    w_L1_3.setPadding(0, 0, 5, 0);// сдвиг с правого края   	    
		Serch.getLayoutParams().width = (int)(w_L1.getLayoutParams().height * 0.5);
		Serch.getLayoutParams().height = (int)(w_L1.getLayoutParams().height * 0.5);
	    Picasso.with(this).load(R.mipmap.search).resize((int)(w_L1.getLayoutParams().height * 0.5), (int)(w_L1.getLayoutParams().height * 0.5)).into(Serch);

	    MenuSearchWhat.getLayoutParams().height = (int)(w_L1.getLayoutParams().height * 0.55);
	    MenuSearchWhat.setPadding(5, 0, 0 , 0);
	    MenuSearchWhat.setHintTextColor(Color.LTGRAY);
	    MenuSearchWhat.setTextColor(Color.WHITE);
	    MenuSearchWhat.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
	    
	    MenuSearchWhat.setBackgroundResource(R.drawable.edit_txt_style2);
	    
	    if(App_Events.isTablet){
	     	MenuSearchWhat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    }else{
    		MenuSearchWhat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    }
		// The keyboard's search action runs the same search as tapping the icon.
		MenuSearchWhat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    		DoSearchOnMain();
		            return true;
		        }
		        return false;
		    }
		});

	    // The language adapter is built only on the first layout after FirstPromoSelector is set.
	    // Spinner listeners are attached 2000 ms later so the selection the spinner reports while
	    // it is first laid out does not reach onItemSelected and restart the language change.
	    if(FirstPromoSelector){
			FirstPromoSelector = false;
			List<String> Langs =  Arrays.asList(this.getResources().getStringArray(R.array.langs));
			ArrayList<String> LangsList = new ArrayList<String>(Langs);

			CS_AdapterLang = new Adapter_Custom1_Spinner(this, R.layout.item_custom2_spinner, LangsList, 1);
			CS_AdapterLang.TxtSize = CS_TxtSize - 2;
			CS_AdapterLang.H_item = (int)(1 * H_TopLauout);
			CS_AdapterLang.SetBackdroundColor(App_Events.ColorFonFilter); // цвет ченый как в спинере по умолчанию в Ланг
			LangFilter.setAdapter(CS_AdapterLang);
			// слушатели спинеров подключаем с задержкой
			Do_setOnLangSelected DLS= new Do_setOnLangSelected(this);
			new Handler().postDelayed(DLS, 2000);
	    }
		
	    // Shows the current language after any adapter change; the listener is not attached yet on
	    // a fresh build, so no language switch follows.
	    ShowLangAtTop();
		 
	    w_L1.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Drawer width as a share of the screen width: 45% (tablet) or 60% (phone) in portrait, 65% on
	 * portrait phones narrower than 500 px, and 30% or 40% in landscape. For example a 480-px
	 * portrait phone gets 312 px.
	 */
	private void SetMenuW(){
		if(isVerticalMode){
			if( isTablet(this) ){
				MenuW = (int)(0.45 * W_Screen);		
			}else{
				MenuW = (int)(0.6 * W_Screen);
				if( isVerticalMode && W_Screen < 500 ){
					MenuW = (int)(0.65 * W_Screen);
				}
			}
		}else{
			if( isTablet(this) ){
				MenuW = (int)(0.3 * W_Screen);		
			}else{
				MenuW = (int)(0.4 * W_Screen);
			}
		}
	}
	
	// получение правой части экрана
	private void MakeCurrentRightSide(){
		// Home collapses the pages container, gives the home container the full width and returns
		// without creating a fragment. Other pages except profile record PrevPage, widen and clear
		// the pages container and forget the calendar and history fragments.
		if(CurPage != 0 ){
			if(CurPage == 4){
				if(ProblemLayout!= null){
					ProblemLayout.setVisibility(View.INVISIBLE);
				}
				ContPages.getLayoutParams().width = 0;
	    		ContPages.removeAllViews();
	    		ContHome.getLayoutParams().width = W_Screen; 
	    		ContL.invalidate();
				return;}
			PrevPage = CurPage;
			ContPages.getLayoutParams().width = W_Screen; 
			if(CurPage != 4){
				ContPages.removeAllViews();
			}
			CalendarFr = null;
			HistoryFr = null;
		}

		Bundle args;
		
		switch(CurPage){
		case 0:
			
				// The profile page is a separate activity; the content area is left as it was.
				runOnUiThread(() -> {
						startActivity(new Intent(this, ProfileViewActivity.class));
						});
				break;
		case 1:
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);     	
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);  						
			
						
			SelVideo_Fr = new Fragment_SelectedVideo();
			SelVideo_Fr.setArguments(args);
		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, SelVideo_Fr).commit();
		break;
		case 2:
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);     	
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);
        			
						
			HistoryFr = new Fragment_History();
			HistoryFr.setArguments(args);
		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, HistoryFr).commit();		
		break;
		case 4: // главная
			ContPages.getLayoutParams().width = 0; // контейнер для страниц убираем
			break;
		case 5:
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);     	
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);
        	args.putInt("TimeMode", TimeMode);
        			
        	// Selecting index 1 skips the leading "All" entry, so the first real year is chosen,
        	// for example "All", Y, Y−1 selects Y. Once listeners are attached this selection
        	// reaches onItemSelected.
        	if(App_Events.FilterYears.size() > 1){
        		MenuSearchFilter2.setSelection(1); // выставляем первый год после "Все"
        	}
        	
		    int CurrPromochen =  0;
        
        	args.putInt("CurrPromochen", CurrPromochen);
						
			CalendarFr = new Fragment_Calendar();
			CalendarFr.setArguments(args);
		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, CalendarFr).commit();		
		break;
		case 6:
				args = new Bundle();
	    		args.putInt("W_Screen", W_Screen);
	        	args.putInt("H_Screen", H_Screen);     	
	        	args.putBoolean("isTablet", App_Events.isTablet);
	        	args.putBoolean("isVerticalMode", isVerticalMode);    
		        // The category name and id come from the same selected position because FilterName
		        // and FilterId are filled in parallel; with no categories the fragment gets
		        // neither extra.
		        if(!App_Events.FilterName.isEmpty()){ 
		        	args.putString("CurrTurnir", MenuSearchFilter2.getItemAtPosition( MenuSearchFilter2.getSelectedItemPosition()).toString());
		        	args.putInt("CalendarEventsId", App_Events.FilterId.get(MenuSearchFilter2.getSelectedItemPosition()) );
		        }
				
				
				// Video pages use their own container, so both the pages and home containers
				// collapse to zero width.
				ContPages.getLayoutParams().width = 0; // контейнер для страниц убираем
	    		ContHome.getLayoutParams().width = 0;
				ContPages.removeAllViews();
				
				VideoAll = new Fragment_VideoCollection();
				VideoAll.setArguments(args);
			   	getFragmentManager().beginTransaction().replace(R.id.VideoCollectionContainer, VideoAll).commit();		
		break;
		case 7:
				args = new Bundle();
	    		args.putInt("W_Screen", W_Screen);
	        	args.putInt("H_Screen", H_Screen);     	
	        	args.putBoolean("isTablet", App_Events.isTablet);
	        	args.putBoolean("isVerticalMode", isVerticalMode);
	        	args.putBoolean("IsMedieval", true);
				
				ContPages.getLayoutParams().width = 0; // контейнер для страниц убираем
	    		ContHome.getLayoutParams().width = 0;

				ContPages.removeAllViews();
				
				VideoAll = new Fragment_VideoCollection();
				VideoAll.setArguments(args);
			   	getFragmentManager().beginTransaction().replace(R.id.VideoCollectionContainer, VideoAll).commit();		
		break;
		case 8:
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);     	
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);
        			
						
			FightersFr = new Fragment_Fighters();
			FightersFr.setArguments(args);
		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, FightersFr).commit();		
		break;
		case 10:
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);
        	NewsFr = new Fragment_News();
        	NewsFr.setArguments(args);

		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, NewsFr).commit();
			
		break;
		case 12:
			// The FAQ page sets the pages container width again after the common preparation.
			ContPages.getLayoutParams().width = W_Screen; // контейнер для страниц УЖЕ нужен
			args = new Bundle();
    		args.putInt("W_Screen", W_Screen);
        	args.putInt("H_Screen", H_Screen);     	
        	args.putBoolean("isTablet", App_Events.isTablet);
        	args.putBoolean("isVerticalMode", isVerticalMode);
        			
						
			FAQ_Fr = new Fragment_FAQ();
			FAQ_Fr.setArguments(args);
		   	getFragmentManager().beginTransaction().replace(R.id.RightSidePagesContainer, FAQ_Fr).commit();		
		break;
		}
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
	    Spinner list    = (Spinner) parent;

	    if(list.getId() == R.id.work_MenuFilter2_SpinnerFiltr){
	    	switch(CurPage){
		    	case 5:
		    		if(CalendarFr!= null && !App_Events.FilterYears.isEmpty()){
		    			if(MenuSearchFilter2.getSelectedItemPosition() <= App_Events.FilterYears.size()-1 ){
		    	    		CalendarFr.ShowEventsOfOneYear(MenuSearchFilter2.getSelectedItemPosition(), App_Events.FilterYears.get(MenuSearchFilter2.getSelectedItemPosition()));		    			
		    			}
		    		}  
		    		break;
		    		
		    	case 6: 
			    	PrevPage = -1;
			    	MakeCurrentRightSide();
		    		break;
	    	}

	    }
	    if(list.getId() == R.id.work_MenuFilterLang_Spinner){
	    	Log.e("Change Lang to ", LangFilter.getSelectedItem().toString());
	    	RecreatAfterChanginglang();
	    }
    }
    private void SetUserDataForCrashlytics(String User_Data){
        Crashlytics.setUserIdentifier(User_Data);
    }

    /**
     * On the fighters page the first tap only reveals the field and keyboard, an empty query hides
     * it again, and 1 to 3 characters give a toast and a short alarm tone. Longer text, for
     * example "abcd", opens Activity_Division with the query. Every other page opens
     * Activity_Search.
     */
    private void DoSearchOnMain(){
    	if(CurPage == 8){
    		if(MenuSearchWhat.getVisibility() == View.INVISIBLE){
    			MenuSearchWhat.setVisibility(View.VISIBLE);
    			MenuSearchWhat.requestFocus();
    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    			return;
    		}
    		if(MenuSearchWhat.getText().toString().trim().length() == 0) {
					MenuSearchWhat.setVisibility(View.INVISIBLE);
					return;
			}
			if(MenuSearchWhat.getText().toString().trim().length() > 0
					&& MenuSearchWhat.getText().toString().trim().length() <= 3){
				Toast.makeText(this, getString(R.string.NeedMore2Char), Toast.LENGTH_SHORT).show();
				MenuSearchWhat.requestFocus();
				// The tone plays for 200 ms at volume 40 on the alarm stream, and the generator is
				// released at 250 ms, after the tone ends.
				ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, 40);
				toneGen1.startTone(93,200);
				new Handler().postDelayed(toneGen1::release, 250);
				return;
			}
					
			Intent intent = new Intent(this, Activity_Division.class);
			intent.putExtra("Search", MenuSearchWhat.getText().toString());
			startActivity(intent);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				
    	}else{
    		startActivity(new Intent(this, Activity_Search.class));
    	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * Dispatches the search icon, the first-start retry button, the main-screen problem button and
     * the header's menu block.
     */
    @Override
    public void onClick(View v) { 
    	switch (v.getId()){
    		case R.id.work_ImgSerch:
                DoSearchOnMain();
    			break;
    			
    		// Hides the no-connection screen, stops polling (timer, pending checks and handler)
    		// and rechecks after 500 ms through CheckConnection.
    		case R.id.FirstStart_NoConnButton:
    			if(Main_NoConn != null) {
    			Main_NoConn.setVisibility(View.INVISIBLE);
    			if(ForConnection != null){
						ForConnection.cancel();
						ForConnection = null;
    			}
    			if(m_hConnectionHandler != null){
    				m_hConnectionHandler.removeCallbacks(CheckingState);
    			}
    			m_hConnectionHandler = null;
    			// проверку соединения запускаем через полсекунды
            	new Handler().postDelayed(Do_ChekConn, 500);	}
				break;
    		// In mode 0 it opens a support mail with the diagnostic text and returns home; in mode
    		// 1 it hides the layer and rechecks connectivity after 300 ms.
    		case R.id.Main_NoConnButton:{
        		if(ProblemMode == 0){ // сообщение об ошибке сервера
        			
        			Intent mail = new Intent(Intent.ACTION_SENDTO);
        			mail.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name)
        					+ ": " + getResources().getString(R.string.ServerError));
        			mail.setType("text/plain");
        			String  message = GetCommonUserData();
        			mail.putExtra(android.content.Intent.EXTRA_TEXT, message);
        			mail.setData(Uri.parse("mailto:support@company.example"));
        			mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			startActivity(mail);
        			
    				ProblemLayout.setVisibility(View.INVISIBLE);
    				ShowHomePage();
    			}else {if(ProblemMode == 1){
    				// повторная проверка соединения
    				ProblemLayout.setVisibility(View.INVISIBLE);
                	new Handler().postDelayed(Check_InternetConn, 300);
            	}}
        	
        	break;
        }
    		// The header's menu block toggles the drawer.
    		case R.id.work_L1_1:
				if(myDrawer.isDrawerOpen(Gravity.START)){
					myDrawer.closeDrawer(Gravity.START);
				}else{
					myDrawer.openDrawer(Gravity.START);	
				}
				break;  			
    	}
    }

	/**
	 * The language is applied first so the reload builds text in it. Home becomes the page, and
	 * FirstPromoSelector makes the header rebuild the language list. The fighters table is emptied
	 * and downloaded again after 4 s.
	 */
	public void RecreatAfterChanginglang(){
		ChangeLang();
		CurPage = 4;
		FirstPromoSelector = true;
		new Task_ReloadHomeData().execute();
		new Adapter_AppDB(Cnt_this).Clear_AllFighters(); // удаляем всех бойцов из базы
		new Handler().postDelayed(GetAndUpdateFighetrsDB, 4000);
	}
		
	//показ проблемы
	public void Show_Promlem(int mode){
		try{

			myDrawer.closeDrawer(Gravity.START);
			if(CurPage == 4){
				return;
			}
			ProblemLayout.setVisibility(View.VISIBLE);

				// This local Main_NoConn is the main-screen problem layer, not the first-start
				// field of the same name.
				RelativeLayout Main_NoConn = (RelativeLayout)findViewById(R.id.Main_NoConn);
				Main_NoConn.setBackgroundColor(Color.rgb(8, 8, 8));
				LinearLayout L1 = (LinearLayout)findViewById(R.id.Main_NoConnShift);
				ImageView Img = (ImageView)findViewById(R.id.Main_NoConnImg);
				
				TextView ToTxt = (TextView)findViewById(R.id.Main_NoConnOps);
				TextView ProblemTxt = (TextView)findViewById(R.id.Main_NoConnTxt);
				Button OkButton = (Button)findViewById(R.id.Main_NoConnButton);

				ToTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
				ToTxt.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift);
				ToTxt.setTextSize(40f);
				ProblemTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
				ProblemTxt.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift, App_Events.ItemVideoShift * 3);
				ProblemTxt.setTextSize(25f);
				
				OkButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
				OkButton.setOnClickListener(this);
				
				if(isVerticalMode ){
					Img.getLayoutParams().height = H_Screen/3;
					if(App_Events.isTablet ){
						L1.getLayoutParams().height = H_Screen/8;
						OkButton.getLayoutParams().width = (W_Screen/4); 
					}else{
						L1.getLayoutParams().height = H_Screen/10;
						OkButton.getLayoutParams().width = (W_Screen/2); 
						ProblemTxt.setTextSize(20f);
					}
				}else{
					L1.getLayoutParams().height = H_Screen/10;
					Img.getLayoutParams().height = H_Screen/3;
					if(App_Events.isTablet){
						OkButton.getLayoutParams().width = (W_Screen/5); 
					}else{
						L1.getLayoutParams().height = H_Screen/15;
						OkButton.getLayoutParams().width = (W_Screen/3); 
						OkButton.getLayoutParams().height = (int)(H_TopLauout * 0.8); 
						ProblemTxt.setTextSize(23f);
						ProblemTxt.setTextSize(20f);
						ProblemTxt.setPadding(App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift, App_Events.ItemVideoShift * 2);
					}
				}
				
				if(mode == 0){ // сервер не ответил
					NumTry = NumTry + 1;
					Img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_server));
					ToTxt.setText(getResources().getString(R.string.ServerError).toUpperCase());
					ProblemTxt.setText(getResources().getString(R.string.IsError).toUpperCase());
					if(NumTry <= 3){
						OkButton.setText(getResources().getString(R.string.TryAgain).toUpperCase());
						ProblemMode = 1;
					}else{
						ProblemMode = 0;

						OkButton.setText(getResources().getString(R.string.ReportProblem).toUpperCase());
					}
					return;					
				}
				
				ProblemMode = 1; // если нет интернета
				Img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_internet));
				ToTxt.setText(getResources().getString(R.string.Whoops).toUpperCase());
				ProblemTxt.setText(getResources().getString(R.string.NoConnection).toUpperCase());

				OkButton.setText(getResources().getString(R.string.TryAgain).toUpperCase());
				
		}catch(Exception e){
			Log.e("M-1 ServerErr", e.toString());
		}	
	}
	

   ////////////////////////////////// Биллинг ///////////////////////////////////////
    
   boolean NeedSubscrTv(){ // требуется ли подписка на тв-каналы
	   if(App_Events.AppRegUser.NeedSubscrTv() == true){return true;}
	   return false;
   }

	/** implementation of interface CheckBilling_GetUserSubscribe.OnCheckBillingListener **/
	@Override
	public void OnBillingChecked(int CheckType, int CountSubscriptions, String SubsString ){
		if(CheckType == 1){
			if(CountSubscriptions > 0 ){
				Log.e("M-1", String.format("APP has %d Subscription",CountSubscriptions));
			}
		}
		if(CheckType == 2){
			Log.e("M-1", String.format("User has  %d Subscription",CountSubscriptions));
			if(CountSubscriptions > 0 ) {
				App_Events.AppRegUser.IsSubscrTv = true;
			}
		}
	}

	/**
	 * Requests a buy intent from the in-app billing service (API version 3) for the product at the
	 * given index and launches it with REQUEST_CODE_BUY. An index past the list or a missing
	 * helper does nothing. The result comes back to onActivityResult.
	 */
	public void PerformSubscrube(int itemIndx){
		try {
			if(mySubsrs != null ){
				if(mySubsrs.SubsPurpList != null && itemIndx < mySubsrs.SubsPurpList.size()){
					Bundle buyIntentBundle = mySubsrs.inAppBillingService.getBuyIntent(3, getPackageName(),  mySubsrs.SubsPurpList.get(itemIndx).getSku(), mySubsrs.SubsPurpList.get(itemIndx).getType(), null);
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), Integer.valueOf(0), Integer.valueOf(0),Integer.valueOf(0), null);
				}
			}
		}catch(RemoteException er){
			Log.e("Err2.Billing", er.toString());

		}catch(IntentSender.SendIntentException  er){
			Log.e("Err3.Billing", er.toString());

		}
	}
	/** implementation of interface DialogNeedSubscribe.OnClickSubscrOrBuy **/
	@Override
	public void ClickSubscrOrBuy(int itemIndx, boolean isBuy){
		if(isBuy == true) {
			PerformSubscrube(itemIndx);
		}
	}	
	
	/**
	 * Carries the chosen menu index into a delayed Handler post.
	 */
	private class myRunnableWithParam implements Runnable {
	    int Param;
	 
	    myRunnableWithParam(int param) {
	        this.Param = param;
	    }
	 
	    public void run() {
	    	DoAfterMainMenuClick(Param);
	    }
	}
	    
	/**
	 * Attaches the activity to both header spinners; posted 2000 ms after the language adapter is
	 * set.
	 */
	private class Do_setOnLangSelected implements Runnable{
	 	Activity_Start c;
	 	Do_setOnLangSelected(Activity_Start ih){
			c = ih;
		}
	    public void run(){

	    	LangFilter.setOnItemSelectedListener(c);
	    	MenuSearchFilter2.setOnItemSelectedListener(c);
	    }
	}
	
}
