/*
 * Drives the main tabs screen through Robolectric against the test backend, checking what each tab
 * lists and which detail screen a tapped row opens. The helpers build the activity and select a
 * bottom tab, lay out a RecyclerView so its rows exist, switch ViewPager pages and read tab
 * titles. Tests idle the main looper with waitFor so that answers from worker threads reach the
 * views before anything is asserted. The TV tests need the shared user and the backend's billing
 * state set before the activity starts, and they read the player's log to see which stream was
 * prepared.
 */
package m1.global.tv.MVC.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import backend.TestBilling;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import m1.global.tv.MVC.ScreenTest;
import m1.global.tv.MVC.controller.Event.EventDetailsActivity;
import m1.global.tv.MVC.controller.FAQ.FaqDetailsActivity;
import m1.global.tv.MVC.controller.FAQ.FaqFragment;
import m1.global.tv.MVC.controller.Fighter.FighterDetailsActivity;
import m1.global.tv.MVC.controller.News.NewsDetailActivity;
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity;
import m1.global.tv.R;
import m1.global.tv.Settings;
import m1.global.tv.adapters.TabsAdapter;
import m1.global.tv.data.M1GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main tabs from their launcher entry, each to its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MainTabsActivityTest extends ScreenTest {

    /**
     * Builds and resumes a fresh MainTabsActivity, then selects the bottom tab with this menu id.
     * It first waits until the bottom navigation view can be found, because findViewById may
     * return null before then and the cast call would fail.
     */
    private MainTabsActivity start(int tab) {
        MainTabsActivity a = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.mainTabs) != null);
        ((BottomNavigationView) a.findViewById(R.id.mainTabs)).setSelectedItemId(tab);
        // A condition that holds at once still idles the main looper for one round, so the
        // fragment for the new selection is created before the caller looks for it.
        waitFor(() -> true);
        return a;
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Measuring and laying the list out at 400 by 2000 pixels makes the adapter bind rows, so
        // that getChildAt returns them. A RecyclerView that has never been laid out has no
        // children at all.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return list;
    }

    private static View page(View root, int pagerId, int position) {
        ViewPager pager = root.findViewById(pagerId);
        // Moves the pager to the page and idles so that page's view exists. The view returned
        // comes from the fragment that TabsAdapter.getItem gives for that position.
        pager.setCurrentItem(position);
        waitFor(() -> true);
        return ((TabsAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String tabs(View root, int id) {
        TabLayout tabs = root.findViewById(id);
        StringBuilder s = new StringBuilder();
        // Joins the tab titles with commas and no spaces. A layout with two tabs therefore gives a
        // string such as VIDEOS,NEWS.
        for (int i = 0; i < tabs.getTabCount(); i++) s.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        return s.toString();
    }

    @Test
    public void eventsTabToEventDetails() {
        MainTabsActivity a = start(R.id.mtab_events);
        View root = a.findViewById(R.id.tabs_container);
        // the next event first, as its picture; then the one after
        RecyclerView upcoming = list(page(root, R.id.viewPager, 0), R.id.gridEvents);
        // There are two upcoming events. Row 0 shows only a picture, so the title is read from row
        // 1.
        assertEquals(2, upcoming.getAdapter().getItemCount());
        assertNotNull(upcoming.getChildAt(0).findViewById(R.id.imageView));
        assertEquals("Iron Cage Series 13", text(upcoming.getChildAt(1), R.id.challengeLabel));

        RecyclerView past = list(page(root, R.id.viewPager, 1), R.id.gridEvents);
        assertEquals(3, past.getAdapter().getItemCount());
        assertEquals("Steppe Championship Final", text(past.getChildAt(0), R.id.challengeLabel));
        past.getChildAt(0).performClick();

        // Clicking the first past row starts the details activity. next() checks that the started
        // intent names this class and builds the activity from that intent.
        EventDetailsActivity d = next(a, EventDetailsActivity.class);
        // The details screen is a separate activity, so its views are found through its own decor
        // view and not through a.
        assertEquals("VIDEOS,NEWS", tabs(d.getWindow().getDecorView(), R.id.tabLayout));
        assertEquals(4, list(page(d.getWindow().getDecorView(), R.id.viewPager, 0), R.id.gridVideos).getAdapter().getItemCount());
        assertEquals(2, list(page(d.getWindow().getDecorView(), R.id.viewPager, 1), R.id.gridNews).getAdapter().getItemCount());
    }

    @Test
    public void videosTabToPlayer() {
        MainTabsActivity a = start(R.id.mtab_videos);
        assertEquals("Videos", a.getSupportActionBar().getTitle());
        Spinner events = a.findViewById(R.id.eventsSpinner);
        // the events with videos, newest first
        assertEquals(3, events.getAdapter().getCount());
        // Row 0 is rendered directly with the adapter's getView, because the spinner's own row
        // views are not laid out here.
        assertEquals("SC Final", text(events.getAdapter().getView(0, null, events), R.id.titleLabel));
        // Choosing the second event reloads the videos container. The idle lets the rows from that
        // answer be bound before the list is laid out.
        events.setSelection(1);
        waitFor(() -> true);
        RecyclerView videos = list(a.findViewById(R.id.videosContainer), R.id.gridVideos);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Dmitri Frost vs Henry Marsh", text(videos.getChildAt(0), R.id.titleLabel));
        videos.getChildAt(0).performClick();

        VideoPlayerActivity p = next(a, VideoPlayerActivity.class);
        assertEquals("Dmitri Frost vs Henry Marsh", text(p.getWindow().getDecorView(), R.id.titleLabel));
        Spinner qualities = p.findViewById(R.id.selectQualitySpinner);
        assertEquals(2, qualities.getAdapter().getCount());
        assertEquals("720p", qualities.getAdapter().getItem(0));
    }

    @Test
    public void tvTabShowsProgrammeAndProviders() {
        MainTabsActivity a = start(R.id.mtab_tv);
        View root = a.findViewById(R.id.tabs_container);
        assertEquals("Расписание,Где смотреть?", tabs(root, R.id.tabLayout));
        RecyclerView programme = list(page(root, R.id.viewPager, 0), R.id.gridTv);
        assertEquals(4, programme.getAdapter().getItemCount());
        assertEquals("Best knockouts", text(programme.getChildAt(0), R.id.titleLabel));
        View providers = page(root, R.id.viewPager, 1);
        assertEquals("Also on these TV networks:", text(providers, R.id.tvProviderText));
        assertEquals(2, list(providers, R.id.gridTv).getAdapter().getItemCount());
    }

    /** The TV tab for the seed account, which the backend's billing reports paid. */
    private MainTabsActivity tvForAPaidUser() {
        // Billing is marked paid before signing in, and both happen before start. The TV tab
        // therefore sees a signed-in paid user when it first loads, and prepares the live stream
        // at once.
        TestBilling.markPaid(backend, "demo@example.com");
        signInDemo();
        return start(R.id.mtab_tv);
    }

    /** The stream the player was given last (the player stand-in logs each one). */
    private static String stream() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExoPlayer");
        // Returns null when the player has logged nothing. Otherwise it returns the last message
        // with the backend's base URL removed, so the result is the same whatever port the backend
        // runs on.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.replace(backend.url(), "");
    }

    @Test
    public void tvTabPlaysForAPaidUserInTheChosenQuality() {
        MainTabsActivity a = tvForAPaidUser();
        // On start, the first of the three qualities, 720p, is prepared. Picking row 2 then
        // prepares the 360p playlist in its place.
        assertEquals("prepare HlsMediaSource media/live-720p.m3u8", stream());
        Spinner qualities = a.findViewById(R.id.selectQualitySpinner);
        assertEquals(3, qualities.getAdapter().getCount());
        assertEquals("360p", qualities.getAdapter().getItem(2));
        qualities.setSelection(2);
        waitFor(() -> true);
        assertEquals("prepare HlsMediaSource media/live-360p.m3u8", stream());
    }

    @Test
    public void tvTabFullScreenOpensAndCloses() {
        MainTabsActivity a = tvForAPaidUser();
        View player = a.findViewById(R.id.videoView);
        a.findViewById(R.id.fullScreenButton).performClick();
        waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // In full screen the dialog holds this same player view. The view is still shown, but it
        // is no longer under the activity's content, so the activity's lookup returns null.
        assertTrue(player.isShown());
        assertNull(a.findViewById(R.id.videoView));
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pressing back on the dialog puts the same view object back into its container in the
        // activity.
        assertEquals(a.findViewById(R.id.videoViewContainer), player.getParent());
        assertTrue(player.isShown());
    }

    @Test
    public void tvTabSendsAnUnpaidUserToSubscriptions() {
        // A logged-out user gets no stream prepared. The centre play button sends them to
        // subscriptions, and still nothing is prepared.
        M1GlobalData.Companion.getShared().getUser().logOut();
        MainTabsActivity a = start(R.id.mtab_tv);
        assertNull(stream());
        a.findViewById(R.id.playPauseCenterButton).performClick();
        next(a, SubscriptionsActivity.class);
        assertNull(stream());
    }

    @Test
    public void fightersTabToFighterDetails() {
        MainTabsActivity a = start(R.id.mtab_fighters);
        View root = a.findViewById(R.id.tabs_container);
        assertEquals("Champions,All fighters", tabs(root, R.id.fighterTabLayout));
        // champions of the league with id 1
        RecyclerView champions = list(page(root, R.id.fighterViewPager, 0), R.id.gridFighters);
        assertEquals(3, champions.getAdapter().getItemCount());
        // The first row of the champions page is a category header, not a fighter.
        assertEquals("Fighters of Lightweight", text(champions.getChildAt(0), R.id.allCategoryFighters));
        RecyclerView all = list(page(root, R.id.fighterViewPager, 1), R.id.gridFighters);
        assertEquals(8, all.getAdapter().getItemCount());
        all.getChildAt(0).performClick();

        FighterDetailsActivity d = next(a, FighterDetailsActivity.class);
        View droot = d.getWindow().getDecorView();
        assertEquals("Adam Stone", text(droot, R.id.fighterTitle));
        assertEquals("18-2-0", text(droot, R.id.fighterRecord));
        assertEquals("Statistic,Video,News", tabs(droot, R.id.tabLayout));
        RecyclerView stats = list(page(droot, R.id.fighterDetailViewPager, 0), R.id.gridStat);
        assertEquals(4, stats.getAdapter().getItemCount());
        // The first statistics row holds the fighter's country.
        assertEquals("Canada", text(stats.getChildAt(0), R.id.statisticValue));
        assertEquals(3, list(page(droot, R.id.fighterDetailViewPager, 1), R.id.gridVideos).getAdapter().getItemCount());
        assertEquals(1, list(page(droot, R.id.fighterDetailViewPager, 2), R.id.gridNews).getAdapter().getItemCount());
    }

    @Test
    public void newsTabToNewsDetail() {
        MainTabsActivity a = start(R.id.mtab_news);
        RecyclerView news = list(a.findViewById(R.id.tabs_container), R.id.gridNews);
        assertEquals(6, news.getAdapter().getItemCount());
        // The title is read before the click so the details toolbar can be compared with the row
        // it came from.
        String title = text(news.getChildAt(0), R.id.newsTitle);
        news.getChildAt(0).performClick();

        NewsDetailActivity d = next(a, NewsDetailActivity.class);
        assertTrue(text(d.getWindow().getDecorView(), R.id.newsDetailContent).length() > 0);
        assertEquals(title, ((Toolbar) d.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void offlineStartShowsTheCachedData() throws Exception {
        start(R.id.mtab_news); // online: the answers are saved to the cache
        // Calling the private no-argument constructor by reflection gives an M1GlobalData with
        // nothing in memory, as on a fresh app start. Only the cache written by the first start
        // can then fill the list.
        Constructor<M1GlobalData> restart = M1GlobalData.class.getDeclaredConstructor();
        restart.setAccessible(true);
        M1GlobalData.Companion.setShared(restart.newInstance()); // the app again, with no server to reach
        // Port 1 on the loopback address refuses connections, so every request fails. The screen
        // shows the connection-error toast and still lists the six cached news items.
        Settings.Companion.getShared().setServerUrl("http://127.0.0.1:1/");
        MainTabsActivity a = start(R.id.mtab_news);
        assertEquals(a.getString(R.string.Error_connecting_to_server), ShadowToast.getTextOfLatestToast());
        assertEquals(6, list(a.findViewById(R.id.tabs_container), R.id.gridNews).getAdapter().getItemCount());
    }

    @Test
    public void dataArrivingInTheBackgroundShowsTheTabsOnReturn() throws Exception {
        // the FAQ answer is held back until the user has left the screen
        String faq = new Scanner(new URL(backend.url() + "api/method/content.get.appfaq").openStream(), "UTF-8").useDelimiter("\\A").next();
        CountDownLatch left = new CountDownLatch(1);
        // This route blocks its worker thread on the latch, so the answer cannot reach the
        // activity until the test releases it.
        backend.route("content.get.appfaq", r -> {
            left.await();
            return faq;
        });
        ActivityController<MainTabsActivity> c = Robolectric.buildActivity(MainTabsActivity.class).setup();
        // The order matters. Pausing, saving state and stopping all happen before the latch is
        // released, so the answer arrives while the activity is stopped with its state saved. The
        // test then waits until a fragment is in mainContainer even so.
        c.pause().saveInstanceState(new Bundle()).stop();
        left.countDown();
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.mainContainer) != null);
        // Once the activity is back in the foreground, the bottom tabs must appear.
        c.start().resume();
        waitFor(() -> c.get().findViewById(R.id.mainTabs) != null);
    }

    @Test
    public void faqFromTheToolbarToItsDetails() {
        MainTabsActivity a = start(R.id.mtab_events);
        // The toolbar's FAQ item is passed straight to onOptionsItemSelected. The wait lasts until
        // the main container holds a FaqFragment in place of the tabs.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_faq));
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FaqFragment);
        RecyclerView faq = list(a.findViewById(R.id.mainContainer), R.id.gridFaq);
        assertEquals(4, faq.getAdapter().getItemCount());
        assertEquals("How do I watch live TV?", text(faq.getChildAt(0), R.id.questionLabel));
        faq.getChildAt(0).performClick();

        FaqDetailsActivity d = next(a, FaqDetailsActivity.class);
        assertEquals("Open the TV tab. Live TV needs a subscription.", text(d.getWindow().getDecorView(), R.id.contentLabel).trim());

        // Pressing back from the FAQ brings the bottom tabs back into the main container.
        a.onBackPressed();
        waitFor(() -> a.findViewById(R.id.mainTabs) != null);
    }
}
