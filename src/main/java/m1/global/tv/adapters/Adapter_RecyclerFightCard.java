/*
 * Shows a fight card as rows of two opposing fighters, where row n binds the fighter ids at
 * FightCard positions 2n and 2n+1. Fighter data comes in parallel lists that share one index, and
 * the constructor builds PosInArray once to turn each card id into that index. Binding and clicks
 * both go through that map. Photos with a .jpg or .png URL are cropped by LoadCroppedImg tasks
 * kept on the holder so a rebind can cancel them, and other photos get a placeholder through
 * Picasso. A tap on a photo reaches the listener with the fighter id and its list index.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

public class Adapter_RecyclerFightCard extends RecyclerView.Adapter<Adapter_RecyclerFightCard.ViewHolder>
implements View.OnClickListener {
	/**
	 * Receives a tapped fighter's id as the first argument and that fighter's index in the
	 * parallel data lists as the second, both taken from the photo's tag and PosInArray.
	 */
	public interface RecView_FighterOnCardClickListener {
		public void FighterOnCardClicked(int M1fromDBviews_DB2, int posInCard);
	}
	private RecView_FighterOnCardClickListener ContClickListener;
	Context cnt;
	/**
	 * Parallel lists: index i in D_Name, D_Division, D_Data2, D_Country, D_PhotoURL and F_id_M1
	 * describes the same fighter, and D_Name also sets the row count.
	 */
	ArrayList<String> D_Name ;
	ArrayList<String> D_Data1;
	ArrayList<String> D_Data2 ;
	ArrayList<String> D_PhotoURL;
	ArrayList<Integer> F_id_M1;
	ArrayList<Integer> F_idPromo;
	ArrayList<String> D_Division;
	ArrayList<String> D_Country;
	/**
	 * Fighter ids in display order; entries 2n and 2n+1 are the two fighters on row n.
	 */
	ArrayList<Integer> FightCard;
	int W;
	int H;
    int LeftShift;
    int NumColInGrid;
	boolean isVerticalMode;
	static float AspectImg = .7f;
    /**
     * Maps a fighter id to its index in the parallel lists; it is filled once in the constructor,
     * so later edits to the lists are not picked up.
     */
    Map<Integer, Integer> PosInArray;
	
	public Adapter_RecyclerFightCard(Context cnt, RecView_FighterOnCardClickListener contListener, int W, 
						int H, boolean isVerticalMode, ArrayList<String> D_Name, 
						ArrayList<String> D_Data1, ArrayList<String> D_Data2, ArrayList<String> D_PhotoURL, 
						ArrayList<Integer> F_id_M1, ArrayList<Integer> F_idPromo, 
						ArrayList<String> D_Division, ArrayList<String> D_Country, ArrayList<Integer> FightCard){
		this.cnt=cnt;
		this.ContClickListener=contListener;
		this.W=W;
		this.H=H;
		this.isVerticalMode=isVerticalMode;
		this.D_Name=D_Name;
		this.D_Data1=D_Data1;
		this.D_Data2=D_Data2;
		this.D_PhotoURL=D_PhotoURL;
		this.F_id_M1=F_id_M1;
		this.F_idPromo=F_idPromo;
		this.D_Division=D_Division;
		this.D_Country=D_Country;
		this.FightCard=FightCard;		
		LeftShift=0;
        NumColInGrid = 0;  
        PosInArray = new HashMap<Integer, Integer>();        
        // Must run after FightCard and F_id_M1 are assigned, because it reads both; a null list
        // here throws out of the constructor.
        DefinPosIdInArray();
	}
    
    // maps each fighter id on the card to its first index in F_id_M1
    private void DefinPosIdInArray(){
    	// Linear search for each card entry, so the cost is FightCard size times F_id_M1 size.
    	// Example: FightCard [12, 7] and F_id_M1 [7, 3, 12] give {12→2, 7→0}, and an id missing
    	// from F_id_M1 gets no entry.
    	for (int i=0; i<FightCard.size(); i++){
    		int FC=FightCard.get(i);
    		for (int j=0; j<F_id_M1.size(); j++){
    			// An int is compared with an unboxed Integer, so ids match by value; the break
    			// keeps the first matching index, and containsKey keeps the first mapping when an
    			// id repeats on the card.
    			if (FC==F_id_M1.get(j)){
    				if (!PosInArray.containsKey(FightCard.get(i))){
    					PosInArray.put(FC, j);
    				}
    				break;
    			}
    		}    		
    	}
    }

    @Override
    public int getItemCount() {
    	// Each row holds two fighters, so the count is half the names rounded down: 7 names give 3
    	// rows, and a null or empty list gives 0.
    	if ((D_Name!=null) && (!D_Name.isEmpty()))
    		return D_Name.size()/2;
    	else
    		return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fightcard_pair, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {    
    	   	
    	// The literal 00000000 is octal zero, a fully transparent colour.
    	holder.cv.setBackgroundColor(00000000);
  		// Bottom padding is five times the other sides, which leaves extra space below each pair.
  		holder.cv.setPadding(App_Events.ItemVideoShift, App_Events.ItemVideoShift, 
  				App_Events.ItemVideoShift, App_Events.ItemVideoShift*5);
    	
  		int w1=0, w2=0, mH=0;
  		// Each photo and its text column take a third of W in landscape and 40% in vertical mode,
  		// with photo height 1.25 times that width. W 1000 gives 330 by 412 in landscape and 400 by
  		// 500 in vertical mode.
  		if (!isVerticalMode){
  			w1 = (int)(W*.33);
  			w2 = (int)(W*.33);
  			mH=(int)(w1*1.25);
  		}
  		else {
  			w1 = (int)(W*.40);
  			w2 = (int)(W*.40);
  			mH=(int)(w1*1.25);
  		}

  		holder.Vs.setTextColor(Color.rgb(184, 42, 42));
  		holder.Vs.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
  		holder.DataLabel.setTextColor(Color.rgb(184, 42, 42));

  	    
  	    holder.Name1.setTextColor(Color.WHITE);
  	    holder.Name2.setTextColor(Color.WHITE);
  	    holder.Data1.setTextColor(Color.WHITE);
  	    holder.Data2.setTextColor(Color.WHITE);

  	    
  	    holder.Name1.getLayoutParams().width=w1;
  	    holder.Name2.getLayoutParams().width=w2;

  	    holder.Data1.getLayoutParams().width=w1;
  	    holder.Data2.getLayoutParams().width=w2;
  	  
      // Name height starts at 1.75 times Activity_Start.H_TopLauout and drops to 1.6 times on
      // phones.
      holder.Name1.getLayoutParams().height=(int)(Activity_Start.H_TopLauout*1.75);
      holder.Name2.getLayoutParams().height=(int)(Activity_Start.H_TopLauout*1.75);      
  	    if (!App_Events.isTablet){
  	    	holder.Name1.getLayoutParams().height=(int)(Activity_Start.H_TopLauout*1.6);
  	    	holder.Name2.getLayoutParams().height=(int)(Activity_Start.H_TopLauout*1.6);
  	    }
  	    holder.Name1.setPadding(0, App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift);
  	    holder.Name2.setPadding(0, App_Events.ItemVideoShift, 0, App_Events.ItemVideoShift);
  		holder.Name1.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
  		holder.Name2.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
  		holder.Name1.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
  		holder.Name2.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
  		holder.DataLabel.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
  		holder.DataLabel.setPadding(0, 0, 0, App_Events.ItemVideoShift);

  	    // setTextSize with a plain number uses scaled pixels. Tablets get the larger sizes, and
  	    // vertical phones go one step smaller again when either screen side exceeds 2000.
  	    if (App_Events.isTablet){
  		    holder.Vs.setTextSize(70);  
      		holder.Name1.setTextSize(22);
      		holder.Name2.setTextSize(22);
    	    if (isVerticalMode){
          		holder.Name1.setTextSize(22);
          		holder.Name2.setTextSize(22);           		
          		holder.Data1.setTextSize(19);
          		holder.Data2.setTextSize(19);
          		holder.DataLabel.setTextSize(19);
    	    }
    	    else {
          		holder.Data1.setTextSize(19);
          		holder.Data2.setTextSize(19);
          		holder.DataLabel.setTextSize(19);
    	    } 	    
  	    }
  	    else {//phone
  		    holder.Vs.setTextSize(40);  
    		holder.Name1.setTextSize(16);
    		holder.Name2.setTextSize(16);
    		if (isVerticalMode){
        		holder.Name1.setTextSize(14);
        		holder.Name2.setTextSize(14);
        		holder.Data1.setTextSize(13);
        		holder.Data2.setTextSize(13);
        		holder.DataLabel.setTextSize(13);
        		if ((App_Events.W_Screen>2000) || (App_Events.H_Screen>2000)){
            		holder.Name1.setTextSize(13);
            		holder.Name2.setTextSize(13);
            		holder.Data1.setTextSize(12);
            		holder.Data2.setTextSize(12);
            		holder.DataLabel.setTextSize(12);        			
        		}
    	    }
    	    else {
        		holder.Data1.setTextSize(15);
        		holder.Data2.setTextSize(15);
        		holder.DataLabel.setTextSize(15);
    	    } 	    	    
  	    }
  	    
  	    // The label column lists Division, Record and Country on three lines, matching the three
  	    // lines written into Data1 and Data2 below.
  	    holder.DataLabel.setText
  				(cnt.getResources().getString(R.string.Division).toUpperCase() +
  				System.getProperty("line.separator") + 
  				cnt.getResources().getString(R.string.Record).toUpperCase() +
  				System.getProperty("line.separator") + 
  				cnt.getResources().getString(R.string.Country).toUpperCase());
  		
  	    holder.Photo1.getLayoutParams().width=w1;
  		holder.Photo1.getLayoutParams().height=mH;	    

  	    holder.Photo2.getLayoutParams().width=w2;
  		holder.Photo2.getLayoutParams().height=mH;
  		
        // Without a fight card the method returns after sizing, before any text or image is reset
        // or filled.
        if ((FightCard==null) || (FightCard.isEmpty()))
      	  return;
        
        // The recycled holder is reset first, including cancelling crop tasks left from an earlier
        // row, so nothing from a previous position remains if the lookups below fail.
        holder.Name1.setText("");
        holder.Name2.setText("");
        holder.Data1.setText("");
        holder.Data2.setText("");
        holder.Photo1.setTag(null);
        holder.Photo2.setTag(null);
        holder.Photo1.setOnClickListener(null);
        holder.Photo2.setOnClickListener(null);
        holder.Photo1.setImageDrawable(null);
        holder.Photo2.setImageDrawable(null);
        if (holder.ImgTask1 != null) holder.ImgTask1.cancel();
        if (holder.ImgTask2 != null) holder.ImgTask2.cancel();
        try {
	        // A PosInArray miss unboxes null and throws, as does an index past FightCard, and the
	        // catch below then ends binding silently. Both lookups run before any field is filled,
	        // so a miss on either id leaves both fighters cleared.
	        int p1=PosInArray.get(FightCard.get(position*2));
	        int p2=PosInArray.get(FightCard.get(position*2+1));
  			
  			// A fighter is shown only when its index lies within D_Name; the tag holds the card id
  			// that onClick reads back.
  			if (p1<D_Name.size()){
    	    	holder.Name1.setText(D_Name.get(p1).toUpperCase());  	    	
    	    	holder.Photo1.setTag(FightCard.get(position*2));
    		  	holder.Photo1.setOnClickListener(this);
    	    	holder.Data1.setText(D_Division.get(p1).toUpperCase() + System.getProperty("line.separator") + 
    	    						D_Data2.get(p1) + System.getProperty("line.separator") + 
    	    						D_Country.get(p1).toUpperCase());
    	    	// Only URLs ending in .jpg or .png are loaded and cropped to the photo size.
    	    	// Anything else shows the no_photo placeholder, or the fighters image if that load
    	    	// fails.
    	    	if ((D_PhotoURL!=null)&&(p1<D_PhotoURL.size())&&((D_PhotoURL.get(p1).endsWith(".jpg")) || 
    	    			(D_PhotoURL.get(p1).endsWith(".png")))){
    	    		LoadCroppedImg mi=new LoadCroppedImg(cnt, D_PhotoURL.get(p1), holder.Photo1, true);
    	    		// Kept on the holder so the next bind of this holder can cancel it.
    	    		holder.ImgTask1=mi;
    	    		mi.W_view=w1;
    	    		mi.H_view=mH;
    	    		mi.execute();
    	    	}
    	    	else {    	    		
    	    		Picasso.with(cnt)
    	    			.load(R.mipmap.no_photo)
    	    			.resize(w1, mH)
    	    			.error(R.mipmap.fighters)
    	    			.into(holder.Photo1);
    	    	}
  			}
  			// Same steps for the second fighter, using w2 and ImgTask2.
  			if (p2<D_Name.size()){
    	    	holder.Name2.setText(D_Name.get(p2).toUpperCase());  	    	
    	    	holder.Photo2.setTag(FightCard.get(position*2+1));
    		  	holder.Photo2.setOnClickListener(this);
    	    	holder.Data2.setText(D_Division.get(p2).toUpperCase() + System.getProperty("line.separator") + 
    					D_Data2.get(p2) + System.getProperty("line.separator") + 
    					D_Country.get(p2).toUpperCase());
    	    	if ((D_PhotoURL!=null)&&(p2<D_PhotoURL.size())&&((D_PhotoURL.get(p2).endsWith(".jpg")) || 
    	    			(D_PhotoURL.get(p2).endsWith(".png")))){
    	    		LoadCroppedImg mi=new LoadCroppedImg(cnt, D_PhotoURL.get(p2), holder.Photo2, true);
    	    		holder.ImgTask2=mi;
    		  		mi.W_view=w2;
    		  		mi.H_view=mH;    		  		
    		  		mi.execute();
    	    	}
    	    	else {	    	    		
    	    		Picasso.with(cnt)
    	    			.load(R.mipmap.no_photo)
    	    			.resize(w2, mH)
    	    			.error(R.mipmap.fighters)
    	    			.into(holder.Photo2);
    	    	}		    	    	
  			}
        }
        catch(Exception ex){;}
    	
    }

	@Override
	public void onClick(View v) {
	    // The tag is the fighter id set during binding, and PosInArray gives its list index; both
	    // photo ids report in the same way.
	    int M1=(Integer)v.getTag();
    	switch (v.getId()) {
	    case R.id.ifc_Img1: 
	    		ContClickListener.FighterOnCardClicked(M1, (int)PosInArray.get(M1));
	    		break;
	    case R.id.ifc_Img2: 
    		ContClickListener.FighterOnCardClicked(M1, (int)PosInArray.get(M1));
    		break;
    	}
    }
	// class defining the view for one item in the recyclerview
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cv;
		ImageView Photo1;
		ImageView Photo2;
		TextView Name1;
		TextView Name2;
		TextView Data1;
		TextView Data2;
		TextView Vs;
		TextView DataLabel;
		/**
		 * The last crop task started for each photo, or null; onBindViewHolder cancels them before
		 * reuse.
		 */
		LoadCroppedImg ImgTask1, ImgTask2;
        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.FighterCard_CardView);
            Photo1=(ImageView) itemView.findViewById(R.id.ifc_Img1);
            Photo2=(ImageView) itemView.findViewById(R.id.ifc_Img2);
            Name1=(TextView) itemView.findViewById(R.id.ifc_Name1);
            Name2=(TextView) itemView.findViewById(R.id.ifc_Name2);
            Data1=(TextView) itemView.findViewById(R.id.ifc_data1);
            Data2=(TextView) itemView.findViewById(R.id.ifc_data2);
            Vs=(TextView) itemView.findViewById(R.id.ivc_vs);
            DataLabel=(TextView) itemView.findViewById(R.id.ifc_dataLabels);
        }
    }    

}
