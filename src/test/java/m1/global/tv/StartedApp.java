package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import backend.Backend;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import m1.global.tv.data.M1GlobalData;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared set-up of the tests that run the Java app from Activity_Start against the backend
 * stand-in. The app's own delays (posted runnables) need the main looper's clock to move, so
 * run() advances it while the background tasks get real time.
 */
public abstract class StartedApp {
    static Backend backend;

    /** Spinners notify a selection only when it changes, as on a device (not on every setSelection). */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    @BeforeClass public static void up() {
        System.setProperty(REAL_SPINNER, "true");
        backend = Backend.start();
    }

    @AfterClass public static void down() {
        backend.stop();
        System.clearProperty(REAL_SPINNER);
    }

    /** Each test starts signed out of the Kotlin user (shared by both halves of the app). */
    @Before public void signedOut() {
        M1GlobalData.Companion.getShared().getUser().logOut();
    }

    /** Signs the seed account in, as the profile screens do. */
    static void signIn() throws InterruptedException {
        boolean[] done = new boolean[1];
        M1GlobalData.Companion.getShared().getUser().signIn("demo@example.com", "demo12345", null, null, null, e -> {
            done[0] = e == null;
            return Unit.INSTANCE;
        });
        until(() -> done[0]);
    }

    /** The app started as a user starts it, with its delayed start-up work done. */
    static Activity_Start start() throws InterruptedException {
        Activity_Start a = StartTest.start(backend);
        run(2500);
        return a;
    }

    /** Lets ms of the app's time pass. */
    static void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
    }

    /** Lets the app run until the condition holds (20 s of the app's time at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) run(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The intent of the screen the activity opened last; fails if it opened none of this class. */
    static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks row pos of the drawer, as the user taps it. */
    static void drawer(Activity_Start a, int pos) throws InterruptedException {
        ListView list = a.findViewById(R.id.MenuList);
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.main_menu_item_InL).performClick();
        run(300);
    }
}
