/*
 * Feeds an endless banner carousel on the start screen from parallel lists of image URLs, titles,
 * web links, banner types and linked item ids, all indexed by the same banner position. getCount
 * reports Integer.MAX_VALUE, and instantiateItem wraps each pager position onto the lists and tags
 * the page with the wrapped index. A tap first checks connectivity and reports code 1 to the
 * registered listener when offline. Otherwise the banner's type picks the action: a video or news
 * item loaded from the local database in a background task and then opened, a web page, or a
 * fighter profile.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import m1.global.tv.Activity_FighterPersonal;
import m1.global.tv.Activity_OnseNews;
import m1.global.tv.Activity_Start;
import m1.global.tv.Activity_VideoProxy;
import m1.global.tv.Activity_WebPage;
import m1.global.tv.Adapter_M1DB;
import m1.global.tv.Custom1_ProgressDialog;
import m1.global.tv.R;
import m1.global.tv.old_data.Data_OneVideo;

public class Adapter_PagerViewTopBanner extends PagerAdapter implements View.OnClickListener {
    Activity_Start AS;
    Context cnt;
    LayoutInflater inflater;
    ArrayList<String> TopBann_Url;
    ArrayList<String> TopBann_Title;
    ArrayList<String> TopBann_web_url;
    /**
     * Action per banner: 1 video, 2 news, 3 web page, 4 fighter profile. Other values do nothing
     * on tap.
     */
    ArrayList<Integer> TopBann_type;
    /**
     * Id of the video, news item or fighter the banner links to, depending on its type.
     */
    ArrayList<Integer> TopBann_id_news_video;

    public int W_Screen;
    public int H_Screen;


    private PagerViewTopBanner_NextEventOnInternetLost OnInternetLostClickListener;

    public static interface PagerViewTopBanner_NextEventOnInternetLost {
        void recyclerIsProblem(int ProblemCode);
    }

    public void setOnInternetLostListener (PagerViewTopBanner_NextEventOnInternetLost lsn) {
        this.OnInternetLostClickListener = lsn;
    }

    public Adapter_PagerViewTopBanner(Activity_Start AS,
                                      Context cnt,
                                      ArrayList<String> TopBann_Url,
                                      ArrayList<String> TopBann_Title,
                                      ArrayList<String> TopBann_web_url,
                                      ArrayList<Integer> TopBann_type,
                                      ArrayList<Integer> TopBann_id_news_video
    ) {
        this.AS=AS;
        this.cnt=cnt;
        this.inflater=(LayoutInflater)this.cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.TopBann_Url=TopBann_Url;
        this.TopBann_Title=TopBann_Title;
        this.TopBann_web_url=TopBann_web_url;
        this.TopBann_type=TopBann_type;
        this.TopBann_id_news_video=TopBann_id_news_video;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==((LinearLayout)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default answer, so existing pages stay in place when the data set is reported
        // changed.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = inflater.inflate(R.layout.item_pager, container, false);

        // the pager is endless, so wrap the position around the banner list
        if (!TopBann_Url.isEmpty() && position >= TopBann_Url.size())
            position = position % TopBann_Url.size();

        final RelativeLayout ML=(RelativeLayout) item.findViewById(R.id.pager_ML);
        // With five banners, pager position 12 becomes 12 % 5 = 2, and the tag stores this wrapped
        // index for onClick. With an empty list nothing is wrapped, the bounds check below fails
        // and the page shows the grey placeholder.
        ML.setTag(position);
        ML.setOnClickListener(this);
        ML.setPadding(1, 0, 1, 0);

            final ImageView sliderImageView = (ImageView) item.findViewById(R.id.pager_img);
            // Only URLs ending in .jpg or .png are loaded, centre-cropped by Glide; anything else
            // gets the grey gradient drawable.
            if (TopBann_Url != null && position <TopBann_Url.size() && (TopBann_Url.get(position).endsWith(".jpg") || TopBann_Url.get(position).endsWith(".png"))) {
                Glide.with(cnt).load(TopBann_Url.get(position)).asBitmap().centerCrop().into(sliderImageView);
            }
            else
            {
                sliderImageView.setImageBitmap(BitmapFactory.decodeResource(cnt.getResources(), R.drawable.gradient_grey));
            }



        container.addView(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        // Offline taps never open anything; the listener, if set, gets problem code 1.
        if (!Activity_Start.isOnline()) {
            if (OnInternetLostClickListener != null) {
                OnInternetLostClickListener.recyclerIsProblem(1);
            }
        }
        else {
            int pos = (int) (((RelativeLayout) v).getTag());

            // Lookups by position run inside the try, so a tag beyond any of the parallel lists is
            // logged instead of ending the tap with an exception.
            try {
                if (TopBann_type.get(pos) == 1) {
                    // Video and news need a database read, so they go through AsyncTasks that show
                    // a progress dialog and open the screen when done.
                    SQL_TaskVideo executeAsync = (SQL_TaskVideo) new SQL_TaskVideo(1, pos).execute();
                }
                if (TopBann_type.get(pos) == 2) {
                    TaskNews executeAync = (TaskNews) new TaskNews(pos).execute();
                }
                if (TopBann_type.get(pos) == 3) {
                    Intent intent = new Intent(cnt, Activity_WebPage.class);
                    intent.putExtra("CurUrl", TopBann_web_url.get(pos));
                    intent.putExtra("ShowTopAppMenu", true);
                    cnt.startActivity(intent);

                }

                if (TopBann_type.get(pos) == 4) {
                    Intent intent = new Intent(cnt, Activity_FighterPersonal.class);
                    // The fighter screen gets a fixed idCurrPromochen of 1 and the banner's linked
                    // id as idFighter.
                    intent.putExtra("idCurrPromochen", 1);
                    intent.putExtra("idFighter", TopBann_id_news_video.get(pos));
                    cnt.startActivity(intent);
                }
            } catch (Exception E) {
                Log.e("M1 TopBann: ", E.toString());
            }
        }
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the pager keep swiping forward practically without end,
        // with instantiateItem mapping positions back into the lists.
        return Integer.MAX_VALUE;
    }




    //Видео
    private class SQL_TaskVideo extends AsyncTask<Void, Void, String> {
        String log = "";
        Custom1_ProgressDialog prDialog;
        /**
         * VideoType selects the reaction in onPostExecute, where only 1 opens a player; Pos is the
         * wrapped banner index.
         */
        int VideoType,Pos;
        Data_OneVideo vd;

        SQL_TaskVideo(int VideoType, int Pos) {
            this.VideoType=VideoType;
            this.Pos=Pos;
        }
        @Override
        protected String doInBackground(Void... params) {
            try {
                // A failed lookup is only logged and leaves vd null, so no player opens after the
                // dialog closes.
                vd = new Adapter_M1DB(cnt).Get_OneVideo(TopBann_id_news_video.get(Pos));

            } catch (Exception E) {
                Log.e("M1", E.toString());
            }
            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            prDialog = new Custom1_ProgressDialog(cnt, cnt.getResources().getString(R.string.GettingtData));

            // Cancelling the dialog only hides it; the task keeps running and still opens its
            // screen when finished.
            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.dismiss();


            if(VideoType==1) {
                if(vd!=null) {
                    Intent intent = new Intent(cnt, Activity_VideoProxy.class);
                    intent.putExtra("CurrVideoName", vd.Title);
                    intent.putExtra("CurrChallange", vd.Event);
                    intent.putExtra("CurrVideoUrl", vd.Url);
                    intent.putExtra("isYouTube", vd.isUTube);
                    // The layout id serves as the request code, so results come back to the start
                    // activity with R.layout.activity_video as the request code.
                    AS.startActivityForResult(intent,R.layout.activity_video);
                }
            }

        }

    }

    private class TaskNews extends AsyncTask<Void, Void, String> {
        String log = "";
        Custom1_ProgressDialog prDialog;

        ArrayList<String> News_ImgUrl;
        ArrayList<String> News_Label;
        ArrayList<String> News_Txt;
        ArrayList<String> News_Date;
        ArrayList<Integer> News_Id;
        ArrayList<Integer> _News_Rating=null;
        ArrayList<String> _News_Slug=null;

        int Pos;
        ArrayList<String> NewsData = new ArrayList<String>();

        TaskNews(int Pos) {
            this.Pos=Pos;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {


                // Fresh empty lists are created for each run and passed to the database call, and
                // onPostExecute reads the results back from them.
                News_ImgUrl=new ArrayList<String>();
                News_Date=new ArrayList<String>();
                News_Label=new ArrayList<String>();
                News_Txt=new ArrayList<String>();
                News_Id=new ArrayList<Integer>();
                _News_Rating=new ArrayList<Integer>();
                _News_Slug=new ArrayList<String>();
                new Adapter_M1DB(cnt).GetNews_Data_JSON(
                        -1,
                        News_Label,
                        News_Txt,
                        News_Date,
                        News_ImgUrl,
                        News_Id,
                        _News_Rating,
                        _News_Slug,
                        TopBann_id_news_video.get(Pos)
                );

            } catch (Exception E) {
                Log.e("M1",E.toString());
            }

            return log;
        }


        @Override
        protected void onPreExecute() {

            log = "";

            prDialog = new Custom1_ProgressDialog(cnt, cnt.getResources().getString(R.string.GettingtData));

            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
                prDialog.dismiss();


                // Only the first returned item is shown; an empty result just closes the dialog
                // and opens nothing.
                if (!News_Label.isEmpty()) {
                    Intent intent = new Intent(cnt, Activity_OnseNews.class);
                    intent.putExtra("News_ImgUrl", News_ImgUrl.get(0));
                    intent.putExtra("News_Label", News_Label.get(0));
                    intent.putExtra("News_Txt", News_Txt.get(0));
                    intent.putExtra("News_Date", News_Date.get(0));
                    intent.putExtra("News_Id", News_Id.get(0));
                    cnt.startActivity(intent);
                }


        }
    }


}
