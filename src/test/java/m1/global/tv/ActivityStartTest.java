package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;
import m1.global.tv.MVC.controller.Profile.ProfileViewActivity;
import m1.global.tv.MVC.controller.Profile.SubscriptionsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Activity_Start: start-up, the drawer and its screens, the header, live TV and the billing check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityStartTest extends StartedApp {

    private static Fragment page(Activity_Start a) {
        return a.getFragmentManager().findFragmentById(R.id.RightSidePagesContainer);
    }

    private static String header(Activity_Start a) {
        return ((TextView) a.findViewById(R.id.work_txtMENU)).getText().toString();
    }

    /** Lets the drawer slide, one step a frame as the display draws it. */
    private static void frames(Activity_Start a) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            run(100);
            ((DrawerLayout) a.findViewById(R.id.drawer_layout)).computeScroll();
        }
    }

    @Test
    public void theDrawerOpensEachOfItsScreens() throws Exception {
        Activity_Start a = start();
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.work_L1_1).performClick();
        frames(a);
        assertTrue(d.isDrawerOpen(Gravity.START));

        drawer(a, 0);
        opened(a, ProfileViewActivity.class);
        drawer(a, 1);
        assertTrue(page(a) instanceof Fragment_SelectedVideo);
        assertEquals("Favourites", header(a));
        drawer(a, 2);
        assertTrue(page(a) instanceof Fragment_History);
        drawer(a, 4);
        assertEquals("Home", header(a));
        assertEquals(0, a.findViewById(R.id.RightSidePagesContainer).getLayoutParams().width);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.RightSideHomeContainer) instanceof Fragment_Home);
        drawer(a, 5);
        assertTrue(page(a) instanceof Fragment_Calendar);
        assertEquals("Calendar", header(a));
        drawer(a, 6);
        Fragment videos = a.getFragmentManager().findFragmentById(R.id.VideoCollectionContainer);
        assertTrue(videos instanceof Fragment_VideoCollection);
        assertFalse(videos.getArguments().getBoolean("IsMedieval"));
        drawer(a, 7);
        videos = a.getFragmentManager().findFragmentById(R.id.VideoCollectionContainer);
        assertTrue(videos.getArguments().getBoolean("IsMedieval"));
        drawer(a, 8);
        assertTrue(page(a) instanceof Fragment_Fighters);
        drawer(a, 9);
        opened(a, SubscriptionsActivity.class); // no subscription
        drawer(a, 10);
        assertTrue(page(a) instanceof Fragment_News);
        drawer(a, 12);
        assertTrue(page(a) instanceof Fragment_FAQ);
        assertEquals("FAQ", header(a));

        drawer(a, 13);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@company.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android"));

        drawer(a, 14);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(StartTest.texts(about.getWindow().getDecorView()).toString(),
                StartTest.texts(about.getWindow().getDecorView()).contains(a.getString(R.string.AboutStr1)));
    }
}
