/*
 * Robolectric tests that drive Activity_Start as a user would: clicks on drawer rows and header
 * icons, spinner choices, a language menu. Each test then checks which fragment fills a container,
 * which activity was started, the header label and the container bounds. start() brings the
 * activity up first, and run and until give asynchronous work time to finish before anything is
 * asserted. State is shared through the App_Events statics, the backend object and its data, and
 * the shared Settings, so a test reads results there as well as from views.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.vk.sdk.VKAccessToken;
import m1.global.tv.MVC.controller.MainTabsActivity;
import m1.global.tv.MVC.controller.Profile.ProfileViewActivity;
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity;
import backend.TestBilling;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import java.util.List;
import java.util.Locale;
import m1.global.tv.dialogs.Dialog_CustomContextMenu;
import m1.global.tv.old_data.Data_OnceFighters;
import m1.global.tv.old_data.Data_User;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activity_Start: start-up, the drawer and its screens, the header, live TV and the billing check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityStartTest extends StartedApp {

    /**
     * Returns null when no fragment sits in the pages container, so an instanceof check then fails
     * instead of throwing.
     */
    private static Fragment page(Activity_Start a) {
        return a.getFragmentManager().findFragmentById(R.id.RightSidePagesContainer);
    }

    /**
     * Reads the label at the top of the screen, which names the page that is shown (Home,
     * Favourites, FAQ and so on).
     */
    private static String header(Activity_Start a) {
        return ((TextView) a.findViewById(R.id.work_txtMENU)).getText().toString();
    }

    /** Asserts that the container lies inside the window, from its left edge across its width. */
    private static void inWindow(Activity_Start a, int container) {
        // getGlobalVisibleRect returns false when no part of the view is visible, so the first
        // assertion also catches a hidden or zero-width container.
        Rect r = new Rect();
        assertTrue(a.findViewById(container).getGlobalVisibleRect(r));
        // The expected rect reuses the actual top and bottom, so only the horizontal span is
        // checked. At w360dp and xhdpi (2 px per dp), a full-width container must run from 0 to
        // 720.
        assertEquals(new Rect(0, r.top, a.getWindow().getDecorView().getWidth(), r.bottom), r);
    }

    /** Lets the drawer slide, one step a frame as the display draws it. */
    private static void frames(Activity_Start a) throws InterruptedException {
        // Under Robolectric nothing draws, so the drawer's slide only advances when computeScroll
        // is called. If the slide needs more than ten steps, the isDrawerOpen assertion that
        // follows fails.
        for (int i = 0; i < 10; i++) {
            run(1);
            ((DrawerLayout) a.findViewById(R.id.drawer_layout)).computeScroll();
        }
    }

    /**
     * Opens drawer rows by index and checks what each row shows. Rows 3 and 11 are not opened; row
     * 3 serves as the spacer in the reuse check.
     */
    @Test
    public void theDrawerOpensEachOfItsScreens() throws Exception {
        Activity_Start a = start();
        // the header's language label is readable
        TextView lang = ((Spinner) a.findViewById(R.id.work_MenuFilterLang_Spinner)).getSelectedView().findViewById(R.id.CustSpinner_txt);
        assertEquals("EN", lang.getText().toString());
        // The label's width minus its left padding must be at least the measured width of "EN", so
        // the text is not clipped.
        assertTrue(lang.getWidth() - lang.getTotalPaddingLeft() >= lang.getPaint().measureText("EN"));
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.work_L1_1).performClick();
        frames(a);
        assertTrue(d.isDrawerOpen(Gravity.START));
        // the view of a spacer row, reused for a regular row as the list scrolls, shows its separator
        ListView rows = a.findViewById(R.id.MenuList);
        // getView(3) with no view to reuse builds the spacer's view. That view is then handed to
        // getView(4) as the view to reuse, as ListView does while scrolling. The regular row must
        // turn its separator visible again instead of keeping the spacer's state.
        View reused = rows.getAdapter().getView(4, rows.getAdapter().getView(3, null, rows), rows);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.main_menu_item_subline).getVisibility());

        menu(a, 0);
        opened(a, ProfileViewActivity.class);
        menu(a, 1);
        assertTrue(page(a) instanceof Fragment_SelectedVideo);
        assertEquals("Favourites", header(a));
        inWindow(a, R.id.RightSidePagesContainer);
        menu(a, 2);
        assertTrue(page(a) instanceof Fragment_History);
        inWindow(a, R.id.RightSidePagesContainer);
        menu(a, 4);
        assertEquals("Home", header(a));
        // Home collapses the pages container to zero width and shows Fragment_Home in its own
        // container, so the bounds check moves to that container.
        assertEquals(0, a.findViewById(R.id.RightSidePagesContainer).getLayoutParams().width);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.RightSideHomeContainer) instanceof Fragment_Home);
        inWindow(a, R.id.RightSideHomeContainer);
        menu(a, 5);
        assertTrue(page(a) instanceof Fragment_Calendar);
        assertEquals("Calendar", header(a));
        inWindow(a, R.id.RightSidePagesContainer);
        menu(a, 6);
        Fragment videos = a.getFragmentManager().findFragmentById(R.id.VideoCollectionContainer);
        assertTrue(videos instanceof Fragment_VideoCollection);
        inWindow(a, R.id.VideoCollectionContainer);
        assertFalse(videos.getArguments().getBoolean("IsMedieval"));
        menu(a, 7);
        // Rows 6 and 7 both use VideoCollectionContainer and differ only in the IsMedieval
        // argument. The fragment is looked up again so the check reads the one now in the
        // container.
        videos = a.getFragmentManager().findFragmentById(R.id.VideoCollectionContainer);
        assertTrue(videos.getArguments().getBoolean("IsMedieval"));
        menu(a, 8);
        assertTrue(page(a) instanceof Fragment_Fighters);
        menu(a, 9);
        // Without a subscription, row 9 opens the subscriptions screen; liveTvPlaysForAPaidAccount
        // covers the paid case.
        opened(a, SubscriptionsActivity.class); // no subscription
        menu(a, 10);
        assertTrue(page(a) instanceof Fragment_News);
        menu(a, 12);
        assertTrue(page(a) instanceof Fragment_FAQ);
        assertEquals("FAQ", header(a));
        inWindow(a, R.id.RightSidePagesContainer);

        menu(a, 13);
        // Row 13 starts a SENDTO mail intent whose body carries the platform and a Registration
        // line. That line reads "No" before sign-in and shows the account's e-mail after signIn.
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@company.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Registration: No"));
        signIn(); // as the profile screens of row 0 do
        menu(a, 13);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Registration: E-mail: demo@example.com"));

        menu(a, 14);
        // getLatestDialog returns the most recently shown dialog. The text check passes the
        // collected texts as its message, so a failure prints what the dialog held.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(texts(about.getWindow().getDecorView()).toString(),
                texts(about.getWindow().getDecorView()).contains(a.getString(R.string.AboutStr1)));
        // The close cross is reached by position: the content view's first child, then its first
        // child, then that one's first child. A change to how the dialog layout nests breaks this
        // lookup.
        ViewGroup closeRow = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) closeRow.getChildAt(0)).getChildAt(0).performClick(); // the close cross
        assertFalse(about.isShowing());
    }

    @Test
    public void startUpLoadsTheFightersAndSignsTheSavedUserInAgain() throws Exception {
        // The tables are created before Update_UserData so the saved user has somewhere to go.
        // AppRegUser is cleared so a later Logged value of 1 can only come from the sign-in made
        // at start-up.
        Adapter_AppDB db = new Adapter_AppDB(RuntimeEnvironment.getApplication());
        db.Create_DB_Tables();
        Data_User saved = new Data_User(); // as an earlier session saved it
        saved.RegMode = 1;
        saved.email = "demo@example.com";
        saved.password = "demo12345";
        db.Update_UserData(saved);
        App_Events.AppRegUser = null;
        // and a VK session whose sign-up never reached the server (no e-mail): the start goes on
        VKAccessToken.tokenFromUrlString("access_token=vk-1&user_id=5").save();

        Activity_Start a = start();
        // The sign-in at start-up does not finish synchronously. The test waits for Logged to turn
        // 1 before reading drawer row 0, which then shows the user's name.
        until(() -> App_Events.AppRegUser.Logged == 1);
        ListView menu = a.findViewById(R.id.MenuList);
        assertEquals("Demo User", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.main_menu_item_txt)).getText().toString());

        // the tournament list, the video filter and the years are at hand for the other pages
        assertFalse(App_Events.FilterName.isEmpty());
        // FilterName and FilterId are parallel lists: index i of one belongs to index i of the
        // other, as the tournament spinner check in theHeaderSearchesAndItsSpinnersFilter relies
        // on.
        assertEquals(App_Events.FilterName.size(), App_Events.FilterId.size());
        assertFalse(App_Events.AllCategVideoOfEvents.isEmpty());
        assertEquals("All", App_Events.FilterYears.get(0));

        // A positive update time for table 1 shows that the fighters were stored. The first
        // fighter of the backend data must then be found locally by id, with its title as name and
        // its record as CurrentRank.
        until(() -> db.Get_TableTimeUpdate(1) > 0);
        JSONObject fighter = backend.data().getJSONArray("fighters").getJSONObject(0);
        Data_OnceFighters local = db.GetOnceFighters_Data(fighter.getInt("id"));
        assertEquals(fighter.getString("title"), local.name);
        assertEquals(fighter.getString("record"), local.CurrentRank);
    }

    @Test
    public void liveTvPlaysForAPaidAccount() throws Exception {
        Activity_Start a = start();
        TestBilling.markPaid(backend, "demo@example.com");
        signIn();
        // With the account marked paid, row 9 starts Activity_VideoProxy in TV mode instead of the
        // subscriptions screen. Both stream URLs are built on the backend's base URL.
        menu(a, 9);
        Intent tv = opened(a, Activity_VideoProxy.class);
        assertTrue(tv.getBooleanExtra("isTV", false));
        assertEquals(backend.url() + "media/live.m3u8", tv.getStringExtra("CurrVideoUrl"));
        assertEquals(backend.url() + "media/live-720p.m3u8", tv.getStringExtra("VideoUrl720"));
    }

    /** Selects a row of a header spinner, as the user picks it from its list. */
    private static void pick(Activity_Start a, int spinnerId, int pos) throws InterruptedException {
        ((Spinner) a.findViewById(spinnerId)).setSelection(pos);
        // The spinner reports a new selection to its listener after setSelection returns, not
        // inside it. run lets that report, and the reload it causes, take place before the caller
        // asserts.
        run(5);
    }

    /**
     * Tablet qualifiers are needed because the tournament spinner only appears there. The search
     * icon opens Activity_Search from Home. On the fighters page, the first click shows and
     * focuses the query field. A three-letter query then gives the NeedMore2Char toast and starts
     * nothing, while four letters open Activity_Division.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi") // the tournament spinner shows on tablets
    public void theHeaderSearchesAndItsSpinnersFilter() throws Exception {
        Activity_Start a = start();
        a.findViewById(R.id.work_ImgSerch).performClick();
        opened(a, Activity_Search.class);

        menu(a, 8); // fighters: the search looks for a fighter's name, 4 letters at least
        inWindow(a, R.id.RightSidePagesContainer);
        EditText what = a.findViewById(R.id.work_Search_What);
        a.findViewById(R.id.work_ImgSerch).performClick();
        assertTrue(what.isShown());
        assertTrue(what.isFocused());
        shadowOf(a).setCurrentFocus(what); // as a device reports the focused view
        what.setText("Ada");
        a.findViewById(R.id.work_ImgSerch).performClick();
        assertEquals(a.getString(R.string.NeedMore2Char), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        what.setText("Adam");
        a.findViewById(R.id.work_ImgSerch).performClick();
        assertEquals("Adam", opened(a, Activity_Division.class).getStringExtra("Search"));

        menu(a, 5); // calendar: the year spinner picks the events shown
        until(() -> ((Fragment_Calendar) page(a)).RV != null);
        pick(a, R.id.work_MenuFilter2_SpinnerFiltr, 0); // all years
        // work_MenuFilter2_SpinnerFiltr filters by year on the calendar. Position 0 keeps every
        // event of the backend data, and position 2 keeps none.
        assertEquals(backend.data().getJSONArray("events").length(), ((Fragment_Calendar) page(a)).RV.getAdapter().getItemCount());
        pick(a, R.id.work_MenuFilter2_SpinnerFiltr, 2); // last year: none
        assertEquals(0, ((Fragment_Calendar) page(a)).RV.getAdapter().getItemCount());

        menu(a, 6); // video: the tournament spinner picks the tournament shown
        inWindow(a, R.id.VideoCollectionContainer);
        // On the video page, the same spinner id picks a tournament. Position 1 must put
        // FilterName.get(1) and FilterId.get(1) into the arguments of the video collection.
        pick(a, R.id.work_MenuFilter2_SpinnerFiltr, 1);
        Bundle shown = a.getFragmentManager().findFragmentById(R.id.VideoCollectionContainer).getArguments();
        assertEquals(App_Events.FilterName.get(1), shown.getString("CurrTurnir"));
        assertEquals((int) App_Events.FilterId.get(1), shown.getInt("CalendarEventsId"));

        menu(a, 4);
        inWindow(a, R.id.RightSideHomeContainer);
    }

    /** The texts of the Kotlin part's launcher entry, the main tabs. */
    private static List<String> mainTabs() {
        // setup() runs the activity through create, start and resume. A fresh instance is built on
        // each call, so the texts reflect the language chosen at that moment.
        return screen(Robolectric.buildActivity(MainTabsActivity.class).setup().get());
    }

    /** The Java screens, the Kotlin profile (drawer row 0) and the Kotlin main tabs follow the header's choice, also after a restart. */
    @Test
    public void theLanguageSpinnerSwitchesTheTextsOfBothHalves() throws Exception {
        // The test changes the JVM default Locale to imitate a restart, so the original is kept
        // here and restored in finally.
        Locale locale = Locale.getDefault();
        try {
            Activity_Start a = start();
            pick(a, R.id.work_MenuFilterLang_Spinner, 1); // RU
            run(25);
            assertEquals("ru", App_Events.CurrLang);
            // The stored value equals the chosen spinner position (RU is 1), and the spinner shows
            // that position again after the reload.
            assertEquals(1, a.getSharedPreferences("APP_NAME", 0).getInt("ManualySettedLang", 0));
            assertEquals(1, ((Spinner) a.findViewById(R.id.work_MenuFilterLang_Spinner)).getSelectedItemPosition());
            assertEquals("Главная", header(a));
            ListView menu = a.findViewById(R.id.MenuList); // the reload made the drawer again
            assertEquals("[Избранное]", texts(menu.getAdapter().getView(1, null, menu)).toString());
            assertTrue(screen(a).contains("КУПИТЬ БИЛЕТ"));
            assertTrue(mainTabs().contains("Профиль"));
            menu(a, 0);
            assertTrue(screen(open(ProfileViewActivity.class, opened(a, ProfileViewActivity.class)))
                    .contains("Войдите, чтобы купить подписку и смотреть платные видео"));

            pick(a, R.id.work_MenuFilterLang_Spinner, 2); // ZH
            run(25);
            assertEquals("首页", header(a));
            assertTrue(screen(a).contains("购票"));
            assertTrue(mainTabs().contains("个人资料"));
            // a restart: the Kotlin part takes the saved choice, as the application's start does
            Locale.setDefault(Locale.ENGLISH);
            // A restart is imitated here: the default Locale is English and the shared Settings is
            // a new instance that configure reads again. The main tabs still show Chinese, so the
            // saved choice outweighs the system locale.
            Settings.Companion.setShared(new Settings());
            Settings.Companion.configure(RuntimeEnvironment.getApplication());
            assertTrue(mainTabs().contains("个人资料"));

            pick(a, R.id.work_MenuFilterLang_Spinner, 0); // EN
            run(25);
            assertEquals("Home", header(a));
            assertTrue(screen(a).contains("BUY A TICKET"));
            assertTrue(mainTabs().contains("Profile"));

            // the language menu: Russian on its left button, English on its right
            new Dialog_CustomContextMenu(a, a.W_Screen, a.H_Screen, true, false, 9).Show();
            // The header must follow a choice made in this menu the same way it follows one made
            // in the spinner.
            contextButton(1);
            run(25);
            assertEquals("Главная", header(a));
            new Dialog_CustomContextMenu(a, a.W_Screen, a.H_Screen, true, false, 9).Show();
            contextButton(2);
            run(25);
            assertEquals("Home", header(a));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
