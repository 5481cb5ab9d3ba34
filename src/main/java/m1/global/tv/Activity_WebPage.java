/*
 * Shows one web page full screen in a WebView on a dark background, with a progress bar visible
 * while each page loads and an optional top bar holding a back icon, a menu label and a logo.
 * onCreate measures the screen first, then on a fresh start reads the URL, label and top-bar flag
 * from the Intent and builds the views. After recreation onRestoreInstanceState rebuilds them from
 * the saved URL. The hardware Back key walks the WebView history before leaving the activity.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

// универсальный вьюер WEB
public class Activity_WebPage extends Activity {

    WebView wv;
    String CurUrl;
    String MenuLabel;
    ProgressBar prBar;
    /**
     * isVerticalMode is set by GetScreenSize and chooses how the top bar splits its width;
     * ShowTopAppMenu comes only from the launching Intent.
     */
    boolean  ShowTopAppMenu,isVerticalMode;
    LinearLayout w_L1;
    RelativeLayout ML;
    /**
     * Window size in pixels, measured in onCreate and used for every width and height set on the
     * containers here.
     */
    int W_Screen,H_Screen;
    /**
     * Ties the progress bar to page loading: shown when any page starts, hidden when it finishes.
     * Returning false from shouldOverrideUrlLoading keeps every clicked link inside this WebView
     * instead of handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            prBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            prBar.setVisibility(View.INVISIBLE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setRequestedOrientation(App_Events.ScreenMode);

        // Must run before MakeScreenContent, which sizes every container from W_Screen and
        // H_Screen.
        GetScreenSize();

        // A saved state means the activity is being recreated; onRestoreInstanceState then
        // supplies CurUrl and builds the content, so building here as well would load the page a
        // second time.
        if (savedInstanceState == null) {
            CurUrl = this.getIntent().getStringExtra("CurUrl");
            MenuLabel= this.getIntent().getStringExtra("MenuLabel");
            ShowTopAppMenu = this.getIntent().getBooleanExtra("ShowTopAppMenu", false);
            MakeScreenContent();

            //crashlytics section
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("page WEB")
                    .putCustomAttribute("WEB URL",CurUrl)
            );
        }
    }
    // ---------------------------------------------------------------------------------------------
    private void GetScreenSize(){
        Configuration config = getResources().getConfiguration();
        if (config.orientation== Configuration.ORIENTATION_PORTRAIT){isVerticalMode = true;}else{isVerticalMode=false;}
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        W_Screen = size.x; H_Screen = size.y;

    }
    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Only the URL is saved; MenuLabel and ShowTopAppMenu are not, so on a recreated page the
        // label is null and the flag false, which leaves the top bar collapsed.
        outState.putString("CurUrl",CurUrl);
    }
    // ---------------------------------------------------------------------------------------------
    @Override
    protected  void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        CurUrl = savedInstanceState.getString("CurUrl");
        MakeScreenContent();
    }
    // ---------------------------------------------------------------------------------------------
    private void MakeScreenContent(){
        // H_Top stays 0 when the top bar is hidden, so the content area takes the full screen
        // height; with the bar shown it is Activity_Start.H_TopLauout, e.g. H_Screen 1920 and
        // H_TopLauout 150 leave 1770 px for the WebView container.
        int H_Top = 0;
        prBar = (ProgressBar) this.findViewById(R.id.Web_PreLoader);

        ML = (RelativeLayout) this.findViewById(R.id.Web_ML);
        ML.setBackgroundColor(Color.rgb(13,13,13));
        ML.getLayoutParams().width = W_Screen;
        ML.getLayoutParams().height = H_Screen;

        w_L1 = (LinearLayout)findViewById(R.id.Web_L1);
        // A hidden top bar is collapsed to zero height but keeps the full width.
        if (!ShowTopAppMenu){
            w_L1.getLayoutParams().width = W_Screen;
            w_L1.getLayoutParams().height = 0;
        }else{
            MakeTopMenuLayout();
            H_Top= Activity_Start.H_TopLauout;
        }

        LinearLayout w_InnerLayer = (LinearLayout) this.findViewById(R.id.Web_InL);
        w_InnerLayer.setBackgroundColor(Color.rgb(13, 13, 13));
        w_InnerLayer.getLayoutParams().width = W_Screen;
        w_InnerLayer.getLayoutParams().height = H_Screen - H_Top;


        wv = (WebView) this.findViewById(R.id.Web_webView);
        // The client is attached before the first load so the progress bar reacts to that first
        // page too.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.rgb(13, 13, 13));
        wv.setWebViewClient(new MyWebViewClient());
        wv.loadUrl(CurUrl);
        wv.loadUrl (CurUrl);
    }
    //------------------------------------------------------------------------------------------------------

    private void MakeTopMenuLayout(){
        BitmapDrawable bMap;
        LinearLayout w_L2, w_L3, w_L4;
        TextView w_MENU, w_LogoTxt1, w_LogoTxt2;
        EditText w_Search;
        ImageView btMenu;

        // The bar takes the full screen width and the shared height Activity_Start.H_TopLauout;
        // its three child sections, left, centre and right, split that width below.
        w_L1 = (LinearLayout)findViewById(R.id.Web_L1);
        w_L1.getLayoutParams().width = W_Screen;
        w_L1.getLayoutParams().height = Activity_Start.H_TopLauout;
        w_L1.setPadding(0,0,0,0);
        w_L1.setBackgroundResource(R.mipmap.red_top);
        //         левый                           центр                         правый
        w_L3 = (LinearLayout) findViewById(R.id.Web_L1_1); w_L2 = (LinearLayout) findViewById(R.id.Web_L1_2); w_L4 = (LinearLayout) findViewById(R.id.Web_L1_3);
        // The right section is hidden but still given a width below, which keeps the centre
        // section in the middle.
        w_L4.setVisibility(View.INVISIBLE);
        w_Search = (EditText) findViewById(R.id.Web_Search_What);

        //----------------------------------------------------------------------------
        w_MENU =(TextView) findViewById(R.id.Web_txtMENU);
        w_MENU.setTextColor(Color.rgb(255, 255, 255));
        w_MENU.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        w_MENU.setPadding(Activity_Start.H_TopLauout / 5, 0, 0, 0);
        // Text size is set in raw pixels as scaledDensity divided by App_Events.SysFontScale,
        // times 16 on tablets or 13 otherwise: with scaledDensity 3.0 and SysFontScale 1.0 that
        // gives 48 px or 39 px.
        if (App_Events.isTablet){  w_MENU.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale) ) * 16);}
        else {w_MENU.setTextSize(TypedValue.COMPLEX_UNIT_PX,(Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale) ) * 13);}

        // ---    на всю ширину ------------------------------
        if (isVerticalMode){
            w_L3.getLayoutParams().width  = (int) (W_Screen * 0.25);     // левая часть
            w_L2.getLayoutParams().width   = (int) (W_Screen * 0.5);     // центр 50%
            w_L4.getLayoutParams().width = (int) (W_Screen * 0.25);    // правая часть
        }else{
            w_L2.getLayoutParams().width   = Activity_Start.H_TopLauout * 8;  // центр фиксировано
            w_L3.getLayoutParams().width  = (W_Screen - w_L2.getLayoutParams().width) / 2; // левая часть
            w_L4.getLayoutParams().width = (W_Screen - w_L2.getLayoutParams().width) / 2; // правая часть
        }
        // ----------------------------------------------------------


        w_Search.setVisibility(View.VISIBLE);
        // A null or empty label falls back to the R.string.Menu text.
        if (MenuLabel != null && !MenuLabel.isEmpty()){w_MENU.setText(MenuLabel);} else {w_MENU.setText(this.getApplicationContext().getString(R.string.Menu));}
        w_L3.setPadding(Activity_Start.H_TopLauout / 4, 0, 0, 0);

        btMenu = (ImageView) findViewById(R.id.Web_btMenu);
        // The back icon is scaled square to 40% of the bar height, e.g. a 150 px bar gives a 60 by
        // 60 icon; the height is read back from the layout params set at the top of this method,
        // so it must follow that assignment.
        Picasso.with(this).load(R.mipmap.img_back).resize((int) (w_L1.getLayoutParams().height * 0.400),(int) (w_L1.getLayoutParams().height * 0.400)).into(btMenu);
        // --------------------------------------------------------------------------

        bMap = (BitmapDrawable) getResources().getDrawable(R.mipmap.logo_m1);
        // The logo is drawn as the centre section's background, and the two logo texts inside that
        // section are pushed right by its left padding.
        w_L2.setBackground(bMap);

        w_LogoTxt1 = (TextView) findViewById(R.id.Web_LogoTxt1);
        w_LogoTxt2 = (TextView) findViewById(R.id.Web_LogoTxt2);
        w_LogoTxt1.setTextColor(Color.rgb(255, 255, 255)); w_LogoTxt2.setTextColor(Color.rgb(249, 29, 29));
        w_LogoTxt1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));
        w_LogoTxt2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf"));
        // The left padding is a share of the centre width: 20% portrait or 25% landscape on
        // tablets, 8% or 20% on phones; a 540 px portrait centre on a phone gets 43 px.
        if (App_Events.isTablet){
            w_LogoTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale)) * 18); w_LogoTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale)) * 18);
            if (isVerticalMode){w_L2.setPadding((int) (w_L2.getLayoutParams().width * 0.200), 0, 0, 0);} else {w_L2.setPadding((int) (w_L2.getLayoutParams().width * 0.250), 0, 0, 0);}
        }else{
            w_LogoTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale)) * 11); w_LogoTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Activity_Start.ScreenMetrics.scaledDensity / (App_Events.SysFontScale)) * 11);
            if (isVerticalMode){w_L2.setPadding((int) (w_L2.getLayoutParams().width * 0.080), 0, 0, 0);} else {w_L2.setPadding((int) (w_L2.getLayoutParams().width * 0.200), 0, 0, 0);}
        }
    }
    // ---------------------------------------------------------------------------------------------
    public void onBackClick(View v)
    {
        // Leaves the page at once, without stepping through the WebView history the way the
        // hardware Back key does.
        this.finish();
    }
    // --------------------------------------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back in the WebView while it has history and consumes the key; on the first
        // page it falls through to the default handling, leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
