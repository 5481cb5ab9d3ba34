/*
 * Shows a paged news feed as a grid of cards held in seven index-aligned lists, where position i
 * in every list describes one item. On first creation GetFirstNewsPart_Task fills the lists, from
 * the local database when news was cached before or from page 1 of the network feed otherwise, and
 * then the grid is built. Scrolling to the end starts GetNextNews_Task, which fetches the next
 * page, appends it and announces the inserted rows. Static App_Events fields carry the page count,
 * the more-pages flag and the cached flag across fragment instances. Rating changes made in the
 * detail screen or by a like refresh a single card.
 */
package m1.global.tv;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.util.ArrayList;

import m1.global.tv.adapters.Adapter_RecyclerViewNews;

/**
 * The adapter receives this fragment through setCallbackListener, so taps, likes and problems on
 * cards arrive through the three overridden callback methods below.
 */
public class Fragment_News extends Fragment implements View.OnClickListener,
        Adapter_RecyclerViewNews.RecView_NewsOnInternetLost {
    View v;

    // main layout
    LinearLayout  ML, inL;

    // app settins
    boolean isTablet, isVerticalMode;
    /**
     * iCurrPage counts pages already loaded; the next-page task asks for iCurrPage + 1, so after 2
     * pages it requests page 3.
     */
    int W_Screen, H_Screen, iCurrPage;

    //RecyclerView settings
    RecyclerView RV;
    Adapter_RecyclerViewNews AdapterRV;
    Activity parent;

    Activity_Start AS;
    /**
     * isUpdating blocks a second next-page task while one is running; HasNextNewsPage holds the
     * more-pages result of the latest fetch.
     */
    boolean isUpdating, HasNextNewsPage;
    /**
     * Used only by the first-load task; the next-page task declares its own dialog field that
     * hides this one.
     */
    Custom1_ProgressDialog prDialog;
    String Err;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_news, container, false);

        parent = getActivity();
        AS = (Activity_Start) getActivity();

        if (AS != null)
            if (AS.ProblemLayout != null) AS.ProblemLayout.setVisibility(View.INVISIBLE);

        // Copied from the static state so a recreated fragment continues paging from where the
        // previous instance stopped.
        HasNextNewsPage = App_Events.HasNextNewsPage;
        iCurrPage = App_Events.NewsPagesDownloaded;
        isUpdating = false;

        try {
            if (getArguments() != null) {
                isVerticalMode = getArguments().getBoolean("isVerticalMode");
                isTablet = getArguments().getBoolean("isTablet");

                W_Screen = getArguments().getInt("W_Screen");
                H_Screen = getArguments().getInt("H_Screen");
            }

            if (savedInstanceState == null) {
                InitAllList();

                // When offline on first creation, problem code 1 is shown and the method returns
                // before InitViews, so the layout is not sized to the screen on this path.
                if (!Activity_Start.isOnline()) {
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    AS.Show_Promlem(1);

                    return v;
                }

                // The task itself chooses between the cache and page 1 of the network; the grid is
                // built in its onPostExecute once data exists.
                new GetFirstNewsPart_Task(iCurrPage).execute();

                Answers.getInstance().logContentView(new
                        ContentViewEvent().putContentName("page All News"));
            } else {
                // These keys must match the ones used when the state was saved. All seven
                // lists are restored on this path.
                News_ImgUrl = savedInstanceState.getStringArrayList("Promo_FonURL");
                News_Date = savedInstanceState.getStringArrayList("Promo_Txt");
                News_Label = savedInstanceState.getStringArrayList("Promo_CountryCity");
                News_Txt = savedInstanceState.getStringArrayList("Promo_Founder");
                News_Id = savedInstanceState.getIntegerArrayList("News_Id");
                News_Rating = savedInstanceState.getIntegerArrayList("News_Rating");
                News_Slug = savedInstanceState.getStringArrayList("News_Slug");
            }

            InitViews();

            // On first creation the grid is built later by the load task; here it is rebuilt only
            // from restored lists, and empty restored lists leave no grid.
            if (savedInstanceState != null && News_Label != null && !News_Label.isEmpty())
                InitRecyclerView();
        } catch (Exception e) {
            // Any failure above is only logged, and the partly set up view is still returned.
            Log.e("M1 Fragment_News:", e.toString());
            String s = e.toString();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key names do not match the list names, but they must stay identical to the ones read
        // back in onCreateView.
        outState.putStringArrayList("Promo_FonURL", News_ImgUrl);
        outState.putStringArrayList("Promo_Txt", News_Date);
        outState.putStringArrayList("Promo_CountryCity", News_Label);
        outState.putStringArrayList("Promo_Founder", News_Txt);
        outState.putIntegerArrayList("News_Id", News_Id);
        outState.putIntegerArrayList("News_Rating", News_Rating);
        outState.putStringArrayList("News_Slug", News_Slug);
    }

    /**
     * Fresh empty lists are required before either task runs, because both call addAll or fill the
     * lists directly and would fail on null.
     */
    private void InitAllList() {
        News_ImgUrl = new ArrayList<>();
        News_Date = new ArrayList<>();
        News_Label = new ArrayList<>();
        News_Txt = new ArrayList<>();
        News_Id = new ArrayList<>();
        News_Rating = new ArrayList<>();
        News_Slug = new ArrayList<>();
    }

    private void InitViews() {
        ML = (LinearLayout) v.findViewById(R.id.NEWS_ML);
        inL = (LinearLayout) v.findViewById(R.id.NEWS_inL);

        // Screen size comes from the arguments; without arguments both values stay 0.
        ML.getLayoutParams().width = W_Screen;
        ML.getLayoutParams().height = H_Screen;

        ML.setBackgroundColor(App_Events.ColorSpacing);
        ML.setPadding(0, App_Events.Padding, 0, App_Events.Padding);
    }

    private void InitRecyclerView() {
        // Tablet in landscape gives 3 columns, phone in portrait gives 1, and every other case
        // gives 2. For a phone in portrait the first line yields 2 and the second overrides it to
        // 1.
        int cols = isTablet && !isVerticalMode ? 3 : 2;
        cols = !isTablet && isVerticalMode ? 1 : cols;

        // Inflated without a parent and then added to inL, so the grid exists only after this
        // method has run once.
        View recyclerContent = parent.getLayoutInflater().inflate(R.layout.content_recyclerview, null);
        inL.addView(recyclerContent);

        RV = (RecyclerView) recyclerContent.findViewById(R.id.my_recycler_view);

        GridLayoutManager LayoutManager = new GridLayoutManager(parent, cols);
        RV.setLayoutManager(LayoutManager);

        // Item width
        int widthRV = W_Screen / cols;

        // Each card gets an equal share of the screen width, for example 1080 / 2 = 540 pixels
        // with two columns.
        AdapterRV = new Adapter_RecyclerViewNews(parent, widthRV, isTablet, isVerticalMode, cols,
                News_ImgUrl, News_Date, News_Label,
                News_Txt, News_Id,News_Rating, News_Slug);

        AdapterRV.setCallbackListener(this);

        RV.setAdapter(AdapterRV);

        RV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);

                // The cast works because GridLayoutManager is a subclass of LinearLayoutManager.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // State 0 is the idle state, so the next page is requested only when scrolling has
                // stopped with the last item fully visible.
                if (state == 0 && lastPosition == recyclerView.getAdapter().getItemCount() - 1) {
                    GetNextNewPartNews();
                }
            }
        });
    }

    private void GetNextNewPartNews() {
        // Both flags must allow it; without isUpdating, repeated idle events at the bottom would
        // start overlapping downloads.
        if (!isUpdating && HasNextNewsPage) new GetNextNews_Task(iCurrPage).execute();
    }

    @Override
    public void RecyclerIsProblem(int problem) {
        // The adapter passes a problem code, which the host activity shows in its problem layout.
        AS.ProblemLayout.setVisibility(View.VISIBLE);
        AS.Show_Promlem(problem);
    }

    @Override
    public void OnShowNews(int position) {

        try {
            // Bounds are checked against News_Id. News_Txt is checked separately because the
            // database path never fills it and it can be shorter than the other lists.
            if (position < News_Id.size()) {
                Intent intent = new Intent(parent, Activity_OnseNews.class);
                intent.putExtra("News_ImgUrl", News_ImgUrl.get(position));
                intent.putExtra("News_Date", News_Date.get(position));
                intent.putExtra("News_Label", News_Label.get(position));
                intent.putExtra("News_Id", News_Id.get(position));
                intent.putExtra("PosInParent", position);

                if (position < News_Txt.size())
                    intent.putExtra("News_Txt", News_Txt.get(position));

                // The layout id doubles as the request code, and onActivityResult matches the same
                // value.
                startActivityForResult(intent, R.layout.fragment_news);
            }
        } catch (Exception e) {}
    }

    @Override
    public void OnLikeClick(int position, int Changed_News_Rating) {
        // A negative value means the rating did not change, so nothing is stored or redrawn.
        if (Changed_News_Rating >= 0) {
            try {
                News_Rating.set(position, Changed_News_Rating);
                UpdateSelectedNewsItem(position);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == R.layout.fragment_news) {
                    // The detail screen returns the position it was opened with; -1 and the rating
                    // default stand for a value not sent back.
                    int PosInParent = data.getIntExtra("PosInParent", -1);
                    int Changed_News_Rating = data.getIntExtra("News_Rating", -1);

                    if (Changed_News_Rating >= 0) {
                        News_Rating.set(PosInParent, Changed_News_Rating);
                        UpdateSelectedNewsItem(PosInParent);
                    }
                }
            }
        }
    }

    private void UpdateSelectedNewsItem(int position) {
        // Only a position inside the rating list is redrawn, so out-of-range values are ignored.
        if (position >= 0)
            if (News_Rating != null)
                if (position < News_Rating.size())
                    // update recyclerview
                    AdapterRV.notifyItemChanged(position);
    }

    /**
     * All seven lists stay null until InitAllList or a state restore assigns them.
     */
    ArrayList<String> News_ImgUrl = null, News_Date = null, News_Label = null, News_Txt = null, News_Slug = null;
    ArrayList<Integer> News_Id = null, News_Rating = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private class GetNextNews_Task extends AsyncTask<Void, Void, String> {
        String log = "";
        /**
         * NeddedPage is always replaced by the constructor argument.
         */
        int StartSize = 0, NeddedPage = 2;

        /**
         * Results collect in these task-local lists on the background thread; the shared lists
         * change only in onPostExecute.
         */
        ArrayList<String> _ImgUrl = new ArrayList<>();
        ArrayList<String> _Date = new ArrayList<>();
        ArrayList<String> _Label = new ArrayList<>();
        ArrayList<String> _Txt = new ArrayList<>();
        ArrayList<Integer> _News_Id = new ArrayList<>();
        ArrayList<Integer> _News_Rating = new ArrayList<>();
        ArrayList<String> _News_Slug = new ArrayList<>();

        Adapter_AppDB inDB;
        Custom1_ProgressDialog prDialog;

        GetNextNews_Task(int PageToDownload) {
            NeddedPage = PageToDownload;
        } // constructor

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                Adapter_M1DB inM1 = new Adapter_M1DB(parent);
                inDB = new Adapter_AppDB(parent);

                // The more-pages result goes to both the fragment field and the static copy, so a
                // recreated fragment sees it.
                HasNextNewsPage = App_Events.HasNextNewsPage = inM1.GetNews_Data_JSON(NeddedPage + 1, _Label, _Txt, _Date, _ImgUrl, _News_Id, _News_Rating, _News_Slug, 0);

                if (!_Label.isEmpty()) {
                    iCurrPage = iCurrPage + 1;
                    App_Events.NewsPagesDownloaded = iCurrPage;

                    inDB = new Adapter_AppDB(parent);
                    App_Events.isNews = true;

                    // Each fetched row is also stored in the local database so a later first load
                    // can come from the cache; the text list is not stored.
                    for (int i = 0; i < _Label.size(); i++)
                        inDB.Add_News(_Label.get(i), _News_Slug.get(i), _ImgUrl.get(i),
                                _Date.get(i), _News_Id.get(i), _News_Rating.get(i));
                }


            } catch (Exception ex) {
                Log.e("M1", ex.toString());
            }

            return log;
        }

        @Override
        protected void onPreExecute() {
            // Set on the UI thread before the background work starts, so a scroll event arriving
            // meanwhile is turned away by GetNextNewPartNews.
            isUpdating = true;

            log = "";
            // Assigns this task's own dialog field, not the fragment's.
            prDialog = new Custom1_ProgressDialog(parent, getActivity().getResources().getString(R.string.GettingtBanners));
            prDialog.show();
        }

        @Override
        protected void onPostExecute(final String aga) {
            prDialog.dismiss();
            isUpdating = false;

            // New rows are appended and announced to the adapter only here, on the UI thread,
            // after doInBackground has fetched them.
            if (_Label.size() > 0) {
                // Taken before the new items are appended, so exactly the added range is
                // announced. With 15 rows present and 15 added, positions 15 to 29 are
                // inserted.
                StartSize = News_Label.size();

                News_Label.addAll(_Label);
                News_Txt.addAll(_Txt);
                News_Date.addAll(_Date);
                News_ImgUrl.addAll(_ImgUrl);
                News_Id.addAll(_News_Id);
                News_Rating.addAll(_News_Rating);
                News_Slug.addAll(_News_Slug);

                for (int i = StartSize; i < News_Label.size(); i++)
                    AdapterRV.notifyItemInserted(i);
            }
        }
    } // End Class

    private class GetFirstNewsPart_Task extends AsyncTask<Void, Void, String> {
        String log = "";
        /**
         * The counter i is unused because the loops declare their own i.
         */
        int Page = 1, i;

        ArrayList<String> _ImgUrl = new ArrayList<>();
        ArrayList<String> _Date = new ArrayList<>();
        ArrayList<String> _Label = new ArrayList<>();
        ArrayList<String> _Txt = new ArrayList<>();
        ArrayList<Integer> _News_Id = new ArrayList<>();
        ArrayList<Integer> _News_Rating = new ArrayList<>();
        ArrayList<String> _News_Slug = new ArrayList<>();

        Adapter_AppDB inDB;

        // constructor
        GetFirstNewsPart_Task(int PageToDownload) {
            Page = PageToDownload;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                Adapter_M1DB inM1 = new Adapter_M1DB(parent);
                inDB = new Adapter_AppDB(parent);

                // With news already cached, the lists are filled from the local database instead
                // of the network. The page count is derived from the item count at 15 per page: 45
                // items give 3, and 40 give 3 because a partial page counts as already loaded.
                if (App_Events.isNews) {
                    // Unlike the network branch, this branch fills the fragment's lists directly
                    // from the database rather than through local buffers.
                    inDB.GetAllNews(News_Label, News_Slug, News_Date, News_ImgUrl, News_Id, News_Rating);

                    // get last downloaded page
                    iCurrPage = (News_Label.size() + 14) / 15;
                    // Stored statically so a later fragment instance starts paging after the
                    // cached pages.
                    App_Events.NewsPagesDownloaded = iCurrPage;
                } else {
                    // A first network load always asks for page 1.
                    App_Events.HasNextNewsPage = HasNextNewsPage = inM1.GetNews_Data_JSON(1, _Label, _Txt, _Date, _ImgUrl, _News_Id, _News_Rating, _News_Slug, 0);

                    if (!_Label.isEmpty()) {
                        News_Label.addAll(_Label);
                        News_Txt.addAll(_Txt);
                        News_Date.addAll(_Date);
                        News_ImgUrl.addAll(_ImgUrl);
                        News_Id.addAll(_News_Id);
                        News_Rating.addAll(_News_Rating);
                        News_Slug.addAll(_News_Slug);

                        // Normally moves the count from 0 to 1 and marks news as cached, so later
                        // first loads use the database branch.
                        App_Events.NewsPagesDownloaded = iCurrPage + 1;
                        iCurrPage = iCurrPage + 1;
                        App_Events.isNews = true;

                        for (int i = 0; i < _Label.size(); i++)
                            inDB.Add_News(_Label.get(i), _News_Slug.get(i), _ImgUrl.get(i),
                                    _Date.get(i), _News_Id.get(i), _News_Rating.get(i));
                    }
                }
            } catch (Exception ex) {
                Log.e("M1", ex.toString());
            }

            return log;
        }

        @Override
        protected void onPreExecute() {
            log = "";
            // The loading text appears only on a true first load, with no pages fetched and
            // nothing cached; otherwise the dialog has empty text.
            if (iCurrPage == 0 && !App_Events.isNews) {
                prDialog = new Custom1_ProgressDialog(parent, getActivity().getResources().getString(R.string.GettingtBanners));
            } else
                prDialog = new Custom1_ProgressDialog(parent, "");

            prDialog.setCancelable(true);
            prDialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            prDialog.dismiss();

            try {
                // Success resets the activity's retry counter and builds the grid; no items show
                // problem code 0, distinct from the offline code 1.
                if (!News_Label.isEmpty()) {
                    Activity_Start.NumTry = 0;
                    InitRecyclerView();
                } else {
                    AS.ProblemLayout.setVisibility(View.VISIBLE);
                    AS.Show_Promlem(0);
                }
            } catch (Exception ex) {}

        }
    } // End Class
} // Main Class
