package m1.global.tv.MVC;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import m1.global.tv.BackendTest;
import m1.global.tv.data.M1GlobalData;
import org.robolectric.Robolectric;

/** Runs the Kotlin screens against the backend stand-in; answers arrive on worker threads. */
public abstract class ScreenTest extends BackendTest {

    /** Runs the main thread's tasks until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the seed account in, as the profile screens do. */
    protected static void signInDemo() {
        boolean[] done = new boolean[1];
        M1GlobalData.Companion.getShared().getUser().signIn("demo@example.com", "demo12345", null, null, null, e -> {
            done[0] = e == null;
            return Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the last one started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the button that shows this text, as the user would. */
    protected static void clickButton(View root, String label) {
        View b = find(root, label);
        assertTrue(label, b != null);
        b.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label) && v.isShown()) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}
