package m1.global.tv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import m1.global.tv.data.M1GlobalData;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A user's steps through the Java app, shared by the screen tests. */
final class AppSteps {
    private AppSteps() {}

    /**
     * The app on its home screen, its background data loaded. Robolectric's spinner calls the
     * selection listener on every setSelection, even of the item already selected (a device does
     * not), so the header's language spinner would reload the home on each page change: the test
     * keeps that spinner without its listener.
     */
    static Activity_Start start(Backend backend) throws InterruptedException {
        Activity_Start a = StartTest.start(backend);
        run(30);
        a.LangFilter.setOnItemSelectedListener(null);
        return a;
    }

    /** Lets n x 100 ms pass on the main looper's clock (delayed posts and frames run). */
    static void run(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** Taps row `row` of the side drawer and waits for the page. */
    static void menu(Activity_Start a, int row) throws InterruptedException {
        ListView list = a.findViewById(R.id.MenuList);
        list.getAdapter().getView(row, null, list).findViewById(R.id.main_menu_item_InL).performClick();
        run(30);
    }

    /** The video card titled `title` under root, or null. */
    static View card(View root, String title) {
        if (root.getId() == R.id.card_view && title.equals(((TextView) root.findViewById(R.id.Fvi_Txt1)).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View c = card(((ViewGroup) root).getChildAt(i), title);
                if (c != null) return c;
            }
        return null;
    }

    /** Taps the card's title (play) or its "⋮" (context menu). */
    static void tap(Activity_Start a, String title, boolean menu) throws InterruptedException {
        View c = card(a.getWindow().getDecorView(), title);
        assertNotNull(title, c);
        c.findViewById(menu ? R.id.FVi_LI3points : R.id.Fvi_Txt1).performClick();
        run(10);
    }

    /** Taps the left (1) or right (2) button of the shown context menu dialog. */
    static void contextButton(int which) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(which == 1 ? R.id.CntM1_L21 : R.id.CntM1_L22).performClick();
        run(10);
    }

    /** Runs the video router (Activity_VideoProxy) on the intent a screen started; returns the player it starts. */
    static Intent route(Intent toProxy) {
        Activity_VideoProxy p = Robolectric.buildActivity(Activity_VideoProxy.class, toProxy).setup().get();
        return shadowOf(p).getNextStartedActivity();
    }

    /** Signs the Kotlin user in (the login gate of non-free videos asks for it). */
    static void signIn() throws InterruptedException {
        boolean[] done = new boolean[1];
        M1GlobalData.Companion.getShared().getUser().signIn("demo@example.com", "demo12345", null, null, null, e -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 100 && !done[0]; i++) run(1);
    }
}
