package m1.global.tv;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Semaphore;

import m1.global.tv.old_data.Data_CurrLocation;
import m1.global.tv.old_data.Data_TvChannel;
import m1.global.tv.old_data.Data_User;

/**
 * Буфер-память для хранения записей
 */

public class App_Events {
    static String AppVer;
    public static int SDK_ver=0;
//---Events from -Menu
    public final static int AppFirstDemo=12345;
    public final static int AppTV=12346;
    public final static int AppMainMenuLC=0;
    public final static int AppMainMenuIzbrannoe=1;
    public final static int AppMainMenuHistory=2;
    public final static int AppMainMenuHome=4;
    public final static int AppMainMenuCalendar=5;
    public final static int AppMainMenuVideo=6;
    public final static int AppMainMenuMedieval=7;
    public final static int AppMainMenuFights=8;
    public final static int AppMainMenuTv=9;
    public final static int AppMainMenuNews=10;
    public final static int AppMainMenuFAQ=12;
    public final static int AppMainMenuAlarm=13;
    public final static int AppMainMenuAbout=14;
    public final static String AppContextMenuRemoveClick="AppContextMenuRemoveClick";
    public static final String App_ContextMenuEvent ="App_MainMenuEvent";

    public final static int FightersByFilter=7890123;
//---Defines
    public final static int CategoryVideoFree=1;
    public final static int CategoryVideoLatest=2;//Самые последние
    public final static int CategoryVideoPopular=3;
    public final static int CategoryVideoPromo=4;
    public final static int CategoryVideoInterview=5;
    public final static int CategoryVideoFight=6;
    public final static int CategoryVideoFilm=7;
    public final static int CategoryPressConf=8;
    public final static int CategoryWeightIn=9;
//---Colors
    public static int ColorFreeVideo=Color.rgb(79,124,9);
    public static int ColorLatestVideo=Color.rgb(52,152,219);
    public static int ColorPopularVideo=Color.rgb(227,133,22);
    public static int ColorPromoVideo=Color.rgb(46,69,11);
    public static int ColorInterviewVideo=Color.rgb(0,125,125);
    public static int ColorFilm=Color.rgb(249,23,108);//249 23 108
    public static int ColorPressConf=Color.rgb(249,23,108);
    public static int ColorWighting=Color.rgb(249,23,108);
    public static final float PromoLogoRatio =1.75f;
    public final static int ColorSpacing = Color.rgb(15,15,15);
    public final static int ColorSpacing2 = Color.rgb(21,21,21);
    public final static int ColorTxtGrey = Color.rgb(165,165,165);
    public final static int ColorTxtRed1 = Color.rgb(178,22,22);
    public final static int ColorTxtRed2 = Color.rgb(207,22,22);
    public final static int ColorFonFilter = Color.argb(255,137,0,0);
    public final static int SelectorFonColor = Color.argb(255,165,0,0);//165 0 0

    public final static int GetNext=20;
    public final static int GetNextEvents=12;
    public static int H_Screen=0;
    public static int W_Screen=0;
    public static Data_CurrLocation UserPlace;
    static boolean isSavingData=false;
    public static boolean isTablet=false;
    public static boolean isHD=false;
    static boolean isData_FAQ=false;
    static int versionCode=0;
    public final static int MaxItemInRow=15;
    public static final int MenuTimeApp=250;                     //Время в милисекундах анимации меню перелючения(само меню)
    public static final int MenuTimeAppHor=300;                     //Время в милисекундах анимации меню перелючения(само меню)
    static int ScreenMode=0;                         //Настройки экрана пользователя
    static boolean is_FightersCategory=false;               //Файтеры по возрастным категориям и весовым параметрам доступны
    static boolean is_EventsData=false;                     //Загружены данные по буд событиям
    public static int YearCurr=0;                           //Тек ретроспектив
    public static int YearStart=0;      //Начальный ретроспектив
    static Map<Integer, String> HomeOrder=null;
    static Map<Integer, Bitmap> LogoPromBitmap=null;
    static int CurrTvQuality=0;
    public static Data_User AppRegUser=null;                //Данные зарегистрированного пользователя
    static boolean PromouchensData=false;                   //false - идет скачивание данных об акциях, либо такая задача не ставилась
    static int NewsPagesDownloaded=0;                       //Кол-во загруженных страниц лент новтсей
    static boolean HasNextNewsPage;
    static float WidthInSm=0;
    static float HeightInSm=0;
    static boolean isFreeVideo=false;
    static boolean isLatestVideo=false;
    static boolean isPopularVideo=false;
    static float MinScreenSizeInSm=0;
    static float AspectWatchTvLevel=0.2f;                                  //Высота ВИДЕО в зависимости от ширины на экране вертикально
    static boolean isFB_intited=false;
    public static final float PropVideoImg =0.66f;         //Пропорция для обрезки картинки видео
    public static int CardPadd =0; //DevelopMode..Проверка на паддинг на карточку
    static boolean isData_FightersChampion=false;
    public static int MenuAppNum =15;                     //Кол-во пунктов меню
    static Semaphore Sem = null;
    public static int ItemVideoShift=15;                    //Сдвиг картинки с самим видео клипом в рецеклер вью
    static boolean isNews=false;
    public static ArrayList<String> AllCategVideoOfEvents=null;
    public static ArrayList<Integer> YearOfEvent =null;
    public static ArrayList<Integer> IdOfEvent =null;
    public static String CurrLang="";
    public static Data_TvChannel TvData;     //ТВ данные полученные с сервера
    static ArrayList<Integer> promos_id;
    static ArrayList<String> FilterName=null;   //Имена/описания для кнопки фильтра списком/меню
    static ArrayList<Integer> FilterId=null;    //Категории Id по имени
    static ArrayList<Integer> CalendarEventsId =null;
    static ArrayList<String> FilterYears=null;    //Спиок обяъявленных годов
    static ArrayList<String> CountryList=null;
    static String DevType ="";  //Размер экрана на устройстве
    static boolean is_TopBanners=false;     //false - не уcтанавливали или не все получили
    static int NumDiscr =15;
    public static float SysFontScale=1; //Системная настройка по масштабированю шрифтов
    static boolean is_PromosData =false;
    static boolean is_HomeData = false;
    public static int Padding=20;
}
