/*
 * Shows event cards in a RecyclerView, built from parallel lists of names, dates, places, image
 * URLs and calendar ids that are read by position. Each card gets a fixed width and height from
 * the constructor, and its photo is 1.33 times the card width. Photos are loaded with Glide, or
 * the view is cleared to a dark gray when there is no usable URL. Text sizes depend on the tablet
 * flag, isVerticalMode and isOnHome. A tap is first checked against Activity_Start.isOnline:
 * offline taps go to the internet-lost listener, and online taps report the position and calendar
 * id to the click listener passed to the constructor.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Adapter_RecyclerAfishes extends RecyclerView.Adapter<Adapter_RecyclerAfishes.ViewHolder> implements View.OnClickListener{
    /**
     * Both flags are read during binding, so the caller must set them before items are bound or
     * refresh the list after changing them.
     */
    public boolean isOnHome = false;
    public boolean isVerticalMode;
    Context cnt;
    ArrayList<String> NE_Name;
    ArrayList<String> NE_Date;
    ArrayList<String> NE_Place;
    ArrayList<String> NE_Img_Url;
    ArrayList<Integer> NE_VideoCats_Id;
    ArrayList<Integer> NE_Calendar_Id;
    int W;
    int H;

    /**
     * onClick calls cl without a null check, so a non-null listener is required; the offline
     * listener is optional and set separately.
     */
    public Adapter_RecyclerAfishes(Context context, Adapter_RecyclerAfishes.RecView_AfishaClickListener cl,  int width, int height, ArrayList<String> names,ArrayList<String> dates,ArrayList<String> places, ArrayList<String> img_urls, ArrayList<Integer> NEVideoCatsId, ArrayList<Integer> NECids) {
        cnt=context;

        ContClickListener=cl;

        W=width;
        H=height;

        NE_Name=names;
        NE_Date=dates;
        NE_Place=places;
        NE_Img_Url=img_urls;
        NE_VideoCats_Id=NEVideoCatsId;
        NE_Calendar_Id=NECids;
    }
    public interface RecView_AfishaClickListener{
        /**
         * Gets the tapped position and that item's calendar id.
         */
        void recyclerAfishaClicked(int posItem, int Cal_id);

    }
    public interface RecView_AfishaOnInternetLost
    {
        /**
         * onClick always passes 1 here, whichever card was tapped.
         */
        void recyclerIsProblem(int Position);
    }

    private RecView_AfishaOnInternetLost OnInternetLostClickListener;

    public void setOnInternetLostListener(RecView_AfishaOnInternetLost Listener) {
        OnInternetLostClickListener= Listener;
    }

    private RecView_AfishaClickListener ContClickListener;

    @Override
    public int getItemCount() {
        // The count comes from calendar ids; names are read without a bounds check, so that list
        // must be at least this long, while dates, places and URLs are checked.
        return NE_Calendar_Id.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_afishe, parent, false);
        // A width or height of zero or less keeps the size from the layout.
        if (W>0) {view.getLayoutParams().width=W;}
        if (H>0) {view.getLayoutParams().height=H;}
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.cv.setBackgroundColor(Color.TRANSPARENT);
        holder.cv.setTag(position);
        holder.cv.setOnClickListener(this);
        holder.Ml.setPadding(App_Events.CardPadd/2,0,App_Events.CardPadd/2,0);

        float zoom = 1.0f;
        // Text shrinks to 66% when scaledDensity / SysFontScale is below 1, e.g. 0.9 / 1.0 gives a
        // 24 px base of 24 * 0.9 * 0.66, about 14.3 px.
        if (Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale < 1.0f) {
            zoom = 0.66f;
        }
        // The spacer view is collapsed to zero width.
        holder.ie.getLayoutParams().width=0;
        holder.ImgPhoto.getLayoutParams().width=W;
        // The photo is taller than the card is wide, e.g. W=300 gives a height of 399.
        holder.ImgPhoto.getLayoutParams().height=(int)(W*1.33);


        // Unlike the news list, the check here includes the dot: ".jpg" or ".png".
        if (NE_Img_Url!=null && (position<NE_Img_Url.size()) && (NE_Img_Url.get(position).endsWith(".jpg") || NE_Img_Url.get(position).endsWith(".png")) ) {

            try {
             // Glide is given the application context; an exception from the request is logged and
             // the photo is left as it is.
             Glide.with(cnt.getApplicationContext())
                     .load(NE_Img_Url.get(position))
                     .asBitmap()
                     .centerCrop()
                     .into(holder.ImgPhoto);
            }catch (Exception ex) { ex.toString();Log.e("M-1 Glide ",ex.toString());}


        }
        else
        {
            // Clearing the view's Glide request stops an earlier load from landing in this
            // recycled view, and dark gray marks a card without a photo.
            Glide.clear(holder.ImgPhoto);
            holder.ImgPhoto.setImageDrawable(null);
            holder.ImgPhoto.setBackgroundColor(Color.DKGRAY);
        }
        holder.Name.setTextColor(Color.WHITE);
        holder.Name.setTypeface(Typeface.createFromAsset(cnt.getAssets(),"fonts/Roboto-Medium.ttf"));
        holder.Name.setPadding(3,0,0,0);
        holder.Name.setText(NE_Name.get(position));

        holder.Date.setTextColor(App_Events.ColorTxtGrey);
        holder.Date.setPadding(5,0,0,0);
        holder.Date.setTypeface(Typeface.createFromAsset(cnt.getAssets(),"fonts/Roboto-Medium.ttf"));
        // The date is set only when the list has an entry for this position.
        if (NE_Date!=null)
            if (position<NE_Date.size()){
            holder.Date.setText(NE_Date.get(position));
        }



        holder.Place.setTextColor(App_Events.ColorTxtRed1);
        holder.Place.setPadding(2,0,0,App_Events.Padding);
        holder.Place.setTypeface(Typeface.createFromAsset(cnt.getAssets(),"fonts/Roboto-Medium.ttf"));
        // The place is set only when the list has an entry for this position.
        if (NE_Place!=null) {
            if (position<NE_Place.size())
            holder.Place.setText(NE_Place.get(position));
        }


        // Tablets use larger bases, e.g. a vertical name of 24 times the factor, against 13 on
        // phones.
        if (App_Events.isTablet)
        {


            if (isVerticalMode) {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 24f);
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 16f);
                holder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 18f);
            } else
            {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 21f);
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 16f);
                holder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 19f);
            }
        }
        else
        {
            if (isVerticalMode) {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 13f);
                holder.Name.setEllipsize(TextUtils.TruncateAt.END);
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 13f);
                holder.Date.setSingleLine(true);
                holder.Date.setEllipsize(TextUtils.TruncateAt.END);
                holder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*zoom * 13f);
                holder.Place.setSingleLine(true);
                holder.Place.setEllipsize(TextUtils.TruncateAt.END);
                // On the home screen, a vertical phone card replaces the sizes just set with
                // larger ones and keeps the name to one line.
                if (isOnHome) {
                    holder.Name.setMaxLines(1);
                    holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 17f);
                    holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 15f);
                    holder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 16f);
                }
            }
            else {
                // Horizontal phone cards use the same 12 px base for all three texts.
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 12f);
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 12f);
                holder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * zoom * 12f);
            }
        }

    }

    /**
     * The card view carries the position tag and the click listener for each item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cv;
        ImageView ImgPhoto;
        TextView Name;
        TextView Date;
        TextView Place;
        LinearLayout ie;
        public LinearLayout Ml;

        public ViewHolder(View view) {
            super(view);
            Ml=(LinearLayout) view.findViewById(R.id.Afishe_ML);
            cv = (CardView) view.findViewById(R.id.Afishe_card_view);
            ie=(LinearLayout)view.findViewById(R.id.ClndItem_empty1);
            ImgPhoto = (ImageView)view.findViewById(R.id.ClndItem_Photo);
            Name = (TextView) view.findViewById(R.id.ClndItem_Name);
            Date = (TextView) view.findViewById(R.id.ClndItem_Date);
            Place = (TextView) view.findViewById(R.id.ClndItem_Place);
        }
    }

    @Override
    public void onClick(View v) {
        // The online check runs before the tag is read, so any tap while offline only reaches the
        // internet-lost listener, and only if one is set.
        if (!Activity_Start.isOnline())
        {
            if (OnInternetLostClickListener!=null) OnInternetLostClickListener.recyclerIsProblem(1);
            return;
        }
        int Pos = (Integer)v.getTag();
        int Id = v.getId();
        // Only taps on the card view with a position inside the calendar id list reach the click
        // listener.
        if ((Id==R.id.Afishe_card_view) && (NE_Calendar_Id!=null) && Pos<NE_Calendar_Id.size()) {
            ContClickListener.recyclerAfishaClicked(Pos, NE_Calendar_Id.get(Pos));
        }
    }
}
