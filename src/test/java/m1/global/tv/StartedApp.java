package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import m1.global.tv.data.M1GlobalData;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A user's steps through the Java app, run from Activity_Start against the backend stand-in,
 * shared by the screen tests. The app's own delays (posted runnables) need the main looper's
 * clock to move, so run() advances it while the background tasks get real time.
 */
public abstract class StartedApp extends BackendTest {

    /** Each test starts signed out of the Kotlin user (shared by both halves of the app). */
    @Before public void signedOut() {
        M1GlobalData.Companion.getShared().getUser().logOut();
    }

    /**
     * The app started as a user starts it: SplashActivity goes on to Activity_Start, the
     * first-launch demo is passed with its Start button, the home screen fills from the backend
     * and the delayed start-up work is done.
     */
    static Activity_Start start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity_Start a = Robolectric.buildActivity(Activity_Start.class, opened(splash, Activity_Start.class)).setup().get();
        run(10);
        Intent demoIntent = opened(a, Activity_FirstDemo.class);
        Activity_FirstDemo demo = Robolectric.buildActivity(Activity_FirstDemo.class, demoIntent).setup().get();
        demo.findViewById(R.id.start_Start).performClick();
        shadowOf(a).receiveResult(demoIntent, shadowOf(demo).getResultCode(), shadowOf(demo).getResultIntent());
        for (int i = 0; i < 200 && !texts(a.getWindow().getDecorView()).contains("UPCOMING EVENTS"); i++) run(1);
        run(30);
        return a;
    }

    /** Lets n x 100 ms pass on the main looper's clock (delayed posts and frames run) and in real time (for the AsyncTasks). */
    static void run(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** Lets the app run until the condition holds (20 s of the app's time at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) run(1);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs the seed account in, as the profile screens do (the login gate of non-free videos asks for it). */
    static void signIn() throws InterruptedException {
        boolean[] done = new boolean[1];
        M1GlobalData.Companion.getShared().getUser().signIn("demo@example.com", "demo12345", null, null, null, e -> {
            done[0] = e == null;
            return Unit.INSTANCE;
        });
        until(() -> done[0]);
    }

    /**
     * Taps row `row` of the side drawer and waits for the page. The page is made and laid out
     * before its data comes, as on a device (the network is slower than a frame), not while the
     * backend here already answers.
     */
    static void menu(Activity_Start a, int row) throws InterruptedException {
        ListView list = a.findViewById(R.id.MenuList);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        list.getAdapter().getView(row, null, list).findViewById(R.id.main_menu_item_InL).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowPausedAsyncTask.reset();
        for (Runnable r : loads) AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        run(30);
    }

    /** The intent of the screen the activity opened last; fails if it opened none of this class. */
    static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Shows the screen of class c the intent opens. */
    static <T extends Activity> T open(Class<T> c, Intent i) throws InterruptedException {
        assertEquals(c.getName(), i.getComponent().getClassName());
        T t = Robolectric.buildActivity(c, i).setup().get();
        run(20);
        return t;
    }

    /** Runs the video router (Activity_VideoProxy) on the intent a screen started; returns the player it starts. */
    static Intent route(Intent toProxy) {
        Activity_VideoProxy p = Robolectric.buildActivity(Activity_VideoProxy.class, toProxy).setup().get();
        return shadowOf(p).getNextStartedActivity();
    }

    /** The texts of the visible text views under v, in screen order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of the activity's screen. */
    static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown text view with this text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the text view under root showing text, through its nearest clickable ancestor. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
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
}
