/*
 * Builds and shows a custom modal menu with a title, a close button and two large icon-and-text
 * buttons, whose content depends on an integer mode. The modes are: add or remove a favourite,
 * confirm exit, ask for login, confirm removing all favourites, choose a language, or a short
 * notice that a video was added or removed. Each constructor stores the screen size, orientation,
 * device type and video data, and then fixes the mode. Show() lays out the views from those
 * fields. onClick() acts on the favourites database, sends a local broadcast, opens another
 * activity or changes the language, then closes the menu. For sharing, a background task looks up
 * the video's link before it starts the system share chooser.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import m1.global.tv.Activity_LoginM1;
import m1.global.tv.Activity_Start;
import m1.global.tv.Adapter_AppDB;
import m1.global.tv.Adapter_M1DB;
import m1.global.tv.App_Events;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.R;

import static m1.global.tv.Activity_Start.H_TopLauout;
import static m1.global.tv.Activity_Start.ScreenMetrics;
import static m1.global.tv.App_Events.SysFontScale;

/**
 * The outer Dialog is only constructed here. Every view is placed in the separate dialog field
 * that Show() builds, and only that inner dialog is shown or dismissed.
 */
public class Dialog_CustomContextMenu extends Dialog implements View.OnClickListener {

    /**
     * Объект переданного в конструктор класса контекста
     */
    Context cnt = null;

    /**
     * Объект переданного в конструктор класса контекста
     */
    Activity_Start ActParent;


    /**
     * Вертикальная ориентация экрана
     */
    boolean isVerticalMode;
    /**
     * Режим для определения какое окно открыть
     * 0 - добавление видео
     * 1 - удаление видео из избранного
     * 2  - покидание программы
     * 3 - нужна аворизация
     * 4 - авторизация с нуля!
     * 6  - удаление ВСЕХ видео
     * 7  - добавили видео
     * 8  - удалили видео
     * 9  - Выбор языка
     */
    int Mode = 0;

    /**
     * Тип устройства - телефон или планшет просто
     */
    boolean isTablet;
    /**
     * Ширина экрана устройства
     */
    int W_Screen;
    /**
     * Высота экрана устройства
     */
    int H_Screen;
    /**
     * Расположение диалога на экране
     */
    int gravity = Gravity.CENTER;

    /**
     * Название Видео
     */
    String V_Name;
    /**
     * Название турнира
     */
    String V_Turnir;
    /**
     * Ссылка на видео
     */
    String V_Url;
    /**
     * Ссылка на картинку промоушена
     */
    String V_LogoProm_Url;
    /**
     * Ссылка на картинку Видео
     */
    String V_Img_Url;
    /**
     * Флаг видео
     */
    int V_Flag;
    /**
     * Это Видео с ютуба
     */
    int V_isUtube;

    /**
     * Set only by the Picasso callback in the mode-1 constructor. It stays null until the image
     * arrives or if loading fails.
     */
    Bitmap Img;
    /**
     * Id Видео
     */
    int Id_M1;
    /**
     * Позиция видео при удалении
     */
    int Remove_VideoPosision;
    /**
     * Флаг - добавлять этот урл в избранное или удалить
     */
    boolean NeedAdd = true;


    /**
     * Собственно диалоговое окно = меню
     */
    Dialog dialog;
    /**
     * Контейнер в котором все содержится
     */
    LinearLayout l_vert;
    /**
     * Вью, в которое подгружается  меню - из лайаута
     */
    View v1;

    //================================================================================
    /** Конструктор для разных окон - "Нужна Регистрация", "Нужна реистрация нулевого уровня", "Уверен что хочешь уйти?"
     */
    public Dialog_CustomContextMenu( Context context, int w, int h, boolean s, boolean t, int mode) {
        // The cast runs only for modes 2, 3 and 9, so in those modes the context must be an
        // Activity_Start or a ClassCastException is thrown. In any other mode ActParent stays
        // null, yet onClick calls it in modes 2 and 9, so those modes must come through this
        // constructor.
        super( context );
        if (mode==2 || mode==3 || mode==9)
            ActParent = (Activity_Start) context;

        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        isVerticalMode = s;
        isTablet = t;
        Mode = mode;
    }
    /** Конструктор для разных окон - Удаление ВСЕХ видео, добавление видео, удаление видео
     */
    public Dialog_CustomContextMenu( Context context, int w, int h, boolean s, boolean t, int mode, String name ) {
        // Used for modes that show a name, such as 7 and 8. Show() upper-cases V_Name in those
        // modes, so name must not be null there.
        super( context );
        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        isVerticalMode = s;
        isTablet = t;
        V_Name = name;
        Mode = mode;
    }

    /** Конструктор для Добавления в избранное - режим выбирается по наличию видео в избранных
     */
    public Dialog_CustomContextMenu( Context context, int w, int h, boolean s, boolean t, boolean AddRemove,
                                     String name, String turnir, String url, String img_prom, String img, int flag, int utube, int Id) {
        // Always opens mode 0. Whether the left button adds or removes is decided by the
        // favourites table below, not by the AddRemove argument.
        super( context );
        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        isVerticalMode = s;
        isTablet = t;
        V_Name = name;
        V_Turnir = turnir;
        V_Url = url;
        V_LogoProm_Url = img_prom;
        V_Img_Url = img;
        V_Flag = flag;
        V_isUtube = utube;
        Img = null;
        Mode = 0;
        // A new database adapter is created for each menu. The lookup runs synchronously in the
        // constructor.
        Adapter_AppDB db = new Adapter_AppDB(cnt);
        // Favourites are keyed by URL. If the URL is already stored, NeedAdd becomes false and the
        // left button offers removal instead of adding.
        NeedAdd = ! db.isVideoSelected(V_Url);      //проверяем есть ли уже такое видео в избранных
        Id_M1 =Id;
    }

    /** Конструктор для Добавления в избранное или Удаления из избранных - устанавливаем знечение и режим
     */
    public Dialog_CustomContextMenu( Context context, int w, int h, boolean s, boolean t, boolean AddRemove,
                                     String name, String turnir, String url, String img_prom, String img, int flag, int utube, int Position, int VideoId) {
        // Always opens mode 1 with NeedAdd taken from the caller. The list position is kept so
        // that a removal can tell the list which row to drop.
        super( context );
        this.cnt = context;
        W_Screen = w;
        H_Screen = h;
        isVerticalMode = s;
        isTablet = t;
        V_Name = name;
        V_Turnir = turnir;
        V_Url = url;
        V_LogoProm_Url = img_prom;
        V_Img_Url = img;
        V_Flag = flag;
        V_isUtube = utube;
        Remove_VideoPosision =Position;
        Img = null;
        NeedAdd = AddRemove;
        Mode = 1;
        Id_M1 =VideoId;

        //грузим изображение
        Target target  =  new Target(){
            // Picasso delivers the bitmap asynchronously on the main thread. Failure and
            // placeholder callbacks do nothing, so Img simply keeps its null value.
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
                //Тут уже можно будеи воспользоваться загруженным битмапом.
                Img = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable){
                // ignore
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable){
                // ignore
            }
        };

        // The load starts as the constructor runs, independently of whether Show() is ever called.
        Picasso.with(cnt).load(V_Img_Url).into(target);

    }


    //================================================================================
    /**Показ Диалога с параметрами выставленными в конструкторе
     */
    public void Show() {
        // Each call rebuilds the whole view tree and a fresh inner dialog from the constructor
        // fields. Any exception is caught below and only logged, and the menu then is not shown.
        try {

            // When scaledDensity divided by SysFontScale falls below 1, every text size below is
            // shrunk to 0.66 of its value. Otherwise the factor stays 1.
            float scaleFactor = 1;
            if (ScreenMetrics.scaledDensity / SysFontScale < 1)
                scaleFactor = 0.66f;


            // Sizes are derived from the height of the top bar. For example, with H_TopLauout =
            // 100, button icons are 80 px and the close row is 50 px.
            final int Padding = App_Events.Padding;         //Отступ для разных элементов
            final int H_DraverButton = ((int)  (H_TopLauout * 0.80f));// высота иконок
            final int H_Norm = ((int)  (H_TopLauout * 0.50f));// обычная высота

            //1.окно диалога
            dialog = new Dialog(cnt);
            // requestWindowFeature has to come before setContentView, which is why the title is
            // removed first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(gravity);
            // A touch outside the menu closes it without going through onClick, so no action runs.
            dialog.setCanceledOnTouchOutside(true);

            l_vert = new LinearLayout(cnt);
            l_vert.setOrientation(LinearLayout.VERTICAL);
            l_vert.setBackgroundColor(Color.TRANSPARENT);
            // After setContentView, l_vert has layout params, so the width below can be written
            // into them directly.
            dialog.setContentView(l_vert);

            //ширина контейнера зависит от типа устройства и ориентации
            if (isTablet) {                                                // это планшет
                // Example: a tablet at 1920 px wide in landscape gets a 960 px container. A phone
                // at 1080 px wide in portrait gets 972 px (90%).
                if (isVerticalMode)
                    l_vert.getLayoutParams().width = (int) (W_Screen * 0.75);
                else
                    l_vert.getLayoutParams().width = (int) (W_Screen / 2);
            } else {                                                        // просто телефон
                if (isVerticalMode)
                    l_vert.getLayoutParams().width = (int) (W_Screen * 0.90);
                else
                    l_vert.getLayoutParams().width = (int) (W_Screen * 0.75);
            }

            //2. кнопка "Х" сверху в право
            LinearLayout l_H1 = new LinearLayout(cnt);
            // Each child is added to its parent before getLayoutParams() is used, because a view
            // has no layout params until it is attached.
            l_vert.addView(l_H1);
            l_H1.getLayoutParams().height = H_Norm;
            l_H1.getLayoutParams().width = l_vert.getLayoutParams().width;
            l_H1.setGravity(Gravity.RIGHT);

            // The close button is given no id, so onClick matches none of its cases and only
            // dismisses the menu.
            ImageView Btn_Close = new ImageView(cnt);
            l_H1.addView(Btn_Close);
            Btn_Close.getLayoutParams().height = H_Norm;
            Btn_Close.getLayoutParams().width = H_Norm;
            // Clicks are handled by this class's onClick, together with those of the two button
            // containers.
            Btn_Close.setOnClickListener(this);
            Btn_Close.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse_2));


            //3. тут будет само меню со всеми параметрами
            LinearLayout l_H2 = new LinearLayout(cnt);
            l_vert.addView(l_H2);
            l_H2.getLayoutParams().width = l_vert.getLayoutParams().width;
            l_H2.setPadding(H_Norm,0,H_Norm,0);
            // The view is inflated without a root, so its layout params come from addView on the
            // next line.
            v1 = getLayoutInflater().inflate(R.layout.content_context_menu_m1, null);
            l_H2.addView(v1);
            // This subtracts the left and right padding of H_Norm each set on l_H2. Example: 972 -
            // 2*50 = 872 px.
            v1.getLayoutParams().width = l_vert.getLayoutParams().width - H_Norm*2;

            TextView CntM1_Name = (TextView) v1.findViewById(R.id.CntM1_Name);
            CntM1_Name.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
            CntM1_Name.setPadding(Padding*2,H_DraverButton / 3,Padding*2,H_DraverButton / 3);
            CntM1_Name.setTextColor(Color.WHITE);


            // These four views come from content_context_menu_m1. The two button containers L21
            // and L22 are the click targets that onClick tells apart by id.
            LinearLayout CntM1_L2 = (LinearLayout) v1.findViewById(R.id.CntM1_L2);          //основная часть меню на которную вешаются другае части для построения доп меню
            LinearLayout CntM1_L21 = (LinearLayout) v1.findViewById(R.id.CntM1_L21);        //Основная часть меню - левая
            LinearLayout CntM1_L2_empty = (LinearLayout) v1.findViewById(R.id.CntM1_L2_empty);  //часть для разделения меню - пустая
            LinearLayout CntM1_L22 = (LinearLayout) v1.findViewById(R.id.CntM1_L22);        //Основная часть меню - правая

            // A phone in portrait stacks the two buttons vertically. Example: a 972 px container
            // with 80 px icons gives (972-160)*0.85 = 690 px per button, with a 81 px spacer
            // height between them.
            if (!isTablet && isVerticalMode) {
                CntM1_L2.setOrientation(LinearLayout.VERTICAL);             //Основная часть меню выставляем вертикально если это не планшет но вертикальный режим
                CntM1_L2.getLayoutParams().height =( ( int) (H_DraverButton * 4.5) );
                CntM1_L21.getLayoutParams().width = (int)( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.85);    //устанавливаем ширину блока кнопок
                CntM1_L21.getLayoutParams().height = H_DraverButton;
                CntM1_L2_empty.getLayoutParams().height = (int)( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.1 );
                CntM1_L22.getLayoutParams().width = (int)( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.85);    //устанавливаем ширину блока кнопок
                CntM1_L22.getLayoutParams().height = H_DraverButton;
            } else {
                // Other cases place the buttons side by side at 42.5% each with a 5% gap. Example:
                // 960 px wide gives (960-160)*0.425 = 340 px per button and a 40 px gap.
                CntM1_L2.setOrientation(LinearLayout.HORIZONTAL);
                CntM1_L2.getLayoutParams().height = H_DraverButton * 3;
                CntM1_L21.getLayoutParams().width = (int)( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.425);       //устанавливаем ширину блока кнопок
                CntM1_L21.getLayoutParams().height = H_DraverButton;
                CntM1_L2_empty.getLayoutParams().width =( (int) ( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.05) );        //ширина центральной части
                CntM1_L22.getLayoutParams().width =( (int)( (l_vert.getLayoutParams().width - (H_DraverButton*2) ) *0.425) );       //устанавливаем ширину блока кнопок
                CntM1_L22.getLayoutParams().height = H_DraverButton;
            }

            // The whole container is clickable, not only its icon, and its id selects the case in
            // onClick.
            CntM1_L21.setOnClickListener(this);
            CntM1_L22.setOnClickListener(this);

            //Левая кнопка
            final ImageView CntM1_Img1 = (ImageView) v1.findViewById(R.id.CntM1_Img1);
            CntM1_Img1.getLayoutParams().height = H_DraverButton;
            CntM1_Img1.getLayoutParams().width = H_DraverButton;
            CntM1_Img1.setPadding(Padding/3,Padding/3,Padding/3,Padding/3);
            TextView CntM1_Txt1 = (TextView) v1.findViewById(R.id.CntM1_Txt1);
            CntM1_Txt1.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            CntM1_Txt1.setTextColor(Color.WHITE);

            //Правая кнопка
            final ImageView CntM1_Img2 = (ImageView) v1.findViewById(R.id.CntM1_Img2);
            CntM1_Img2.getLayoutParams().height = H_DraverButton;
            CntM1_Img2.getLayoutParams().width = H_DraverButton;
            CntM1_Img2.setPadding(Padding/3,Padding/3,Padding/3,Padding/3);
            TextView CntM1_Txt2 = (TextView) v1.findViewById(R.id.CntM1_Txt2);
            CntM1_Txt2.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            CntM1_Txt2.setTextColor(Color.WHITE);


            //Размер текста в кнопках
            if (App_Events.isTablet) {                                           // это планшет
                // Text sizes are chosen by the global App_Events.isTablet flag, while the widths
                // above use this instance's isTablet field.
                if (isVerticalMode){
                    // Sizes are set in raw pixels as (scaledDensity / SysFontScale) × base size ×
                    // scaleFactor. Example: scaledDensity 3 and SysFontScale 1 give 3 × 20 = 60
                    // px.
                    CntM1_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale) * 20f) * scaleFactor);
                    CntM1_Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale) * 18f) * scaleFactor);
                    CntM1_Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale) * 18f) * scaleFactor);
                }else{
                    CntM1_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 19f) * scaleFactor);
                    CntM1_Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 19f) * scaleFactor);
                    CntM1_Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 19f) * scaleFactor);
                }
            } else {                                                        // просто телефон
                if (isVerticalMode){
                    CntM1_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 13f) * scaleFactor);
                    CntM1_Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 13f) * scaleFactor);
                    CntM1_Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 13f) * scaleFactor);
                }else{
                    CntM1_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 12f) * scaleFactor);
                    CntM1_Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 13f) * scaleFactor);
                    CntM1_Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ((ScreenMetrics.scaledDensity / SysFontScale) * 13f) * scaleFactor);
                }
            }

            //изменяем доп свойства в зависимоти от режима Меню - добавление или удаление
            if(Mode<2){
                //Устанавливаем текст и иконки Тут
                CntM1_Name.setText(V_Name.toUpperCase());
                // Modes 0 and 1 share this layout. Only the left button's label and icon depend on
                // NeedAdd, and the right button always offers sharing.
                CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.izbrannoe_w));

                // Since NeedAdd is a boolean, exactly one of the two branches runs. The icon set
                // just above is replaced here in either case.
                if (NeedAdd) {             //Это Добавление в избранное
                    CntM1_Txt1.setText(cnt.getString(R.string.AddToSelected).toUpperCase());
                    CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.izbrannoe_w));
                }else{
                    if (!NeedAdd) {         //это Удаление из избранного
                        CntM1_Txt1.setText(cnt.getString(R.string.RemoveFromSelected).toUpperCase());
                        CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.izbrannoe_remove));
                    }
                }
                CntM1_Img2.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.share));
                CntM1_Txt2.setText(cnt.getString(R.string.Share).toUpperCase());
            }


            // Exit confirmation: the left button is "No" and only closes the menu, while the right
            // button "Yes" finishes ActParent.
            if (Mode==2){                                                               // Это Уверен что хочешь уйти?
                CntM1_Name.setText(cnt.getResources().getString(R.string.ExitFromApp).toUpperCase());
                CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse));
                CntM1_Txt1.setText(cnt.getString(R.string.No).toUpperCase());
                CntM1_Img2.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.exit));
                CntM1_Txt2.setText(cnt.getString(R.string.Yes).toUpperCase());
            }
            // Modes 3 and 4 look the same. They differ only in which activity the right button
            // opens in onClick.
            if (Mode==3 || Mode==4) {                                                               // Это Нужна авторизация (краткая) или Полная система регистрации
                CntM1_Name.setText(cnt.getResources().getString(R.string.NeedRegistration));
                CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse));
                CntM1_Txt1.setText(cnt.getString(R.string.Cancel).toUpperCase());
                CntM1_Img2.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.lk_w));
                CntM1_Txt2.setText(cnt.getString(R.string.Login).toUpperCase());
            }
            // Removing all favourites: the right button "Yes" sends the broadcast with -1 in
            // onClick.
            if (Mode==6){                                                               // Это Удаление ВСЕХ видео
                CntM1_Name.setText(cnt.getResources().getString(R.string.AllVideosWillBeRemoved));
                CntM1_Img1.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse));
                CntM1_Txt1.setText(cnt.getString(R.string.No).toUpperCase());
                CntM1_Img2.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.izbrannoe_remove));
                CntM1_Txt2.setText(cnt.getString(R.string.Yes).toUpperCase());
            }
            // Setting the image widths to 0 hides both icons, so the language buttons show only
            // their labels.
            if (Mode==9){                                                               // меню Выбора языка
                CntM1_Name.setText(cnt.getResources().getString(R.string.SelectLang).toUpperCase());
                CntM1_Img1.getLayoutParams().width = 0;
                CntM1_Txt1.setText(cnt.getString(R.string.Russian).toUpperCase());
                CntM1_Txt2.setText(cnt.getString(R.string.English).toUpperCase());
                CntM1_Img2.getLayoutParams().width = 0;
            }

            // Notice modes: neither button can be tapped, and the menu closes by itself after a
            // delay.
            if (Mode==7 || Mode==8){          //Это Видео Добавлено  или Видео Удалено
                CntM1_Name.setText(V_Name.toUpperCase());
                CntM1_L2.getLayoutParams().height = H_DraverButton * 2;
                CntM1_L2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );

                // Both button containers are collapsed to zero size, so neither can receive
                // clicks.
                CntM1_L21.getLayoutParams().width = 0;
                CntM1_L21.getLayoutParams().height = 0;
                CntM1_L22.getLayoutParams().width = 0;
                CntM1_L22.getLayoutParams().height = 0;
                // The spacer is widened to the full content width so that it can hold the notice
                // text.
                CntM1_L2_empty.getLayoutParams().width = v1.getLayoutParams().width;
                CntM1_L2_empty.getLayoutParams().height = H_DraverButton * 2;

                TextView CntM1_L = new TextView(cnt);
                // The TextView is attached first, so its layout params exist on the next line.
                CntM1_L2_empty.addView(CntM1_L);
                CntM1_L.getLayoutParams().width = v1.getLayoutParams().width;
                CntM1_L.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
                CntM1_L.setPadding(Padding*2,Padding ,Padding*2,Padding );
                CntM1_L.setTextColor(Color.WHITE);
                CntM1_L.setGravity(Gravity.CENTER);

                // Mode 7 shows the "added" text. Every other value reaching this branch (only 8)
                // shows the "removed" text.
                if (Mode==7)
                    CntM1_L.setText(cnt.getString(R.string.VideoAdded).toUpperCase());
                else
                    CntM1_L.setText(cnt.getString(R.string.VideoRemoved).toUpperCase());

                // These are the same pixel formula and tablet/phone split as above, with base
                // sizes 20/17 for tablets and 13/12 for phones.
                if (App_Events.isTablet) {                                                // это планшет
                    if (isVerticalMode){
                        CntM1_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale)*20f)*scaleFactor);
                    }else{
                        CntM1_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale)*17f)*scaleFactor);
                    }
                } else {                                                        // просто телефон
                    if (isVerticalMode){
                        CntM1_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale)*13f)*scaleFactor);
                    }else{
                        CntM1_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ScreenMetrics.scaledDensity / SysFontScale)*12f)*scaleFactor);
                    }
                }


                // прячем через 2,5 секунды
                Handler handler = new Handler();
                // The Handler is bound to the Looper of the calling thread, so Show() must run on
                // a thread with a Looper, such as the UI thread. The runnable closes the menu
                // after 2500 ms.
                handler.postDelayed(Do_HideDialoge, 2500);
            }

            // This is reached only if every step above succeeded. Otherwise the catch below logs
            // the error and nothing is shown.
            dialog.show();
        } catch (Exception e) {
            Log.e("M1 CCD Err: ",e.toString());
        }
    }

    //================================================================================
    //Отработываем нажатие на кнопки
    @Override
    public void onClick(View v) {
        // Views with other ids, such as the close button, match no case and fall through to the
        // dismiss at the end.
        switch (v.getId()) {

            //Левая кнопка - добавить или удалить Видео из избранного
            case R.id.CntM1_L21:      //нажимаем Левую кнопку
                // Modes 0 and 1 act on the favourites table according to NeedAdd, which was fixed
                // by the constructor.
                if (Mode < 2) {
                        Adapter_AppDB db = new Adapter_AppDB(cnt);

                        if (NeedAdd) {
                            // The toast appears only if the insert reports success. A failed
                            // insert is silent.
                            boolean b = db.Add_SelectedVideo(V_Name, V_Turnir, V_Url, V_Img_Url, V_LogoProm_Url, V_isUtube, V_Flag);
                            if (b) {
                                Toast.makeText(cnt, cnt.getString(R.string.VideoAdded), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Removal is done by URL. Only mode 1, which was built with a list
                        // position, also tells the screen which row to drop.
                        if (!NeedAdd) {
                            db.Remove_SelectedVideo(V_Url);
                            if (Mode == 1) {
                                Intent intent = new Intent("App_MainMenuEvent");
                                intent.putExtra("AppContextMenuRemoveClick", Remove_VideoPosision);
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // in this app for "App_MainMenuEvent" get it.
                                LocalBroadcastManager.getInstance(cnt).sendBroadcast(intent);
                            }
                        }
                }
                // Here the left button selects Russian. ActParent is non-null only if the first
                // constructor was called with mode 9.
                if (Mode == 9) {        //русский; the header's language spinner applies the choice
                    App_Events.CurrLang = "ru";
                    ActParent.ShowLangAtTop();
                }
                break;


            //Правая кнопка - поделиться или подтверждение действия
            case R.id.CntM1_L22:      //нажимаем Правую кнопку
                // In modes 0 and 1 the right button shares. The task runs after the menu is
                // dismissed below and uses cnt to start the chooser.
                if (Mode<2) { // - share

                    new GetVideoData_Task(Id_M1).execute();


                } else {
                    // Finishing ActParent requires the first constructor with mode 2, otherwise
                    // ActParent is null.
                    if (Mode==2){       // уйти из программы
                        ActParent.finish();
                    }
                    // Mode 3 opens the profile authorization screen. Mode 4 below opens the login
                    // activity.
                    if (Mode==3){       //уйти на авторизацию =экран пользователя
                        Intent intent = new Intent(cnt, ProfileAuthActivity.class);
                        cnt.startActivity(intent);
                    }
                    if (Mode==4){       //уйти на авторизацию - В Активити входа=проверки заказов=регистрации
                        Intent intent = new Intent(cnt, Activity_LoginM1.class);
                        cnt.startActivity(intent);
                    }

                    if (Mode==9) {       //английский
                        App_Events.CurrLang = "en";
                        ActParent.ShowLangAtTop();
                    }
                    // -1 is sent in place of a row position so that the receiver can tell "remove
                    // all" apart from a single removal.
                    if (Mode==6) {       //Удаление ВСЕХ видео
                        Intent intent = new Intent("App_MainMenuEvent");
                        intent.putExtra("AppContextMenuRemoveClick", -1);
                        LocalBroadcastManager.getInstance(cnt).sendBroadcast(intent);
                    }

                }
                break;
        }
        // Every click closes the menu, after any action has been started, including clicks with no
        // matching case.
        dialog.dismiss();
    }

    //==========================================
    // таска для получения видео и шеринга его
    private class GetVideoData_Task extends AsyncTask<Void, Void, String> {

        /**
         * log is returned to onPostExecute but is only ever set to an empty string. VideoSlugUrl
         * stays empty unless exactly one link is found.
         */
        String log = "";
        String VideoSlugUrl = "";
        int VideoId = 0;

        /**
         * A VideoId below 1 makes doInBackground search by the video name first.
         */
        GetVideoData_Task(int videoId){
            VideoId = videoId;
        }

        /**
         * Runs off the main thread and only fills VideoSlugUrl. All database errors are caught and
         * logged, so onPostExecute always runs with whatever was found.
         */
        @Override
        protected String doInBackground(Void... params) {
            try{

                Adapter_M1DB database = new Adapter_M1DB(cnt);
                ArrayList<String> arrName = new ArrayList<>();
                ArrayList<String> arrTurnir = new ArrayList<>();
                ArrayList<String> arrUrl = new ArrayList<>();
                ArrayList<String> arrLogoProm_Url = new ArrayList<>();
                ArrayList<Integer> arrFlag = new ArrayList<>();
                ArrayList<Integer> arrIsUtube = new ArrayList<>();
                ArrayList<String> arrImgUrl = new ArrayList<>();
                ArrayList<Integer> arrIds = new ArrayList<>();
                ArrayList<String> arrSlugUrl = new ArrayList<>();

                // The search result is accepted only if it is unambiguous. Zero or several
                // matches, or an id of 0 or below, leave VideoId unset.
                if (VideoId < 1){      // если не дали готовый ID то ищем
                    database.GetSerchVideo_JSON(V_Name, arrName, arrTurnir, arrUrl,arrLogoProm_Url, arrFlag, arrIsUtube,  arrImgUrl, arrIds);
                    if (arrIds.size()==1){
                        if ((int) arrIds.get(0) > 0){
                            VideoId = arrIds.get(0);
                        }
                    }
                }

                // The link is taken only when the lookup by id returns exactly one row. Otherwise
                // the share falls back to a fixed address.
                if (VideoId > 0) {
                    database.GetVideoById_JSON(VideoId, arrName, arrTurnir, arrUrl, arrLogoProm_Url, arrFlag, arrIsUtube, arrImgUrl, arrIds, arrSlugUrl);
                    if (arrSlugUrl.size() == 1){
                        VideoSlugUrl = arrSlugUrl.get(0);
                    }
                }
            } catch (Exception e) {
               Log.e("M1", e.toString());
            }
            return log;
        }


        /**
         * Clears log before each run. Each task instance is built anew per click in onClick.
         */
        @Override
        protected void onPreExecute() {
            log = "";
        }

        /**
         * Runs on the main thread after the lookup. It shares the tournament and name followed by
         * either the found link or the fixed fallback address.
         */
        @Override
        protected void onPostExecute(String res) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, cnt.getString(R.string.I_recommend_to_watch_this_video));
            // Both null and empty count as "no link". The fallback text uses one line separator,
            // the link version uses two.
            if (VideoSlugUrl == null || VideoSlugUrl.isEmpty()){
                intent.putExtra(Intent.EXTRA_TEXT, (V_Turnir + "  " + V_Name + System.getProperty("line.separator")  + "https://video.example"));
            }else{
                intent.putExtra(Intent.EXTRA_TEXT, (V_Turnir + "  " + V_Name + System.getProperty("line.separator")  + System.getProperty("line.separator") +  VideoSlugUrl));
            }
            // The chooser is started from cnt. This works when cnt is an Activity, because the
            // intent carries no NEW_TASK flag.
            cnt.startActivity(Intent.createChooser(intent, cnt.getString(R.string.ShareVia)));

        }
    }

//========================================================================
//========================================================================



    // прячем диалоги с инфой о видео
    Runnable Do_HideDialoge = new Runnable() {
        // Posted only for modes 7 and 8. The isShowing check makes it harmless if the user already
        // closed the menu within the 2500 ms delay.
        public void run() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    };



}
