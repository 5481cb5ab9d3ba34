/*
 * Runs the search screen opened from the home screen's search icon. A two-letter query is refused
 * with a toast. A longer query fills sections of videos, fighters and events, and tapping a result
 * opens the matching screen. Each tap is checked through the next started activity's intent and
 * extras. The same Activity_Search instance serves a second query, which must replace the fighter
 * cards of the first.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.Arrays;
import java.util.List;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The global search, opened from the header search of the home screen, against the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest extends StartedApp {
    @Test
    public void searchFindsVideosFightersAndEvents() throws Exception {
        // Set before start() so the flag is already in place while the home screen loads.
        Activity_Start.isUseFightersDB = false;
        Activity_Start a = start();
        run(10);
        a.findViewById(R.id.work_ImgSerch).performClick();
        Activity_Search s = open(Activity_Search.class, shadowOf(a).getNextStartedActivity());
        EditText what = s.findViewById(R.id.Search_What);
        // Focus is also set on the shadow, because Robolectric's Activity keeps its own
        // current-focus field, which getCurrentFocus() returns.
        shadowOf(s).setCurrentFocus(what);

        what.setText("fr");
        s.findViewById(R.id.Search_ImgSerch).performClick();
        // "fr" has only two letters, so no request goes out and the toast is there at once,
        // without run().
        assertEquals(s.getString(R.string.NeedMore2Char), ShadowToast.getTextOfLatestToast());

        what.setText("frost");
        s.findViewById(R.id.Search_ImgSerch).performClick();
        run(20);
        List<String> shown = screen(s);
        // Each section header carries its count, here two videos and one fighter; the fighter
        // card's record and country are separate text views.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("VIDEO  -  2", "Carl Rivers vs Dmitri Frost", "Dmitri Frost vs Henry Marsh",
                "FIGHTERS  -  1", "Dmitri Frost", "9-1-0", "Norway")));
        // a YouTube video plays, another one needs a login
        tap(s.getWindow().getDecorView(), "Carl Rivers vs Dmitri Frost");
        // The first video is a YouTube one, so it goes to the router with isYouTube set. The
        // second is not free and opens the sign-in screen, because the test is signed out.
        Intent play = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_VideoProxy.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isYouTube", false));
        tap(s.getWindow().getDecorView(), "Dmitri Frost vs Henry Marsh");
        assertEquals(ProfileAuthActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // a fighter opens his page
        tap(s.getWindow().getDecorView(), "Dmitri Frost");
        run(10);
        Intent fighter = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_FighterPersonal.class.getName(), fighter.getComponent().getClassName());
        // The fighter's id travels as the idFighter extra; the 0 default would come back if the
        // extra were missing.
        assertEquals(4, fighter.getIntExtra("idFighter", 0));

        // an event opens its page
        what.setText("final");
        s.findViewById(R.id.Search_ImgSerch).performClick();
        run(20);
        shown = screen(s);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("EVENTS CALENDAR  -  1", "Steppe Championship Final", "Helsinki")));
        // The second search clears the fighters container, so its child count is 0 even though the
        // previous query showed one fighter.
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.Search_FightersL)).getChildCount()); // no fighter cards of the last search
        // ClndItem_Photo is on the event card; its click passes the event id, 13 here, as
        // Calendar_Id.
        s.findViewById(R.id.ClndItem_Photo).performClick();
        Intent event = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_VideosFightersOfTurnir.class.getName(), event.getComponent().getClassName());
        assertEquals(13, event.getIntExtra("Calendar_Id", 0));
    }
}
