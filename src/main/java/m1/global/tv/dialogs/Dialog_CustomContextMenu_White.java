/*
 * Shows a small white context menu for one video with two rows: share the video, or add it to or
 * remove it from the selected-videos list kept in Adapter_AppDB. Construction only stores the
 * video's fields and decides which way the second row acts, while Show() builds and sizes a
 * separate Dialog held in the dialog field and registers this object as its click listener.
 * onClick then runs the chosen action and dismisses that dialog, so Show() must run before any
 * click can arrive. Removing a video also sends a local broadcast carrying the list position, so
 * the screen that opened the menu can update its list.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import m1.global.tv.Activity_Start;
import m1.global.tv.Adapter_AppDB;
import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Dialog_CustomContextMenu_White extends Dialog implements View.OnClickListener
{
    /**
     * Context used for inflating resources, starting the share chooser, database access and the
     * local broadcast.
     */
    Context cnt;
    int W_Screen, H_Screen;
    /**
     * True means the second row adds the video to the selected list; false means it removes it.
     * Both onClick and the row label in Show() read it.
     */
    boolean NeedAdd = true;
    boolean isVerticalMode, isTablet;
    String V_Name, V_Turnir, V_Url, V_LogoProm_Url, V_Img_Url;
    int V_Flag, V_isUtube;
    /**
     * List position sent with the removal broadcast; only the second constructor sets it, so with
     * the first it stays at 0.
     */
    int Remove_VideoPosision;
    Bitmap Img;

    // Set Dialog CONTENT VIEW VISUALISATION type
    int gravity = Gravity.CENTER;

    public Dialog_CustomContextMenu_White(Context context, int w, int h, boolean isVerticalMode, boolean isTablet,
                                          boolean NeedAdd,
                                          String V_Name, String V_Turnir, String V_Url,
                                          String V_LogoProm_Url, String V_Img_Url,
                                          int V_Flag, int V_isUtube){
        // The NeedAdd argument is not used here; the choice comes from the database instead, so a
        // video already stored as selected gets the remove action.
        super(context);
        cnt = context;
        W_Screen = w;
        H_Screen = h;
        this.isVerticalMode = isVerticalMode;
        this.isTablet = isTablet;
        this.V_Name = V_Name;
        this.V_Turnir = V_Turnir;
        this.V_Url=V_Url;
        this.V_LogoProm_Url= V_LogoProm_Url;
        this.V_Img_Url=V_Img_Url;
        this.V_Flag=V_Flag;
        this.V_isUtube=V_isUtube;
        Img = null;
        Adapter_AppDB db = new Adapter_AppDB(cnt);
        // Looks up V_Url in the selected-videos table; the URL acts as the video's key, as in
        // Remove_SelectedVideo below.
        if (db.isVideoSelected(V_Url)==false) this.NeedAdd = true; else this.NeedAdd = false;
    }

    public Dialog_CustomContextMenu_White(Context context, int w, int h, boolean isVerticalMode, boolean isTablet,
                                          boolean NeedAdd,
                                          String V_Name, String V_Turnir, String V_Url,
                                          String V_LogoProm_Url, String V_Img_Url,
                                          int V_Flag, int V_isUtube, int Remove_VideoPosision){
        // Unlike the first constructor, this one trusts the caller's NeedAdd and also records the
        // list position that a removal reports back.
        super(context);
        cnt = context;
        W_Screen = w;
        H_Screen = h;
        this.isVerticalMode = isVerticalMode;
        this.isTablet = isTablet;
        this.V_Name = V_Name;
        this.V_Turnir = V_Turnir;
        this.V_Url=V_Url;
        this.V_LogoProm_Url= V_LogoProm_Url;
        this.V_Img_Url=V_Img_Url;
        this.V_Flag=V_Flag;
        this.V_isUtube=V_isUtube;
        this.Remove_VideoPosision = Remove_VideoPosision;
        Img = null;
        this.NeedAdd = NeedAdd;

        // Picasso loads V_Img_Url in the background; Img stays null until onBitmapLoaded runs, and
        // failures leave it null.
        Target target = new Target()
        {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                Img = bitmap;
            }
            @Override public void onBitmapFailed(Drawable errorDrawable) {}
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        Picasso.with(cnt).load(this.V_Img_Url).into(target);
    }

    void Show(){
        try{
            // A new Dialog is built on each call and kept in the dialog field; onClick dismisses
            // this one, not the outer object.
            dialog = new Dialog(cnt);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(gravity);
            dialog.setCanceledOnTouchOutside(true);

            View v = getLayoutInflater().inflate(R.layout.dialog_custom_contextmenu, null);
            dialog.setContentView(v);

            final LinearLayout CCM_ML=(LinearLayout)v.findViewById(R.id.CCM_ML);
            // Menu width is a share of the screen width: tablet 50% portrait or 30% landscape,
            // phone 75% or 40%; e.g. W_Screen 1080 on a portrait phone gives 810 px.
            if(isTablet){
                if (isVerticalMode) v.getLayoutParams().width = (int)(W_Screen*0.5);
                else v.getLayoutParams().width = (int)(W_Screen*0.30);
            }
            if (!isTablet){
                if (isVerticalMode) v.getLayoutParams().width = (int)(W_Screen*0.75);
                else v.getLayoutParams().width = (int)(W_Screen*0.40);
            }
            CCM_ML.setPadding(App_Events.Padding/2, App_Events.Padding/2, App_Events.Padding/2, App_Events.Padding/2);

            // A single row height is derived from the top layout height and reused for the title,
            // both rows and both square icons; e.g. H_TopLauout 120 gives 90 on a phone and 108 on
            // a tablet.
            int MeassuredTxtHeight = (int)(Activity_Start.H_TopLauout*0.75);
            if(isTablet) MeassuredTxtHeight = (int)(Activity_Start.H_TopLauout*0.9);

            final LinearLayout CCM_Llabel = (LinearLayout)v.findViewById(R.id.CCM_Llabel);
            CCM_Llabel.getLayoutParams().height = MeassuredTxtHeight;

            TextView CCM_Label = (TextView)v.findViewById(R.id.CCM_Label);
            CCM_Label.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
            CCM_Label.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Label.setTextColor(Color.BLACK);
            CCM_Label.setPadding(App_Events.Padding/2, 0, 0, 0);
            // With a null name the title keeps whatever text the layout defines.
            if (V_Name != null) CCM_Label.setText(V_Name);

            final LinearLayout CCM_Litem1 = (LinearLayout)v.findViewById(R.id.CCM_Litem1);
            CCM_Litem1.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Litem1.setOnClickListener(this);
            ImageView CCM_Item1_Img = (ImageView)v.findViewById(R.id.CCM_Item1_Img);
            CCM_Item1_Img.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Item1_Img.getLayoutParams().width= MeassuredTxtHeight;
            CCM_Item1_Img.setBackgroundColor(Color.LTGRAY);
            // Icons are scaled 3 px smaller than their square cell, and the empty image shows if
            // loading fails.
            Picasso.with(cnt).
                    load(R.mipmap.share).resize(MeassuredTxtHeight-3, MeassuredTxtHeight-3)
                    .error(R.mipmap.empty).into(CCM_Item1_Img);
            TextView CCM_Item1_txt = (TextView)v.findViewById(R.id.CCM_Item1_txt);
            CCM_Item1_txt.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
            CCM_Item1_txt.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Item1_txt.setTextColor(Color.DKGRAY);
            CCM_Item1_txt.setPadding(App_Events.Padding/2,0, 0,0);
            CCM_Item1_txt.setText(cnt.getString(R.string.Share));

            final LinearLayout CCM_Litem2 = (LinearLayout)v.findViewById(R.id.CCM_Litem2);
            CCM_Litem2.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Litem2.setOnClickListener(this);

            ImageView CCM_Item2_Img = (ImageView)v.findViewById(R.id.CCM_Item2_Img);
            CCM_Item2_Img.getLayoutParams().height = MeassuredTxtHeight;
            CCM_Item2_Img.getLayoutParams().width= MeassuredTxtHeight;
            CCM_Item2_Img.setBackgroundColor(Color.LTGRAY);
            Picasso.with(cnt).
                    load(R.mipmap.izbrannoe_w).resize(MeassuredTxtHeight-3, MeassuredTxtHeight-3)
                    .error(R.mipmap.empty).into(CCM_Item2_Img);
            TextView CCM_Item2_txt = (TextView)v.findViewById(R.id.CCM_Item2_txt);
            CCM_Item2_txt.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
            // Takes its height from the title container, which was set to the same
            // MeassuredTxtHeight above.
            CCM_Item2_txt.getLayoutParams().height = CCM_Llabel.getLayoutParams().height;
            CCM_Item2_txt.setTextColor(Color.DKGRAY);
            CCM_Item2_txt.setPadding(App_Events.Padding/2,0, 0,0);
            // The label follows NeedAdd, so it always names the action onClick will perform.
            if (NeedAdd) CCM_Item2_txt.setText(cnt.getString(R.string.AddToSelected));
            else CCM_Item2_txt.setText(cnt.getString(R.string.RemoveFromSelected));

            // Text sizes are set in pixels as scaledDensity divided by App_Events.SysFontScale
            // times a base size; e.g. scaledDensity 3.0 and SysFontScale 1.0 turn base 19 into 57
            // px. Tablets use larger bases than phones, and landscape uses larger bases than
            // portrait.
            if(isTablet){
                if (isVerticalMode){
                    CCM_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 19);
                    CCM_Item1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 17);
                    CCM_Item2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 17);
                }else{
                    CCM_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 20);
                    CCM_Item1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 18);
                    CCM_Item2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 18);
                }
            }

            if (!isTablet){
                if (isVerticalMode){
                    CCM_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 15);
                    CCM_Item1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 14);
                    CCM_Item2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 14);
                }else{
                    CCM_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 16);
                    CCM_Item1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 14);
                    CCM_Item2_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale * 14);
                }
            }

            // Any exception while building the layout is only logged, and the menu then does not
            // appear.
            dialog.show();
        }catch (Exception e){Log.e("M1 CCD Err: ", e.toString());}
    }

    @Override
    public void onClick(View view)
    {
        // Only the two rows register this listener; after either branch the dialog is dismissed.
        switch (view.getId()){
            case R.id.CCM_Litem1:{
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, cnt.getString(R.string.I_recommend_to_watch_this_video));
                // For a YouTube entry V_Url holds the video id, which is formatted into a watch
                // address; other videos share the tournament, two spaces, the name, a line break
                // and a fixed site address.
                if (V_isUtube==1){
                    String UtubeLink= String.format("https://www.youtube.com/watch?v=%s", V_Url);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, UtubeLink);
                    cnt.startActivity(Intent.createChooser(shareIntent, cnt.getString(R.string.ShareVia)));
                }else{
                    shareIntent.putExtra(Intent.EXTRA_TEXT, V_Turnir+ "  "+this.V_Name+System.getProperty("line.separator")
                            +"http://m1global.tv");
                    cnt.startActivity(Intent.createChooser(shareIntent, cnt.getString(R.string.ShareVia)));
                }
            }break;
            case R.id.CCM_Litem2:{
                Adapter_AppDB db = new Adapter_AppDB(cnt);
                // ************ Add to DB ***********
                if (NeedAdd) {
                    boolean IfOk = db.Add_SelectedVideo(this.V_Name, this.V_Turnir, this.V_Url,
                            this.V_Img_Url, this.V_LogoProm_Url, this.V_isUtube, this.V_Flag);
                    if (IfOk) Toast.makeText(cnt, cnt.getString(R.string.VideoAdded), Toast.LENGTH_SHORT).show();
                }
                else {
                    // After deleting by URL, the removal is announced on the local
                    // "App_MainMenuEvent" channel with the stored position under
                    // "AppContextMenuRemoveClick", so a receiver can drop that row without
                    // reloading.
                    db.Remove_SelectedVideo(this.V_Url);
                    Intent intent = new Intent("App_MainMenuEvent");
                    intent.putExtra("AppContextMenuRemoveClick", Remove_VideoPosision);
                    LocalBroadcastManager.getInstance(cnt).sendBroadcast(intent);
                }
            }break;
        }
        dialog.dismiss();
    }

    /**
     * Set only in Show(); it stays null until then.
     */
    Dialog dialog;
}
