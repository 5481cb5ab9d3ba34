/*
 * Shows one news item full screen and lets the user like it, share it, or tap a bottom banner. On
 * a fresh launch, onCreate reads the item from intent extras; when the activity is recreated,
 * onRestoreInstanceState reads it from the saved bundle. Either path calls MakeScreenContent to
 * build the header, image, text and action row. MakeScreenContent then starts TaskNews, which
 * fetches the item again by id and refreshes the text, like count and optional top and bottom
 * banners. The launching intent is reused as the result, carrying the list position back and,
 * after a like or unlike, the new rating.
 */
package m1.global.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import m1.global.tv.old_data.Data_OneVideo;

/**
 * Implements OnClickListener so the share button, the like row and the bottom banner all go
 * through one onClick that switches on the view id.
 */
public class Activity_OnseNews extends Activity implements View.OnClickListener{

    TextView    news_date, news_txt, news_label;
    /**
     * PosInParentVeiw is the item's position in the caller's list; it defaults to -1 when the
     * extra is absent and is always echoed back in the result intent.
     */
    int         News_Id, PosInParentVeiw;
    /**
     * Initial content from the launcher; TaskNews may later replace the text and date on screen,
     * but these fields keep the launch values for onSaveInstanceState.
     */
    String      News_ImgUrl, News_Date, News_Label, News_Txt;
    ImageView   Img, AddTopImg, AddBottImg;
    /**
     * Assigned in MakeTopMenuLayout; every background task uses it as its context, and they start
     * only after MakeScreenContent, which calls MakeTopMenuLayout first.
     */
    Context     Cnt_this;

    TextView    NumLike;
    ImageView   ImgLike ;
    /**
     * Set from the first rating TaskNews returns; it decides whether the filled like icon is
     * shown.
     */
    int         News_Rating ;

    /**
     * Static, so the banner URLs and redirect data are shared by all instances of this activity;
     * onCreate clears both URLs, and TaskNews.onPostExecute reads them to show or hide the
     * banners.
     */
    public  static String TopImgUrl;
    public  static String BottImgUrl;
    static  String BottImgVideoUrl;
    static  String BottImgWebPageUrl;
    /**
     * Any value other than these three makes a bottom-banner tap do nothing.
     */
    static  int    BottImgContentType;          // 1 - video;  3 - web page;  4 - fighter
    static  int    BottImgRedirect_id;

    Tracker mTracker;
    /**
     * Picasso holds Target objects only weakly, so these fields keep the banner loaders reachable
     * until their bitmaps arrive.
     */
    myPcsTrg PcT1, PcT2;
    /**
     * The same object is given to setResult in onCreate and later gets more extras from
     * Task_SetNewsRating.
     */
    Intent RetIntent = null;
    LinearLayout ML;
    /**
     * Window size in pixels, filled by GetScreenSize; all the layout arithmetic below depends on
     * it.
     */
    int W_Screen,H_Screen;
    boolean isVerticalMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onse_news);
        // Full-screen window; the red header built in MakeTopMenuLayout takes the place of the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard closed on entry even though the header contains a search
        // EditText.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(App_Events.ScreenMode);
        // Must run before any layout code, because MakeScreenContent and MakeTopMenuLayout size
        // views from W_Screen, H_Screen and isVerticalMode.
        GetScreenSize();
        // Clearing both URLs means a banner appears only if something sets them again before
        // TaskNews finishes.
        BottImgUrl     = "";
        TopImgUrl      = "";

        // Only a fresh launch reads extras and builds the screen here; on recreation
        // onRestoreInstanceState builds it, so the content is built once on each path.
        if (savedInstanceState == null) {
            News_ImgUrl = getIntent().getStringExtra("News_ImgUrl");
            News_Date   = getIntent().getStringExtra("News_Date");
            News_Label  = getIntent().getStringExtra("News_Label");
            News_Txt    = getIntent().getStringExtra("News_Txt");
            News_Id     = getIntent().getIntExtra("News_Id", 0);
            PosInParentVeiw = getIntent().getIntExtra("PosInParent", -1);


            MakeScreenContent();
            // Analytics run inside a try so a missing tracker or SDK failure cannot stop the
            // screen. For News_Id 42 the screen name becomes "page Newsid=42  " and the custom
            // value becomes "42 " followed by the label.
            try {
                mTracker = ((M1GlobalTvApplication) getApplication()).getDefaultTracker();
                mTracker.setScreenName("page " +        "News" + String.format("id=%d  ",News_Id));
                mTracker.set("news id",String.format("%d ",News_Id)+News_Label);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                Answers.getInstance().logContentView(
                        new ContentViewEvent()
                                .putContentName("page " +   "News")
                                .putCustomAttribute("news id",String.format("%d ",News_Id)+News_Label)
                );
            } catch (Exception er) {}

        } else {
            // Only the list position is restored here; the news fields come back in
            // onRestoreInstanceState, which runs after onStart.
            PosInParentVeiw = savedInstanceState.getInt("PosInParent", -1);
        }
        // Setting the result now means a plain back press still returns RESULT_OK with
        // PosInParent, even if the user never liked the item.
        RetIntent = getIntent();
        RetIntent.putExtra("PosInParent", PosInParentVeiw);
        this.setResult(RESULT_OK, RetIntent);

    }

    /**
     * Sets isVerticalMode from the current configuration and reads the display size; in portrait
     * on a 1080x1920 screen it gives W_Screen 1080 and H_Screen 1920.
     */
    private void GetScreenSize(){
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) isVerticalMode = true;
        else isVerticalMode = false;

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        W_Screen = screenSize.x;
        H_Screen = screenSize.y;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("News_ImgUrl", News_ImgUrl);
        outState.putString("News_Date", News_Date);
        outState.putString("News_Label", News_Label);
        outState.putString("News_Txt", News_Txt);
        outState.putInt("News_Id", News_Id);
        outState.putInt("PosInParent", PosInParentVeiw);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        News_ImgUrl = savedInstanceState.getString("News_ImgUrl");
        News_Date = savedInstanceState.getString("News_Date");
        News_Label = savedInstanceState.getString("News_Label");
        News_Txt = savedInstanceState.getString("News_Txt");
        News_Id = savedInstanceState.getInt("News_Id");
        MakeScreenContent();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void MakeScreenContent(){
        MakeTopMenuLayout();

        int BgndColor  =  Color.rgb(13,13,13);
        // Horizontal padding is 10% of the width in landscape but only 0.5% in portrait; at 1920
        // px landscape that is 192 px, and at 1080 px portrait it is 5 px.
        int PaddHor = (int) (W_Screen * 0.1);
        if(isVerticalMode) PaddHor = (int) ((double) W_Screen * 0.005);
        int Padding = App_Events.Padding;

        ML= (LinearLayout) findViewById(R.id.News1_ML);
        ML.setBackgroundColor(BgndColor);
        // The root layout is pinned to the full window height.
        ML.getLayoutParams().height = H_Screen;

        final LinearLayout EndLine = (LinearLayout) findViewById(R.id.News1_EndLine);
        EndLine.setPadding(PaddHor,App_Events.Padding, PaddHor, App_Events.Padding);

        final LinearLayout  elem;
        elem               = (LinearLayout) findViewById(R.id.News1_L22);
        // The item is inflated with no parent, so it has no layout params until addView assigns
        // them; that is why its width is set only after addView.
        View Item = getLayoutInflater().inflate(R.layout.item_news_content_activity, null);
        elem.addView(Item);
        Item.getLayoutParams().width = W_Screen;
        final LinearLayout  NewsML = (LinearLayout) Item.findViewById(R.id.News_item_ML);
        NewsML.setPadding(0, Padding, 0, Padding);

        Img         = (ImageView) Item.findViewById(R.id.News_item_Img);
        Img.getLayoutParams().width = W_Screen;
        // The image height is two thirds of its width; a width of 1080 gives (int)(1080*0.66f) =
        // 712 px.
        Img.getLayoutParams().height = (int) (Img.getLayoutParams().width * 0.66f);


        final String ImgUrl  =  News_ImgUrl;
        // Only URLs ending in "jpg" or "png" are loaded; any other URL, or none, leaves the image
        // view empty.
        if(ImgUrl != null && (ImgUrl.endsWith("jpg") ||  News_ImgUrl.endsWith("png"))){
            LoadCroppedImg asyncTask = new LoadCroppedImg(this, ImgUrl, Img, true);
            // The target view size is passed to the task before execute() starts it.
            asyncTask.H_view = Img.getLayoutParams().height;
            asyncTask.W_view = Img.getLayoutParams().width;
            asyncTask.execute();
        }

        news_date = (TextView) Item.findViewById(R.id.News_item_Date);
        news_label = (TextView) Item.findViewById(R.id.News_item_Label);
        news_txt = (TextView) Item.findViewById(R.id.News_item_Txt);

        news_date.setTextColor(App_Events.ColorTxtGrey);
        news_label.setTextColor(Color.WHITE);
        news_txt.setTextColor(Color.WHITE);
        news_txt.setPadding(0,App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        news_label.setTypeface(tf);
        news_date.setText(News_Date);
        // An empty or null label leaves whatever text the layout defines.
        if(News_Label != null && ! News_Label.isEmpty())  news_label.setText(News_Label);

        if(News_Txt != null && ! News_Txt.isEmpty()) {
            // The body is HTML; LinkMovementMethod makes its links clickable, and they are drawn
            // blue.
            news_txt.setText(Html.fromHtml(News_Txt));
            news_txt.setLinkTextColor(Color.BLUE);
            news_txt.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Sizes are in pixels computed as scaledDensity / SysFontScale * size; for example, with
        // scaledDensity 3.0 and SysFontScale 1.5 a size of 15 gives 30 px. Tablets use larger
        // sizes, and only the title size changes with orientation.
        if (App_Events.isTablet) {
            if(isVerticalMode) {
                news_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17.0f);
                news_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22.0f);
                news_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18.0f);
            }else{
                news_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17.0f);
                news_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24.0f);
                news_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18.0f);
            }

        } else {
            if(isVerticalMode) {
                news_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13.0f);
                news_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17.0f);
                news_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 15.0f);
            }else{
                news_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13.0f);
                news_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18.0f);
                news_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 15.0f);
            }
        }


        RelativeLayout VideoLikesLay =(RelativeLayout) findViewById(R.id.News_item_RL_actits);
        VideoLikesLay.setVisibility(View.VISIBLE);
        // The like and share row is as tall as the top header, with half a header height of
        // padding on each side.
        VideoLikesLay.getLayoutParams().height = Activity_Start.H_TopLauout;
        VideoLikesLay.setPadding(Activity_Start.H_TopLauout / 2, 0, Activity_Start.H_TopLauout / 2, 0);


        ImageView   BtnShare  = (ImageView) findViewById(R.id.news_share);
        BtnShare.setVisibility(View.VISIBLE);
        // The share and like icons are 66% of the header height; with a 120 px header that is 79
        // px.
        BtnShare.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.66);
        BtnShare.getLayoutParams().width = (int) (Activity_Start.H_TopLauout * 0.66);
        BtnShare.setOnClickListener(this);


        LinearLayout Llike = (LinearLayout)findViewById(R.id.News_item_L_like);
        Llike.setOnClickListener(this);
        ImgLike     = (ImageView) findViewById(R.id.News_item_ImgLike);
        ImgLike.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.66);
        ImgLike.getLayoutParams().width  = (int) (Activity_Start.H_TopLauout * 0.66);

        NumLike    = (TextView)  findViewById(R.id.News_item_NumLike);
        NumLike.setPadding(Activity_Start.H_TopLauout / 4, 0, 0, 0);
        NumLike.setTextColor(App_Events.ColorTxtGrey);


        // -------------  ADD Images ---------------------
        AddTopImg = (ImageView) findViewById(R.id.News_AddTopImg);
        AddBottImg = (ImageView) findViewById(R.id.News_AddBottImg);
        // The bottom banner is clickable even before an image loads; onClick decides what the tap
        // does from the static banner fields.
        AddBottImg.setOnClickListener(this);

        LinearLayout BottNewsLine = (LinearLayout) findViewById(R.id.news_bott_line);
        // The bottom news line stays hidden on this screen.
        BottNewsLine.setVisibility(View.GONE);

        // THREAD_POOL_EXECUTOR lets the fetch run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        TaskNews DowlNewsContent_Task = new TaskNews(News_Id);
        DowlNewsContent_Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void MakeTopMenuLayout(){
        // Cnt_this must be set here, before MakeScreenContent starts any background task.
        Cnt_this = Activity_OnseNews.this;
        // -------------  Top  MENU button & text ------------------ //
        LinearLayout L1 = (LinearLayout) findViewById(R.id.News1_L1);
        L1.getLayoutParams().width = W_Screen;
        L1.getLayoutParams().height = Activity_Start.H_TopLauout;
        L1.setPadding(0, 0, 0, 0);
        L1.setBackgroundResource(R.mipmap.red_top);

        LinearLayout L1_1 = (LinearLayout) findViewById(R.id.News1_L1_1);
        LinearLayout L1_2 = (LinearLayout) findViewById(R.id.News1_L1_2);
        LinearLayout L1_3 = (LinearLayout) findViewById(R.id.News1_L1_3);
        // INVISIBLE rather than GONE keeps the right block's width, so the logo block stays
        // centered.
        L1_3.setVisibility(View.INVISIBLE);

        EditText NewsSearch          = (EditText)  findViewById(R.id.News1_Search_What);



        TextView targerText          = (TextView)  findViewById(R.id.News1_txtMENU);
        targerText.setTextColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        targerText.setTypeface(tf);
        targerText.setPadding(Activity_Start.H_TopLauout / 5,0,0,0);

        if(App_Events.isTablet) targerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16.0f);
        else                    targerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13.0f);

        // Portrait splits the header 25/50/25. Landscape gives the logo eight header heights and
        // splits the rest evenly; with W_Screen 1920 and a 120 px header that is 960 px for the
        // logo and 480 px on each side.
        if (isVerticalMode) {
            L1_1.getLayoutParams().width = (int) ((double) W_Screen * 0.25);
            L1_2.getLayoutParams().width = (int) ((double) W_Screen * 0.5);
            L1_3.getLayoutParams().width = (int) ((double) W_Screen * 0.25);
        } else {
            L1_2.getLayoutParams().width = Activity_Start.H_TopLauout * 8;
            L1_1.getLayoutParams().width = (W_Screen - L1_2.getLayoutParams().width) / 2;
            L1_3.getLayoutParams().width = (W_Screen - L1_2.getLayoutParams().width) / 2;
        }
        NewsSearch.setVisibility(View.VISIBLE);

        targerText.setText(getApplicationContext().getString(R.string.Menu));
        L1_1.setPadding(Activity_Start.H_TopLauout / 4, 0, 0, 0);

        ImageView   btnMenu      = (ImageView)  findViewById(R.id.News1_btMenu);
        // The back icon is scaled to 40% of the header height, for example 48 px for a 120 px
        // header.
        Picasso.with(this).load(R.mipmap.img_back).resize((int) (L1.getLayoutParams().height * 0.4), (int) (L1.getLayoutParams().height * 0.4)).into(btnMenu);

        L1_2.setBackground((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_m1));
        TextView  Txt1 = (TextView) findViewById(R.id.News1_LogoTxt1);
        TextView  Txt2 = (TextView) findViewById(R.id.News1_LogoTxt2);
        Txt1.setTextColor(Color.rgb(255, 255, 255));
        Txt2.setTextColor(Color.rgb(249, 29, 29));
        Typeface ItalicFont = Typeface.createFromAsset(getAssets(), "fonts/ds-sofachrome-italic.ttf");
        Txt1.setTypeface(ItalicFont);
        Txt2.setTypeface(ItalicFont);
        if(App_Events.isTablet) {
            Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18.0f);
            Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18.0f);
            // The logo text is pushed right by a fraction of the logo block's width, which differs
            // for tablet or phone and for orientation.
            if (isVerticalMode) L1_2.setPadding((int) ((double) L1_2.getLayoutParams().width * 0.2), 0, 0, 0);
            else L1_2.setPadding((int) ((double) L1_2.getLayoutParams().width * 0.25), 0, 0, 0);
        }
        else {
            Txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 11.0f);
            Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 11.0f);
            if (isVerticalMode) L1_2.setPadding((int) ((double) L1_2.getLayoutParams().width * 0.08), 0, 0, 0);
            else L1_2.setPadding((int) ((double) L1_2.getLayoutParams().width * 0.20), 0, 0, 0);
        }

        L1_3.setPadding(0,0,5,0);
        ImageView   btSerchX    =  (ImageView) findViewById(R.id.News1_ImgSerch);
        btSerchX.getLayoutParams().width   =  (int) (L1.getLayoutParams().height * 0.5);
        btSerchX.getLayoutParams().height  =  (int) (L1.getLayoutParams().height * 0.5);
        Picasso.with(this).load(R.mipmap.search).resize((int) (L1.getLayoutParams().height * 0.5), (int) (L1.getLayoutParams().height * 0.5)).into(btSerchX);

        NewsSearch.getLayoutParams().height =  (int) (L1.getLayoutParams().height * 0.55);
        // The search field fills the right block minus the icon and 50 px; for example, 480 - 60 -
        // 50 = 370 px.
        NewsSearch.getLayoutParams().width  =  L1_3.getLayoutParams().width  - btSerchX.getLayoutParams().width - 50;
        NewsSearch.setPadding(0, 0, 0, 0);
        NewsSearch.setHintTextColor(Color.LTGRAY);
        NewsSearch.setTextColor(Color.WHITE);
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        NewsSearch.setTypeface(tf1);
        NewsSearch.setBackgroundResource(R.drawable.edit_txt_style2);
        if(App_Events.isTablet) NewsSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 20.0f);
        else                    NewsSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 15.0f);


    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs;
     * finishing returns the result set in onCreate.
     */
    public  void onBackClick(View v) { finish();}

    @Override
    public void onClick (View v) {

        // Any exception, such as Img holding no bitmap yet when share is tapped, ends the tap
        // silently with no effect.
        try {
            switch (v.getId()) {
                case R.id.news_share:
                    Bitmap bitmap = ((BitmapDrawable)Img.getDrawable()).getBitmap();
                    // The shown bitmap is inserted into MediaStore so the share intent can carry a
                    // content URI instead of raw pixels.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                    Uri  imageUri = Uri.parse(path);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, News_Label);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,  news_txt.getText());
                    sharingIntent.setType("*/*");
                    startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.ShareVia)), R.layout.item_news_content_activity );

                    break;

                // Toggles the local like state: an already-liked item is unliked with CurrRtg 0,
                // otherwise it is liked with CurrRtg 1. The icon changes right away, before the
                // server answers.
                case R.id.News_item_L_like:
                    Adapter_AppDB  DB_Local = new Adapter_AppDB(this);
                    int  CurrRtg = 1;
                    if (DB_Local.isContentLiked(1,News_Id)) {
                        ImgLike.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.like_no));
                        DB_Local.Remove_ContentLiked(1,News_Id);
                        CurrRtg =0;
                    }
                    else{
                        ImgLike.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.like));
                        DB_Local.Add_ContentLiked(1,News_Id);
                    }
                    Task_SetNewsRating   DowlSetError_Task = new Task_SetNewsRating(CurrRtg,News_Id,(CurrRtg > 0));
                    DowlSetError_Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;

                case R.id.News_AddBottImg :

                    // The banner action depends on BottImgContentType: fighter profile, web page
                    // or video.
                    switch(BottImgContentType) {

                        case  4:     // fighter
                            if (BottImgRedirect_id > 0) {
                                Intent intent = new Intent(this, Activity_FighterPersonal.class);
                                intent.putExtra("idCurrPromochen", 1);
                                intent.putExtra("idFighter", BottImgRedirect_id);
                                intent.putExtra("MenuLabel", getApplicationContext().getString(R.string.News));
                                startActivity(intent);
                            }
                            break;

                        case  3:     //  web page
                            // A web page URL must be longer than six characters before it is
                            // opened.
                            if(BottImgWebPageUrl  != null &&  BottImgWebPageUrl.length() > 6) {
                                Intent intent = new Intent(this, Activity_WebPage.class);
                                intent.putExtra("CurUrl", BottImgWebPageUrl);
                                intent.putExtra("MenuLabel", getApplicationContext().getString(R.string.app_name));
                                intent.putExtra("ShowTopAppMenu", true);
                                startActivity(intent);
                            };
                            break;

                        case  1:     // video
                            if(BottImgRedirect_id > 0) {
                                // A video banner first looks up the video record by id in the
                                // background; the player is opened from
                                // Task_BottomBannerVideo.onPostExecute.
                                Task_BottomBannerVideo DowlGoogleId_Task = new Task_BottomBannerVideo(BottImgRedirect_id);
                                DowlGoogleId_Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            break;
                    }


                    break;
            }      //   switch(v.getId()) {
        } catch (Exception ee){}
    }


    /**
     * Looks up one video by id through Adapter_M1DB while a cancelable progress dialog is shown,
     * then opens Activity_VideoProxy with its title, event, URL and YouTube flag. If the lookup
     * throws or returns null, vd stays null and nothing opens.
     */
    private class Task_BottomBannerVideo extends AsyncTask<Void,Void,String> {
        String log = "";
        Data_OneVideo    vd;
        int    VideoId;
        Custom1_ProgressDialog  prDialog;
        Task_BottomBannerVideo(int VideId) {
            super();
            VideoId =  VideId;
        }

        protected String doInBackground(Void... params) {
            try {
                Adapter_M1DB      DB_Local     = new    Adapter_M1DB(Cnt_this);
                vd = DB_Local.Get_OneVideo(VideoId);

            } catch ( Exception er ) {Log.e("M1", er.toString());}
            return log;
        }

        @Override
        protected void onPreExecute() {super.onPreExecute();
            log = "";
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtVideo));
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so it closes whether or not a video was found.
            prDialog.dismiss();
            if(vd != null) {
                Intent intent = new Intent(Cnt_this, Activity_VideoProxy.class);

                intent.putExtra("CurrVideoName", vd.Title);
                intent.putExtra("CurrChallange", vd.Event);
                intent.putExtra("CurrVideoUrl", vd.Url);
                intent.putExtra("isYouTube", vd.isUTube);
                startActivity(intent);
            }
        }
    }


    /**
     * Sends a like (CurrRtg 1) or unlike (CurrRtg 0) for the news id and receives the new total.
     * RespRtg starts at -1 so a failed request leaves the count and the result intent unchanged.
     */
    private class Task_SetNewsRating extends AsyncTask<Void,Void,String> {
        String log = "";
        int    Id, CurrRtg = 0, RespRtg = -1;
        boolean    IsLike;

        Task_SetNewsRating(int CurrRating, int InfoId, boolean  Liked) {
            Id = InfoId;
            CurrRtg =CurrRating;
            IsLike = Liked;
        }

        protected String doInBackground(Void... params) {
            try   {
                Adapter_M1DB      DB_Local  = new    Adapter_M1DB(Cnt_this);
                RespRtg = DB_Local.Do_SetContentLike_JSON(1,Id,CurrRtg);
            } catch ( Exception er ) { Log.e("M1", er.toString());}
            return log;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        protected void onPostExecute(String result) {
            try {
                // Only a non-negative response updates the count and writes the id, rating and
                // like flag into the result intent for the caller.
                if (NumLike != null && RespRtg >= 0) {
                    NumLike.setText(String.format("%d",RespRtg));
                    RetIntent.putExtra("News_Id", Id);
                    RetIntent.putExtra("News_Rating", RespRtg);
                    RetIntent.putExtra("News_IsLike", IsLike);
                }
            } catch (Exception er)      {   }

        }
    }


    /**
     * Fetches the current content of one news item by id into parallel lists through
     * GetNews_Data_JSON, with -1 as the first argument. Only index 0 of each list is used, to
     * refresh the text, like count and banners on the UI thread.
     */
    private class TaskNews extends AsyncTask<Void, Void, String> {

        ArrayList<String>  NewsData  = new ArrayList<>();
        ArrayList<String>  News_Date, News_Label, News_Txt;
        ArrayList<String>  News_ImgUrl;
        String    log = "";
        Custom1_ProgressDialog prDialog;
        ArrayList<Integer> News_Id, News_Ratng;  //  News
        ArrayList<String>   News_Slug = null;
        int Id;

        TaskNews(int IdNews) {
            super();
            Id = IdNews;
        }

        protected String doInBackground(Void... params) {
            try {
                // The lists are created before the database call, so they are non-null in
                // onPostExecute even if that call throws.
                News_ImgUrl   = new ArrayList<>();
                News_Date     = new ArrayList<>();
                News_Label    = new ArrayList<>();
                News_Txt      = new ArrayList<>();
                News_Id       = new ArrayList<>();
                News_Ratng    = new ArrayList<>();
                News_Slug     = new ArrayList<>();

                Adapter_M1DB DB_Local  = new Adapter_M1DB(Cnt_this);
                DB_Local.GetNews_Data_JSON(-1,News_Label,News_Txt,News_Date,News_ImgUrl,News_Id,News_Ratng,News_Slug,Id);

            } catch (Exception er ) { Log.e("M1", er.toString());}
            return log;
        }

        @Override
        protected void onPreExecute() {  super.onPreExecute();
            log = "";
            // The dialog is built here so onPostExecute can dismiss it.
            prDialog = new Custom1_ProgressDialog(Cnt_this,Cnt_this.getResources().getString(R.string.GettingtData));
            prDialog.setCancelable(true);
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();
            try{
                // Title and body are replaced only when both lists have data; otherwise the launch
                // values stay on screen.
                if (!News_Label.isEmpty() && !News_Txt.isEmpty()) {
                    news_txt.setText(Html.fromHtml(News_Txt.get(0)));
                    news_label.setText(News_Label.get(0));
                }

                if (!News_Date.isEmpty()){
                    news_date.setText(Html.fromHtml(News_Date.get(0)));
                }

                // If the rating list is empty, get(0) throws; the surrounding catch then also
                // skips the banner handling below.
                NumLike.setText(String.format("%d",News_Ratng.get(0)));
                News_Rating = News_Ratng.get(0);
                // The filled like icon is shown only when the server rating is positive and this
                // device has recorded a like for the item.
                if(News_Rating > 0  && new Adapter_AppDB(Cnt_this).isContentLiked(1,Id) ) {
                    ImgLike.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.like));
                }

                // A missing or empty banner URL hides that banner view instead of leaving empty
                // space.
                if(TopImgUrl != null && !TopImgUrl.isEmpty()) {
                    PcT1 = new myPcsTrg(Activity_OnseNews.this.AddTopImg);
                    Picasso.with(Cnt_this).load(TopImgUrl).into(PcT1);
                }else AddTopImg.setVisibility(View.GONE);


                if(BottImgUrl != null && !BottImgUrl.isEmpty()) {
                    PcT2 = new myPcsTrg(Activity_OnseNews.this.AddBottImg);
                    Picasso.with(Cnt_this).load(BottImgUrl).into(PcT2);
                }else  AddBottImg.setVisibility(View.GONE);

            }catch (Exception er)      {   }
        }
    }

/**
 * An inner Picasso Target that sizes its ImageView from the loaded bitmap; it reads W_Screen from
 * the enclosing activity.
 */
class myPcsTrg implements  Target{
    ImageView Img;
    myPcsTrg(ImageView viewToLoad) { Img = viewToLoad; }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Bitmaps 10 px or smaller on either side are ignored, as are failures and placeholders,
        // so the view keeps its previous state.
        if(bitmap  != null  &&  bitmap.getHeight() > 10   && bitmap.getWidth() > 10) {
            int HH = bitmap.getHeight() , WW = bitmap.getWidth();
            // scale to the view width, keeping the bitmap's aspect ratio
            int W_View = Activity_OnseNews.this.W_Screen -  Activity_Start.H_TopLauout;
            Img.getLayoutParams().width  = W_View;
            // The height keeps the bitmap's aspect ratio: with W_Screen 1080 and a 120 px header,
            // W_View is 960, and a 600x300 bitmap gets a height of 960*0.5 = 480 px.
            Img.getLayoutParams().height = (int) (W_View * ((float)HH / WW));
            Img.setImageBitmap(bitmap );
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {  }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {  }
}

}
