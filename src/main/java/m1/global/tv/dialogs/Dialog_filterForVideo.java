/*
 * Shows a video filter panel under the top bar, with a year range slider, a spinner of the events
 * in that range, three content-type check boxes, and Apply and Reset buttons. MakeFilterForYears
 * rebuilds the event list by copying from the parallel App_Events lists YearOfEvent,
 * AllCategVideoOfEvents and IdOfEvent into the three Curr lists. Those lists stay index-aligned,
 * so one spinner position maps to both an event name and an event id. Dragging the slider only
 * updates the year labels, and the list is filtered again when the drag ends. Apply sends the
 * selected id, name and check box states to the listener and then hides the panel.
 */
package m1.global.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.BubbleThumbRangeSeekbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.App_Events;
import m1.global.tv.R;
import m1.global.tv.adapters.Adapter_Custom1_Spinner;

import static m1.global.tv.Activity_Start.H_TopLauout;
import static m1.global.tv.Activity_Start.ScreenMetrics;
import static m1.global.tv.App_Events.ItemVideoShift;
import static m1.global.tv.App_Events.SysFontScale;

public class Dialog_filterForVideo extends Dialog implements OnRangeSeekbarChangeListener,
                                                             OnRangeSeekbarFinalValueListener, View.OnClickListener {
    int gravity = Gravity.TOP;
    Dialog dialog;
    Context cnt;
    int W_Screen, H_Screen;
    boolean isVerticalMode, isTablet, isVisible;
    BubbleThumbRangeSeekbar bsb;
    TextView YStart, YLeftCurr, YRightCurr, YEnd;
    Spinner Events;
    Adapter_Custom1_Spinner EventsAdapter;

    /**
     * The last year range, written both by valueChanged during a drag and by MakeFilterForYears.
     */
    int YSelStart, YSelEnd;
    CheckBox PopV, LatestV, Films;
    ArrayList<String> CurrEvents = null;
    /**
     * Created empty here and later cleared and refilled in place, so the list objects handed to
     * EventsAdapter in Show are never replaced.
     */
    ArrayList<Integer> CurrYearOfEvent = null, CurrIdOfEvent = null;
    public Dialog_filterForVideo(@NonNull Context context, int width, int height, boolean Rez, boolean tablet) {
        super(context);
        cnt = context;
        W_Screen = width;
        H_Screen = height;
        isVerticalMode = Rez;
        isTablet = tablet;
        isVisible = false;
        CurrEvents = new ArrayList<>();
        CurrYearOfEvent = new ArrayList<>();
        CurrIdOfEvent = new ArrayList<>();
    }
    /**
     * Must be set before Apply is pressed; onClick calls it inside a try block without checking
     * for null.
     */
    private Filter_OnStartSearch ContClickListener;
    public void SetOnOnStartSearchkListener(Filter_OnStartSearch listener) {
        this.ContClickListener = listener;
    }
    public interface Filter_OnStartSearch {
        //Вызывается при нажатии кнопки APPLY
        void OnOnStartSearch(int IdOfEvent,boolean PopV,boolean LatestV,boolean Films,String NameOfEvent);

    }
    /**
     * Does nothing before Show creates the inner dialog; hiding keeps the slider, spinner and
     * check box state.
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
     * Keeps each event whose year falls in the inclusive range. With YearOfEvent [2001, 2010,
     * 2015] and a range of 2005–2015, indexes 1 and 2 are copied, so each Curr list gets two
     * entries in their original order. The three App_Events lists are read at the same index, so
     * they must be at least as long as YearOfEvent.
     */
    private void MakeFilterForYears(int sleect_first_year,int select_last_year){
        if(CurrEvents==null){return;}
        // All three lists are cleared together so their indexes stay aligned.
        CurrEvents.clear();CurrYearOfEvent.clear();CurrIdOfEvent.clear();
        YSelStart = sleect_first_year;YSelEnd = select_last_year;
        for (int i=0;i<App_Events.YearOfEvent.size();i++) {
            if(App_Events.YearOfEvent.get(i)>=sleect_first_year&&
               App_Events.YearOfEvent.get(i)<=select_last_year){
                CurrEvents.add(App_Events.AllCategVideoOfEvents.get(i));
                CurrYearOfEvent.add(App_Events.YearOfEvent.get(i));CurrIdOfEvent.add(App_Events.IdOfEvent.get(i));
            }

        }
    }



    /**
     * Each call builds a new inner dialog and new views, so the slider, spinner and check boxes
     * start again from their defaults. isVisible is changed only here and in SetVisibility.
     */
    public void Show() {
        //--------- Основной Диалог ----------
        dialog = new Dialog(cnt);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //--- Устанавливаю режим ---
        dialog.getWindow().setGravity(gravity);

        dialog.setCanceledOnTouchOutside(true);

        View Content = ((LayoutInflater) getLayoutInflater()).inflate(R.layout.content_filter_video, null);
        dialog.setContentView(Content);
        int W = W_Screen - ItemVideoShift;
        Content.getLayoutParams().width = W;
        int space = (H_TopLauout / 12);
        Content.setPadding(space, space, space, H_TopLauout / 3);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // With TOP gravity, y is measured from the top, so the panel starts 4 px below a band one
        // bar high.
        lp.y = H_TopLauout + 4;
        dialog.getWindow().setAttributes(lp);

        int color = Color.argb(50, 240, 240, 240);
        //--- Задаю цвет фона ДИАЛОГА ---
        Content.setBackgroundColor(color);

        //__________Настраиваю ползунки выбора даты_______
        ((RelativeLayout) Content.findViewById(R.id.FltVideo_RLSeekBar)).getLayoutParams().height = (int) ((int) H_TopLauout * 1.5);
        YStart     =  (TextView) Content.findViewById(R.id.FltVideo_YLeftStart);
        YLeftCurr  =  (TextView) Content.findViewById(R.id.FltVideo_YLeftCurr);
        YEnd       =  (TextView) Content.findViewById(R.id.FltVideo_YRightEnd);
        YRightCurr =  (TextView) Content.findViewById(R.id.FltVideo_YRightCurr);

        // The fixed end labels are hidden, so only the two current-value labels show; they start
        // at YearStart and YearCurr.
        YStart.setVisibility(View.INVISIBLE);
        YEnd.setVisibility(View.INVISIBLE);
        YStart.setTextColor(App_Events.ColorTxtGrey);YEnd.setTextColor(App_Events.ColorTxtGrey);
        YLeftCurr.setTextColor(Color.BLACK);YRightCurr.setTextColor(Color.BLACK);

        YStart.setText(String.format("%d", App_Events.YearStart));
        YLeftCurr.setText(String.format("%d", App_Events.YearStart));
        YEnd.setText(String.format("%d", App_Events.YearCurr));
        YRightCurr.setText(String.format("%d", App_Events.YearCurr));
        //---------------------- Ползунок выбора дат --------------
        bsb = (BubbleThumbRangeSeekbar) Content.findViewById(R.id.FilterVideo_angeSeekbar);
        // The slider leaves 1.75 bar heights free, e.g. 1080 − 210 = 870 px wide when H_TopLauout
        // = 120.
        bsb.getLayoutParams().width = W_Screen - ((int) (H_TopLauout * 1.75));
        bsb.getLayoutParams().height = (int) ((int) H_TopLauout * 1.5);

        bsb.setRightThumbColor(Color.GRAY).setLeftThumbColor(Color.GRAY);
        bsb.setCameraDistance(1);
        // The range runs from 1997 to the current year, with both thumbs starting at the ends and
        // one-year steps, so the first filter below covers every year the slider can reach.
        bsb.setMaxValue((float) App_Events.YearCurr).setMinValue(1997f);
        bsb.setMaxStartValue((float) App_Events.YearCurr).setMinStartValue(1997f);
        bsb.setOnRangeSeekbarFinalValueListener(this);bsb.setOnRangeSeekbarChangeListener(this);
        bsb.setSteps((float) 1);
        bsb.setDataType(2);
        bsb.setBarHighlightColor(Color.parseColor("#FF0000"));
        //--------- Начинаю создавать фильтр по ВСЕМ годам ---------
        MakeFilterForYears(1997,App_Events.YearCurr);
//----------------------------------------------
        int H=H_TopLauout;
////-------------------------------------------------------------
        Events = (Spinner) Content.findViewById(R.id.FltVideo_Event);
        Events.getLayoutParams().height = H;
        Events.setBackground(cnt.getResources().getDrawable(R.drawable.m1_darkborder));
        ImageView picC=(ImageView)Content.findViewById(R.id.FltVideo_EventI_SelImg);
        picC.getLayoutParams().height=H/2;
        picC.getLayoutParams().width=H/2;
        ((RelativeLayout.LayoutParams) picC.getLayoutParams()).setMargins(0,0,H/6,0);
        picC.setLayoutParams(picC.getLayoutParams());
        // Loads the arrow image at half the bar height, to match the icon view sized just above.
        Picasso.with(cnt).load(R.mipmap.arrow_down_black_big).
                            resize((int)(H*0.5),(int)(H*0.5)).
                into(picC);

        float txtSize=0;
        if(App_Events.isTablet){txtSize=20*ScreenMetrics.density/SysFontScale;}else{txtSize=15*ScreenMetrics.density/SysFontScale;}

        EventsAdapter = new Adapter_Custom1_Spinner(cnt, R.layout.item_custom2_spinner,CurrEvents,1);
        EventsAdapter.TxtSize=txtSize;
        EventsAdapter.H_item=(int)(H_TopLauout*0.95);
        // Phone rows use the full bar height and tablet rows use 95 %, e.g. 120 px against 114 px.
        if(!App_Events.isTablet){EventsAdapter.H_item=(int)(H_TopLauout*1);}
        EventsAdapter.SetBackdroundColor(0);EventsAdapter.SetItemTxtColor(Color.parseColor("#77000000"));
        Events.setAdapter(EventsAdapter);
        Events.setDropDownVerticalOffset(1);
        // In portrait the drop-down is nearly full width, minus H/10 (12 px for a bar of 120); in
        // landscape it takes 80 % of the width.
        if(isVerticalMode){Events.setDropDownWidth(W_Screen-H_TopLauout/10);}else{Events.setDropDownWidth((int)(W_Screen*0.8));}
        // On API 22 and above the 1 px offset set above is replaced by H − H/8, e.g. 105 px for a
        // bar of 120.
        if (App_Events.SDK_ver >= 22) Events.setDropDownVerticalOffset(H_TopLauout-H/8);
////----------------------------------------------------------
        PopV=(CheckBox)Content.findViewById(R.id.FltVideo_Pop);LatestV=(CheckBox)Content.findViewById(R.id.FltVideo_Latest);Films=(CheckBox)Content.findViewById(R.id.FltVideo_Films);
        // All three content types start selected.
        PopV.setChecked(true);LatestV.setChecked(true);Films.setChecked(true);
        PopV.setPadding(  0,App_Events.ItemVideoShift,0,App_Events.ItemVideoShift);
        Films.setPadding(0,App_Events.ItemVideoShift,0,App_Events.ItemVideoShift);

        PopV.setText(cnt.getResources().getString(R.string.VideoOfFights).toUpperCase());
        PopV.setButtonDrawable(cnt.getResources().getDrawable(R.drawable.m1_custom_checkbox));

        LatestV.setText(cnt.getResources().getString(R.string.Promo).toUpperCase());
        Films.setText((cnt.getResources().getString(R.string.Films)+", "+cnt.getResources().getString(R.string.Interview)).toUpperCase());

        //__________ Настраиваю КНОПКИ ___________

        Button bt1 = (Button) Content.findViewById(R.id.FltVideo_btAPPLY);
        bt1.setOnClickListener(this);
        bt1.setTextColor(Color.WHITE);
        Typeface font = Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf");
        bt1.setTypeface(font);
        bt1.setBackgroundResource(R.drawable.m1_red_button);
        //--------- Бока (Пустые пространства) -----
        LinearLayout boka = (LinearLayout) Content.findViewById(R.id.FltVideo_Empty);
        boka.getLayoutParams().height = H_TopLauout/3;

        Button bt2 = (Button) Content.findViewById(R.id.FltVideo_btRESET);
        bt2.setOnClickListener(this);
        Typeface font1 = Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf");
        bt2.setTypeface(font1);
        bt2.setBackgroundResource(R.drawable.m1_dark_button);

        dialog.show();
        isVisible = true;
    }

    @Override
    public void valueChanged(Number number, Number number2) {
        // Runs while a thumb moves; it only updates the labels and fields and leaves the event
        // list as it is until finalValue.
        YSelStart=number.intValue(); YSelEnd=number2.intValue();
        YLeftCurr.setText(String.format("%d", YSelStart));
        YRightCurr.setText(String.format("%d", YSelEnd));
    }

    @Override
    public void finalValue(Number number, Number number2) {
        Log.e("FINAL",String.format("%d &  ",number)+String.format("%d",number2));
        // EventsAdapter stays null until Show creates it, so a final value that arrives before
        // then is ignored.
        if(EventsAdapter!=null){
            // Filters the list again for the released range, refreshes the adapter and returns the
            // spinner to its first entry, because the old position may now point past the end of a
            // shorter list or at a different event.
            MakeFilterForYears(number.intValue(),number2.intValue());EventsAdapter.notifyDataSetChanged();
            Events.setSelection(0);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FltVideo_btAPPLY:
                // Reads the id and the name at the same spinner position in the aligned lists. If
                // the lookup or the listener throws, for example on an empty list, the exception
                // is caught, SetVisibility(false) is skipped and the panel stays open.
                if (Events != null&&PopV!=null&&LatestV!=null&&Films!=null&&CurrIdOfEvent!=null) {
                    try{
                        ContClickListener.OnOnStartSearch(CurrIdOfEvent.get(Events.getSelectedItemPosition()),
                                                          PopV.isChecked(),LatestV.isChecked(),Films.isChecked(),
                                                          CurrEvents.get(Events.getSelectedItemPosition()));
                        // Hides the panel without rebuilding it, so a later SetVisibility(true)
                        // shows the same choices.
                        SetVisibility(false);
                    }catch (Exception ex){}
                }

                break;
            case R.id.FltVideo_btRESET:

                // Reset restores all three check boxes, the year labels, the slider bounds and the
                // full event list, then selects the first event; it fires no callback.
                PopV.setChecked(true);LatestV.setChecked(true);Films.setChecked(true);

                YLeftCurr.setText(String.format("%d", App_Events.YearStart));
                YRightCurr.setText(String.format("%d", App_Events.YearCurr));
                bsb.setMinValue(1997).setMaxValue(App_Events.YearCurr).apply();
                MakeFilterForYears(1997,App_Events.YearCurr);EventsAdapter.notifyDataSetChanged();
                Events.setSelection(0);
                break;

            default:
                break;
        }
    }

}
