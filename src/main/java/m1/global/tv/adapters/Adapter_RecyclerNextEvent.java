/*
 * Shows event entries from parallel lists (name, date, place, image URL, promo URL, tournament id,
 * calendar id) as fixed-size cards in a RecyclerView, with one card for each entry of the name
 * list. The constructor stores the lists as given and chooses a smaller text factor when the start
 * screen's scaled density is below 1. onCreateViewHolder sizes each card to W×H. onBindViewHolder
 * fills in text, fonts, text sizes and the poster image, and tags the card root with its position.
 * The adapter is also the click listener: a click reads that tag and opens
 * Activity_VideosFightersOfTurnir with the entry's extras, or, when offline, reports type 1 to the
 * registered listener instead.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.Activity_VideosFightersOfTurnir;
import m1.global.tv.App_Events;
import m1.global.tv.R;

/**
 * The entry at index i of each list describes the same item. Bind tolerates shorter date, place
 * and image lists, but onClick reads the image, calendar and tournament lists at i without a
 * check, so those three must be at least as long as NE_Name.
 */
public class Adapter_RecyclerNextEvent extends RecyclerView.Adapter<Adapter_RecyclerNextEvent.ViewHolder> implements View.OnClickListener {
	Context cnt = null;
	int W, H;
	ArrayList<String> NE_Name = null;
	ArrayList<String> NE_Date = null;
	ArrayList<String> NE_Place = null;
	ArrayList<String> NE_Img_Url = null;
	ArrayList<String> NE_Promo_Url = null;
	ArrayList<Integer> NE_Turnir_Id = null;
	ArrayList<Integer> NE_Calendar_Id = null;

	boolean isVerticalMode;
	/**
	 * Set to 0.66 in the constructor when scaledDensity is below 1, and multiplied into the name
	 * and date sizes; for example a tablet name becomes 0.75 × 0.66 × 16 ≈ 7.9 px.
	 */
	float K_add = 1f;//доп коэф-т - для маленького разрешения
	/**
	 * Optional; when it is null, offline clicks do nothing.
	 */
	private RecView_NextEventOnInternetLost OnInternetLostClickListener;
	public interface RecView_NextEventOnInternetLost
	{
		void recyclerIsProblem(int type);//-сообщить об ошибке - кликнул на какой-то объект в при отсутсвии соединения с интернетом
	}

	public Adapter_RecyclerNextEvent(Context cnt, int w, int h,
									 ArrayList<String> name, ArrayList<String> date, ArrayList<String> place, ArrayList<String> img_uri, ArrayList<String> promo_uri, ArrayList<Integer> turnir, ArrayList<Integer> calendar)
	{
		this.cnt = cnt; W = w; H = h;
		NE_Name = name;
		NE_Date = date;
		NE_Place = place;
		NE_Img_Url = img_uri;
		NE_Promo_Url = promo_uri;
		NE_Turnir_Id = turnir;
		NE_Calendar_Id = calendar;

		if (Activity_Start.ScreenMetrics.scaledDensity<1f)
			K_add = 0.66f;
	}
	public void setOnInternetLostListener(RecView_NextEventOnInternetLost recView_NextEventOnInternetLost)
	{
		this.OnInternetLostClickListener = recView_NextEventOnInternetLost;
	}
	@Override
	public int getItemCount() {
		return NE_Name.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Инфлейт вью, полученного из темплейта
		View v = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_cardview_nextevent, parent, false);

		// Every card gets the constructor's W and H, which replace the sizes from the layout XML;
		// inflating with the parent and false is what provides these layout params.
		v.getLayoutParams().width = W;
		v.getLayoutParams().height = H;
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		int H_1 = H;

		viewHolder.cv.setBackgroundColor(Color.TRANSPARENT);

		viewHolder.RightSide.setBackgroundColor(Color.argb(30, 250, 250, 250));

		viewHolder.MHL_main.getLayoutParams().height = H_1;
		viewHolder.MHL_main.getLayoutParams().width = W;
		viewHolder.MHL_main.setOnClickListener(this);
		// onClick reads this position back to pick the entry.
		viewHolder.MHL_main.setTag(i);

		// The logo column is 0.75·H wide and the right side takes the rest, 8 px shorter than the
		// card; for example W=600 and H=200 give 150 and 450.
		viewHolder.LogoL.getLayoutParams().height = H_1;
		viewHolder.LogoL.getLayoutParams().width = (int) (0.75 * H_1);
		viewHolder.RightSide.getLayoutParams().width = W - (int) (0.75 * H_1);
		viewHolder.RightSide.getLayoutParams().height = H_1-8;


		viewHolder.Name.setTextColor(Color.WHITE);
		// The typeface is loaded from assets again on every bind.
		viewHolder.Name.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
		viewHolder.Name.setPadding(Activity_Start.H_TopLauout /6,0,Activity_Start.H_TopLauout /3,0);
		viewHolder.Name.setText(NE_Name.get(i).toUpperCase());

		viewHolder.Date.setTextColor(Color.rgb(103, 103, 103));
		viewHolder.Date.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
		viewHolder.Date.setPadding(Activity_Start.H_TopLauout /6,0,0,0);
		viewHolder.Date.setSingleLine(true);
		viewHolder.Date.setEllipsize(TextUtils.TruncateAt.END);
		// A date list shorter than the name list leaves the date blank instead of throwing; the
		// place list below is handled the same way.
		if(i<NE_Date.size())
			viewHolder.Date.setText(NE_Date.get(i));
		else
			viewHolder.Date.setText("");

		viewHolder.Place.setTextColor(Color.rgb(249, 29, 29));
		viewHolder.Place.setTypeface(Typeface.createFromAsset(cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
		viewHolder.Place.setPadding(Activity_Start.H_TopLauout /6,0,0,2);
		viewHolder.Place.setSingleLine(true);
		viewHolder.Place.setEllipsize(TextUtils.TruncateAt.END);
		if(i<NE_Place.size())
			viewHolder.Place.setText(NE_Place.get(i).toUpperCase());
		else
			viewHolder.Place.setText("");

		// Sizes are in px, computed as scaledDensity × factor; on tablets the place size skips
		// K_add.
		if (App_Events.isTablet)
		{
			if (isVerticalMode)
			{
				viewHolder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 16);
				viewHolder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 14);
				viewHolder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 14);
			} else
			{
				viewHolder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 16);
				viewHolder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 14);
				viewHolder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 14);
			}
		}else
		{
			if (isVerticalMode)
			{
				viewHolder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 13);
				viewHolder.Name.setSingleLine(true);
				viewHolder.Name.setEllipsize(TextUtils.TruncateAt.END);
				// On phones the date and place sizes of 11 set after this branch replace these
				// values of 10, so both orientations end up at 11.
				viewHolder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 10);
				viewHolder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 10);
			} else
			{
				viewHolder.Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * K_add * 13);
			}
			viewHolder.Date.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 11);
			viewHolder.Place.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					cnt.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * 11);
		}

		// The image takes the same size as its 0.75·H × H container.
		viewHolder.Logo.getLayoutParams().height = viewHolder.LogoL.getLayoutParams().height;
		viewHolder.Logo.getLayoutParams().width = viewHolder.LogoL.getLayoutParams().width;

		// Shows a grey gradient when the list is null, too short, or the URL ends in neither "jpg"
		// nor "png"; for example a URL ending in ".jpeg" or followed by a query string gets the
		// gradient.
		if ((NE_Img_Url == null || i>=NE_Img_Url.size()) || (NE_Img_Url.get(i).endsWith("jpg") == false && NE_Img_Url.get(i).endsWith("png") == false)) {
			Picasso.with(cnt).load(R.drawable.gradient_grey).error(R.drawable.gradient_grey).into(viewHolder.Logo);
		} else {
			Glide.with(cnt).load(NE_Img_Url.get(i)).asBitmap().centerCrop().into(viewHolder.Logo);
		}


		// The promo image is hidden on every bind.
		viewHolder.Promo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Looks up the card's child views once per holder so binding can reuse them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CardView cv;
		LinearLayout MHL_main;
		LinearLayout LogoL;
		RelativeLayout RightSide;
		TextView Name;
		TextView Date;
		TextView Place;
		ImageView Logo;
		ImageView Promo;
		public ViewHolder(View itemView) {
			super(itemView);
			cv = (CardView)itemView.findViewById(R.id.NE_card_view);
			MHL_main = (LinearLayout)itemView.findViewById(R.id.nei_ML);
			LogoL = (LinearLayout)itemView.findViewById(R.id.nei_LogoL);
			RightSide = (RelativeLayout)itemView.findViewById(R.id.nei_RightSide_L);
			Name = (TextView)itemView.findViewById(R.id.nei_Name);
			Date = (TextView)itemView.findViewById(R.id.nei_Date);
			Place = (TextView)itemView.findViewById(R.id.nei_Place);
			Logo = (ImageView)itemView.findViewById(R.id.nei_Logo);
			Promo = (ImageView)itemView.findViewById(R.id.nei_Promo);
		}
	}
	//клик - переход на список видео определенного события
	@Override
	public void onClick(View v) {
		// The connection check comes before anything else, so an offline click never reads the tag
		// or starts an activity.
		if (Activity_Start.isOnline()==false) {
			if (OnInternetLostClickListener != null)
				OnInternetLostClickListener.recyclerIsProblem(1);//-передаем слушателю инфу об ошибке: кликнул на какой-то объект в при отсутсвии соединения с интернетом
			return;
		}

		final int i = (Integer)v.getTag();

		Intent intent = new Intent(cnt, Activity_VideosFightersOfTurnir.class);
		intent.putExtra("Name", NE_Name.get(i));
		// Date and place extras are only added when those lists hold index i; name, image URL,
		// calendar id and tournament id are always put.
		if (NE_Date != null && i < NE_Date.size())
			intent.putExtra("Date", NE_Date.get(i));
		if (NE_Place != null && i < NE_Place.size())
			intent.putExtra("Place", NE_Place.get(i));
		intent.putExtra("AfishaUrl", NE_Img_Url.get(i));
		intent.putExtra("Calendar_Id", NE_Calendar_Id.get(i));
		intent.putExtra("Turnir_Id", NE_Turnir_Id.get(i));
		cnt.startActivity(intent);
	}
}
