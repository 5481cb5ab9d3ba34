/*
 * Fills a RecyclerView with champion cards, reading each card's data at the row's position from
 * parallel lists that the caller supplies. onCreateViewHolder inflates a card and sizes it.
 * onBindViewHolder sets text, fonts, padding and text sizes by device type and orientation, shows
 * a placeholder photo, then starts a LoadCroppedImg task for image URLs. Taps on the card body and
 * on its "all fighters" button both come back to this adapter's onClick, which reads the row from
 * the view's tag and passes it to the registered listener. Every list except the photo list is
 * read by position without a bounds check, so each must be at least as long as D_Name.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

import static m1.global.tv.Activity_Start.H_TopLauout;
import static m1.global.tv.Activity_Start.ScreenMetrics;

/**
 * Serves as its own click listener for every bound card, so one instance handles the taps of all
 * rows.
 */
public class Adapter_RecyclerChampions extends RecyclerView.Adapter<Adapter_RecyclerChampions.ViewHolder> implements View.OnClickListener
{

    /**
     * Caches the card's subviews, looked up once per inflated card and reused each time the row is
     * recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cv;
        RelativeLayout LData;
        LinearLayout F_ImgL;
        LinearLayout EmptyL;
        ImageView PromoLogo;
        ImageView ImgPhoto;
        /**
         * Keeps the last photo task started for this holder so the next bind can cancel it before
         * starting another.
         */
        LoadCroppedImg ImgTask;
        TextView Name;
        TextView Rang;
        TextView Data1;
        TextView Data2;
        TextView DivTitle;
        Button btShowAllFighters;

        public ViewHolder(View itemView)
        {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.ICVChampion_cardview);
            LData = (RelativeLayout)itemView.findViewById(R.id.chmp_RLdata) ;
            Name = (TextView)itemView.findViewById(R.id.chmp_Name);
            Rang = (TextView)itemView.findViewById(R.id.chmp_Rang);
            DivTitle = (TextView)itemView.findViewById(R.id.chmp_DivTitle);
            Data1 = (TextView)itemView.findViewById(R.id.chmp_record);
            ImgPhoto = (ImageView)itemView.findViewById(R.id.chmp_Img);
            btShowAllFighters = (Button)itemView.findViewById(R.id.chmp_btShowAll);
        }
    }

    // KindClick: 1 = champion card, 0 = "show all fighters" button (IdFighter is -1)
    public interface RecView_ChampionsClickListener
    {
        void ChampionsClicked(int KindClick, int position, int IdFighter);
    }
    /**
     * Stays null until setChampionsClickListener is called; taps made before then are dropped.
     */
    RecView_ChampionsClickListener Lst;
    public void setChampionsClickListener( RecView_ChampionsClickListener lst)
    {
        this.Lst = lst;
    }

    Context cnt;
    /**
     * Read on every bind, so a change only affects rows bound after it, such as after
     * notifyDataSetChanged.
     */
    public boolean isVerticalMode;
    /**
     * W and H are the card size in pixels; a value of zero or less leaves the size from the layout
     * file.
     */
    int W; int H; int LeftShift; int NumColInGrid;
    ArrayList<Integer> F_id_M1;
    ArrayList<String> D_PhotoURL; ArrayList<String> D_Name; ArrayList<String> D_Division; ArrayList<String> D_Record;
    ArrayList<String> D_Data2; ArrayList<Integer> F_idPromo;

    /**
     * Keeps the given lists by reference. Index_Class1 holds the ids passed on a card tap and
     * Index_Class2 is stored as F_idPromo.
     */
    public Adapter_RecyclerChampions(Context cnt, int Picture_W, int Picture_H,
                                     ArrayList<String> Data_Name,
                                     ArrayList<String> Data_Record,
                                     ArrayList<String> PhotoURL,
                                     ArrayList<Integer> Index_Class1,
                                     ArrayList<Integer> Index_Class2,
                                     ArrayList<String> Data_Division)
    {
        this.cnt = cnt; this.W = Picture_W; this.H = Picture_H;
        this.D_Name = Data_Name; this.D_Record = Data_Record; this.D_PhotoURL = PhotoURL;
        this.F_id_M1 = Index_Class1; this.F_idPromo = Index_Class2; this.D_Division = Data_Division;

        LeftShift = 0; NumColInGrid = 0;
    }



    @Override
    public int getItemCount()
    {
        // The row count follows D_Name alone, so the other lists read by position must cover the
        // same range.
        return  D_Name.size();
    }

    @Override
    public Adapter_RecyclerChampions.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()  ).inflate(R.layout.item_cardview_champion, viewGroup, false );
        // Each dimension is overridden only when it is positive, so W = 0 keeps the inflated
        // width.
        if (W >0) { v.getLayoutParams().width = W;} if (H > 0) { v.getLayoutParams().height = H; }

        return new ViewHolder( v );
    }

    @Override
    public void onBindViewHolder(final Adapter_RecyclerChampions.ViewHolder holder, final int position)
    {
        ////////=-=-=-===========BACK
        holder.cv.setBackgroundColor(0);
        // The position goes into the tag so the shared onClick can tell which row was tapped.
        holder.LData.setTag( position ); holder.LData.setOnClickListener( this );
        ////////=-=-=-===========NAME
        holder.Name.setTextColor(Color.WHITE); holder.Name.setTypeface( Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf")); holder.Name.setPadding((int)(1* H_TopLauout),0,0,0 );

        // The name takes 60% of the card width, e.g. W = 500 gives 300 px. With W = 0 the layout
        // width is kept.
        ViewGroup.LayoutParams Param = holder.Name.getLayoutParams(); if (W > 0) Param.width = (int)(W*0.6);

        holder.Name.setText( D_Name.get(position).toUpperCase() );
        ////////=-=-=-===========RANG
        holder.Rang.setTextColor(App_Events.ColorTxtGrey); holder.Rang.setTypeface( Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        // The label comes from resources and is the same on every card.
        holder.Rang.setText( cnt.getResources().getString(R.string.Champion).toUpperCase() );
        ///=======
        holder.DivTitle.setTextColor(App_Events.ColorTxtGrey); holder.DivTitle.setTypeface( Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Thin.ttf"));
        holder.DivTitle.setText( D_Division.get(position).toUpperCase().toUpperCase() );

        // Padding is in multiples of H_TopLauout. Portrait uses a top gap of 1×, landscape 0.4×.
        // The tablet-landscape and phone-portrait branches below overwrite these values.
        if ( isVerticalMode ) { holder.Rang.setPadding((int)(1*H_TopLauout),(int)(1*H_TopLauout),0,0 ); holder.DivTitle.setPadding( (int)(0.3*H_TopLauout),(int)(1*H_TopLauout) , 0,0); }
        else                  {  holder.Rang.setPadding((int)(1*H_TopLauout),(int)(0.4*H_TopLauout),0,0 ); holder.DivTitle.setPadding( (int)(0.3*H_TopLauout),(int)(0.4*H_TopLauout) , 0,0); }
        ////////=-=-=-===========DATA
        holder.Data1.setTextColor(App_Events.ColorTxtGrey); holder.Data1.setTypeface( Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf")); holder.Data1.setPadding((int)(1*H_TopLauout),(int)(1*H_TopLauout),0, (int)(0.33*H_TopLauout) );
        holder.Data1.setText( D_Record.get(position).toUpperCase() );


        holder.btShowAllFighters.setTextColor(Color.WHITE); holder.btShowAllFighters.setTypeface( Typeface.createFromAsset(cnt.getAssets(), "fonts/MyriadPro-BoldCond_0.ttf"));
        holder.btShowAllFighters.setBackgroundResource( R.drawable.m1_red_button );
        // The button height is 0.9 × H_TopLauout, e.g. 100 gives 90 px.
        ViewGroup.LayoutParams Param2 = holder.btShowAllFighters.getLayoutParams(); Param2.height = (int)(H_TopLauout*0.9);
        holder.btShowAllFighters.setOnClickListener(this);
        // The tag is reset on every bind, so a recycled button reports its current row and not the
        // one it was created for.
        holder.btShowAllFighters.setTag( position );
        // Outside "ru" and "zh" the text reads All, division, Fighters. Those two languages use
        // the single DivisionFighters string followed by the division.
        if ( !App_Events.CurrLang.equals("ru") && !App_Events.CurrLang.equals("zh") )
        holder.btShowAllFighters.setText( (cnt.getResources().getString(R.string.All)+"  " + D_Division.get(position).toUpperCase() +"  "+cnt.getResources().getString(R.string.Fighters) ).toUpperCase() );
        else holder.btShowAllFighters.setText( (cnt.getResources().getString(R.string.DivisionFighters)+"  " + D_Division.get(position).toUpperCase()).toUpperCase() );
        ////////// ДЛЯ ПЛАНШЕТА =========
        if ( App_Events.isTablet )
        {
            // Tablet sizes are set in pixels as scaledDensity / SysFontScale × base, e.g. 2.0 /
            // 1.0 × 42 = 84 px for the portrait name.
            if (isVerticalMode)
            {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 42.f );
                holder.Rang.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.DivTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 20.f);
                holder.btShowAllFighters.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 25.f);
            }
            else
            {
                // Tablet landscape also replaces the paddings set earlier in this method, so these
                // values win.
                holder.Name.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 37.f );
                holder.Rang.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.DivTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.Data1.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.btShowAllFighters.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 20.f );
                holder.Name.setPadding((int)(0.5*H_TopLauout),0,0,0 );
                holder.Rang.setPadding((int)(0.5*H_TopLauout),(int)(0.5*H_TopLauout),0,0 ); holder.DivTitle.setPadding( (int)(0.3*H_TopLauout),(int)(0.5*H_TopLauout) , 0,0);
                holder.Data1.setPadding( (int)(0.5*H_TopLauout),0,0, (int)(0.2*H_TopLauout) );
            }

        }
        ////////// ДЛЯ ТЕЛЕФОНА =========
        else
        {
            if ( isVerticalMode )
            {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 25.f );
                if (  App_Events.isHD )
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 25.f );
                // When W is under 500, which includes 0 (no size given), the name is fixed at 28
                // px regardless of density, replacing the value set just above.
                if ( W <500 ) holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.f  );
                holder.Rang.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 15.f );
                holder.DivTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 15.f );
                holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 16.f );
                holder.btShowAllFighters.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17.f);
                ///////////============ПАДДДИИИИИИИИИИИИИИИИИИИИИИИИИИИИИИИНГИ ======
                holder.Name.setPadding((int)(0.5*H_TopLauout),0,0,0 );
                // Phone portrait also replaces the earlier paddings, as tablet landscape does.
                // Phone landscape keeps the paddings set before the branches.
                holder.Rang.setPadding((int)(0.5*H_TopLauout),(int)(0.5*H_TopLauout),0,0 );
                holder.DivTitle.setPadding( (int)(0.3*H_TopLauout),(int)(0.5*H_TopLauout) , 0,0);
                holder.Data1.setPadding( (int)(0.5*H_TopLauout),0,0, (int)(0.2*H_TopLauout) );
            }
            else
            {
                holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16.f );
                holder.Rang.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 12.f );
                holder.DivTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity/ App_Events.SysFontScale * 12.f );
                holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity /App_Events.SysFontScale * 12.f );
                holder.btShowAllFighters.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaledDensity / App_Events.SysFontScale * 14.f);
            }
        }
        //////////////// ==== фотка ===========
        int H_Photo = H - (int)(H_TopLauout*0.90); int W_Photo =(int)(H_Photo*0.75);
        // The photo takes the card height minus the button height, at a 3:4 width to height ratio,
        // e.g. H = 400 and H_TopLauout = 100 give 310 × 232. If H is 0 the height is negative, so
        // the view keeps its layout size.
        if (H_Photo > 0) {
        holder.ImgPhoto.getLayoutParams().height = H_Photo;
        holder.ImgPhoto.getLayoutParams().width = W_Photo;
        }

        // Cancels the task left from this holder's previous bind before the placeholder and any
        // new load are set up.
        if (holder.ImgTask != null) holder.ImgTask.cancel();
        // The placeholder is shown at once; it is resized to the photo size only when that size is
        // positive.
        if (H_Photo > 0) Picasso.with(cnt).load(R.mipmap.no_photo).resize(W_Photo, H_Photo).into(holder.ImgPhoto);
        else Picasso.with(cnt).load(R.mipmap.no_photo).into(holder.ImgPhoto);

        // The photo list may be null or shorter than the others. Only URLs ending in .jpg or .png
        // start a load; any other row keeps the placeholder.
        if (D_PhotoURL != null && (position < D_PhotoURL.size()))
            if ( D_PhotoURL.get(position).endsWith(".jpg") || D_PhotoURL.get(position).endsWith(".png")  )
        {
            LoadCroppedImg AsyncGetAllHotData = new LoadCroppedImg(cnt, D_PhotoURL.get(position), holder.ImgPhoto, true);
            holder.ImgTask = AsyncGetAllHotData;
            // The target size is set before execute() so the task has it when it starts.
            AsyncGetAllHotData.W_view = W_Photo; AsyncGetAllHotData.H_view = H_Photo;
            AsyncGetAllHotData.execute();
        }
    }

    @Override public void onClick (View v)
    {
        // The tag is the Integer position stored during bind, unboxed here.
        int CurrPosition = (int) v.getTag();

        switch (v.getId()) {
            case R.id.chmp_RLdata:
                // A card-body tap sends kind 1 and the id from F_id_M1 at that row.
                if ( this.Lst != null ){ Lst.ChampionsClicked( 1, CurrPosition, F_id_M1.get(CurrPosition) ); }
            break;
            // A button tap sends kind 0 with -1 in place of an id.
            case R.id.chmp_btShowAll: if ( this.Lst != null ){ Lst.ChampionsClicked( 0, CurrPosition, -1 ); }  break;
        }
    }

    /**
     * Only stores the value; no redraw is triggered.
     */
    public void SetNumColInGrid(int _NumColInGrid) { this.NumColInGrid = _NumColInGrid; }
    /**
     * Only stores the value, like the setter above.
     */
    public void SetLeftShift(int _LeftShift) { this.LeftShift = _LeftShift; }
}
