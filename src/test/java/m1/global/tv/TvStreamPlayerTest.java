/*
 * Plays a paid live stream. The paid, signed-in seed account opens drawer row 9, and the router's
 * intent leads to Activity_FullScreenPlayer. The test then drives that player's MediaPlayer
 * through a quality switch and an error. Robolectric gives the SurfaceView no real surface, so the
 * holder's callbacks are called by hand before the player sets its data source.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import backend.TestBilling;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A stream through the router into Activity_FullScreenPlayer and Fragment_MediaPlayer (android MediaPlayer). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TvStreamPlayerTest extends StartedApp {
    @Test
    public void liveStreamPlaysSwitchesQualityAndRecoversFromAnError() throws Exception {
        // Every data source reports 600000 ms of media and prepares after 300 ms, so preparing
        // completes within the run() steps that follow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 300));
        // Marked paid before start(), so the account already has paid status when the drawer row
        // opens the stream.
        TestBilling.markPaid(backend, "demo@example.com");
        Activity_Start a = start();
        signIn();
        menu(a, 9);
        Intent player = route(shadowOf(a).getNextStartedActivity());
        assertEquals(Activity_FullScreenPlayer.class.getName(), player.getComponent().getClassName());
        Activity_FullScreenPlayer f = Robolectric.buildActivity(Activity_FullScreenPlayer.class, player).setup().get();
        run(5);
        SurfaceView surface = f.findViewById(R.id.MP_surfaceView);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        run(10);
        // The same MediaPlayer object is asserted on after the switch and after the error, so both
        // must reuse it rather than make a new player.
        MediaPlayer mp = f.frMP.mp;
        assertEquals(DataSource.toDataSource(backend.url() + "media/live.m3u8"), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());

        f.findViewById(R.id.MP_360p).performClick();
        run(10);
        // The 360p button swaps the source for the -360p playlist under the same media path.
        assertEquals(DataSource.toDataSource(backend.url() + "media/live-360p.m3u8"), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());

        // the stream breaks: the player loads it again and plays on
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // After MEDIA_ERROR_UNKNOWN, 1 s is enough for the player to load the stream again and be
        // playing.
        run(10);
        assertTrue(mp.isPlaying());
    }
}
