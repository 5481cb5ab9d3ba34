package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.Arrays;
import java.util.List;
import m1.global.tv.MVC.controller.Profile.ProfileAuthActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fighters page (champions, all fighters, country filter), the division / country /
 * fighter-name lists it opens and the fighter page, run from the app's start against the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FightersTest extends StartedApp {
    /** The app as a fresh process starts it (no fighter database yet), on the home screen. */
    static Activity_Start start() throws InterruptedException {
        Activity_Start.isUseFightersDB = false;
        return StartedApp.start();
    }

    /** The three texts after `name` (the card of one fighter). */
    static List<String> card(List<String> shown, String name) {
        int i = shown.indexOf(name);
        assertTrue(name + " in " + shown, i >= 0);
        return shown.subList(i, i + 3);
    }

    @Test
    public void fightersPageOpensDivisionCountryAndNameLists() throws Exception {
        Activity_Start a = start();
        menu(a, 8);
        List<String> page = texts(a.findViewById(R.id.Ff_ML));
        // champions of the promotion 1 (Dmitri Frost, of promotion 2, is not one of them)
        assertEquals(Arrays.asList("ADAM STONE", "CHAMPION", "LIGHTWEIGHT", "18-2-0"), page.subList(page.indexOf("ADAM STONE"), page.indexOf("ADAM STONE") + 4));
        assertTrue(page.contains("GEORGE OAKLEY") && page.indexOf("DMITRI FROST") > page.lastIndexOf("GEORGE OAKLEY"));
        // all fighters from the server: the name, the country, then the record, as on every list
        assertEquals(Arrays.asList("BORIS HILL", "FINLAND", "12-4-1"), card(page, "BORIS HILL"));

        // header search: a too short name is refused, a name opens the fighter-name list
        a.findViewById(R.id.work_ImgSerch).performClick();
        EditText what = a.findViewById(R.id.work_Search_What);
        shadowOf(a).setCurrentFocus(what);
        what.setText("Fro");
        a.findViewById(R.id.work_ImgSerch).performClick();
        assertEquals(a.getString(R.string.NeedMore2Char), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        what.setText("frost");
        a.findViewById(R.id.work_ImgSerch).performClick();
        ActivityController<Activity_Division> byName = Robolectric.buildActivity(Activity_Division.class, shadowOf(a).getNextStartedActivity()).setup();
        run(20);
        assertEquals(Arrays.asList("Found  1", "DMITRI FROST", "NORWAY", "9-1-0"), screen(byName.get()));
        // turned, the list and its label stay
        byName.recreate();
        run(5);
        assertEquals(Arrays.asList("Found  1", "DMITRI FROST", "NORWAY", "9-1-0"), screen(byName.get()));

        // a champion's "all fighters of the division": from the fighter database the app fills in
        // the background, and (before that) from the server, 15 a page
        tap(a.findViewById(R.id.Ff_ML), "ALL  LIGHTWEIGHT  FIGHTERS");
        Intent division = shadowOf(a).getNextStartedActivity();
        for (int i = 0; i < 100 && !Activity_Start.isUseFightersDB; i++) run(1);
        List<String> local = screen(open(Activity_Division.class, division));
        Activity_Start.isUseFightersDB = false;
        List<String> remote = screen(open(Activity_Division.class, division));
        assertEquals(Arrays.asList("Fighters", "Division fighters 'LIGHTWEIGHT' 2 / 2", "ADAM STONE", "CANADA", "18-2-0", "BORIS HILL", "FINLAND", "12-4-1"), remote);
        assertEquals("Division fighters 'LIGHTWEIGHT'  -  2 ", local.get(1));
        assertEquals(remote.subList(2, 8), local.subList(2, 8));
        Activity_Start.isUseFightersDB = true;

        // the filter: a country must be chosen
        a.findViewById(R.id.work_L_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.FltFighers_Apply).performClick();
        assertEquals("Country ?", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        Spinner country = filter.findViewById(R.id.FltFighers_Coutry);
        country.setSelection(Arrays.asList("Country", "Canada", "Finland", "Ireland", "Norway").indexOf("Ireland"));
        filter.findViewById(R.id.FltFighers_Apply).performClick();
        Intent byCountry = shadowOf(a).getNextStartedActivity();
        List<String> fromDb = screen(open(Activity_Division.class, byCountry));
        assertEquals(Arrays.asList("Fighters", "WEIGHT CLASS ( Ireland )  2 ", "CARL RIVERS"), fromDb.subList(0, 3));
        assertTrue(fromDb.contains("FELIX GRANT"));
        Activity_Start.isUseFightersDB = false;
        Activity_Division remoteCountry = open(Activity_Division.class, byCountry);
        assertEquals(Arrays.asList("Fighters", "WEIGHT CLASS ( Ireland )  2 / 2", "CARL RIVERS", "IRELAND", "21-5-0", "FELIX GRANT", "IRELAND", "7-3-0"), screen(remoteCountry));
        // turned while its first page loads, it loads it again; its filter icon goes back to reopen the filter
        ActivityController<Activity_Division> turned = Robolectric.buildActivity(Activity_Division.class, byCountry).setup();
        turned.recreate();
        run(20);
        assertEquals(screen(remoteCountry), screen(turned.get()));
        turned.get().findViewById(R.id.d_ImgFlt).performClick();
        assertTrue(turned.get().isFinishing());
        assertTrue(shadowOf(turned.get()).getResultIntent().getBooleanExtra("ShowFltDialog", false));

        // a tap on a fighter opens the fighter page
        tap(remoteCountry.getWindow().getDecorView(), "FELIX GRANT");
        Intent fighter = shadowOf(remoteCountry).getNextStartedActivity();
        assertEquals(Activity_FighterPersonal.class.getName(), fighter.getComponent().getClassName());
        assertEquals(6, fighter.getIntExtra("idFighter", 0));
    }

    @Test
    public void fighterPageShowsProfileLinksShareAndVideos() throws Exception {
        Activity_Start a = start();
        menu(a, 8);
        tap(a.findViewById(R.id.Ff_ML), "ADAM STONE");
        Intent adam = shadowOf(a).getNextStartedActivity();
        assertEquals(backend.img("fighter-1"), adam.getStringExtra("Prs_PhotoUrl"));
        Activity_FighterPersonal p = open(Activity_FighterPersonal.class, adam);
        List<String> shown = screen(p);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("ADAM STONE", "Club:  North Gym", "Record:  18-2-0", "FIGHT VIDEOS (3)")));
        assertTrue(shown.stream().anyMatch(t -> t.startsWith("The Rock\nCanada\n1990-04-12\n175 cm")));
        // the photo opens large
        p.findViewById(R.id.prs_Click1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // only the Facebook link is one the page accepts; it opens in the web page
        assertEquals(View.INVISIBLE, p.findViewById(R.id.prs_VK).getVisibility());
        p.findViewById(R.id.prs_FB).performClick();
        Intent web = shadowOf(p).getNextStartedActivity();
        assertEquals(Activity_WebPage.class.getName(), web.getComponent().getClassName());
        assertEquals("https://fb.example/adamstone", web.getStringExtra("CurUrl"));
        // share: the name and the fighter's page
        p.findViewById(R.id.prs_Share).performClick();
        run(10);
        Intent share = shadowOf(p).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Adam Stone\\s+https://\\S+/adam-stone\\.html"));
        // a fight video needs a login
        tap(p.getWindow().getDecorView(), "Adam Stone vs Boris Hill");
        assertEquals(ProfileAuthActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        // another fighter's videos split into fights and films / interviews; a YouTube one plays
        tap(a.findViewById(R.id.Ff_ML), "CARL RIVERS");
        p = open(Activity_FighterPersonal.class, shadowOf(a).getNextStartedActivity());
        shown = screen(p);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("FIGHT VIDEOS (1)", "NFL 40 press conference", "FILMS, INTERVIEWS (1)", "Carl Rivers vs Dmitri Frost")));
        tap(p.getWindow().getDecorView(), "Carl Rivers vs Dmitri Frost");
        Intent play = shadowOf(p).getNextStartedActivity();
        assertEquals(Activity_VideoProxy.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isYouTube", false));

        // turned, the page loads its profile and videos again
        tap(a.findViewById(R.id.Ff_ML), "CARL RIVERS");
        ActivityController<Activity_FighterPersonal> turned = Robolectric.buildActivity(Activity_FighterPersonal.class, shadowOf(a).getNextStartedActivity()).setup();
        run(20);
        turned.recreate();
        run(20);
        shown = screen(turned.get());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("CARL RIVERS", "FIGHT VIDEOS (1)", "FILMS, INTERVIEWS (1)", "Carl Rivers vs Dmitri Frost")));
    }
}
