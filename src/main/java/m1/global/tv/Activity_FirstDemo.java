/*
 * Shows a full-screen carousel of four promo pages in a ViewFlipper, with an IndicatorsDrawer
 * strip and a start button below it. onCreate reads the screen size, orientation, tablet class and
 * system language first, because InitPromoViews sizes the indicator strip and the flipper from
 * those pixel sizes and picks each page's background by language and orientation. onTouch on the
 * outer layout turns each swipe into a flip and keeps the indicator on the shown page. It closes
 * the activity once the net swipe count reaches four, and a tap on the start button closes it at
 * once; both exits restore App_Events.ScreenMode.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class Activity_FirstDemo extends Activity implements View.OnTouchListener, View.OnClickListener{

    LayoutInflater inflater;
    /**
     * Static, so the metrics stay reachable on the class after GetScreenSize fills them; the
     * button text size below reads Activity_Start.ScreenMetrics, not this field.
     */
    static DisplayMetrics ScreenMetrics;
    /**
     * X coordinate saved on ACTION_DOWN and compared with the ACTION_UP X to tell the swipe
     * direction.
     */
    float fromPosition;
    boolean isTablet, isVerticalMode, isRusLang;
    ViewFlipper flipper;

    TextView txtStart;

    int W_Screen, H_Screen;
    /**
     * Net swipe count: plus one per left swipe, minus one per right swipe; the activity finishes
     * when its absolute value reaches Num.
     */
    int Count = 0;
    /**
     * Number of promo pages added to the flipper, also used as the indicator count and the swipe
     * limit.
     */
    final int Num = 4;
    IndicatorsDrawer Ind;

    LinearLayout ML, Lpr1, Lpr2, Lpr3, LprLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the status bar and keep the soft keyboard hidden while the promo shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setRequestedOrientation(App_Events.ScreenMode);

        setContentView(R.layout.activity_first_start_after_googlemarket);

        Count = 0;
        // Result -1 is RESULT_OK, set up front so every way of finishing returns OK with the
        // launching intent.
        setResult(-1,getIntent());

        //-------экран-----
        GetScreenSize();

        // Must run after GetScreenSize, since the indicator and flipper heights and the language
        // and orientation flags come from the values it sets.
        InitPromoViews();
    }

    //=================получаем размеры экрана=========================
    private void GetScreenSize() {
        // Display metrics go into the static field; W_Screen and H_Screen below come from
        // Display.getSize instead.
        ScreenMetrics = getApplicationContext().getResources().getDisplayMetrics();
        isTablet = isTablet(this);
        // Orientation here decides which background set InitPromoViews uses: the fon pictures in
        // portrait, the tablet_ pictures otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) isVerticalMode = true; else isVerticalMode = false;

        CheckLang();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        W_Screen = size.x; //WidthPix
        H_Screen = size.y; //HeightPix
    }

    private void CheckLang() {
        Resources System_Resources = getResources();
        // Only the first two letters of the system locale string are compared, so ru_RU and ru
        // both count; the flag is only ever set to true, so it keeps its false default for other
        // languages.
        if(Resources.getSystem().getConfiguration().locale.toString().toLowerCase().substring(0, 2).equals("ru"))isRusLang=true;
    }

    public boolean isTablet(Context context) {
        // The large and xlarge screen-size buckets count as tablets; small and normal do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void InitPromoViews() {
        ML= (LinearLayout) findViewById(R.id.start_LFipper);
        // Touches are taken on the outer layout, not on the flipper, and handled in onTouch.
        ML.setOnTouchListener(this);
        ML.setBackgroundColor(App_Events.ColorSpacing);

        //определим язык телефона
        Resources System_Resources = getResources();
        if(Resources.getSystem().getConfiguration().locale.toString().toLowerCase().substring(0, 2).equals("ru"))isRusLang=true;

        //разберемся с индикатором
        int iIndicatH = 60;
        // Tablets keep the fixed 60 px strip; phones use 12% of the shorter side, e.g. 1080x1920
        // gives 1080 * 0.12 = 129.6, truncated to 129 px.
        if(!isTablet){
            int WW = W_Screen, HH = H_Screen;
            // Leaves the smaller of width and height in WW.
            if (WW < HH) WW = WW; else WW = HH;
            iIndicatH = (int)((double)(WW) * 0.12);
        }
        ((RelativeLayout)findViewById(R.id.start_BannersIndicatorL)).getLayoutParams().height = iIndicatH;

        Ind = (IndicatorsDrawer) findViewById(R.id.start_BannIndicator);
        Ind.FonColor = Color.BLACK;
        Ind.IndNum = Num;
        Ind.IndSel = 0;
        // The indicator gets a third of the strip height, 43 px in the 129 px example.
        Ind.SetHView(iIndicatH / 3);
        Ind.invalidate();

        //разберемся с кнопкой
        txtStart = (TextView)findViewById(R.id.start_Start);
        android.graphics.Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        txtStart.setTypeface(plain);
        txtStart.setTextColor(Color.WHITE);
        txtStart.setBackgroundColor(App_Events.ColorSpacing);
        // Text size in pixels: 24 on tablets, 16 on phones, each multiplied by Activity_Start's
        // scaledDensity divided by App_Events.SysFontScale.
        if(isTablet)txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24f)); else txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16f));

        txtStart.setOnClickListener(this);

        //разберемся с промо-картинками
        flipper = (ViewFlipper)findViewById(R.id.start_flipper);
        // The flipper takes the height the indicator strip leaves, e.g. 1920 - 129 = 1791 px.
        flipper.getLayoutParams().height = H_Screen - iIndicatH;

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Adding order is display order: indices 0 to 3, with promo_last at index 3.
        flipper.addView(inflater.inflate(R.layout.promo1, null));
        flipper.addView(inflater.inflate(R.layout.promo2, null));
        flipper.addView(inflater.inflate(R.layout.promo3, null));
        flipper.addView(inflater.inflate(R.layout.promo_last, null));
        flipper.setDisplayedChild(0);

        // These lookups find the page layouts only because the pages were already added to the
        // flipper, which sits in the activity's view tree.
        Lpr1 = (LinearLayout)findViewById(R.id.pr1_ML);
        Lpr2 = (LinearLayout)findViewById(R.id.pr2_ML);
        Lpr3 = (LinearLayout)findViewById(R.id.pr3_ML);
        LprLast = (LinearLayout)findViewById(R.id.pr_last_ML);

        BitmapDrawable b;

        // Backgrounds come from language crossed with orientation, four sets of four pictures, one
        // per page; landscape uses the tablet_ pictures even on phones.
        if (!isRusLang) {
            if (isVerticalMode) {
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon1promo);
                Lpr1.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon2promo);
                Lpr2.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon3promo);
                Lpr3.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon4promo);
                LprLast.setBackground(b);
            } else {
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_1_eng);
                Lpr1.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_2_eng);
                Lpr2.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_3_eng);
                Lpr3.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_4_eng);
                LprLast.setBackground(b);
            }
        } else {
            if (isVerticalMode) {
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon1promo_rus);
                Lpr1.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon2promo_rus);
                Lpr2.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon3promo_rus);
                Lpr3.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.fon4promo_rus);
                LprLast.setBackground(b);
            } else {
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_1_ru);
                Lpr1.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_2_ru);
                Lpr2.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_3_ru);
                Lpr3.setBackground(b);
                b = (BitmapDrawable) getResources().getDrawable(R.drawable.tablet_4_ru);
                LprLast.setBackground(b);
            }
        }
    }

    /**
     * Returns true for every event so the layout keeps receiving the gesture after ACTION_DOWN and
     * the matching ACTION_UP reaches this method.
     */
    public boolean onTouch(View arg0, MotionEvent touchevent) {

        if(arg0.getId() == R.id.start_LFipper){
            switch (touchevent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    fromPosition = touchevent.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Any horizontal difference counts as a swipe, however small; equal X values
                    // flip nothing.
                    float toPosition = touchevent.getX();
                    //going forwards: pushing towards left.
                    if (fromPosition > toPosition ) {
                        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_next_out));
                        // ViewFlipper wraps around, so showNext on the last page returns to the
                        // first while Count keeps growing.
                        flipper.showNext();
                        Count ++;
                    }
                    //going backwards: pushing towards right.
                    else if (fromPosition < toPosition) {
                        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.go_prev_out));
                        flipper.showPrevious();
                        Count--;
                    }
                }
            }
        }

        // Runs for every touch event, not only after a flip, so the indicator always matches the
        // displayed page.
        Ind.IndSel = flipper.getDisplayedChild();
        Ind.invalidate();

        if(flipper.getDisplayedChild() == 3) txtStart.setVisibility(View.VISIBLE); else txtStart.setVisibility(View.VISIBLE);

        // Example: four left swipes from the first page give Count 4 and close the activity; one
        // left then one right swipe leave Count at 0.
        if(Math.abs(Count) >= Num) {
            setRequestedOrientation(App_Events.ScreenMode);
            finish();
        }

        return true;
    }

    /**
     * A click on the start button ends the demo whatever page is showing.
     */
    public void onClick(View v) {
        setRequestedOrientation(App_Events.ScreenMode);
        finish();
    }

}
