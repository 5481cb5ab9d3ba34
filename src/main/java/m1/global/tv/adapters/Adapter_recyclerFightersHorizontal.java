/*
 * Shows a RecyclerView of cards, each with a photo, a name, a record line and a data line, and
 * supports a case-insensitive search by name. The caller's parallel D_ lists stay as the source,
 * and the f_ lists hold the rows currently shown. CopyAll fills the f_ lists with every row and
 * SetFilter fills them with the matching rows only; both also fill f_match_In, which maps each
 * shown row back to its source index. Binding reads only the f_ lists. A tap on a card's data area
 * reports the source index, not the shown position, to the listener set with
 * setFightersClickListener. Card size comes from W and H, and text spacing from
 * Activity_Start.H_TopLauout.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

public class Adapter_recyclerFightersHorizontal extends RecyclerView.Adapter<Adapter_recyclerFightersHorizontal.ViewHolder> implements View.OnClickListener {

    /**
     * The D_ lists are kept as passed, not copied, and are read by index in parallel with D_Name,
     * so each must be at least as long as D_Name.
     */
    Context cnt;
    int W;
    int H;
    ArrayList<String> D_Name;
    ArrayList<String> D_Record;
    ArrayList<String> D_PhotoURL;
    ArrayList<Integer> D_id_M1;
    ArrayList<String> D_Data;

    /**
     * The f_ lists are the rows on screen; f_match_In holds, for each shown position, the index of
     * that row in the D_ lists.
     */
    int NumColInGrid;
    public boolean isVerticalMode;
    int LeftShift;
    public TextView SearchHintRes;


    ArrayList<String> f_Name;
    ArrayList<String> f_Record;
    ArrayList<String> f_Data;
    ArrayList<String> f_PhotoURL;
    ArrayList<Integer> f_id_M1;
    ArrayList<Integer> f_match_In;

    /**
     * Record is the sixth argument, after D_Data, and is stored as D_Record. W and H are card
     * width and height in pixels, and zero or less keeps the layout's own size.
     */
    public Adapter_recyclerFightersHorizontal(Context cnt,
                                              int W,int H,
                                              ArrayList<String> D_Name,
                                              ArrayList<String> D_PhotoURL,
                                              ArrayList<String> D_Data, ArrayList<String> Record,
                                              ArrayList<Integer> D_id_M1)
    {
        this.cnt = cnt;
        this.W = W;
        this.H = H;
        this.D_Name=D_Name;
        this.D_Record=Record;
        this.D_PhotoURL=D_PhotoURL;
        this.D_id_M1=D_id_M1;
        this.D_Data = D_Data;

        this.f_Name = new ArrayList<>();
        this.f_Record = new ArrayList<>();
        this.f_Data = new ArrayList<>();
        this.f_PhotoURL = new ArrayList<>();
        this.f_id_M1 = new ArrayList<>();

        // The f_ lists are filled through CopyAll, so at the start every source row is shown and
        // f_match_In is 0, 1, 2 and so on.
        CopyAll();
    }

    /**
     * Builds fresh f_ lists rather than clearing the old ones, then copies every source row into
     * them in order. The shown lists never share storage with the caller's lists, so filtering
     * cannot change the source.
     */
    public void CopyAll()
    {
        f_Name = new ArrayList<>();
        f_Record = new ArrayList<>();
        f_Data = new ArrayList<>();
        f_PhotoURL = new ArrayList<>();
        f_id_M1 = new ArrayList<>();

        f_Name.addAll(D_Name);
        f_Record.addAll(D_Record);
        f_Data.addAll(D_Data);
        f_PhotoURL.addAll(D_PhotoURL);
        f_id_M1.addAll(D_id_M1);

        f_match_In = new ArrayList<>();

        // Identity mapping: with no filter, shown position i is source index i.
        for(int i=0; i< D_Name.size(); i++){
            f_match_In.add(i);
        }
    }


    public interface RecView_FightersClickListener{
        public void FightersClicked(int Index, int ViewType);
    }

    RecView_FightersClickListener Lst;
    public void setFightersClickListener(RecView_FightersClickListener Listener){
        Lst=Listener;
    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows, not the source rows.
        return f_Name.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_cardview_horizontal_fighter, parent, false);

        // W and H override the inflated layout's size only when positive.
        if(W>0){
            v.getLayoutParams().width = W;
        }
        if(H>0){
            v.getLayoutParams().height = H;
        }

        ViewHolder dataObjectHolder = new ViewHolder(v);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.cv.setBackgroundColor(0);
        // Dark-to-lighter diagonal gradient for the data area. The corner radius uses integer
        // division, so H 300 gives 20.
        int colors[] = {Color.rgb(21,21,21), Color.rgb(68,68,68), Color.rgb(96,96,96)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(H / 15);
        holder.LData.setBackground(gd);

        // The position is stored as the tag so onClick can find the row that was tapped.
        holder.LData.setTag(position);
        holder.LData.setOnClickListener(this);

        // The photo is as tall as the card and three quarters as wide, so H 400 gives a 300 by 400
        // image.
        int r_h = H; int r_w = (int)(r_h*0.75);
        holder.ImgPhoto.getLayoutParams().height = r_h;
        holder.ImgPhoto.getLayoutParams().width = r_w;
        // The holder keeps the task from its last bind, and that task is cancelled before this row
        // starts its own load.
        if (holder.ImgTask != null) holder.ImgTask.cancel();

        // A URL ending in .jpg or .png is loaded through LoadCroppedImg at the photo's size; any
        // other value shows the no_photo placeholder resized to the same box.
        if(f_PhotoURL !=null && position<f_PhotoURL.size() && f_PhotoURL.get(position).endsWith(".jpg")
                || f_PhotoURL.get(position).endsWith(".png")) {
            LoadCroppedImg Source = new LoadCroppedImg(cnt, f_PhotoURL.get(position),
                    holder.ImgPhoto, true);
            holder.ImgTask = Source;
            Source.W_view = r_w;
            Source.H_view = r_h;
            Source.execute();
        } else {
            Picasso.with(cnt).load(R.mipmap.no_photo).resize(r_w, r_h).into(holder.ImgPhoto);
        }

        // Spacing scales with the top bar height, so 100 gives Pad 40 and H4 20.
        int Pad = (int)(0.4*Activity_Start.H_TopLauout);
        int H4 = (int)(0.2*Activity_Start.H_TopLauout);
        holder.Name.setTextColor(Color.WHITE);
        holder.Name.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.Name.setPadding(Pad,0,Pad,0);
        holder.Name.setText(f_Name.get(position).toUpperCase());

        holder.Record.setTextColor(App_Events.ColorTxtGrey);
        holder.Record.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.Record.setPadding(Pad,H4,0,0);
        holder.Record.setText(f_Record.get(position).toUpperCase());

        holder.Data.setTextColor(App_Events.ColorTxtGrey);
        holder.Data.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.Data.setPadding(Pad,0,0,H4);
        holder.Data.setText(f_Data.get(position).toUpperCase());

        // Tablets use the same text sizes in either orientation. Phones use smaller sizes and set
        // the Record and Data padding again with Pad/2, which equals H4 apart from rounding.
        if (App_Events.isTablet){
            if(isVerticalMode){
                // PORTRAIT
                holder.Name.setTextSize(22f);
                holder.Record.setTextSize(16f);
                holder.Data.setTextSize(16f);
            }
            else {
                // HORIZONTAL
                holder.Name.setTextSize(22f);
                holder.Record.setTextSize(16f);
                holder.Data.setTextSize(16f);
            }
        } else {
            // PHONE
            if(isVerticalMode){
                // PORTRAIT
                holder.Name.setTextSize(20f);
                holder.Record.setTextSize(14f);
                holder.Data.setTextSize(14f);

                holder.Record.setPadding(Pad,Pad/2,0,0);
                holder.Data.setPadding(Pad,0,0,Pad/2);
            }
            else {
                // HORIZONTAL
                holder.Name.setTextSize(20f);
                holder.Record.setTextSize(13f);
                holder.Data.setTextSize(13f);

                holder.Record.setPadding(Pad,Pad/2,0,0);
                holder.Data.setPadding(Pad,0,0,Pad/2);
            }
        }
    }


    /**
     * Caches the card's views. ImgTask starts null and is set only when a photo load begins.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cv;
        LinearLayout F_ImgL;
        RelativeLayout LData;
        ImageView ImgPhoto;
        LoadCroppedImg ImgTask;
        TextView Name; TextView Record; TextView Data;

        public ViewHolder(View itemView)
        {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.ICFH_cardview);
            LData = (RelativeLayout) itemView.findViewById(R.id.ICFH_RL_Data);
            ImgPhoto = (ImageView) itemView.findViewById(R.id.ICFH_Img);

            Name = (TextView) itemView.findViewById(R.id.ICFH_Name);
            Record = (TextView) itemView.findViewById(R.id.ICFH_Record);
            Data = (TextView) itemView.findViewById(R.id.ICFH_Data1);
        }
    }

    /**
     * A null or empty hint restores every row. Otherwise the row's name must contain the hint,
     * ignoring case, for the row to be shown. For example, with source names Alpha, Beta and
     * Alphonse and hint "alp", the shown rows are Alpha and Alphonse and f_match_In is 0, 2.
     */
    public void SetFilter(String Hint)
    {
        if(Hint==null || Hint.isEmpty()) {
            CopyAll();
        } else {
            // The f_ lists are cleared in place and rebuilt together, so they keep the same length
            // and order.
            f_Name.clear();
            f_Record.clear();
            f_Data.clear();
            f_PhotoURL.clear();
            f_id_M1.clear();
            f_match_In.clear();

            // i follows the for-each position so the other D_ lists can be read at the same index
            // as the name.
            int i=-1;
            for (String Name : D_Name) {
                i++;
                if(Name.toUpperCase().contains(Hint.toUpperCase())) {
                    f_Name.add(Name);
                    f_Record.add(D_Record.get(i));
                    f_Data.add(D_Data.get(i));
                    f_PhotoURL.add(D_PhotoURL.get(i));
                    f_id_M1.add(D_id_M1.get(i));
                    f_match_In.add(i);
                }
            }
        }

        // The whole list is redrawn, because the shown rows may change at any position.
        this.notifyDataSetChanged();
        // Shows the hint and the match count; hint "alp" with two matches gives "alp -  2 ", and a
        // null hint shows just the separator and count.
        if(SearchHintRes!=null) {
            SearchHintRes.setText((Hint==null ? "" : Hint)+" - "
                            + String.format(" %d ",f_Name.size())
            );
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the shown position set in onBindViewHolder.
        int Tag = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.ICFH_RL_Data:
                if (Lst != null) {
                    // f_match_In turns the shown position into the source index, so with the
                    // filter above, tapping the second card reports 2. The second argument is
                    // always -1.
                    Lst.FightersClicked(f_match_In.get(Tag), -1);
                }
                break;
        }
    }
}
