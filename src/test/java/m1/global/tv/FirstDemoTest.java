/*
 * Checks the first-launch demo by starting Activity_Start fresh and following the intent it opens
 * to Activity_FirstDemo. The test swipes the flipper with synthetic touch events and checks the
 * displayed page and the indicator. It goes forward to the last page, index 3, and then past it,
 * which finishes the demo with RESULT_OK. A second Activity_Start in the same test then starts no
 * activity.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-launch demo (Activity_FirstDemo): shown on the first start only, swiped through to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstDemoTest extends StartedApp {

    /**
     * Sends a down event at x=from and an up event at x=to 100 ms later, both at y=300. With from
     * greater than to, the finger moves left, which shows the next page; 600 to 100 goes from page
     * 0 to page 1.
     */
    private static void swipe(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 300, 0));
    }

    @Test
    public void theDemoIsSwipedThroughOnTheFirstStartOnly() throws Exception {
        Activity_Start first = Robolectric.buildActivity(Activity_Start.class).setup().get();
        Intent intent = opened(first, Activity_FirstDemo.class);
        Activity_FirstDemo demo = Robolectric.buildActivity(Activity_FirstDemo.class, intent).setup().get();
        ViewFlipper pages = demo.findViewById(R.id.start_flipper);
        View screen = demo.findViewById(R.id.start_LFipper);

        swipe(screen, 600, 100); // to the next page
        assertEquals(1, pages.getDisplayedChild());
        // The indicator's selected index follows the flipper's page.
        assertEquals(1, demo.Ind.IndSel);
        swipe(screen, 100, 600); // and back
        assertEquals(0, pages.getDisplayedChild());
        // Three forward swipes from page 0 reach page 3. The demo is still open there, so page 3
        // is the last one.
        for (int i = 0; i < 3; i++) swipe(screen, 600, 100);
        assertEquals(3, pages.getDisplayedChild());
        assertFalse(demo.isFinishing());
        swipe(screen, 600, 100); // past the last page
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());

        // After the demo has finished once, this start opens nothing, so the next started activity
        // is null.
        Activity_Start again = Robolectric.buildActivity(Activity_Start.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
