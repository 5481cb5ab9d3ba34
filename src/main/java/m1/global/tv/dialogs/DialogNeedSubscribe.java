/*
 * Builds and shows a modal list of the store products held in
 * Activity_Start.mySubsrs.SubsPurpList, with a close icon above it. The list sits inside a
 * separate Dialog kept in the dialog field, while this object holds the settings and the listener.
 * Show builds the whole view tree in code: it inflates content_1subscr once per product and marks
 * products already found in UsersSubsPurch_List as purchased, with a disabled button. One onClick
 * serves the product buttons and the close icon. A product button passes its index and
 * subscription flag to the listener set through setOnClickSubscrOrBuy, and every click then
 * dismisses the dialog.
 */
package m1.global.tv.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.R;

public class DialogNeedSubscribe extends Dialog implements View.OnClickListener {

    Context cnt;
    Activity Act;
    int W_Screen; int H_Screen;
    public Dialog dialog;
    boolean isVerticalMode;
    boolean isTablet;
    LinearLayout l_vert;

    int gravity = Gravity.CENTER;

    public interface OnClickSubscrOrBuy {
        public void ClickSubscrOrBuy(int intentPosition, boolean isSubscription);
    }
    /**
     * Can stay null; a product click still dismisses the dialog without reporting anything.
     */
    private OnClickSubscrOrBuy Lst;
    public void setOnClickSubscrOrBuy(OnClickSubscrOrBuy listener){
        this.Lst=listener;
    }


    public DialogNeedSubscribe(@NonNull Context context, int w, int h, boolean isVertical) {
        super(context);
        cnt = context; W_Screen = w; H_Screen = h; isVerticalMode = isVertical;
        // The context is cast to Activity for its layout inflater, so a non-Activity context fails
        // here.
        Act = (Activity) context;
    }

    /**
     * Builds a new dialog and view tree on each call, sized from Activity_Start.H_TopLauout, then
     * shows it.
     */
    public void Show(){
        int padding = App_Events.Padding;
        int DgIndent = Activity_Start.H_TopLauout;
        int H = Activity_Start.H_TopLauout;

        // The close row and icon are half the top bar height, so 100 gives 50.
        int iclose_h = (int)(0.5f*H);
        dialog = new Dialog(cnt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(gravity);
        // Only the close icon or a product button closes the dialog, not a touch outside it.
        dialog.setCanceledOnTouchOutside(false);

        l_vert = new LinearLayout(cnt);
        l_vert.setOrientation(LinearLayout.VERTICAL);
        l_vert.setBackgroundColor(Color.TRANSPARENT);
        l_vert.setGravity(Gravity.TOP);

        // setContentView attaches l_vert with layout params, which the width assignments below
        // depend on.
        dialog.setContentView(l_vert);

        // The content width is a fraction of W_Screen: three quarters (tablet) or 90% (phone) in
        // portrait, and half in landscape. For example, 1080 in phone portrait gives 972.
        if(isTablet){
            if(isVerticalMode){
                // full width - scale
                l_vert.getLayoutParams().width = (int)(W_Screen * 0.75);
            }
            else {
                l_vert.getLayoutParams().width = W_Screen/2;
            }
        }
        else { // PHONE
            if (isVerticalMode) {
                // full-w - scale
                l_vert.getLayoutParams().width = (int) (W_Screen * 0.9);
            } else {
                l_vert.getLayoutParams().width = W_Screen/2;
            }
        }

        LinearLayout l_close = new LinearLayout(cnt);
        // Each view is added to its parent before its layout params are read, because addView is
        // what gives it params.
        l_vert.addView(l_close);
        l_close.getLayoutParams().height = iclose_h;
        l_close.getLayoutParams().width= l_vert.getLayoutParams().width;
        l_close.setGravity(Gravity.RIGHT);

        ImageView iclose = new ImageView(cnt);
        l_close.addView(iclose);
        iclose.getLayoutParams().height = iclose_h;
        iclose.getLayoutParams().width = iclose_h;
        // The icon has no id, so its clicks fall to the default case in onClick.
        iclose.setOnClickListener(this);
        iclose.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.mipmap.clouse_2));

        // Список
        LinearLayout l_cont = new LinearLayout(cnt);
        l_vert.addView(l_cont);
        l_cont.setOrientation(LinearLayout.VERTICAL);
        l_cont.setPadding(iclose_h, 0, iclose_h, iclose_h);
        // The content is narrower than the close row by one icon width, and its side and bottom
        // padding also equal the icon size.
        l_cont.getLayoutParams().width = l_vert.getLayoutParams().width - iclose_h;
        l_cont.setGravity(Gravity.CENTER);
        l_cont.setBackgroundColor(Color.argb(220, 70, 70, 70));

        TextView mainName = new TextView(cnt);
        l_cont.addView(mainName);
        mainName.setTextColor(Color.WHITE);
        mainName.setPadding(Activity_Start.H_TopLauout / 2, Activity_Start.H_TopLauout / 2,
                Activity_Start.H_TopLauout / 2, Activity_Start.H_TopLauout / 4);
        mainName.setGravity(Gravity.CENTER);
        mainName.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
        mainName.setText(cnt.getResources().getString(R.string.ViewingLiveEventPaid).toUpperCase());

        ScrollView scr = new ScrollView(cnt);
        l_cont.addView(scr);

        LinearLayout l_listsubs = new LinearLayout(cnt);
        scr.addView(l_listsubs);

        // The loop index i is the button's tag, so onClick reads the same product from
        // SubsPurpList.
        for(int i=0; i<Activity_Start.mySubsrs.SubsPurpList.size(); i++) {
            // Item View
            View l_Cont_subscr = Act.getLayoutInflater().inflate(R.layout.content_1subscr, null, false);
            l_listsubs.addView(l_Cont_subscr);

            TextView SName = (TextView) l_Cont_subscr.findViewById(R.id.SubscrName);
            SName.setTextColor(Color.WHITE);
            // The name and description fields both show storeDescription.
            SName.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).storeDescription);

            TextView SPriceStat = (TextView) l_Cont_subscr.findViewById(R.id.SubscrPriceStatus);
            SPriceStat.setTextColor(Color.WHITE);
            // Price and currency code are joined with no separator, so "4.99" and "USD" give
            // "4.99USD".
            SPriceStat.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).price + Activity_Start.mySubsrs.SubsPurpList.get(i).currencyIsoCode);

            TextView SDiscrip = (TextView) l_Cont_subscr.findViewById(R.id.SubscrDiscr);
            SDiscrip.setTextColor(Color.WHITE);
            SDiscrip.setText(Activity_Start.mySubsrs.SubsPurpList.get(i).storeDescription);

            Button SPerf = (Button) l_Cont_subscr.findViewById(R.id.SubscrPerform);
            SPerf.setTextColor(Color.WHITE);

            SPerf.setTag(i);
            SPerf.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
            SPerf.setBackgroundResource(R.drawable.m1_dark_button);
            // The label depends on the product type: Subscribe for subscriptions and Buy for other
            // products.
            if (Activity_Start.mySubsrs.SubsPurpList.get(i).isSubscription) {
                SPerf.setText(cnt.getResources().getString(R.string.Subscribe).toUpperCase());
            } else {
                SPerf.setText(cnt.getResources().getString(R.string.Buy).toUpperCase());
            }
            SPerf.setOnClickListener(this);

            if (App_Events.isTablet) {
                SName.setPadding(0, 4,0, Activity_Start.H_TopLauout / 4);
                SPriceStat.setPadding(0, 0,0, Activity_Start.H_TopLauout/5);
                SDiscrip.setPadding(0, 0, 0, Activity_Start.H_TopLauout/3);
                SName.setTextSize(16f);
                SPriceStat.setTextSize(16f);
                SDiscrip.setTextSize(14f);
            } else {
                SPriceStat.setPadding(0, 0,0, Activity_Start.H_TopLauout/6);
                SName.setPadding(0, 0,0, Activity_Start.H_TopLauout / 4);
                SDiscrip.setPadding(0, 0, 0, Activity_Start.H_TopLauout/6);
                SName.setTextSize(13f);
                SPriceStat.setTextSize(12f);
                SDiscrip.setTextSize(11f);

                SPerf.getLayoutParams().height = (int) (Activity_Start.H_TopLauout * 0.9);
            }

            // Проверим - куплено
            for(int k=0; k<Activity_Start.mySubsrs.UsersSubsPurch_List.size(); k++) {
                // Products are matched by productId. After the first match the button is disabled
                // with the purchased label, so it cannot send a click.
                if (Activity_Start.mySubsrs.UsersSubsPurch_List.get(k).productId.equals(Activity_Start.mySubsrs.SubsPurpList.get(i).productId)) {
                    SPerf.setText(cnt.getResources().getString(R.string.SubscriptionPurchased));
                    SPerf.setEnabled(false);
                    break;
                }
            }
        }
        if (App_Events.isTablet) {
            mainName.setTextSize(20f);
        } else {
            mainName.setTextSize(14f);
        }
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SubscrPerform:
            {
                // The tag holds the product's index in SubsPurpList, set when the dialog was
                // built.
                int position = (int) v.getTag();
                if(Lst!=null){
                    // An exception from the listener or from the list lookup is logged, and the
                    // dialog is dismissed anyway.
                    try {
                        Lst.ClickSubscrOrBuy(position, Activity_Start.mySubsrs.SubsPurpList.get(position).isSubscription);
                    }catch (Exception e){
                        Log.e("M-1 Dialog Buy", e.toString());
                    }
                }
                dialog.dismiss();
            }
            break;

            // Covers the close icon and any other view wired to this listener.
            default:
            {
                dialog.dismiss();
            }
        }

    }
}
