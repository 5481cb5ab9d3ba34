package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import backend.Backend;
import java.util.Calendar;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

/** News list and page, events calendar and event page, FAQ, shared links: run from Activity_Start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsEventsTest extends StartedApp {
    @Test
    public void newsListLikesSharesAndOpensTheNewsPage() throws Exception {
        Activity_Start a = start();
        menu(a, 10);
        View list = a.findViewById(R.id.RightSidePagesContainer);
        String title = "Adam Stone keeps his belt";
        waitFor(list, title);
        assertEquals("14", likes(list, title));
        // like: the backend keeps the count
        row(list, title).findViewById(R.id.NewsFr_item_L_like).performClick();
        for (int i = 0; i < 50 && !likes(list, title).equals("15"); i++) run(1);
        assertEquals("15", likes(list, title));
        // share: the news' link
        row(list, title).findViewById(R.id.newsFr_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/news/stone-keeps-belt.html"));

        // the news page reloads the news by id (its rating is not handed over)
        row(list, title).findViewById(R.id.NewsFr_item_Img).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        Activity_OnseNews news = Robolectric.buildActivity(Activity_OnseNews.class, open).setup().get();
        View page = news.getWindow().getDecorView();
        waitFor(page, "15");
        shows(page, title, "Adam Stone beat Boris Hill on points and stays champion.");
        // the like taken back here reaches the backend and, on return, the list
        news.findViewById(R.id.News_item_L_like).performClick();
        waitFor(page, "14");
        // its bottom banner plays the video it names
        assertEquals(View.VISIBLE, news.findViewById(R.id.News_AddBottImg).getVisibility());
        news.findViewById(R.id.News_AddBottImg).performClick();
        Intent play = null;
        for (int i = 0; i < 50 && (play = shadowOf(news).getNextStartedActivity()) == null; i++) run(1);
        assertEquals(Activity_VideoProxy.class.getName(), play.getComponent().getClassName());
        assertEquals("Adam Stone vs Boris Hill", play.getStringExtra("CurrVideoName"));
        assertEquals("NFL 40", play.getStringExtra("CurrChallange"));

        news.findViewById(R.id.News1_L1_1).performClick();
        assertTrue(news.isFinishing());
        shadowOf(a).receiveResult(open, shadowOf(news).getResultCode(), shadowOf(news).getResultIntent());
        run(5);
        assertEquals("14", likes(list, title));
        // opened again, the list comes from the local copy
        menu(a, 4);
        menu(a, 10);
        waitFor(list, "Rivers stops Frost");
        // scrolled to its end, no page is loaded again: the one page of six is all there is
        RecyclerView news6 = list.findViewById(R.id.my_recycler_view);
        news6.smoothScrollToPosition(5);
        run(20);
        assertEquals(6, news6.getAdapter().getItemCount());

        // opened offline, then the overlay's retry once online: the news from the server again
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo online = cm.getActiveNetworkInfo();
        menu(a, 4);
        net.setActiveNetworkInfo(null);
        menu(a, 10);
        assertEquals(View.VISIBLE, a.ProblemLayout.getVisibility());
        net.setActiveNetworkInfo(online);
        a.findViewById(R.id.Main_NoConnButton).performClick();
        run(10);
        waitFor(a.findViewById(R.id.RightSidePagesContainer), title);
    }

    @Test
    public void calendarByYearOpensTheEventPage() throws Exception {
        Activity_Start a = start();
        menu(a, 5);
        run(10);
        RecyclerView cal = a.CalendarFr.RV;
        // the header year spinner starts on this year; "All" shows every event, a year its own
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Spinner years = a.findViewById(R.id.work_MenuFilter2_SpinnerFiltr);
        assertEquals(String.valueOf(year), years.getSelectedItem());
        year(years, 0);
        assertEquals(5, cal.getAdapter().getItemCount());
        year(years, 1);
        assertEquals(eventsIn(year), cal.getAdapter().getItemCount());
        year(years, 2);
        assertEquals(eventsIn(year - 1), cal.getAdapter().getItemCount());

        // the event to come: poster data, countdown, ticket, fight card, news
        year(years, 0);
        Activity_VideosFightersOfTurnir ev = event(a, cal, "Northern Fight League 41");
        View page = ev.getWindow().getDecorView();
        shows(page, "NORTHERN FIGHT LEAGUE 41", "NFL 41", "Dublin", "days", "A heavyweight title fight heads the card.",
                "GEORGE OAKLEY", "HENRY MARSH", "ADAM STONE", "ETHAN BROOKS", "Oakley and Marsh to headline NFL 41");
        assertEquals(View.VISIBLE, ev.findViewById(R.id.trn_Count_L2).getVisibility());
        ev.findViewById(R.id.trn_RL_Ticket).performClick();
        Intent web = opened(ev, Activity_WebPage.class);
        assertEquals("https://tickets.example/nfl-41", web.getStringExtra("CurUrl"));
        row(page, "GEORGE OAKLEY").findViewById(R.id.ifc_Img1).performClick();
        assertEquals(7, opened(ev, Activity_FighterPersonal.class).getIntExtra("idFighter", 0));
        ((ViewPager) ev.findViewById(R.id.ViewPager_TabSwipe)).setCurrentItem(2);
        tap(page, "Oakley and Marsh to headline NFL 41");
        assertEquals(6, opened(ev, Activity_OnseNews.class).getIntExtra("News_Id", 0));

        // a past event: its videos; a free one plays
        year(years, 1);
        ev = event(a, cal, "Northern Fight League 40");
        page = ev.getWindow().getDecorView();
        ((ViewPager) ev.findViewById(R.id.ViewPager_TabSwipe)).setCurrentItem(1);
        shows(page, "Adam Stone vs Boris Hill", "NFL 40 weigh-in", "Carl Rivers vs Dmitri Frost");
        tap(page, "Carl Rivers vs Dmitri Frost");
        Intent play = opened(ev, Activity_VideoProxy.class);
        assertEquals("sampleVid002", play.getStringExtra("CurrVideoUrl"));
        assertEquals("NFL 40", play.getStringExtra("CurrChallange"));

        // turned, the event page loads its data again
        row(cal, "Northern Fight League 40").findViewById(R.id.Afishe_card_view).performClick();
        ActivityController<Activity_VideosFightersOfTurnir> turned = Robolectric.buildActivity(Activity_VideosFightersOfTurnir.class, opened(a, Activity_VideosFightersOfTurnir.class)).setup();
        run(30);
        turned.recreate();
        run(30);
        ((ViewPager) turned.get().findViewById(R.id.ViewPager_TabSwipe)).setCurrentItem(1);
        shows(turned.get().getWindow().getDecorView(), "NORTHERN FIGHT LEAGUE 40", "Adam Stone vs Boris Hill");

        // the server gone: the calendar shows the problem overlay, not a blank page
        Backend gone = Backend.start();
        gone.stop();
        Settings.Companion.getShared().setServerUrl(gone.url());
        menu(a, 4);
        menu(a, 5);
        assertEquals(View.VISIBLE, a.ProblemLayout.getVisibility());
    }

    @Test
    public void faqRowsExpandAndCollapse() throws Exception {
        Activity_Start a = start();
        menu(a, 12);
        View faq = a.findViewById(R.id.RightSidePagesContainer);
        waitFor(faq, "How do I watch live TV?");
        View ask = find(faq, "How do I watch live TV?");
        TextView answer = ((View) ask.getParent().getParent()).findViewById(R.id.FAQ_item_Repry);
        assertEquals("Open the TV tab. Live TV needs a subscription.", answer.getText().toString().trim());
        assertEquals(0, answer.getMaxLines());
        ask.performClick();
        assertEquals(50, answer.getMaxLines());
        ask.performClick();
        assertEquals(0, answer.getMaxLines());
    }

    @Test
    public void sharedLinksOpenTheVideoTheFighterAndTheNews() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_NAME", Context.MODE_PRIVATE).edit()
                .putBoolean(Activity_Start.App_Ver, false).commit();
        Intent video = link("stone-vs-hill;content_type=video", Activity_FullScreenVideoView.class);
        assertEquals("Adam Stone vs Boris Hill", video.getStringExtra("CurrVideoName"));
        assertEquals(7, link("george-oakley;content_type=fighters", Activity_FighterPersonal.class).getIntExtra("idFighter", 0));
        assertEquals(1, link("stone-keeps-belt;content_type=news", Activity_OnseNews.class).getIntExtra("News_Id", 0));
        // a link without its slug opens nothing
        Activity_Start a = Robolectric.buildActivity(Activity_Start.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("m1globaltv://open;slug=;content_type=news"))).setup().get();
        run(5);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        run(30); // the apps started here finish loading before the next test
    }

    /** Opens m1globaltv://open;slug=<rest> in Activity_Start; returns what its proxy opens. */
    static Intent link(String rest, Class<?> opens) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("m1globaltv://open;slug=" + rest));
        Activity_Start a = Robolectric.buildActivity(Activity_Start.class, view).setup().get();
        run(5);
        Activity_SharedProxy proxy = Robolectric.buildActivity(Activity_SharedProxy.class, opened(a, Activity_SharedProxy.class)).setup().get();
        Intent child = null;
        for (int i = 0; i < 50 && (child = shadowOf(proxy).getNextStartedActivity()) == null; i++) run(1);
        assertEquals(opens.getName(), child.getComponent().getClassName());
        // the proxy goes when its child returns
        shadowOf(proxy).receiveResult(child, 0, null);
        assertTrue(proxy.isFinishing());
        return child;
    }

    /** Picks the header year spinner's row (0 "All", 1 this year, 2 the year before…). */
    static void year(Spinner years, int position) throws InterruptedException {
        years.setSelection(position);
        run(5);
    }

    /** Taps the event's poster in the calendar and shows the event page it opens. */
    static Activity_VideosFightersOfTurnir event(Activity_Start a, View cal, String name) throws InterruptedException {
        row(cal, name).findViewById(R.id.Afishe_card_view).performClick();
        Intent open = opened(a, Activity_VideosFightersOfTurnir.class);
        Activity_VideosFightersOfTurnir ev = Robolectric.buildActivity(Activity_VideosFightersOfTurnir.class, open).setup().get();
        run(30);
        return ev;
    }

    /** How many sample events fall in the year, by the days the backend dates them from today. */
    static int eventsIn(int year) throws Exception {
        JSONArray events = backend.data().getJSONArray("events");
        int n = 0;
        for (int i = 0; i < events.length(); i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, events.getJSONObject(i).getInt("days"));
            if (c.get(Calendar.YEAR) == year) n++;
        }
        return n;
    }

    static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && find(root, text) == null; i++) run(1);
        assertTrue(text + " in " + texts(root), find(root, text) != null);
    }

    /** Asserts that the screen shows each text (within its texts). */
    static void shows(View root, String... texts) {
        String shown = texts(root).toString();
        for (String t : texts) assertTrue(t + " in " + shown, shown.contains(t));
    }

    static String likes(View root, String title) {
        return ((TextView) row(root, title).findViewById(R.id.NewsFr_item_NumLike)).getText().toString();
    }

    /** The row of a RecyclerView under root that shows the text. */
    static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++)
                if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
