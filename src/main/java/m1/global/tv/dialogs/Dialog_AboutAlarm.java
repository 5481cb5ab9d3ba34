/*
 * Builds and shows a popup sized from the screen dimensions. In one mode it shows app information
 * with the installed version name; in the other it shows a form with name, email and problem
 * fields. The constructor only stores the screen size and mode flags. Show() reads them to build a
 * second, internal Dialog whose view tree is created in code and filled from one of two inflated
 * layouts. Clicks on the close icon and, in form mode, the send button reach onClick, and Show()
 * must run first because it assigns the dialog and the fields that onClick reads.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.R;

/**
 * Acts as its own click listener for the close icon and the send button. The superclass instance
 * is used only for getLayoutInflater; the window that appears on screen is the separate one held
 * in dialog.
 */
public class Dialog_AboutAlarm extends Dialog implements  View.OnClickListener {
        LinearLayout l_vert;
    	int gravity = Gravity.CENTER;
    	int Padding = Activity_Start.H_TopLauout;
    	Context cnt;
    	/**
    	 * Internal window built and shown by Show(); it stays null until Show() runs, and onClick
    	 * dismisses it.
    	 */
    	Dialog dialog;
    	int W_Screen;
    	int H_Screen;
    	boolean isVerticalMode;
    	boolean isTablet;
	    /**
	     * Chooses between the about content (true) and the form content (false), and is read once
	     * per Show() call.
	     */
	    boolean isAbout;
	    /**
	     * These three inputs are assigned only in form mode, so in about mode they stay null.
	     */
	    EditText Name;
	    EditText Email;
	    EditText Problem;

    /**
     * Stores values only, so no views exist until Show() is called.
     */
    public Dialog_AboutAlarm(Context context, int W_Screen, int H_Screen, boolean isVerticalMode, boolean isTablet, boolean isAbout)
    {
        super(context);

        cnt = context;
        this.W_Screen = W_Screen;
        this.H_Screen = H_Screen;
        this.isVerticalMode = isVerticalMode;
        this.isTablet = isTablet;
	    this.isAbout = isAbout;
    }

    /**
     * Builds the whole view tree in code on every call, sizes it from W_Screen and H_Screen, then
     * shows it. Calling it again replaces dialog and the inputs with fresh instances.
     */
    public void Show()
    {
	    int contentPadding = App_Events.Padding;
	    int buttonSize = Activity_Start.H_TopLauout;
	    int closeIconSize = (int)(Activity_Start.H_TopLauout * 0.5F);

	    // If the package lookup throws, the exception is ignored, pInfo stays null and the version
	    // text below is built from the empty initial value.
	    PackageInfo pInfo = null;
	    try {
		    pInfo = cnt.getPackageManager().getPackageInfo(cnt.getPackageName(), 0);
	    } catch (Exception e) {

	    }

	    String version = "";
	    if (pInfo != null)
	        version = pInfo.versionName;

        // A new Dialog is created here rather than configuring this instance, so dismiss() in
        // onClick acts on this object.
        dialog = new Dialog(cnt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background, together with the transparent root layout, lets only
        // the inflated content's own backgrounds show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(gravity);
        // Touching outside the window cancels it without going through onClick.
        dialog.setCanceledOnTouchOutside(true);

        l_vert = new LinearLayout(cnt);
        l_vert.setOrientation(LinearLayout.VERTICAL);
        l_vert.setBackgroundColor(Color.TRANSPARENT);
        // setContentView gives l_vert layout params, which is why the getLayoutParams() calls
        // below are non-null and can be resized in place.
        dialog.setContentView(l_vert);

        // Window size is a fraction of the screen chosen by device class and orientation. For
        // example, a portrait tablet with H_Screen 2000 and W_Screen 1200 gets height 1000 and
        // width 900.
        if (isTablet){
            if (isVerticalMode) {
                l_vert.getLayoutParams().height = H_Screen / 2;
                l_vert.getLayoutParams().width = (int) (W_Screen * 0.75);
            } else {
                l_vert.getLayoutParams().height = (int) (H_Screen * 0.75);
                l_vert.getLayoutParams().width = W_Screen / 2;
            }
        }
        else {
            if (isVerticalMode) {
                l_vert.getLayoutParams().height = (int) (H_Screen * 0.66);
                l_vert.getLayoutParams().width = (int) (W_Screen * 0.9);
            } else {
                l_vert.getLayoutParams().height = (int)(H_Screen * 0.75);
                l_vert.getLayoutParams().width = W_Screen / 2;
            }
        }

        LinearLayout L_clouse = new LinearLayout(cnt);
        l_vert.addView(L_clouse);
        L_clouse.getLayoutParams().height = (int)(closeIconSize);
        // The close row spans the full window width, and right gravity pins the icon to its right
        // edge.
        L_clouse.getLayoutParams().width = l_vert.getLayoutParams().width;
        L_clouse.setGravity(Gravity.RIGHT);

            ImageView clouse = new ImageView(cnt);
            L_clouse.addView(clouse);
            clouse.getLayoutParams().height = closeIconSize;
            clouse.getLayoutParams().width = closeIconSize;
            // The icon has no id matched in onClick, so its click falls to the default branch and
            // dismisses.
            clouse.setOnClickListener(this);
            clouse.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse_2));

        LinearLayout L_content = new LinearLayout(cnt);
        l_vert.addView(L_content);
        // Side padding equals the icon size, matching the closeIconSize * 2 subtracted from the
        // content width below.
        L_content.setPadding(closeIconSize, 0, closeIconSize, 0);
        if (isAbout) {
            // The layout is inflated with a null root, so it has no layout params until addView
            // supplies defaults. Its size can only be set after that call.
            View contentAbout = getLayoutInflater().inflate(R.layout.content_about, null);
            L_content.addView(contentAbout);

            // The content height leaves contentPadding for the close row above it; this branch and
            // the form branch size their content the same way.
            contentAbout.getLayoutParams().height = l_vert.getLayoutParams().height - contentPadding;
            contentAbout.getLayoutParams().width = l_vert.getLayoutParams().width - closeIconSize * 2;
            LinearLayout L1 = (LinearLayout) contentAbout.findViewById(R.id.About_ML);
            LinearLayout L_lay1 = (LinearLayout) contentAbout.findViewById(R.id.About_L1);
            LinearLayout L_lay2 = (LinearLayout) contentAbout.findViewById(R.id.About_L2);
            LinearLayout L_lay3 = (LinearLayout) contentAbout.findViewById(R.id.About_L3);
            LinearLayout L_lay4 = (LinearLayout) contentAbout.findViewById(R.id.About_L4);

            L_lay1.setPadding(0, App_Events.Padding, 0, App_Events.Padding);
            L_lay2.setPadding(0, 0, 0, App_Events.Padding);
            L_lay3.setPadding(0, 0, 0, App_Events.Padding);
            L_lay4.setPadding(0, 0, 0, App_Events.Padding * 2);

            TextView txt1 = (TextView) contentAbout.findViewById(R.id.About_txt1);
            TextView txt2 = (TextView) contentAbout.findViewById(R.id.About_txt2);
            TextView txt3 = (TextView) contentAbout.findViewById(R.id.About_txt3);
            TextView txt4 = (TextView) contentAbout.findViewById(R.id.About_txt4);
            txt1.setTextColor(Color.WHITE);
            txt2.setTextColor(Color.WHITE);
            txt3.setTextColor(Color.WHITE);
            txt4.setTextColor(Color.WHITE);

            // A typeface is loaded from the asset file on each call, so every Show() reads the
            // font files again.
            Typeface Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf");
            txt1.setTypeface(Font_Param);
            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf");
            txt2.setTypeface(Font_Param);
            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Regular.ttf");
            txt3.setTypeface(Font_Param);
            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Regular.ttf");
            txt4.setTypeface(Font_Param);

            if (isTablet){
                // Sizes are in pixels: scaledDensity divided by App_Events.SysFontScale, times a
                // base number. For example, scaledDensity 3.0 and SysFontScale 1.5 give 44 px for
                // the base 22.
                txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22);
                txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22);
                txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
                txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
            }
            else {
                txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 20);
                txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
                txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 14);
                txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 14);
            }

            // Shows the localized version label followed by the package's versionName, or by
            // nothing after the space if the lookup failed.
            txt2.setText(cnt.getString(R.string.AppVersion) + " " + version);

            int paddingTxt;
            // Side padding for the two body texts is 4% of screen width in portrait and 2% in
            // landscape, such as 48 px or 24 px for W_Screen 1200.
            if  (isVerticalMode) paddingTxt = (int)(W_Screen * 0.04);
            else paddingTxt = (int)(W_Screen * 0.02);

            txt3.setPadding(paddingTxt, 0, paddingTxt, 0);
            txt4.setPadding(paddingTxt, 0, paddingTxt, 0);
            txt3.setText(cnt.getString(R.string.AboutStr1));
            txt4.setText(cnt.getString(R.string.AboutStr2));
        } else {
            // Form mode inflates its own layout the same way as the about branch, and every view
            // lookup below depends on the ids that layout defines.
            View contentAlarm = getLayoutInflater().inflate(R.layout.content_alarm, null);
            L_content.addView(contentAlarm);

            // Keeps the soft keyboard closed when the form opens, even though it contains EditText
            // fields.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            contentAlarm.getLayoutParams().height = l_vert.getLayoutParams().height - contentPadding;
            contentAlarm.getLayoutParams().width = l_vert.getLayoutParams().width - closeIconSize * 2;

            LinearLayout l1 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L1);
            LinearLayout l21 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L21);
            LinearLayout lLine = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_line);
            LinearLayout l22 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L22);
            LinearLayout l23 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L23);
            LinearLayout lEmpty = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_Empty1);
            LinearLayout l4 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L4);
            LinearLayout l5 = (LinearLayout) contentAlarm.findViewById(R.id.Alarm_L5);

            l1.getLayoutParams().height = Activity_Start.H_TopLauout;
            TextView txtLabel = (TextView) contentAlarm.findViewById(R.id.Alarm_Label);

            // Each field row is as wide as the content minus App_Events.Padding on both sides.
            l21.getLayoutParams().width = contentAlarm.getLayoutParams().width - App_Events.Padding * 2;
            l21.getLayoutParams().height = Activity_Start.H_TopLauout;
            lLine.getLayoutParams().width = contentAlarm.getLayoutParams().width - App_Events.Padding * 2;
            l22.getLayoutParams().width = contentAlarm.getLayoutParams().width - App_Events.Padding * 2;
            l22.getLayoutParams().height = Activity_Start.H_TopLauout;
            lEmpty.getLayoutParams().height = App_Events.Padding;
            l23.getLayoutParams().width = contentAlarm.getLayoutParams().width - App_Events.Padding * 2;
            // The l4 and l5 heights set here feed the remainder below. For example, content height
            // 980 with H_TopLauout 100 leaves 980 - 100 - 100 - 100 - 75 - 200 = 405 for the
            // problem box; a negative result would follow if the fixed rows exceeded the content
            // height.
            l4.getLayoutParams().height = (int)(Activity_Start.H_TopLauout * 0.75);
            l5.getLayoutParams().height = Activity_Start.H_TopLauout * 2;
            l5.setPadding(0, App_Events.Padding, 0, 0);
            // The problem text box takes whatever height is left
            l23.getLayoutParams().height = contentAlarm.getLayoutParams().height
                                            - l1.getLayoutParams().height
                                            - l21.getLayoutParams().height
                                            - l22.getLayoutParams().height
                                            - l4.getLayoutParams().height
                                            - l5.getLayoutParams().height;

            l21.setBackgroundColor(Color.WHITE);
            l22.setBackgroundColor(Color.WHITE);
            l23.setBackgroundColor(Color.WHITE);

            TextView txtName = (TextView) contentAlarm.findViewById(R.id.Alarm_NameLabel);
            TextView txtEmail = (TextView) contentAlarm.findViewById(R.id.Alarm_EmailLabel);
            // Both labels take 15% of the content width, so the input widths computed below line
            // up.
            txtName.getLayoutParams().width = (int)(contentAlarm.getLayoutParams().width * 0.15);
            txtEmail.getLayoutParams().width = (int)(contentAlarm.getLayoutParams().width * 0.15);
            txtName.setPadding(0, 0, App_Events.Padding, 0);
            txtEmail.setPadding(0, 0, App_Events.Padding, 0);

            Typeface Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf");
            txtName.setTypeface(Font_Param);
            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf");
            txtEmail.setTypeface(Font_Param);

            Name = (EditText) contentAlarm.findViewById(R.id.Alarm_Name);
            Email = (EditText) contentAlarm.findViewById(R.id.Alarm_Email);
            Problem = (EditText) contentAlarm.findViewById(R.id.Alarm_Problem);
            // Both inputs subtract txtName's width, which equals txtEmail's because both were set
            // to the same 15% above.
            Name.getLayoutParams().width = contentAlarm.getLayoutParams().width - txtName.getLayoutParams().width - App_Events.Padding * 2;
            Email.getLayoutParams().width = contentAlarm.getLayoutParams().width - txtName.getLayoutParams().width - App_Events.Padding * 2;

            TextView txtVersion = (TextView) contentAlarm.findViewById(R.id.Alarm_AppVer);
            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf");
            txtVersion.setTypeface(Font_Param);
            txtVersion.setText(cnt.getString(R.string.AppVersion) + "  " + version);

            Button btSend = (Button) contentAlarm.findViewById(R.id.Alarm_btSend);
            btSend.setOnClickListener(this);
            btSend.setTextColor(Color.WHITE);
            // The send button takes a third of the content width.
            btSend.getLayoutParams().width = (int)(contentAlarm.getLayoutParams().width / 3);

            Font_Param = Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf");
            btSend.setTypeface(Font_Param);

            if (isTablet) {
                // This size uses density without the font scale, so unlike the labels it does not
                // change with the user's font size. For example, density 3.0 gives 66 px on a
                // tablet.
                btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * cnt.getApplicationContext().getResources().getDisplayMetrics().density);
            } else {
                if (isVerticalMode) btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * cnt.getApplicationContext().getResources().getDisplayMetrics().density);
                else btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17 * cnt.getApplicationContext().getResources().getDisplayMetrics().density);
            }

            txtLabel.setTextColor(Color.WHITE);
            txtVersion.setTextColor(Color.WHITE);

            if (isTablet){
                // Uses the same scaledDensity / SysFontScale formula as the about texts, with
                // smaller bases on phones.
                txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22);
                txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
                txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
                txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
            }
            else {
                txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 20);
                txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
                txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
                txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
            }
        }

        // Shows the internal dialog, not this instance, so only the views built above appear.
        dialog.show();
    }
    
    @Override
    public void onClick(View v) {
        v.getId();
        switch (v.getId()) {
            // Reading the fields here relies on form mode, since in about mode Name, Email and
            // Problem are null.
            case R.id.Alarm_btSend:
                String nameSrt = Name.getText().toString().trim();
                String emailStr = Email.getText().toString().trim();
                String problStr = Problem.getText().toString().trim();

                break;

            // Reached by the close icon; dismissing works only after Show() has assigned dialog.
            default:
                dialog.dismiss();
        }
    }
}
