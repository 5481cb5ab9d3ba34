/*
 * Shows a list of news items in a RecyclerView, built from parallel lists that share the same
 * index for each item. Binding sizes the thumbnail from the height given to the constructor. It
 * picks text sizes by tablet flag and orientation, starts a LoadCroppedImg for jpg or png URLs,
 * and chooses the like icon from the local Adapter_AppDB. Clicks on the card container or title go
 * through one shared onClick, which reads the bound position from the view tag and passes it to
 * the RecView_NewsOnEvent listener. Task_SetNewsRating posts a like to the server through
 * Adapter_M1DB and then updates a count view and the ratings list.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.Adapter_AppDB;
import m1.global.tv.Adapter_M1DB;
import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

public class Adapter_RecycleViewNews2 extends RecyclerView.Adapter<Adapter_RecycleViewNews2.ViewHolder> implements View.OnClickListener{
    /**
     * Receives the adapter position of the clicked news item.
     */
    public interface RecView_NewsOnEvent{
        void OnShowNews(int position);
    }
    private RecView_NewsOnEvent OnEventListener;
    /**
     * onClick calls this listener without a null check, so it must be set before the first click
     * on a title or card.
     */
    public void setOnEventListener(RecView_NewsOnEvent ClickListener) {
        OnEventListener= ClickListener;
    }
    /**
     * Each list is read by the same position, so entry i of every list describes the same news
     * item.
     */
    ArrayList<Integer> News_Id;

    ArrayList<String> News_ImgUrl;
    ArrayList<String> News_Date;
    ArrayList<String> News_Label;
    ArrayList<String> News_Txt;
    ArrayList<Integer> News_Rating;
    int H;
    Context Cnt;
    boolean isVerticalMode;
    /**
     * Ratio of image height to width; the width is H divided by it, e.g. H=200 gives a width of
     * 303.
     */
    final  float AspectratioImg=0.66f;
    /**
     * The lists are kept by reference, so later changes by the caller show up on the next bind.
     */
    public Adapter_RecycleViewNews2(Context cnt, int Height, boolean VerticalMode, ArrayList<String> ImgUrl,ArrayList<String> DateT, ArrayList<String> NewsLabel,ArrayList<String> Txt,ArrayList<Integer> NewsId,ArrayList<Integer> NewsRtg) {
        Cnt=cnt;
        H=Height;
        isVerticalMode=VerticalMode;

        News_ImgUrl=ImgUrl;

        News_Date=DateT;

        News_Label=NewsLabel;

        News_Txt=Txt;
        News_Id=NewsId;
        News_Rating=NewsRtg;
    }
    @Override
    public int getItemCount() {
        // The count comes from the labels, and dates, ids and ratings are read by position without
        // a bounds check, so those lists must be at least this long.
        return News_Label.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bottom spacer is half the height held in Activity_Start.H_TopLauout.
        holder.BottomShift.getLayoutParams().height= Activity_Start.H_TopLauout/2;
        holder.ML.setOnClickListener(this);
        // onClick reads this tag to find the item, so the tag must be rebound on every bind.
        holder.ML.setTag(position);

        holder.Img.getLayoutParams().height=H;
        holder.Img.getLayoutParams().width=(int)((float)H/(float)AspectratioImg);
        
        // The typeface is loaded from assets again on every bind.
        holder.Title.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.Title.setTextColor(Color.rgb(200, 200, 200));
        holder.Title.setPadding(App_Events.ItemVideoShift,0,App_Events.ItemVideoShift/2,0);
            // On phones, this limit drops to 3 lines when either screen side is under 500.
            holder.Title.setMaxLines(4);
        holder.Title.setEllipsize(TextUtils.TruncateAt.END);
        holder.Title.setText(News_Label.get(position));
        holder.Title.setOnClickListener(this);
        holder.Title.setTag(position);

        holder.Date.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.Date.setTextColor(App_Events.ColorTxtGrey);
        holder.Date.setPadding(App_Events.ItemVideoShift/2,0,0,0);
        holder.Date.setMaxLines(1);
        holder.Date.setText(News_Date.get(position));

        if (App_Events.isTablet) {
            if (isVerticalMode) {
                // Sizes are in pixels: scaledDensity / SysFontScale times a base, e.g. 3.0 / 1.0 *
                // 26 gives 78 px.
                holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 26f);
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17f);
            }
            else
            {
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale*17f);
                holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24f);
            }
        }
        else
        {

            if (isVerticalMode) {
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13f);
                holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 15f);
            } else
            {
                holder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13f);
                holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18f);
            }
            if (App_Events.W_Screen<500 || App_Events.H_Screen<500)
            {
                holder.Title.setMaxLines(3);
            }

        }

        // A load still running for the item this holder showed before must not set its image.
        if (holder.ImgTask != null) {
            holder.ImgTask.cancel();
        }
        holder.ImgTask = null;
        // The recycled view is cleared, so it stays empty until the new load finishes or if no
        // load starts.
        holder.Img.setImageDrawable(null);
        // Only URLs ending in jpg or png are loaded; a missing list or a short list leaves the
        // image empty.
        if (News_ImgUrl!=null && (position<News_ImgUrl.size()) && (News_ImgUrl.get(position).endsWith("jpg") || News_ImgUrl.get(position).endsWith("png")) ) {
            LoadCroppedImg tsk = new LoadCroppedImg(Cnt, News_ImgUrl.get(position), holder.Img, true);
            holder.ImgTask = tsk;
            // The task gets the target size from the layout params set above.
            tsk.H_view = holder.Img.getLayoutParams().height;
            tsk.W_view = holder.Img.getLayoutParams().width;
            tsk.execute();
        }

        holder.NumLike.setTextColor(Color.WHITE);
        holder.NumLike.setText(String.format("%d",News_Rating.get(position)));
        if (App_Events.isTablet)
        {
            // The like icon and count scale with H: H/8 on tablets and H/6 on phones, e.g. H=240
            // gives 30 or 40.
            holder.NumLike.getLayoutParams().height=H/8;
            holder.ImgLike.getLayoutParams().height=H/8;
            holder.ImgLike.getLayoutParams().width=H/8;
        }        else
        {
            holder.ImgLike.getLayoutParams().height=H/6;
            holder.ImgLike.getLayoutParams().width=H/6;
            holder.NumLike.getLayoutParams().height=H/6;
            holder.NumLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13f);
        }
        // A negative rating skips the local lookup and leaves the icon as it is.
        if (News_Rating.get(position)>=0)
        {
            // Content type 1 and the news id are looked up in the local database to see if this
            // item was liked.
            if (new Adapter_AppDB(Cnt).isContentLiked(1, News_Id.get(position))) {
                holder.ImgLike.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.like));
            } else {
                holder.ImgLike.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.like_no));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set at bind time, not from the holder.
        int Pos = (Integer)v.getTag();
        int Id = v.getId();
        // Only the title and the card container open the item; other views tagged with this
        // listener do nothing.
        if (Id==R.id.news2_Title ||Id==R.id.news2_inRL) {
            OnEventListener.OnShowNews(Pos);
        }

    }

    /**
     * Holds the item's views together with the image load in flight, so a rebind can cancel it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout ML;
        ImageView Img;
        TextView Title;
        TextView Date;
        public LinearLayout BottomShift;
        TextView NumLike;
        ImageView ImgLike;
        LoadCroppedImg ImgTask;

        public ViewHolder(View v) {
            super(v);
            ML = (RelativeLayout) v.findViewById(R.id.news2_inRL);
            Img = (ImageView)v.findViewById(R.id.news2_img);
            Title = (TextView) v.findViewById(R.id.news2_Title);
            Date = (TextView) v.findViewById(R.id.news2_Date);
            BottomShift=v.findViewById(R.id.news2_bottom_padd);
            ImgLike =  (ImageView)v.findViewById(R.id.news2_ImgLike);
            NumLike = (TextView)v.findViewById(R.id.news2_Rtg);
        }
    }
    /**
     * Sends a rating for one news item in the background and shows the count the server returns.
     */
    private class Task_SetNewsRating extends AsyncTask<Void, Void, String>
    {
        int Id;
        String log="";
        int Pos=-1;
        int CurrRtg=0;
        int RespRtg=-1;
        TextView numV;
        Task_SetNewsRating(int Rtg,int id,int pos,TextView nv)
        {
            numV=nv;
            Id=id;
            CurrRtg=Rtg;
            Pos=pos;
        }

        @Override
        protected String doInBackground(Void... args) {
            try {
                Adapter_M1DB acdb = new Adapter_M1DB(Cnt);
                RespRtg =acdb.Do_SetContentLike_JSON(1, Id,CurrRtg); //ContType 1 - news
            } catch (Exception ex) {Log.e("M1",ex.toString());}
            return log;
        }
        @Override
        protected void onPostExecute(String str) {
            try{
                // The count view shows the value the server returned, while News_Rating at Pos
                // stores the rating that was sent.
                if ((numV!=null) && (RespRtg>=0)) {
                    numV.setText(String.format("%d",RespRtg));
                    News_Rating.set(Pos,CurrRtg);
                }
            }catch (Exception ex) {}

        }
    }
}
