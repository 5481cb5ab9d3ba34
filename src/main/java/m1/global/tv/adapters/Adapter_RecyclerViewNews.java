/*
 * Shows news entries from parallel lists (image URL, date, title, id, rating, slug) as grid cards
 * in a RecyclerView, one card for each title. onCreateViewHolder derives each card's height from
 * the width W. onBindViewHolder then adds column gutters, starts an image load and sets the like
 * icon from the local liked-content store. The adapter handles clicks itself, and any click while
 * offline only reports type 1 to the callback. Otherwise an image click asks the callback to show
 * the news, share sends a text intent, and like toggles the local record, then sends the new state
 * on a background task that returns the server's rating to OnLikeClick.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.content.Intent;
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import m1.global.tv.Activity_Start;
import m1.global.tv.Adapter_AppDB;
import m1.global.tv.Adapter_M1DB;
import m1.global.tv.App_Events;
import m1.global.tv.LoadCroppedImg;
import m1.global.tv.R;

public class Adapter_RecyclerViewNews extends RecyclerView.Adapter<Adapter_RecyclerViewNews.ViewHolder> implements View.OnClickListener {
    /**
     * H and H_emp are only computed in onCreateViewHolder, and only when W > 0; until then they
     * stay 0 and bind sizes views with them.
     */
    public int W, H, H_emp;
    Context Cnt = null;
    /**
     * Only the values 2 and 3 change the gutters; any other column count leaves both gutters at 0.
     */
    int NumCol;
    boolean isTablet, isVerticalMode;
    ArrayList<String> News_ImgUrl = null;
    ArrayList<String> News_Date = null;
    ArrayList<String> News_Label = null;
    ArrayList<String> News_Txt = null;
    ArrayList<Integer> News_Id = null;
    ArrayList<Integer> News_Rating = null;
    ArrayList<String> News_Slug = null;

    private RecView_NewsOnInternetLost OnInternetLostClickListener;

    public Adapter_RecyclerViewNews(Context c,int w, boolean isTablet, boolean isVerticalMode, int NumCol, ArrayList<String> ImgUrl, ArrayList<String> Date, ArrayList<String> Label, ArrayList<String> Text, ArrayList<Integer> Id, ArrayList<Integer> Rating, ArrayList<String> Slug) {
        Cnt = c;
        this.W = w;
        this.NumCol = NumCol;
        this.isTablet = isTablet;
        this.isVerticalMode = isVerticalMode;

        News_ImgUrl = ImgUrl;
        News_Date = Date;
        News_Label = Label;
        News_Txt = Text;
        News_Id = Id;
        News_Rating = Rating;
        News_Slug = Slug;
    }
    public void setCallbackListener(RecView_NewsOnInternetLost newsOnInternetLost)
    {
        this.OnInternetLostClickListener = newsOnInternetLost;
    }
    @Override
    public int getItemCount() {
        return News_Label.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Инфлейт вью, полученного из темплейта
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_news_fragment, viewGroup, false);
        // For example W=300 gives H=198; with H_TopLauout=160, H_emp=40, so the card is 198+40+1 =
        // 239 px tall. When W is 0 or less, the XML size is kept.
        if (W>0) {
            v.getLayoutParams().width = W;
            H = (int) (W * 0.66f);
            H_emp = (int) (Activity_Start.H_TopLauout*0.25);// пустой бокс
            v.getLayoutParams().height = H + H_emp+1;
        }
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        //чтобы сетка с зазорами не было сплошной
        int LP = 0, RP = 0;
        // In two columns, even positions get a right half-gap and odd positions a left half-gap,
        // so neighbours share one full Padding gap; in three columns only the middle column
        // (i%3==1) gets half-gaps on both sides. For example, with Padding=20, NumCol=2 and i=3:
        // LP=10, RP=0, and the image is W−10 wide.
        if (NumCol == 2) {
            if (i % 2 == 0) {
                LP = 0;
                RP = App_Events.Padding / 2;
            } else {
                LP = App_Events.Padding / 2;
                RP = 0;
            }
        }
        if (NumCol == 3) {
            if (i % 3 == 1) {
                LP = App_Events.Padding / 2;
                RP = App_Events.Padding / 2;
            }
        }
        viewHolder.LP.getLayoutParams().width = LP;
        viewHolder.RP.getLayoutParams().width = RP;
        viewHolder.Img.getLayoutParams().width = W-LP-RP;
        viewHolder.Img.getLayoutParams().height = H;
        viewHolder.Img.setOnClickListener(this);
        viewHolder.Img.setTag(i);

        //картинка
        if (viewHolder.ImgTask != null) viewHolder.ImgTask.cancel();
		// Uses the same fallback rule as the next-event adapter (null, short list, or not ending
		// in jpg/png), with the gradient resized to the image box.
		if (News_ImgUrl == null || i>=News_ImgUrl.size() || (News_ImgUrl.get(i).endsWith("jpg") == false && News_ImgUrl.get(i).endsWith("png") == false)) {
			Picasso.with(Cnt).load(R.drawable.gradient_grey).resize(viewHolder.Img.getLayoutParams().width, viewHolder.Img.getLayoutParams().height).error(R.drawable.gradient_grey).into(viewHolder.Img);
		} else {
            LoadCroppedImg loadimg = new LoadCroppedImg(Cnt, News_ImgUrl.get(i), viewHolder.Img, true);
            viewHolder.ImgTask = loadimg;
            // The target size is set on the task before execute() so the cropped result matches
            // the box computed above.
            loadimg.H_view = viewHolder.Img.getLayoutParams().height;
            loadimg.W_view = viewHolder.Img.getLayoutParams().width;
            loadimg.execute();
        }
        // The gradient covers the lower half of the image, behind the rating and action row.
        viewHolder.BoottomGradient.getLayoutParams().height = (int)(H*0.5);//градиент на бокс с рейтингом и действиями
        viewHolder.EmptyL.getLayoutParams().height = H_emp;
        viewHolder.EmptyL.setBackgroundColor(App_Events.ColorSpacing);

        viewHolder.NumLike.setTextColor(Color.WHITE);
        viewHolder.NumLike.setPadding(App_Events.Padding/3,0,0,0);
        // The rating is shown even when it is negative; only the like-icon update below depends on
        // its sign.
        viewHolder.NumLike.setText(String.format("%d", News_Rating.get(i)));
        viewHolder.LActs.getLayoutParams().height = H/6;
        viewHolder.LActs.setPadding(App_Events.Padding/2, 0, App_Events.Padding/2, 0);
        // On screens over 1200 px in either dimension the divider line is forced to 3 px;
        // otherwise the XML height stays.
        if (App_Events.H_Screen>1200 || App_Events.W_Screen>1200) {
            viewHolder.ActsTopLine.getLayoutParams().height = (int) 3;
        }

        // The icons are square at H/8. Share is clicked on the icon itself, but like on its
        // container LikeL; both carry the position tag.
        viewHolder.ImgShare.getLayoutParams().height = H/8;
        viewHolder.ImgShare.getLayoutParams().width = H/8;
        viewHolder.ImgShare.setOnClickListener(this);
        viewHolder.ImgShare.setTag(i);
        viewHolder.ImgLike.getLayoutParams().height = H/8;
        viewHolder.ImgLike.getLayoutParams().width = H/8;
        viewHolder.LikeL.setOnClickListener(this);
        viewHolder.LikeL.setTag(i);

        viewHolder.Title.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Medium.ttf"));
        viewHolder.Title.setTextColor(Color.WHITE);
        viewHolder.Title.setPadding(App_Events.ItemVideoShift/2, 0, App_Events.ItemVideoShift/2, 0);
        viewHolder.Title.setMaxLines(2);
        viewHolder.Title.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.Title.setText(News_Label.get(i));
        viewHolder.Title.setOnClickListener(this);
        viewHolder.Title.setTag(i);

        viewHolder.NewsDate.setTypeface(Typeface.createFromAsset(Cnt.getAssets(), "fonts/Roboto-Bold.ttf"));
        viewHolder.NewsDate.setTextColor(App_Events.ColorTxtGrey);
        viewHolder.NewsDate.setPadding(App_Events.ItemVideoShift/2, 0, 0, 0);
        viewHolder.NewsDate.setText(News_Date.get(i));

        if (isTablet) {
            if (isVerticalMode) {
                // Text size in px is scaledDensity / SysFontScale × factor; for example, with
                // scaledDensity 3 and SysFontScale 1, a phone title in portrait is 48 px.
                viewHolder.NewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17);
                viewHolder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 22);
            } else {
                viewHolder.NewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 17);
                viewHolder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 24);
            }
        } else {
            if (isVerticalMode) {
                viewHolder.NewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
                viewHolder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 16);
            } else {
                viewHolder.NewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 13);
                viewHolder.Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Start.ScreenMetrics.scaledDensity / App_Events.SysFontScale * 18);
            }
        }

        // The icon is only set for non-negative ratings, reading the local store with content type
        // 1; a recycled holder with a negative rating keeps its previous icon.
        if (News_Rating.get(i)>=0) {
            Adapter_AppDB dbapp = new Adapter_AppDB(Cnt);
            if (dbapp.isContentLiked(1, News_Id.get(i)) == true)//наш пользователь лайкнул данную новость
            {
                viewHolder.ImgLike.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.like));
            } else {
                viewHolder.ImgLike.setImageBitmap(BitmapFactory.decodeResource(Cnt.getResources(), R.mipmap.like_no));
            }
        }
    }

    /**********************      нажание       **********************/
    @Override
    public void onClick(View v) {
        // While offline every click stops here, before the tag is read.
        if (Activity_Start.isOnline()==false) {
            if (OnInternetLostClickListener != null)
                OnInternetLostClickListener.RecyclerIsProblem(1);//-передаем слушателю инфу об ошибке: кликнул на какой-то объект в при отсутсвии соединения с интернетом
            return;
        }

        final int pos = (Integer)v.getTag();

        // The view id picks the action; ids not listed here, such as the title's, do nothing after
        // the online check.
        switch (v.getId()) {
            case R.id.NewsFr_item_Img:
                OnInternetLostClickListener.OnShowNews(pos);
                break;
            case R.id.newsFr_share:

                Intent shareI = new Intent(Intent.ACTION_SEND);
                shareI.setType("text/plain");
                shareI.putExtra(Intent.EXTRA_SUBJECT, Cnt.getString(R.string.I_recommend_to_watch_this_news));
                // The text with the title and a link built from the slug is only added when the
                // slug exists and is non-empty; otherwise the intent carries just the subject.
                if (pos < News_Slug.size() && News_Slug.get(pos) != null && News_Slug.get(pos).isEmpty()==false) {
                    String txt = "https://video.example/news/" + News_Slug.get(pos) + ".html";
                    shareI.putExtra(Intent.EXTRA_TEXT, News_Label.get(pos) + System.getProperty("line.separator") + System.getProperty("line.separator") + txt);
                }
                Cnt.startActivity(Intent.createChooser(shareI, Cnt.getString(R.string.ShareVia)));
                break;
            case R.id.NewsFr_item_L_like:
                // The like state is toggled in the local store first: CurrRtg becomes 1 for a new
                // like and 0 for an unlike. The icon follows that store on the next bind, whatever
                // the server later answers.
                Adapter_AppDB dbapp = new Adapter_AppDB(Cnt);
                int CurrRtg = -1;
                if (dbapp.isContentLiked(1, News_Id.get(pos)) == true) {//наш пользователь лайкнул данную новость
                    CurrRtg = 0;
                    dbapp.Remove_ContentLiked(1, News_Id.get(pos));
                } else {
                    CurrRtg = 1;
                    dbapp.Add_ContentLiked(1, News_Id.get(pos));
                }
                // The position goes along so the callback can update the right card when the
                // response arrives.
                new Task_SetNewsRating(CurrRtg, News_Id.get(pos), pos).execute();
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView Img;
        LoadCroppedImg ImgTask;
        public TextView Title;
        public TextView NewsDate;
        public LinearLayout LP, RP, ActsTopLine, LikeL, BoottomGradient, EmptyL;
        public RelativeLayout LActs;
        public ImageView ImgShare, ImgLike;
        public TextView NumLike;

        public ViewHolder(View itemView) {
            super(itemView);
            Img = (ImageView)itemView.findViewById(R.id.NewsFr_item_Img);

            Title = (TextView)itemView.findViewById(R.id.NewsFr_item_Label);
            NewsDate = (TextView)itemView.findViewById(R.id.NewsFr_item_Date);
            LP = (LinearLayout) itemView.findViewById(R.id.NewsFr_item_LeftPadd);
            RP = (LinearLayout) itemView.findViewById(R.id.NewsFr_item_RightPadd);
            LActs = (RelativeLayout) itemView.findViewById(R.id.NewsFr_item_RL_actits);
            ImgShare = (ImageView) itemView.findViewById(R.id.newsFr_share);
            LikeL = (LinearLayout) itemView.findViewById(R.id.NewsFr_item_L_like);
            ImgLike = (ImageView) itemView.findViewById(R.id.NewsFr_item_ImgLike);
            NumLike = (TextView) itemView.findViewById(R.id.NewsFr_item_NumLike);
            BoottomGradient = (LinearLayout) itemView.findViewById(R.id.NewsFr_BottomGradient);
            EmptyL = (LinearLayout) itemView.findViewById(R.id.newsFr_bott_Empty);
            ActsTopLine = (LinearLayout) itemView.findViewById(R.id.NewsFr_item_LineInActs);
        }
    }

    /********************** Лайкаем новость  **********************/
    private class Task_SetNewsRating extends AsyncTask<Void, Void, String> {
        /**
         * RespRtg stays −1 when the request throws, which makes onPostExecute skip the callback.
         */
        int Id, CurrRtg = 0, Pos = -1, RespRtg = -1;
        String log = "";

        Task_SetNewsRating(int CurrRtg, int Id, int Pos) {
            this.Id = Id;
            this.CurrRtg = CurrRtg;
            this.Pos = Pos;
        }

        protected String doInBackground(Void... params) {

            try {
                Adapter_M1DB m1db = new Adapter_M1DB(Cnt);
                // Content type 1 matches the type used with the local liked-content store.
                RespRtg = m1db.Do_SetContentLike_JSON(1, Id, CurrRtg);
            } catch (Exception e) {
                Log.e("M1", e.toString());
            }
            // The returned string is always empty; the result travels in RespRtg.
            return log;
        }


        @Override
        protected void onPostExecute(String str) {
            try {
                // The callback only gets non-negative ratings, and any exception it throws is
                // swallowed.
                if (RespRtg>=0)
                    OnInternetLostClickListener.OnLikeClick(Pos, RespRtg);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Callbacks from the adapter: RecyclerIsProblem gets type 1 on an offline click, OnLikeClick
     * gets the position and the rating returned by the server, and OnShowNews gets the position of
     * the clicked image.
     */
    public interface RecView_NewsOnInternetLost
	{
		void RecyclerIsProblem(int type);//-сообщить об ошибке - кликнул на какой-то объект в при отсутсвии соединения с интернетом
        void OnLikeClick(int Pos, int RespRtg);
        void OnShowNews(int Pos);
	}
}
