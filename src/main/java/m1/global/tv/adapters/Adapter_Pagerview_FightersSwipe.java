/*
 * A ViewPager adapter that builds pages 0 and 1 from their own layouts and has the owning
 * Fragment_Fighters load each page's data when the page is created. The page count comes from the
 * constructor. The pager gets each page's view back from instantiateItem and passes it to
 * isViewFromObject and destroyItem, which cast it to LinearLayout, so each page layout must have a
 * LinearLayout root.
 */
package m1.global.tv.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import m1.global.tv.Fragment_Fighters;
import m1.global.tv.R;

public class Adapter_Pagerview_FightersSwipe extends PagerAdapter {

    Context cnt;
    int Num=0;
    int W_view=0;
    int H_view=0;

    Fragment_Fighters Parent;
    LayoutInflater inflater;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public Adapter_Pagerview_FightersSwipe(Fragment_Fighters parent, Context context, int Number, int w, int h) {

        Parent=parent;
        cnt = context;
        Num=Number;
        W_view=w;
        H_view=h;
        // The inflater comes from the parent fragment's activity, so the fragment must be attached
        // when this adapter is built.
        inflater = (LayoutInflater) Parent.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // Titles and views are only defined for positions 0 and 1.
        return Num;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 gets an empty title.
        String ti = "";
        if (position == 0) ti = cnt.getResources().getString(R.string.WeightingClass).toUpperCase();
        if (position == 1) ti = cnt.getResources().getString(R.string.AllFighters).toUpperCase();
        return ti;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        if (position == 0) {
            itemView = inflater.inflate(R.layout.fighters_fr_page1, container, false);
            // This runs each time the pager creates the page, so a page rebuilt after destroyItem
            // asks the fragment to load its data again.
            Parent.GetChanpionsData();
        }
        if (position == 1) {
            itemView = inflater.inflate(R.layout.fighters_fr_page2, container, false);
            Parent.GetFightersPage(1);
        }
        container.addView(itemView);
        return itemView;
    }
}
