package m1.global.tv;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a user runs it: SplashActivity goes on to Activity_Start, the first-launch demo is
 * passed with its Start button, and the home screen fills from the backend. Prints the texts on the
 * screen and writes app/target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends StartedApp {
    @Test
    public void startShowsTheHomeScreenFromTheBackend() throws Exception {
        Activity_Start a = start();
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
}
