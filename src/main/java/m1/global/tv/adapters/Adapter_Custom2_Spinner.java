/*
 * Renders spinner rows, closed and dropped down, as single strings on the App_Events filter
 * background with white text and a faint separator line. getView and getDropDownView both inflate
 * a new row through getCustomView.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Adapter_Custom2_Spinner extends ArrayAdapter<String> {

    ArrayList<String> ItemTxt;
    Context Cnt;
    LayoutInflater inflater;
    int H_item;
    float TxtSize;


    public Adapter_Custom2_Spinner(Context context, int resource, ArrayList<String> arrayList, int H_item1) {
        super(context, resource, arrayList);
        ItemTxt = arrayList;
        Cnt = context;
        H_item = H_item1;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView,
                              ViewGroup parent) {

        View row = inflater.inflate(R.layout.item_custom2_spinner, parent, false);

        LinearLayout LL = (LinearLayout) row.findViewById(R.id.CustSpinner2_ML);
        // H_item of 0 or less leaves the row height as inflated; otherwise the height is three
        // quarters of H_item, so 80 gives 60.
        if(H_item > 0)  {
            LL.getLayoutParams().height = (int)(H_item * 0.75 * 1);
        }

        LL.setBackgroundColor(App_Events.ColorFonFilter);

        // TxtSize has no setter and starts at 0, so from outside the package it is always 12 px;
        // the clamp stores into the field.
        if(TxtSize < 12) { TxtSize = 12; }
        TextView TxtItem = (TextView)row.findViewById(R.id.CustSpinner2_txt);

        TxtItem.setTextColor(Color.WHITE);

        TxtItem.setTypeface(Typeface.createFromAsset(Cnt.getAssets(),"fonts/Roboto-Medium.ttf"));
        TxtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxtSize);
        // Text indent is 1.5 times App_Events.ItemVideoShift, so 20 gives 30 px.
        TxtItem.setPadding((int)(App_Events.ItemVideoShift*1.5),0,0,0);
        // There is no empty check here, so position must index ItemTxt.
        TxtItem.setText(ItemTxt.get(position));



        LinearLayout LL_line = (LinearLayout) row.findViewById(R.id.CustSpinner2_Line);
        // The separator is inset by App_Events.Padding on both sides and colored light grey at
        // alpha 20 of 255.
        LL_line.setPadding(App_Events.Padding, 0, App_Events.Padding, 0);
        LL_line.setBackgroundColor(Color.argb(20, 200, 200, 200));
        return row;
    }
}
