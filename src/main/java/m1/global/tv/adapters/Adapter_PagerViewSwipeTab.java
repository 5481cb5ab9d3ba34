/*
 * Supplies the pages of the tournament screen's swipe tabs: events with the fight card, videos,
 * and news. Each page is inflated when the pager first needs it. Filling its content is handed
 * back to the parent activity, either queued on a main-thread handler or called directly. The page
 * count comes from the constructor, while titles and contents exist only for positions 0, 1 and 2.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import m1.global.tv.Activity_VideosFightersOfTurnir;
import m1.global.tv.App_Events;
import m1.global.tv.R;

public class Adapter_PagerViewSwipeTab extends PagerAdapter
{
    Context cnt;
    int H_view,W_view;
    int Num=0;
    Activity_VideosFightersOfTurnir ParentAct;

    LayoutInflater inflater;


    public Adapter_PagerViewSwipeTab(Activity_VideosFightersOfTurnir Parent, Context cnt, int Num, int W_view, int H_view)
    {
        this.cnt=cnt;
        ParentAct=Parent;
        this.Num =Num;
        this.W_view =W_view;
        this.H_view =H_view;

        inflater=(LayoutInflater)this.cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return Num; }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Every page root returned from instantiateItem is cast to LinearLayout here, so the page
        // layouts must have a LinearLayout root.
        return view==((LinearLayout)object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((LinearLayout) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            // Titles are upper-cased resource strings; any position past 2 gets an empty title.
            case 0: return cnt.getResources().getString(R.string.Event).toUpperCase();
            case 1: return cnt.getResources().getString(R.string.Video).toUpperCase();
            case 2: return cnt.getResources().getString(R.string.News).toUpperCase();
        }
        return "";
    }





    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        if(position==0) {
            v = inflater.inflate(R.layout.turnir_page1, container, false);

            LinearLayout LL_page1=(LinearLayout)v.findViewById(R.id.trn_page1_L0);

            // A NestedScrollView lets the fight card's wrap_content RecyclerView lay out every row
            // (a ScrollView hands it the page height, and it lays out only what fits in that).
            NestedScrollView SV = new NestedScrollView(cnt);
            LL_page1.addView(SV);

            // The poster and fighters table stack vertically inside this one container, since a
            // scroll view accepts a single child.
            LinearLayout LL = new LinearLayout(cnt);
            SV.addView(LL);


            LL.setOrientation(LinearLayout.VERTICAL);
            View vtr;

            vtr = inflater.inflate(R.layout.turnir_afisha, container, false);
            LL.addView(vtr);

            vtr = inflater.inflate(R.layout.turnir_fighters, container, false);
            LL.addView(vtr);

            // Posting defers the parent's builders until after this method returns, so they run
            // with the page already added to the container at the end.
            Handler handler = new Handler();
            handler.post(ParentAct.Do_MakeAfisha);
            handler.post(ParentAct.Do_MakeFightersTable);
        }

        if(position==1) {
            // Both SDK branches build the same layout: a ScrollView holding the videos list inside
            // the page root.
            if(App_Events.SDK_ver>=22) {
                v = inflater.inflate(R.layout.turnir_video_all_sdk, container, false);
                LinearLayout LL_page0=(LinearLayout)v.findViewById(R.id.Turnir_ML_allSDK);

                ScrollView SV = new ScrollView(cnt);
                LL_page0.addView(SV);

                SV.addView(inflater.inflate(R.layout.turnir_videos, container, false));
            } else {
                v = inflater.inflate(R.layout.turnir_video_all_sdk, container, false);
                LinearLayout LL_page0=(LinearLayout)v.findViewById(R.id.Turnir_ML_allSDK);

                ScrollView SV = new ScrollView(cnt);
                LL_page0.addView(SV);

                SV.addView(inflater.inflate(R.layout.turnir_videos, container, false));


            }
            // Unlike the other pages, the video query starts at once, before the page is added to
            // the container.
            ParentAct.GetVideoOfEventFromDB();
        }

        if(position==2) {
            v = inflater.inflate(R.layout.turnir_news, container, false);
            Handler handler = new Handler();
            handler.post(ParentAct.Do_MakeNewsTable);

        }

        container.addView(v);
        return v;
    }


}
