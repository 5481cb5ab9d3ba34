/*
 * Shows a fighter-search filter panel under the top bar, with a division spinner and a country
 * spinner, and reports the chosen pair to a listener. The outer class is a Dialog only as a host:
 * Show builds a separate inner Dialog, sizes every view from H_TopLauout and W_Screen, and keeps
 * the spinners in fields so onClick can read them later. F_Division and F_id_categ are parallel
 * lists indexed by the division spinner position, and CountryList feeds the country spinner.
 * isVisible is set by Show and SetVisibility and cleared by onDismiss.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ToneGenerator;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import m1.global.tv.App_Events;
import m1.global.tv.R;
import m1.global.tv.adapters.Adapter_Custom1_Spinner;

import static m1.global.tv.Activity_Start.H_TopLauout;
import static m1.global.tv.Activity_Start.ScreenMetrics;
import static m1.global.tv.App_Events.ItemVideoShift;
import static m1.global.tv.App_Events.SysFontScale;

public class Dialog_filterForFighters extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    /**
     * Registered on the inner dialog in Show, so a tap outside the panel, which cancels it, also
     * clears the flag that getVisibility reports.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        isVisible = false;
    }

    int gravity = Gravity.TOP;
    Dialog dialog;
    Context cnt;
    int W_Screen, H_Screen;
    boolean isVerticalMode, isTablet, isVisible;
    Spinner Div, Countrys;
    Adapter_Custom1_Spinner DivAdapter, CountryAdapter;
    ArrayList<String> F_Division = null,CountryList=null;
    ArrayList<Integer> F_id_categ=null;
    /**
     * Keeps the lists as given and builds no views until Show. div and id_categ must be the same
     * length, because onClick reads both at the same spinner position.
     */
    public Dialog_filterForFighters(@NonNull Context context, int width, int height, boolean Rez, boolean tablet,
                                    ArrayList<String> div, ArrayList<Integer> id_categ,ArrayList<String> currCountryList) {
        super(context);
        cnt = context;
        W_Screen = width;
        H_Screen = height;
        isVerticalMode = Rez;
        isTablet = tablet;
        isVisible = false;
        F_Division = div;
        F_id_categ=id_categ;
        CountryList=currCountryList;
    }
    /**
     * onClick calls this without a null check, so SetOnOnStartSearchkListener must be called
     * before the user can press Apply.
     */
    private Filter_OnStartSearch ContClickListener;
    public void SetOnOnStartSearchkListener(Filter_OnStartSearch listener) {
        this.ContClickListener = listener;
    }
    public interface Filter_OnStartSearch {
        //Вызывается при нажатии кнопки APPLY
        void OnOnStartSearch(int Div,String Country,String name_div);
    }
    /**
     * Has no effect before Show, because the inner dialog is created there; hiding keeps the views
     * and spinner selections for the next show.
     */
    public void SetVisibility(boolean ViewMode) {
        if (dialog != null) {
            if (ViewMode) {
                dialog.show();
                isVisible = true;
            } else {
                dialog.hide();
                isVisible = false;
            }
        }
    }
    public boolean getVisibility() {
        return this.isVisible;
    }



    /**
     * Each call builds a fresh inner dialog and replaces the field, so SetVisibility and onClick
     * act only on the views from the latest call.
     */
    public void Show() {
        //--------- Основной Диалог ----------
        dialog = new Dialog(cnt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //--- Устанавливаю режим ---
        dialog.getWindow().setGravity(gravity);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        View Content = ((LayoutInflater) getLayoutInflater()).inflate(R.layout.content_filter_fighters, null);
        dialog.setContentView(Content);
        int W = W_Screen - ItemVideoShift;
        Content.getLayoutParams().width = W;
        // With H_TopLauout = 120 this gives 10 px of padding on the top and sides and 40 px at the
        // bottom.
        int space = (H_TopLauout / 12);
        Content.setPadding(space, space, space, H_TopLauout / 3);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // With TOP gravity, y is an offset from the top edge, so the panel starts 4 px below a
        // band one bar high, e.g. y = 124 for a bar of 120.
        lp.y = H_TopLauout + 4;
        dialog.getWindow().setAttributes(lp);

        // Alpha 50 of 255 gives a mostly transparent light grey.
        int color = Color.argb(50, 240, 240, 240);

        //--- Задаю цвет фона ДИАЛОГА ---
        Content.setBackgroundColor(color);
        //__________ Настраиваю КНОПКИ ___________
        Button bt1 = (Button) Content.findViewById(R.id.FltFighers_Apply);
        bt1.setOnClickListener(this);
        bt1.setTextColor(Color.WHITE);
        Typeface font = Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf");
        bt1.setTypeface(font);
        bt1.setBackgroundResource(R.drawable.m1_red_button);

        Button bt2 = (Button) Content.findViewById(R.id.FltFighers_Reset);
        bt2.setOnClickListener(this);
        Typeface font1 = Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf");
        bt2.setTypeface(font1);
        bt2.setBackgroundResource(R.drawable.m1_dark_button);

        int H=H_TopLauout;

////-------------------------------------------------------------
        Div = (Spinner) Content.findViewById(R.id.FltFighers_Div);
        Div.getLayoutParams().height = H;
        Div.setBackground(cnt.getResources().getDrawable(R.drawable.m1_darkborder));
        ImageView picC=(ImageView)Content.findViewById(R.id.FltFighers_SelImg2);
        // The arrow icon is half the row height and sits H/6 from the right edge, e.g. 60 x 60 px
        // with a 20 px margin when H = 120.
        picC.getLayoutParams().height=H/2;
        picC.getLayoutParams().width=H/2;
        ((RelativeLayout.LayoutParams) picC.getLayoutParams()).setMargins(0,0,H/6,0);
        picC.setLayoutParams(picC.getLayoutParams());

        float txtSize=0;
        // Scales a size of 20 (tablet) or 15 (phone) by screen density and divides out the system
        // font scale; density 2 and scale 1 give 40 or 30. The check reads the global
        // App_Events.isTablet, not the tablet argument kept in isTablet.
        if(App_Events.isTablet){txtSize=20*ScreenMetrics.density/SysFontScale;}else{txtSize=15*ScreenMetrics.density/SysFontScale;}

        DivAdapter = new Adapter_Custom1_Spinner(cnt, R.layout.item_custom2_spinner,F_Division,1);
        DivAdapter.TxtSize=txtSize;
        DivAdapter.H_item=(int)(H_TopLauout*0.95);
        DivAdapter.SetBackdroundColor(0);DivAdapter.SetItemTxtColor(Color.parseColor("#77000000"));
        Div.setAdapter(DivAdapter);
        Div.setDropDownVerticalOffset(1);
        // In portrait the drop-down spans the screen minus one bar height; in landscape it takes
        // 80 % of the width, e.g. 1280 px on a 1600 px screen.
        if(isVerticalMode){Div.setDropDownWidth(W_Screen-H_TopLauout);}else{Div.setDropDownWidth((int)(W_Screen*0.8));}
////----------------------------------------------------------
        Countrys = (Spinner) Content.findViewById(R.id.FltFighers_Coutry);
        Countrys.getLayoutParams().height = H_TopLauout;
        Countrys.setBackground(cnt.getResources().getDrawable(R.drawable.m1_darkborder));
        ImageView picS=(ImageView)Content.findViewById(R.id.FltFighers_SelImg1);
        picS.getLayoutParams().height=H/2;
        picS.getLayoutParams().width=H/2;
        picS.setLayoutParams((RelativeLayout.LayoutParams) picC.getLayoutParams());

        CountryAdapter = new Adapter_Custom1_Spinner(cnt, R.layout.item_custom2_spinner,CountryList,1);
        CountryAdapter.TxtSize=txtSize;
        CountryAdapter.H_item=(int)(H_TopLauout*0.95);
        CountryAdapter.SetBackdroundColor(0);CountryAdapter.SetItemTxtColor(Color.parseColor("#77000000"));
        Countrys.setAdapter(CountryAdapter);
        Countrys.setDropDownVerticalOffset(1);
        if(isVerticalMode){Countrys.setDropDownWidth(W_Screen-H_TopLauout);}else{Countrys.setDropDownWidth((int)(W_Screen*0.8));}
//--------- Бока (Пустые пространства) -----
        LinearLayout boka = (LinearLayout) Content.findViewById(R.id.FltFighers_Empty0);
        boka.getLayoutParams().height = H_TopLauout/3;
        LinearLayout boka1 = (LinearLayout) Content.findViewById(R.id.FltFighers_Empty1);
        boka1.getLayoutParams().height = H_TopLauout/3;
        LinearLayout boka2  = (LinearLayout) Content.findViewById(R.id.FltFighers_Empty2);
        boka2.getLayoutParams().height = H_TopLauout/3;

        dialog.show();
        isVisible = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FltFighers_Apply :
                    // Position 0 of the country list counts as no choice: Apply beeps, shows a
                    // toast asking for the country and sends nothing.
                    if (Countrys.getSelectedItemPosition() == 0) {
                        ToneGenerator tg = new ToneGenerator(android.media.AudioManager.STREAM_ALARM, 60);
                        tg.startTone(93, 200);
                        Toast.makeText(cnt, cnt.getResources().getString(R.string.Country) + " ?", Toast.LENGTH_SHORT).show();
                        return;
                    }
                // Sends the category id and the division name from the same Div position, plus the
                // selected country text; the panel stays open after the callback.
                ContClickListener.OnOnStartSearch(F_id_categ.get(Div.getSelectedItemPosition()),
                       CountryList.get(Countrys.getSelectedItemPosition()),F_Division.get(Div.getSelectedItemPosition()));

                break;
            case R.id.FltFighers_Reset :
                // Reset only moves both spinners back to their first entries and fires no
                // callback.
                Div.setSelection(0);
                Countrys.setSelection(0);
                break;

            default:
                break;
        }
    }
}
