/*
 * Renders spinner rows, both closed and dropped down, from a list of strings with an optional
 * parallel list of image URLs. getView and getDropDownView both inflate a fresh row through
 * getCustomView. It sizes the row from H_item, colors it from the setters or App_Events, and
 * styles the text. When a URL exists for the position, it loads a .jpg or .png image with Picasso.
 * Row height grows when the text reports two lines.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Adapter_Custom1_Spinner extends ArrayAdapter<String> {

    ArrayList<String> ItemTxt;
    ArrayList<String> ItemImgUrl;
    /**
     * Color.WHITE marks the background as unset, so getCustomView then uses
     * App_Events.ColorFonFilter; white itself cannot be chosen through SetBackdroundColor.
     */
    int SelColor = Color.WHITE;
    int ItemTxtColor = Color.WHITE;
    Context Cnt;
    LayoutInflater inflater;
    public int H_item;
    public float TxtSize;
    int LineTxt = 1;   // - колич.видимых строк для текста в списке

    /**
     * H_item1 is stored in H_item; while H_item is 0 or less, row height is not changed.
     */
    public Adapter_Custom1_Spinner(Context context, int resource, ArrayList<String> arrayList, int H_item1) {
        super(context, resource, arrayList);
        ItemTxt = arrayList;
        Cnt = context;
        ItemImgUrl = null;
        H_item = H_item1;
        SelColor = Color.WHITE;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * H_item is not set here and stays 0 unless the caller assigns the public field, which leaves
     * row height unchanged and computes an image size of 0.
     */
    public Adapter_Custom1_Spinner(Context context, int resource, ArrayList<String> arrayList, ArrayList<String> ArrLUrl) {
        super(context, resource, arrayList);
        ItemTxt = arrayList;
        Cnt = context;
        ItemImgUrl = ArrLUrl;
        SelColor = Color.WHITE;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void SetBackdroundColor(int Color1)    {
        SelColor = Color1;
    }
    public void SetItemTxtColor(int Color1)    {
        ItemTxtColor = Color1;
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
        // convertView is ignored, so each call inflates and styles a new row.
        View row = inflater.inflate(R.layout.item_custom_spinner, parent, false);

        LinearLayout LL = (LinearLayout) row.findViewById(R.id.CustSpinner_ML);
        if(H_item > 0)  {
            // Row height is three quarters of H_item, so 80 gives 60.
            LL.getLayoutParams().height = (int)(H_item * 0.75 * 1);
        }

        if(SelColor == Color.WHITE) {
            LL.setBackgroundColor(App_Events.ColorFonFilter);
        }else {
            LL.setBackgroundColor(SelColor);
        }

        // With an empty list, the row keeps only its height and background.
        if (!ItemTxt.isEmpty()){

            // The field itself is raised, so a size below 12 px is replaced for all later rows
            // too.
            if(TxtSize < 12) { TxtSize = 12; }

            TextView TxtItem = (TextView)row.findViewById(R.id.CustSpinner_txt);
            TxtItem.setMaxLines(LineTxt);
            TxtItem.setEllipsize(TextUtils.TruncateAt.END);

            TxtItem.setTypeface(Typeface.createFromAsset(Cnt.getAssets(),"fonts/Roboto-Medium.ttf"));
            TxtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxtSize);
            TxtItem.setPadding(App_Events.ItemVideoShift,0,0,0);
            TxtItem.setText(ItemTxt.get(position));
            if(ItemTxtColor !=  Color.WHITE) {
                TxtItem.setTextColor(ItemTxtColor);
            } else {
                TxtItem.setTextColor(Color.WHITE);
            }


            ImageView CustSpinner_ImgView = (ImageView)row.findViewById(R.id.CustSpinner_Img);
            // Images appear only when the URL list exists and reaches this position; otherwise the
            // image view is given width 0.
            if(ItemImgUrl != null && position <  ItemImgUrl.size()) {
                // For H_item 80, the image is 48 px tall and (int)(80*0.6*1.75) = 84 px wide, and
                // Picasso resizes to these.
                CustSpinner_ImgView.getLayoutParams().height = (int)(H_item*0.6);
                CustSpinner_ImgView.getLayoutParams().width = (int)(H_item*0.6*1.75);


                    // URLs with other endings load nothing and leave the sized view as inflated.
                    if (ItemImgUrl.get(position).endsWith(".jpg") || (ItemImgUrl.get(position).endsWith(".png"))) {
                        Picasso
                                .with(Cnt)
                                .load(ItemImgUrl.get(position))
                                .resize(CustSpinner_ImgView.getLayoutParams().width, CustSpinner_ImgView.getLayoutParams().height)
                                .error(R.mipmap.empty)
                                .into(CustSpinner_ImgView);
                    }

            } else {
                CustSpinner_ImgView.getLayoutParams().width = 0;
            }
            row.invalidate();
            // When the text reports two lines, row and text heights become 2.5 times H_item (200
            // for 80) and the font size drops by 2 px.
            if (TxtItem.getLineCount() == 2) {
                LL.getLayoutParams().height = (int) (H_item * 2.5);
                TxtItem.getLayoutParams().height = (int) (H_item * 2.5);
                TxtItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxtSize - 2);
            }

        }
        return row;
    }
}
