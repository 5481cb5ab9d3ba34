/*
 * Shows one fighter per card, with a cropped photo, the current promotion's logo, a name and two
 * data lines, all taken by position from parallel lists. Card size comes from W and H. When
 * NumColInGrid is set, each card outside the first grid column gets a LeftShift-wide spacer, which
 * also narrows its photo crop. Callers set isVerticalMode, NumColInGrid and LeftShift after
 * construction, and the new values apply only to cards bound afterwards. Tapping a card reports
 * its position and the matching F_id_M1 id, or 0.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

public class Adapter_RecyclerFighter  extends RecyclerView.Adapter<Adapter_RecyclerFighter.ViewHolder>
								implements View.OnClickListener {
	public interface RecView_FighterClickListener {
		public void recyclerFighterClicked(int pos, int id);
	}
	private RecView_FighterClickListener ContClickListener;
	Context cnt;
	/**
	 * Parallel lists indexed by adapter position. D_Name must be non-null because it gives the
	 * item count; the other lists are bounds-checked before use.
	 */
	ArrayList<String> D_Name ;
	ArrayList<String> D_Data1;
	ArrayList<String> D_Data2 ;
	ArrayList<String> D_PhotoURL;
	ArrayList<Integer> F_id_M1;
	ArrayList<Integer> F_idPromo;
	/**
	 * Drawn into every card's logo view when not null.
	 */
	Bitmap LogoCurrPromo;
	int W;
	int H;
    public int LeftShift;
    /**
     * Columns per grid row; 0, the constructor's value, turns the spacer off.
     */
    int NumColInGrid;
	/**
	 * The constructor does not set this, so it stays false until a caller sets it.
	 */
	public boolean isVerticalMode;
	/**
	 * Static, so the value written during binding is shared by every instance of this adapter.
	 */
	static float AspectImg = .7f;

	
	public Adapter_RecyclerFighter(Context cnt, RecView_FighterClickListener contListener, 
						int W, int H, ArrayList<String> D_Name, 
						ArrayList<String> D_Data1, ArrayList<String> D_Data2, ArrayList<String> D_PhotoURL,
						ArrayList<Integer> F_id_M1, ArrayList<Integer> F_idPromo, Bitmap LogoCurrPromo){
		this.cnt=cnt;
		this.ContClickListener=contListener;
		this.W=W;
		this.H=H;
		this.D_Name=D_Name;
		this.D_Data1=D_Data1;
		this.D_Data2=D_Data2;
		this.D_PhotoURL=D_PhotoURL;
		this.F_id_M1=F_id_M1;
		this.F_idPromo=F_idPromo;
		this.LogoCurrPromo=LogoCurrPromo;
		LeftShift=0;
        NumColInGrid = 0;   
	}
    
    public void SetNumColInGrid(int NumColInGrid){
    	this.NumColInGrid=NumColInGrid;
    }
    public void SetLeftShift(int LeftShift){
    	this.LeftShift=LeftShift;
    }

    @Override
    public int getItemCount() {
        return D_Name.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardview_fighter, parent, false);
        // A W or H of zero or less keeps the size from the item layout.
        if (W>0)
        	v.getLayoutParams().width=W;
        if (H>0)
        	v.getLayoutParams().height=H;
        	
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	int emptyLeftShift=0;
    	
    	// Example with NumColInGrid 3 and LeftShift 20: positions 0, 3 and 6 start a row and get
    	// no spacer, while positions 1, 2, 4 and 5 get a 20-pixel spacer.
    	if (NumColInGrid>0){
    		if ((position % NumColInGrid) != 0 ){ 
    			holder.EmptyL.getLayoutParams().width=LeftShift;
    			emptyLeftShift=LeftShift;
    		}
    		else {
    			emptyLeftShift=0;
    			holder.EmptyL.getLayoutParams().width=0;
    		}
    	}
    	else 
    		holder.EmptyL.getLayoutParams().width=0;
				  		
  		
    	holder.cv.setBackgroundColor(00000000);
    	// The tag holds the adapter position, which onClick reads back.
    	holder.cv.setTag(position);
    	holder.cv.setOnClickListener(this);
    	holder.F_ImgL.getLayoutParams().height=(int)(H*.75);
    	holder.F_ImgL.getLayoutParams().width=W;

    	holder.ImgPhoto.getLayoutParams().height=(int)(H*.75);
    	holder.ImgPhoto.getLayoutParams().width=W;
        
  	    // Width over height of the photo area: W 300 and H 400 give a 300 by 300 area, so 1.0.
  	    AspectImg = (float) holder.ImgPhoto.getLayoutParams().width/(float) holder.ImgPhoto.getLayoutParams().height;   	    
  	    int mH=holder.F_ImgL.getLayoutParams().height;
  	    // Stops a crop still running from this holder's previous position before another one
  	    // starts.
  	    if (holder.ImgTask!=null) holder.ImgTask.cancel();
  	    
		if ((D_PhotoURL!=null)&&(position<D_PhotoURL.size())&&((D_PhotoURL.get(position).endsWith(".jpg")) || 
				(D_PhotoURL.get(position).endsWith(".png")))){	
	    	LoadCroppedImg mi=new LoadCroppedImg(cnt, D_PhotoURL.get(position), holder.ImgPhoto, true);
	    	holder.ImgTask=mi;
	    	// The crop is narrowed by the spacer, so W 300 with a 20-pixel spacer crops to 280
	    	// wide.
	    	mi.W_view=holder.ImgPhoto.getLayoutParams().width - emptyLeftShift;
	    	mi.H_view=holder.ImgPhoto.getLayoutParams().height;
	    	mi.execute();
		}
		else {
			// The placeholder's width is three quarters of the photo height, so a height of 300
			// gives 225 by 300.
			Picasso.with(cnt)
					.load(R.mipmap.no_photo)
					.resize((int)(mH*.75), mH)
					.error(R.mipmap.fighters)
					.into(holder.ImgPhoto);
		}
    	
    	// setPaddingRelative exists only from API 17, so older versions keep the layout's padding.
    	if (Build.VERSION.SDK_INT>=17)
    		holder.PromoLogo.setPaddingRelative(0, App_Events.Padding/2, App_Events.Padding, 0);
        // These locals hide the fields W and H for the rest of the method. Logo width is three
        // paddings on tablets, five on vertical phones and three and a half on landscape phones,
        // and height is width over 1.75. Padding 20 on a vertical phone gives 100 by 57.
        int W=(int) (App_Events.Padding*3);
        if (!App_Events.isTablet && isVerticalMode)
        	W=(int) (App_Events.Padding*5);
        if ((!App_Events.isTablet) && (!isVerticalMode))
        	W=(int) (App_Events.Padding*3.5);
     	
		int H=(int)((float)W/1.75f);
	    holder.PromoLogo.getLayoutParams().height=H;
    	holder.PromoLogo.getLayoutParams().width=W;
    	// With no logo, the view keeps whatever image it already had.
    	if (LogoCurrPromo!=null)
    		holder.PromoLogo.setImageBitmap(LogoCurrPromo);
    	    
    	holder.Name.setTextColor(Color.WHITE);
		holder.Name.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));		
		holder.Name.setPadding(5, 0, 0, 0);

		// Sizes are in pixels: the point size times scaledDensity divided by
		// App_Events.SysFontScale. For example, 15 with scaledDensity 3 and SysFontScale 1 gives
		// 45 px.
		if (App_Events.isTablet){
	    	if (isVerticalMode)
	    		holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    	else
	    		holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		else {
	    	if (isVerticalMode){
	    		holder.Name.setSingleLine(true);
				holder.Name.setEllipsize(TextUtils.TruncateAt.END);
	    		holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    		if (App_Events.isHD)
	    			holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    	}
	    	else
	    		holder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		
	    // No bounds check is needed here, because positions come from getItemCount, which counts
	    // D_Name.
	    holder.Name.setText(D_Name.get(position));
	    
	    holder.Data1.setTextColor(Color.rgb(134, 134, 134));
	    holder.Data1.setPadding(5, 0, 0, 0);
	    holder.Data1.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
		if (App_Events.isTablet){
	    	if (isVerticalMode)
	    		holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    	else
	    		holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 17*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		else {
	    	if (isVerticalMode){
	    		holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    		holder.Data1.setSingleLine(true);
				holder.Data1.setEllipsize(TextUtils.TruncateAt.END);
	    	}
	    	else
	    		holder.Data1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		// Missing data shows an empty line instead of throwing, and it also clears text left from
		// a previous position.
		if ((D_Data1!=null)&&(position<D_Data1.size()))
			holder.Data1.setText(D_Data1.get(position));
		else
			holder.Data1.setText("");
	    
	    holder.Data2.setTextColor(Color.rgb(228, 49, 49));
	    holder.Data2.setPadding(5, 0, 0, 0);
	    holder.Data2.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
		if (App_Events.isTablet){
	    	if (isVerticalMode)
	    		holder.Data2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
	    	else
	    		holder.Data2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		else {
    		holder.Data2.setSingleLine(true);
			holder.Data2.setEllipsize(TextUtils.TruncateAt.END);

    		holder.Data2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12*Activity_Start.ScreenMetrics.scaledDensity/App_Events.SysFontScale);
		}
		if ((D_Data2!=null)&&(position<D_Data2.size()))
			holder.Data2.setText(D_Data2.get(position));
		else
			holder.Data2.setText("");
	
    }

	@Override
	public void onClick(View v) {
	    // The tag is the position set during binding; only the card view id is handled.
	    int M1=(Integer)v.getTag();
    	switch (v.getId()) {
	    case R.id.ICVFighter_card_view: 
	    	// Without a matching id the listener still gets the position, with 0 as the id.
	    	if ((F_id_M1!=null) && (M1<F_id_M1.size()))
	    		ContClickListener.recyclerFighterClicked(M1, F_id_M1.get(M1));
	    	else
	    		ContClickListener.recyclerFighterClicked(M1, 0);
    		return;
    	}
    }
	// class defining the view for one item in the recyclerview
    public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Spacer before the card, sized during binding for grid columns.
		 */
		LinearLayout EmptyL;
		ImageView PromoLogo;
		LinearLayout F_ImgL;
		ImageView ImgPhoto;
		LoadCroppedImg ImgTask;
		TextView Name;
		TextView Data1;
		TextView Data2;
		public CardView cv;
		
        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.ICVFighter_card_view);
            F_ImgL = (LinearLayout) itemView.findViewById(R.id.ordF_ImgL);
            ImgPhoto = (ImageView) itemView.findViewById(R.id.ordF_Photo);
            PromoLogo = (ImageView) itemView.findViewById(R.id.ordF_Logo);
            Name=(TextView) itemView.findViewById(R.id.ordF_Name);
            Data1=(TextView) itemView.findViewById(R.id.ordF_Data1);
            Data2=(TextView) itemView.findViewById(R.id.ordF_Data2);
            EmptyL = (LinearLayout) itemView.findViewById(R.id.ordF_empty1);
        }
    }    

}
