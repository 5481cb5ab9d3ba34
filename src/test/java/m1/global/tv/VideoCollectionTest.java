/*
 * Covers drawer rows 6 and 7, the header search, the video filter dialog, and the players that a
 * tapped card reaches through the router. The filter is driven by touch events on its range seek
 * bar and by its Spinner. Each check reads the screen texts after run() has let the requests
 * answer. The second test exercises the login gate: a video that is not free opens the sign-in
 * screen until signIn() has finished. After that it plays in the VideoView player, where
 * favouriting and sharing are checked.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.VideoView;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Video and Medieval pages (Fragment_VideoCollection), the video filter and the players they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCollectionTest extends StartedApp {
    /**
     * Sends a down, a move and an up 10 ms apart at the bar's mid-height, so the seek bar sees one
     * complete drag from fromX to toX.
     */
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void tournamentVideosSearchAndFilter() throws Exception {
        Activity_Start a = start();
        menu(a, 6);
        // the first tournament of the header list, its videos split into sections
        assertTrue(screen(a).contains("STEPPE CHAMPIONSHIP FINAL"));
        // The section title carries its number of videos, four for this tournament.
        assertTrue(screen(a).contains("FIGHT VIDEOS (4)"));

        // header search: the icon opens the field; two letters are too few
        a.Serch.performClick();
        // The first click only shows and focuses the field; later clicks on the same icon send the
        // query.
        assertEquals(View.VISIBLE, a.MenuSearchWhat.getVisibility());
        assertTrue(a.MenuSearchWhat.isFocused());
        shadowOf(a).setCurrentFocus(a.MenuSearchWhat); // Robolectric's Activity keeps its own focus field
        a.MenuSearchWhat.setText("kn");
        a.Serch.performClick();
        run(5);
        // "kn" is two letters, so it is refused with the same toast as on the search screen.
        assertEquals(a.getString(R.string.NeedMore2Char), ShadowToast.getTextOfLatestToast());
        a.MenuSearchWhat.setText("knights");
        a.Serch.performClick();
        run(20);
        assertTrue(screen(a).contains("Search results"));
        assertTrue(screen(a).contains("Knights on foot: group melee"));
        // The results replace the tournament's videos, so a fight video of that tournament is no
        // longer on screen.
        assertFalse(screen(a).contains("Ethan Brooks vs Felix Grant"));
        assertTrue(a.findViewById(R.id.VideoAll_Video_L_line).getHeight() > 0); // the fight videos' bar, emptied first, is back

        // filter: a year range without events applies nothing
        a.L_filter.performClick();
        run(5);
        Dialog filter = ShadowDialog.getLatestDialog();
        View bar = filter.findViewById(R.id.FilterVideo_angeSeekbar);
        // Dragging from near the right end to 0 moves a thumb of the range to the start. The range
        // chosen holds no events, so APPLY leaves the dialog open and the results unchanged.
        drag(bar, bar.getWidth() - 2, 0);
        filter.findViewById(R.id.FltVideo_btAPPLY).performClick();
        run(10);
        assertTrue(filter.isShowing());
        assertTrue(screen(a).contains("Search results"));

        // all years again, one event, without its fight videos
        filter.findViewById(R.id.FltVideo_btRESET).performClick();
        // After RESET restores all years, the event is picked by its name, because its position in
        // the spinner depends on the loaded list.
        Spinner events = filter.findViewById(R.id.FltVideo_Event);
        for (int i = 0; i < events.getCount(); i++)
            if ("Northern Fight League 40".equals(events.getItemAtPosition(i))) events.setSelection(i);
        filter.findViewById(R.id.FltVideo_Pop).performClick();
        filter.findViewById(R.id.FltVideo_btAPPLY).performClick();
        run(20);
        // This time APPLY closes the dialog and shows the chosen event's title and its video,
        // while a video of another event drops out.
        assertFalse(filter.isShowing());
        assertTrue(screen(a).contains("NORTHERN FIGHT LEAGUE 40"));
        assertTrue(screen(a).contains("Carl Rivers vs Dmitri Frost"));
        assertFalse(screen(a).contains("Adam Stone vs Boris Hill"));

        // a YouTube video plays without sign-in, through the YouTube player
        tap(a, "Carl Rivers vs Dmitri Frost", false);
        Intent player = route(shadowOf(a).getNextStartedActivity());
        assertEquals(Activity_FullScreenYouTube.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(Activity_FullScreenYouTube.class, player).setup();
        run(20);
        // The YouTube player logs the cued video id as its first line, and the first line under
        // the second tag shows that playback began.
        assertEquals("cued sampleVid002", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertEquals("VideoStarted", ShadowLog.getLogsForTag("M-1 UT Player Err").get(0).msg);
    }

    @Test
    public void medievalVideosPlayAfterSignIn() throws Exception {
        Activity_Start a = start();
        menu(a, 7);
        assertTrue(screen(a).contains("Video - 2"));
        assertTrue(screen(a).contains("Knights on foot: sword and shield"));

        // not free: the login gate opens the sign-in screen
        tap(a, "Knights on foot: sword and shield", false);
        // Still signed out, so the tap starts ProfileAuthActivity instead of the router.
        assertEquals(ProfileAuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        signIn();
        tap(a, "Knights on foot: sword and shield", false);
        // The same tap after signIn() reaches the router, which picks the VideoView player for
        // this mp4.
        Intent player = route(shadowOf(a).getNextStartedActivity());
        assertEquals(Activity_FullScreenVideoView.class.getName(), player.getComponent().getClassName());
        Activity_FullScreenVideoView v = Robolectric.buildActivity(Activity_FullScreenVideoView.class, player).setup().get();
        assertEquals(backend.url() + "media/video-8.mp4", shadowOf((VideoView) v.findViewById(R.id.MP3_VV)).getVideoURIString());

        // favourite from the player, then share its page
        v.findViewById(R.id.MP3_ImgIzbr).performClick();
        // The favourite is stored in the app's local database under the video URL, and a new
        // Adapter_AppDB reads it back.
        assertTrue(new Adapter_AppDB(v).isVideoSelected(backend.url() + "media/video-8.mp4"));
        v.findViewById(R.id.MP3_ImgShare).performClick();
        run(20);
        // Sharing starts an intent whose EXTRA_INTENT holds the share intent; that intent's text
        // ends with the video's page path.
        Intent share = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/video/knights-sword-shield.html"));
    }
}
