/*
 * Drives the started app under Robolectric against the backend to check two drawer pages:
 * favourites and viewing history. The first test adds three videos from the menu-6 page through
 * each video's context menu and shares one. It removes one favourite and adds it back, then
 * removes it from the favourites page and checks that the remaining cards still play their own
 * URLs. It ends by clearing the list after a confirmation. The second test plays a video, finds it
 * on the history page and replays it there, and checks that after a log-out the same card leads to
 * the sign-in screen.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.List;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import m1.global.tv.data.M1GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites (Fragment_SelectedVideo) filled from the video context menu, and the viewing history (Fragment_History). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesHistoryTest extends StartedApp {
    /**
     * Titles of backend videos. Tests use them both to tap items on a menu page and to find cards
     * on the favourites and history pages.
     */
    static final String SWORD = "Knights on foot: sword and shield", MELEE = "Knights on foot: group melee", FINAL = "Ethan Brooks vs Felix Grant";

    /** The texts of the page in the drawer's pages container. */
    private static List<String> page(Activity_Start a) {
        return texts(a.findViewById(R.id.RightSidePagesContainer));
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call uses up one start. It
     * asserts that the start is the video proxy and returns the URL that the proxy was asked to
     * play.
     */
    private static String playedUrl(Activity_Start a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_VideoProxy.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("CurrVideoUrl");
    }

    @Test
    public void favouritesAddShareRemoveAndRemoveAll() throws Exception {
        Activity_Start a = start();
        signIn();
        menu(a, 6);
        // The order of adding is FINAL, SWORD, MELEE. Context button 1 adds the video, and each
        // add is confirmed by the VideoAdded toast.
        for (String title : new String[] {FINAL, SWORD, MELEE}) {
            tap(a, title, true);
            contextButton(1);
            assertEquals(a.getString(R.string.VideoAdded), ShadowToast.getTextOfLatestToast());
        }
        // share from the context menu: the video's page
        tap(a, MELEE, true);
        contextButton(2);
        run(20);
        // The shared link arrives inside the chooser's EXTRA_INTENT. The run(20) above gives time
        // for the page URL to be resolved first.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/video/knights-group-melee.html"));

        // the favourites seen once; then FINAL, taken out and put back on the video page, comes last
        menu(a, 1);
        menu(a, 6);
        // The same context button 1 that added FINAL now removes it, and the second press adds it
        // back behind SWORD and MELEE.
        tap(a, FINAL, true);
        contextButton(1);
        tap(a, FINAL, true);
        contextButton(1);

        menu(a, 1);
        // A count of 3 shows that adding FINAL again replaced its entry and did not duplicate it.
        assertTrue(page(a).contains("Your favourite videos  -  3"));
        View favourites = a.findViewById(R.id.RightSidePagesContainer);
        card(favourites, FINAL).findViewById(R.id.FVi_LI3points).performClick();
        run(5);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("REMOVE FROM FAVOURITES"));
        contextButton(1);
        assertTrue(page(a).contains("Your favourite videos  -  2"));
        assertFalse(page(a).contains(FINAL));
        // Removing FINAL (video-7) from the favourites page leaves MELEE's video-9 marked in the
        // app database.
        assertTrue(new Adapter_AppDB(a).isVideoSelected(backend.url() + "media/video-9.mp4"));
        // the cards after the removed one play their own videos
        card(favourites, MELEE).findViewById(R.id.Fvi_Txt1).performClick();
        assertEquals(backend.url() + "media/video-9.mp4", playedUrl(a));
        card(favourites, SWORD).findViewById(R.id.Fvi_Txt1).performClick();
        assertEquals(backend.url() + "media/video-8.mp4", playedUrl(a));

        // remove all, after the confirmation
        a.findViewById(R.id.SelectedVideo_Video_RemoveAll).performClick();
        run(5);
        // Button 2 of the confirmation dialog performs the remove-all.
        contextButton(2);
        assertTrue(page(a).contains(a.getString(R.string.NoFavoriteVideos)));
        // video-8 is SWORD's URL, so after remove-all it is no longer selected.
        assertFalse(new Adapter_AppDB(a).isVideoSelected(backend.url() + "media/video-8.mp4"));
    }

    @Test
    public void historyListsAndReplaysWatchedVideos() throws Exception {
        Activity_Start a = start();
        signIn();
        menu(a, 6);
        // With false, the tap plays the video instead of opening its context menu, and FINAL
        // resolves to video-7.
        tap(a, FINAL, false);
        assertEquals(backend.url() + "media/video-7.mp4", playedUrl(a));

        menu(a, 2);
        // Playing the video once put exactly one entry in the history.
        assertTrue(page(a).contains("Watched videos  -  1"));
        View history = a.findViewById(R.id.RightSidePagesContainer);
        card(history, FINAL).findViewById(R.id.Fvi_Txt1).performClick();
        assertEquals(backend.url() + "media/video-7.mp4", playedUrl(a));

        // signed out, the same video asks for a sign-in first
        M1GlobalData.Companion.getShared().getUser().logOut();
        card(history, FINAL).findViewById(R.id.Fvi_Txt1).performClick();
        // Signed out, no player is started; the next started activity is the sign-in screen.
        assertEquals(ProfileAuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
