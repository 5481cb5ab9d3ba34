/*
 * Turns a set of parallel lists (title, red second line, link URL, image URL, category code,
 * YouTube flag) into video cards for a RecyclerView, with each card sized from a pixel width W.
 * onCreateViewHolder inflates a card and sizes it, and onBindViewHolder fills it from the entry at
 * the same index in every list. The image box, the title and the three-dots area each get this
 * adapter as their click listener and carry their position as a tag. onClick reads that tag and
 * passes the position to the RecView_ContentClickListener with a type code and the adapter's Id.
 * All lists are indexed together, and the item count comes from V_Name alone.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.App_Events;
import m1.global.tv.R;

/**
 * One listener instance serves every clickable view, so onClick tells views apart by resource id
 * and finds the item by the position tag set during binding.
 */
public class Adapter_RecyclerView_Video extends RecyclerView.Adapter<Adapter_RecyclerView_Video.ViewHolder> implements View.OnClickListener {

    public boolean isFixedSize = false;
    boolean isTablet,isVerticalMode;
    /**
     * W is the card width in pixels; when it is 0 or less, the layout's own sizes are kept. H is
     * only assigned in onCreateViewHolder, as W + 25.
     */
    int W,H;
    /**
     * Returned unchanged as the third argument of every listener call; it stays 0 when the
     * constructor without AdId is used.
     */
    int Id;
    /**
     * Multiplies only the tablet Title and Txt2 sizes; it drops to 0.66 when the screen's
     * scaledDensity is below 1.
     */
    float K_add = 1.0f;
    /**
     * Only used on phones in vertical mode, where it raises Title/Txt2 from 13/12 to 15/14 before
     * density scaling.
     */
    public boolean isOnHome = false;
    /**
     * The adapter holds these lists by reference, so later changes by the caller show up on the
     * next bind; V_Name decides the item count.
     */
    ArrayList<String> V_Name;
    ArrayList<String> V_Turnir;
    ArrayList<String> V_Img_Url;
    ArrayList<Integer> V_isYouTube;
    /**
     * Category codes 1–5 and 7–9 pick a badge text and colour in onBindViewHolder; any other code
     * hides the badge.
     */
    ArrayList<Integer> V_Category;
    /**
     * An empty URL skips the connection check in onClick.
     */
    ArrayList<String> V_Url;
    Context Cnt;
    private RecView_ContentClickListener ContClickListener;

    /**
     * IdPost receives the adapter position, not a value read from the lists; Type is 1 or 2, set
     * in onClick.
     */
    public interface RecView_ContentClickListener {
        void recyclerViewListClicked(int IdPost, int Type, int AdId);
    }

    /**
     * Takes the lists as given, without copying them, and keeps AdId for the listener callbacks.
     */
    public Adapter_RecyclerView_Video(Context context, RecView_ContentClickListener listener, int AdId, int w, boolean Tablet, boolean VerticalMode, ArrayList<String> name,
                                      ArrayList<String> Turnir, ArrayList<String> url, ArrayList<String> imgUrl, ArrayList<Integer> Category, ArrayList<Integer> isYouTube) {
        Cnt = context;
        Id = AdId;
        W = w;
        isTablet = Tablet;
        isVerticalMode = VerticalMode;
        V_Name = name;
        V_Turnir = Turnir;
        V_Url = url;
        V_Img_Url = imgUrl;
        V_Category = Category;
        V_isYouTube = isYouTube;
        if (Activity_Start.ScreenMetrics.scaledDensity<1.0f) K_add= 0.66f;
        ContClickListener = listener;
    }

    /**
     * Same as the other constructor, except that the listener always receives 0 as AdId.
     */
    public Adapter_RecyclerView_Video(Context context, RecView_ContentClickListener listener, int w, boolean Tablet, boolean VerticalMode, ArrayList<String> name,
                                      ArrayList<String> Turnir, ArrayList<String> url, ArrayList<String> imgUrl, ArrayList<Integer> Category, ArrayList<Integer> isYouTube) {
        Cnt = context;
        Id = 0;
        W = w;
        isTablet = Tablet;
        isVerticalMode = VerticalMode;
        V_Name = name;
        V_Turnir = Turnir;
        V_Url = url;
        V_Img_Url = imgUrl;
        V_Category = Category;
        V_isYouTube = isYouTube;
        if (Activity_Start.ScreenMetrics.scaledDensity<1.0f) K_add= 0.66f;
        ContClickListener = listener;
    }

    /**
     * Looks up every child view once per inflated card so that rebinding a recycled holder avoids
     * repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cv;
        RelativeLayout RL,Vi_ImgL;
        public ImageView Vi_Img, Vi_ContMenuImg,ImgPlay;
        public TextView Title,Txt2,Vi_Txt;
        public LinearLayout LI3points;

        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            Vi_ImgL = (RelativeLayout)itemView.findViewById(R.id.FVi_R1);
            Vi_Img = (ImageView) itemView.findViewById(R.id.FVi_Logo);
            RL = (RelativeLayout) itemView.findViewById(R.id.nei_RightSide_L);
            Title = (TextView) itemView.findViewById(R.id.Fvi_Txt1);
            Txt2 = (TextView) itemView.findViewById(R.id.Fvi_Txt2);
            Vi_Txt = (TextView) itemView.findViewById(R.id.FVi_TxtFree);
            LI3points = (LinearLayout) itemView.findViewById(R.id.FVi_LI3points);
            Vi_ContMenuImg = (ImageView) itemView.findViewById(R.id.FVi_ContMenuImg);
            ImgPlay = (ImageView) itemView.findViewById(R.id.FVi_imgPlay);
        }
    }

    @Override
    public Adapter_RecyclerView_Video.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the view RecyclerView layout
        // params, so getLayoutParams() below is non-null.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_video, parent, false);

        if (W>0) {
            v.getLayoutParams().width = W;
            // The card is 25 px taller than wide; for example, W = 300 gives a 300 x 325 card.
            v.getLayoutParams().height = W + 25;
            H=W+25;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int Position) {
        // Any exception during binding is swallowed, so a card can be left half filled, for
        // example when V_Turnir is shorter than V_Name.
        try {

            // Every property is set on every bind, because recycled holders keep whatever state
            // the previous item left.
            holder.cv.setBackgroundColor(Color.TRANSPARENT);

            if (W>0) holder.Vi_ImgL.getLayoutParams().width =  (W);
            // The image box keeps a 3:2-ish ratio: W = 300 gives 300 x 198 after the int cast.
            if (W>0) holder.Vi_ImgL.getLayoutParams().height = (int) (W*0.66);
            holder.Vi_ImgL.setOnClickListener(this);
            // onClick reads this tag back to know which item was tapped.
            holder.Vi_ImgL.setTag(Position);

            // Top padding scales with text density: scaledDensity 2.0 gives 10 px on phones and 16
            // px on tablets.
            int PaddingScale = (int) (5* Activity_Start.ScreenMetrics.scaledDensity);
            if (App_Events.isTablet) PaddingScale = (int) (8* Activity_Start.ScreenMetrics.scaledDensity);

            if (W>0) holder.Vi_Img.getLayoutParams().width = W;
            if (W>0) holder.Vi_Img.getLayoutParams().height = (int) (W*0.66);
            holder.Vi_Img.setPadding(0,PaddingScale,0,0);
            // Only .jpg or .png URLs are loaded. They are cropped and, when W is above 0, sized to
            // the same W x 0.66W box.
            if (V_Img_Url!=null && Position<V_Img_Url.size()) {
                // The extension test is case-sensitive, so ".JPG" gets the grey placeholder; a
                // null entry throws here and ends the bind through the catch.
                if (V_Img_Url.get(Position).endsWith(".jpg") || V_Img_Url.get(Position).endsWith(".png")) {
                    if (W>0) Glide.with(Cnt).load( V_Img_Url.get(Position) ).asBitmap().centerCrop().override(W,(int) (W*0.66)).into(holder.Vi_Img);
                    else Glide.with(Cnt).load( V_Img_Url.get(Position) ).asBitmap().centerCrop().into(holder.Vi_Img);
                } else {
                    // No image file: show a plain grey placeholder
                    Glide.clear(holder.Vi_Img);
                    // The Glide request is cleared first so that a load still pending from the
                    // holder's previous item cannot overwrite the placeholder.
                    Picasso.with(Cnt).load(R.drawable.gradient_grey).error(R.drawable.gradient_grey).into(holder.Vi_Img);
                }
            }

            // A new Typeface is read from assets on every bind of every card.
            holder.Title.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Regular.ttf"));
            holder.Title.setTextColor(App_Events.ColorTxtGrey);
            // Start padding is a third of the shared card padding; for example, CardPadd 30 gives
            // 10 px left and 30 px right.
            holder.Title.setPadding(App_Events.CardPadd /3, 0, App_Events.CardPadd , 0);
            holder.Title.setMaxLines(3);
            holder.Title.setEllipsize(TextUtils.TruncateAt.END);
            holder.Title.setText(V_Name.get(Position));
            holder.Title.setOnClickListener(this);
            holder.Title.setTag(Position);

            holder.Txt2.setTextColor(Color.rgb(249, 29, 29));
            // Unlike the image and category lists, V_Turnir is read without a bounds check.
            holder.Txt2.setText(V_Turnir.get(Position));
            holder.Txt2.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
            holder.Txt2.setPadding(App_Events.CardPadd/3, 0, 0, 0);

            holder.Vi_Txt.setTextColor(Color.WHITE);
            holder.Vi_Txt.setPadding(PaddingScale, 5, PaddingScale*2, 5);
            holder.Vi_Txt.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
            // This size only holds until the density-and-font-scale branch below sets Vi_Txt
            // again.
            holder.Vi_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * Activity_Start.ScreenMetrics.scaledDensity);

            int ContType=0;
            // A missing or shorter category list leaves ContType at 0, which hides the badge.
            if (V_Category!=null && Position<=V_Category.size()-1) {
                ContType = V_Category.get(Position);
            }
            // The badge is made visible again before the switch, because the default case may have
            // hidden it on a recycled holder.
            holder.Vi_Txt.setVisibility(View.VISIBLE);
            switch (ContType) {
                case 1:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Free).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorFreeVideo);
                    break;
                case 2:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Latest).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorLatestVideo);
                    break;
                case 3:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Popular).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorPopularVideo);
                    break;
                case 4:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Promo).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorPromoVideo);
                    break;
                case 5:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Interview).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorInterviewVideo);
                    break;
                case 7:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.Film).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorFilm);
                    break;
                case 8:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.PressConf).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorPressConf);
                    break;
                case 9:
                    holder.Vi_Txt.setText(Cnt.getResources().getString(R.string.WeightIn).toUpperCase());
                    holder.Vi_Txt.setBackgroundColor(App_Events.ColorWighting);
                    break;
                // This covers 0, 6 and codes above 9; INVISIBLE keeps the badge's space in the
                // layout, unlike GONE.
                default:
                    holder.Vi_Txt.setText("");
                    holder.Vi_Txt.setVisibility(View.INVISIBLE);
                    break;
            }

            // The three-dots area copies the title's layout-param height; on phones it is 1.5
            // times wider than on tablets.
            holder.LI3points.getLayoutParams().height = holder.Title.getLayoutParams().height;
            if (App_Events.isTablet) holder.LI3points.getLayoutParams().width = App_Events.ItemVideoShift;
            else holder.LI3points.getLayoutParams().width = (int) (App_Events.ItemVideoShift * 1.5);

            holder.Vi_ContMenuImg.getLayoutParams().height = (int) (Activity_Start.H_TopLauout*0.5);
            // The icon height is half of H_TopLauout and its width is that height divided by 3.57;
            // for example, 100 gives 50 x 14 px.
            holder.Vi_ContMenuImg.getLayoutParams().width = (int) ((Activity_Start.H_TopLauout*0.5)/3.57);

            // The same extension test as for the image, so the menu dots appear only for items
            // with a real image. Invisible views get no touch events, so the listener set at the
            // end never fires for hidden dots.
            if (V_Img_Url.get(Position)!=null && (V_Img_Url.get(Position).endsWith(".jpg") || V_Img_Url.get(Position).endsWith(".png"))) {
                holder.Vi_ContMenuImg.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.cont_menu_3points));
                holder.LI3points.setVisibility(View.VISIBLE);
            } else {
                holder.LI3points.setVisibility(View.INVISIBLE);
            }

            // Entries with an empty title show no play icon.
            if (V_Name.get(Position).isEmpty()) holder.ImgPlay.setVisibility(View.INVISIBLE);
            else holder.ImgPlay.setVisibility(View.VISIBLE);

            if (App_Events.isTablet) {
                if (isVerticalMode) {
                    // Sizes are in px, computed as sp value × scaledDensity ÷ SysFontScale, times
                    // K_add on tablets. For example, scaledDensity 3, SysFontScale 1.0 and K_add 1
                    // give a 60 px title.
                    holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * K_add);
                    holder.Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * K_add);
                } else {
                    holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * K_add);
                    holder.Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * K_add);
                }
                holder.Vi_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
            } else {
                if (isVerticalMode) {
                    holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
                    holder.Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
                    if (isOnHome) {
                        holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
                        holder.Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
                    }
                } else {
                    holder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale );
                    holder.Txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale );
                }
                // Phones always use 12 for the badge, whatever the orientation or home flag.
                holder.Vi_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale);
            }

            holder.LI3points.setOnClickListener(this);
            // Set last, so an exception earlier in the bind leaves the dots without this holder's
            // position tag.
            holder.LI3points.setTag(Position);
        } catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        // Only V_Name's size counts, so every other list read without a bounds check must have at
        // least as many entries.
        return V_Name.size();
    }

    // Type 2: context menu button; type 1: open item (needs a connection when it has a URL)
    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder for the tapped view.
        int Position = (int) v.getTag();
        int i = v.getId();
        if (i == R.id.FVi_LI3points) {
            ContClickListener.recyclerViewListClicked(Position, 2, Id);
        } else if (i == R.id.FVi_R1 || i == R.id.Fvi_Txt1) {
            // The no-connection toast replaces the open callback only when the item has a
            // non-empty URL; items with an empty URL are passed to the listener even while
            // offline.
            if (!V_Url.get(Position).isEmpty() && !Activity_Start.isOnline() ) Toast.makeText(Cnt,Cnt.getResources().getString(R.string.NoConnection),Toast.LENGTH_SHORT).show();
            else ContClickListener.recyclerViewListClicked(Position, 1, Id);
        }
    }

}
