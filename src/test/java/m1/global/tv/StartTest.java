package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as a user runs it: SplashActivity goes on to Activity_Start, the first-launch demo is
 * passed with its Start button, and the home screen fills from the backend. Prints the texts on the
 * screen and writes app/target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    static Backend backend;

    @BeforeClass public static void up() { backend = Backend.start(); }
    @AfterClass public static void down() { backend.stop(); }

    /** Starts the app against the backend and returns Activity_Start showing the home screen. */
    public static Activity_Start start(Backend backend) throws InterruptedException {
        Settings.Companion.getShared().setServerUrl(backend.url());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Activity_Start.class.getName(), next.getComponent().getClassName());
        Activity_Start a = Robolectric.buildActivity(Activity_Start.class, next).setup().get();
        idle(10);
        Intent demoIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_FirstDemo.class.getName(), demoIntent.getComponent().getClassName());
        Activity_FirstDemo demo = Robolectric.buildActivity(Activity_FirstDemo.class, demoIntent).setup().get();
        demo.findViewById(R.id.start_Start).performClick();
        shadowOf(a).receiveResult(demoIntent, shadowOf(demo).getResultCode(), shadowOf(demo).getResultIntent());
        for (int i = 0; i < 200 && !texts(a.getWindow().getDecorView()).contains("UPCOMING EVENTS"); i++) idle(1);
        idle(20);
        return a;
    }

    @Test
    public void startShowsTheHomeScreenFromTheBackend() throws Exception {
        Activity_Start a = start(backend);
        View root = a.getWindow().getDecorView();
        List<String> shown = texts(root);
        System.out.println("Screen of " + a.getClass().getSimpleName() + ":");
        for (String t : shown) System.out.println("  " + t);
        // the next event and an archive poster come from the backend's sample data
        String events = backend.data().getJSONArray("events").toString();
        assertTrue(shown.stream().filter(events::contains).count() >= 2);

        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + new File("target/start.png").getAbsolutePath());
    }

    public static void idle(int times100ms) throws InterruptedException {
        for (int i = 0; i < times100ms; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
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
}
