/*
 * Tests the home screen of a started Activity_Start against the backend. The main test clicks each
 * block in turn: the three banner pages, the fighter banner, the next-event countdown and ticket
 * link, live TV, the events list, paid and free videos, and "All >". For each click it checks the
 * activity and extras opened. Other tests check that the start binds the subscription service,
 * that pull-to-refresh reloads the home and clears the spinner, how the ticket web page handles
 * links and back, and the tablet layout's list of upcoming events.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen (Fragment_Home) as Activity_Start shows it, against the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest extends StartedApp {

    /** Taps the top banner page that shows banner i. */
    private static void banner(Activity_Start a, int i) throws InterruptedException {
        // Searches only the pages the pager has attached as children. A page's tag is compared
        // with the boxed Integer i, so the values must match. If no attached page carries i, the
        // method throws an AssertionError.
        ViewPager pager = a.findViewById(R.id.w_BannsPager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c).findViewById(R.id.pager_ML);
            if (Integer.valueOf(i).equals(page.getTag())) {
                page.performClick();
                // The method returns only once a started activity is queued, so the caller's check
                // of the opened activity can find it.
                until(() -> shadowOf(a).peekNextStartedActivity() != null);
                return;
            }
        }
        throw new AssertionError("no page of banner " + i);
    }

    /** The first card of the list under the given row. */
    private static View first(Activity_Start a, int rowId) {
        // The row's first child holds the RecyclerView. The first laid-out card is returned, and
        // it is null if the list has no children yet.
        RecyclerView list = (RecyclerView) ((ViewGroup) a.findViewById(rowId)).getChildAt(0).findViewById(R.id.my_recycler_view);
        return list.getChildAt(0);
    }

    private static String text(Activity_Start a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHomeBlocksOpenWhatTheyShow() throws Exception {
        Activity_Start a = start();

        banner(a, 1); // news
        // Banner 1 is a news item with id 1, banner 2 a video and banner 3 an external page.
        assertEquals(1, opened(a, Activity_OnseNews.class).getIntExtra("News_Id", 0));
        banner(a, 2); // video
        Intent video = opened(a, Activity_VideoProxy.class);
        assertEquals("Ethan Brooks vs Felix Grant", video.getStringExtra("CurrVideoName"));
        assertEquals("SC Final", video.getStringExtra("CurrChallange"));
        banner(a, 3); // web page
        assertEquals("https://rules.example/", opened(a, Activity_WebPage.class).getStringExtra("CurUrl"));

        a.findViewById(R.id.w_FirstBannL).performClick();
        // The large first banner leads to fighter 7's page.
        assertEquals(7, opened(a, Activity_FighterPersonal.class).getIntExtra("idFighter", 0));

        // the next event counts down to its start
        String sec = text(a, R.id.trn_N4);
        // Sleeping 1.5 s of real time crosses at least one second boundary, and run(1) lets the
        // countdown redraw. The seconds text must then differ.
        Thread.sleep(1500);
        run(1);
        assertNotEquals(sec, text(a, R.id.trn_N4));
        a.findViewById(R.id.bk_L_BuyTicket).performClick();
        assertEquals("https://tickets.example/nfl-41", opened(a, Activity_WebPage.class).getStringExtra("CurUrl"));
        a.findViewById(R.id.bk_ImgL).performClick();
        assertEquals(4, opened(a, Activity_VideosFightersOfTurnir.class).getIntExtra("Turnir_Id", 0));

        assertEquals("Live TV", text(a, R.id.w_ShowTv_Label));
        a.findViewById(R.id.w_ShowTv_L).performClick();
        opened(a, SubscriptionsActivity.class);

        first(a, R.id.w_AfisheL).findViewById(R.id.Afishe_card_view).performClick();
        Intent event = opened(a, Activity_VideosFightersOfTurnir.class);
        assertEquals("Northern Fight League 40", event.getStringExtra("Name"));
        assertEquals(11, event.getIntExtra("Calendar_Id", 0)); // its video category

        // a paid video needs a signed-in user; signed in, it plays and goes to the history
        first(a, R.id.w_PopVideoL).findViewById(R.id.FVi_R1).performClick();
        opened(a, ProfileAuthActivity.class);
        // The same card, tapped again after sign-in, starts the player instead of the sign-in
        // screen.
        signIn();
        first(a, R.id.w_PopVideoL).findViewById(R.id.FVi_R1).performClick();
        video = opened(a, Activity_VideoProxy.class);
        assertEquals("Ethan Brooks vs Felix Grant", video.getStringExtra("CurrVideoName"));
        assertEquals("SC Final", video.getStringExtra("CurrChallange"));
        ArrayList<String> titles = new ArrayList<>();
        // Get_VideoHistory fills parallel lists, and only the titles are checked here. A single
        // title shows that the earlier signed-out tap recorded nothing.
        new Adapter_AppDB(a).Get_VideoHistory(titles, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        assertEquals("[Ethan Brooks vs Felix Grant]", titles.toString());
        assertEquals("FILMS AND INTERVIEWS", text(a, R.id.w_FreeVideo_txt));
        first(a, R.id.w_FilmsL).findViewById(R.id.FVi_R1).performClick();
        assertEquals("The road to the final", opened(a, Activity_VideoProxy.class).getStringExtra("CurrVideoName"));

        a.findViewById(R.id.w_NextEvent_L3).performClick(); // "All >" of the upcoming events
        run(5);
        // "All >" swaps the calendar fragment into the drawer's page container and sets TimeMode
        // to 1.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.RightSidePagesContainer) instanceof Fragment_Calendar);
        assertEquals(1, Activity_Start.TimeMode);
    }

    @Test
    public void theStartChecksTheSubscription() throws Exception {
        App_Events.AppRegUser = null; // a first start: no user loaded yet
        start();
        // The first start binds the subscription service through the shared mySubsrs connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(Activity_Start.mySubsrs.serviceConnection));
    }

    @Test
    public void pullToRefreshReloadsTheHomeAndChecksTheSubscription() throws Exception {
        Activity_Start a = start();
        ((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).setRefreshing(true);
        a.HomeFr.onRefresh(); // the pull gesture's call
        // The test waits for the subscription bind, then gives the home reload 15 rounds to finish
        // and fill the event names.
        until(() -> shadowOf(a.getApplication()).getBoundServiceConnections().contains(Activity_Start.mySubsrs.serviceConnection));
        run(15);
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing());
        assertTrue(texts(a.getWindow().getDecorView()).contains("Northern Fight League 40"));
        // the billing stand-in sells nothing here: the TV needs a subscription that the user lacks
        assertTrue(App_Events.AppRegUser.NeedSubscrTv);
        // With no purchases, IsSubscrTv stays false even though the TV requires a subscription.
        assertTrue(Activity_Start.mySubsrs.UsersSubsPurch_List.isEmpty());
        assertFalse(App_Events.AppRegUser.IsSubscrTv);
    }

    @Test
    public void theTicketShopOpensInTheWebPage() throws Exception {
        Activity_Start a = start();
        a.findViewById(R.id.bk_L_BuyTicket).performClick();
        Activity_WebPage page = Robolectric.buildActivity(Activity_WebPage.class, opened(a, Activity_WebPage.class)).setup().get();
        WebView web = page.findViewById(R.id.Web_webView);
        assertEquals("https://tickets.example/nfl-41", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A false result lets the WebView load the link itself instead of handing it elsewhere.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://tickets.example/seats")); // links stay here
        assertEquals("M-1", ((TextView) page.findViewById(R.id.Web_txtMENU)).getText().toString());

        shadowOf(web).pushEntryToHistory("https://tickets.example/nfl-41"); // the user followed a link
        shadowOf(web).pushEntryToHistory("https://tickets.example/seats");
        // With two history entries, Back goes back once and the page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.Web_L1_1).performClick(); // the back arrow closes the page
        assertTrue(page.isFinishing());
    }

    /**
     * The tablet qualifiers select a layout that has the w_NextEv_LRV list of upcoming events.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void aTabletListsTheUpcomingEventsBesideTheNextOne() throws Exception {
        Activity_Start a = start();
        View next = first(a, R.id.w_NextEv_LRV);
        // The card shows the name in upper case, while the intent carries it in mixed case.
        assertEquals("NORTHERN FIGHT LEAGUE 41", ((TextView) next.findViewById(R.id.nei_Name)).getText().toString());
        next.findViewById(R.id.nei_ML).performClick();
        Intent event = opened(a, Activity_VideosFightersOfTurnir.class);
        assertEquals("Northern Fight League 41", event.getStringExtra("Name"));
        assertEquals(14, event.getIntExtra("Calendar_Id", 0)); // its video category
    }
}
