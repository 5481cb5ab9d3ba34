/*
 * Checks Adapter_M1DB's synchronous server calls against a running backend whose data the
 * assertions know. Most calls fill ArrayLists supplied by the caller and return a count, a flag or
 * a data object; some also set static fields of App_Events, Fragment_Home or Activity_OnseNews.
 * The lists are reused between calls, and the assertions rely on each call replacing their
 * contents. The last test points the shared Settings at a stopped server and checks the value each
 * call gives back on failure, including how the home and TV calls parse a cached answer.
 */
package m1.global.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import backend.Backend;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import m1.global.tv.old_data.Data_CounterAndTranslation;
import m1.global.tv.old_data.Data_OnceFighters;
import m1.global.tv.old_data.Data_OneEvent;
import m1.global.tv.old_data.Data_OneVideo;
import m1.global.tv.old_data.Data_TvChannel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Java screens' remote data through Adapter_M1DB against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Adapter_M1DBTest extends BackendTest {
    /**
     * Expected image and media URLs are built on this base, so they match whatever address the
     * backend got.
     */
    String url;
    /**
     * Built with a null context, so the calls checked here run without an Android context.
     */
    Adapter_M1DB db = new Adapter_M1DB(null);

    @Before
    public void url() {
        url = backend.url();
    }

    /**
     * The element type is inferred from the target, so one helper makes both String and Integer
     * lists.
     */
    static <T> ArrayList<T> l() {
        return new ArrayList<>();
    }

    /** Fragment_Home's call, lists named as there; 0..4 top banners, then films, popular, latest, posters, upcoming. */
    List<List<?>> home(String cached, Data_CounterAndTranslation[] next) {
        // Indices 0 to 41 are passed in order, so h.get(n) in the tests is the call's n-th list
        // argument. The casts are unchecked; element types are decided by the method.
        List<List<?>> a = new ArrayList<>();
        for (int i = 0; i < 43; i++) a.add(l());
        // The returned Data_CounterAndTranslation leaves through next[0], because the method's
        // main results arrive by filling the lists.
        next[0] = db.AllHomeData_JSON("1.0", (ArrayList<String>) a.get(0), (ArrayList<String>) a.get(1), (ArrayList<String>) a.get(2),
                (ArrayList<Integer>) a.get(3), (ArrayList<Integer>) a.get(4),
                (ArrayList<String>) a.get(5), (ArrayList<String>) a.get(6), (ArrayList<String>) a.get(7), (ArrayList<String>) a.get(8),
                (ArrayList<Integer>) a.get(9), (ArrayList<Integer>) a.get(10), (ArrayList<String>) a.get(11), (ArrayList<Integer>) a.get(12),
                (ArrayList<String>) a.get(13), (ArrayList<String>) a.get(14), (ArrayList<String>) a.get(15), (ArrayList<String>) a.get(16),
                (ArrayList<Integer>) a.get(17), (ArrayList<Integer>) a.get(18), (ArrayList<String>) a.get(19), (ArrayList<Integer>) a.get(20),
                (ArrayList<String>) a.get(21), (ArrayList<String>) a.get(22), (ArrayList<String>) a.get(23), (ArrayList<String>) a.get(24),
                (ArrayList<Integer>) a.get(25), (ArrayList<Integer>) a.get(26), (ArrayList<String>) a.get(27), (ArrayList<Integer>) a.get(28),
                (ArrayList<String>) a.get(29), (ArrayList<String>) a.get(30), (ArrayList<String>) a.get(31), (ArrayList<String>) a.get(32),
                (ArrayList<Integer>) a.get(33), (ArrayList<Integer>) a.get(34),
                (ArrayList<String>) a.get(35), (ArrayList<String>) a.get(36), (ArrayList<String>) a.get(37), (ArrayList<String>) a.get(38),
                (ArrayList<String>) a.get(39), (ArrayList<Integer>) a.get(40), (ArrayList<Integer>) a.get(41), cached);
        return a;
    }

    @Test
    public void homeAndTv() {
        Data_CounterAndTranslation[] next = new Data_CounterAndTranslation[1];
        List<List<?>> h = home(null, next);
        // HomeOrder is static state filled by the call, giving the server's order of the home
        // blocks.
        assertEquals("content.get.top_banners", App_Events.HomeOrder.get(0));
        assertEquals("content.get.second_banner", App_Events.HomeOrder.get(6));
        assertEquals(Arrays.asList(5, 2, 1, 3), h.get(3));
        assertEquals(Arrays.asList(4, 1, 7, 0), h.get(4));
        assertEquals("https://rules.example/", h.get(2).get(3));
        // Block rows map to lists by content, not by position: row 0 fills the popular lists, row
        // 1 the latest lists, row 2 the films lists.
        assertEquals(Arrays.asList(7, 8, 9, 10), h.get(20)); // row 0 (newest) → popular lists
        assertEquals(Arrays.asList(1, 7, 5, 2), h.get(28)); // row 1 (most liked) → latest lists
        assertEquals(url + "img/promotion-1.png", h.get(24).get(0)); // latest: 4th list is the logo
        assertEquals(url + "img/video-1.png", h.get(27).get(0)); // … and 7th the image
        assertEquals(Arrays.asList("The road to the final", "Interview with Henry Marsh"), h.get(5)); // row 2 → films lists
        assertEquals("New", Fragment_Home.LabelBlock0);
        assertEquals(Arrays.asList("Northern Fight League 40", "Iron Cage Series 12", "Steppe Championship Final"), h.get(29));
        assertEquals(Arrays.asList(11, 12, 13), h.get(34)); // posters open the event by its video category
        assertEquals(Arrays.asList(4, 5), h.get(40));
        assertEquals(Arrays.asList(14, 15), h.get(41));
        assertEquals(4, Fragment_Home.FirstBannerContentType);
        assertEquals(7, Fragment_Home.FirstBannerRedirect_id);
        assertEquals(url + "img/banner-second.png", Fragment_Home.BottomBannerUrl);
        assertEquals("Upcoming events", Fragment_Home.LabelEventsBlock);
        assertEquals("Northern Fight League 41", next[0].Title);
        assertEquals(4, next[0].EventId);
        assertEquals(14, next[0].VideoCatId);
        assertEquals(Arrays.asList(7, 8, 1, 5), next[0].fighters);
        // The countdown is measured from the current clock, so only a range is checked: more than
        // 9 × 86400 = 777600 seconds, i.e. over nine days away.
        assertTrue(next[0].CounterSec > 9 * 86400);
        assertEquals("https://tickets.example/nfl-41", next[0].UrlForButton);

        // With no cached JSON, the data comes from the server. LastDataJSON keeps the raw answer,
        // which the last test feeds back as the cached input.
        Data_TvChannel tv = db.Do_GetTvData_JSON(null);
        assertEquals(url + "media/live.m3u8", tv.Stream);
        assertEquals(url + "media/live-720p.m3u8", tv.Stream720);
        assertEquals(Arrays.asList("CA", "FI", "IE", "NO"), tv.Countries);
        assertEquals(Arrays.asList("tv_month"), tv.SKU_List);
        assertTrue(tv.IsLive);
        assertEquals("Live TV", tv.TitleRu);
        assertTrue(tv.LastDataJSON.contains("live.m3u8"));
    }

    @Test
    public void videosByEventFighterSearchIdAndSlug() {
        ArrayList<String> name = l(), turnir = l(), vurl = l(), img = l(), logo = l(), slug = l();
        ArrayList<Integer> cat = l(), yt = l(), id = l();
        db.GetAllVideosOfTurnur_JSON(11, name, turnir, vurl, img, cat, yt, id);
        assertEquals(Arrays.asList(1, 2, 3, 4), id);
        assertEquals(Arrays.asList(App_Events.CategoryVideoPopular, App_Events.CategoryVideoLatest, App_Events.CategoryPressConf,
                App_Events.CategoryWeightIn), cat);
        // Where the flag is 1, the URL list holds a bare video id rather than a URL, as index 1
        // shows.
        assertEquals(Arrays.asList(0, 1, 0, 0), yt);
        assertEquals("sampleVid002", vurl.get(1));
        assertEquals("NFL 40", turnir.get(0));
        // Null is accepted in place of the logo list here.
        db.GetAllVideosOfFighter_GSON(8, name, turnir, vurl, img, cat, yt, null, id);
        assertEquals(Arrays.asList(5, 6), id);
        // The query, padded with spaces, still finds videos 8 and 9, the same pair the medieval
        // list returns.
        db.GetSerchVideo_JSON(" knights ", name, turnir, vurl, img, cat, yt, logo, id);
        assertEquals(Arrays.asList(8, 9), id);
        assertEquals(url + "img/promotion-3.png", logo.get(0));
        db.GetMedievalVideos_JSON(name, turnir, vurl, img, cat, yt, id);
        assertEquals(Arrays.asList(8, 9), id);
        db.GetVideoById_JSON(7, name, turnir, vurl, img, cat, yt, logo, id, slug);
        assertEquals(Arrays.asList("https://video.media-site.example/video/brooks-vs-grant.html"), slug);
        assertEquals(Arrays.asList(url + "media/video-7.mp4"), vurl);
        Data_OneVideo v = db.Get_OneVideo(5);
        assertEquals("Dmitri Frost vs Henry Marsh", v.Title);
        assertFalse(v.isUTube);
        v = db.GetVideoBySlug("marsh-interview");
        assertEquals(6, v.Id);
        assertTrue(v.isUTube);
        assertEquals("sampleVid006", v.Url);
        // An unknown id gives null rather than an exception.
        assertNull(db.Get_OneVideo(999));
    }

    @Test
    public void newsPageOneNewsAndLike() {
        ArrayList<String> label = l(), txt = l(), date = l(), img = l(), slug = l();
        ArrayList<Integer> id = l(), rating = l();
        // The flag is false both when page 1 brings six items and when page 2 brings none, so the
        // lists are what show the result.
        assertFalse(db.GetNews_Data_JSON(1, label, txt, date, img, id, rating, slug, 0));
        assertEquals(6, label.size());
        // The lists are parallel: the position of id 3 is also the position of its slug.
        assertEquals(id.indexOf(3), slug.indexOf("frost-bounces-back"));
        assertTrue(date.get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertFalse(db.GetNews_Data_JSON(2, label, txt, date, img, id, rating, slug, 0));
        assertTrue(label.isEmpty());

        // Page -1 with 6 as the last argument fetches the single news item 6 and sets the static
        // image and redirect fields of Activity_OnseNews.
        db.GetNews_Data_JSON(-1, label, txt, date, img, id, rating, slug, 6);
        assertEquals(Arrays.asList("Oakley and Marsh to headline NFL 41"), label);
        assertEquals(url + "img/news-6-top.png", Activity_OnseNews.TopImgUrl);
        // its bottom banner opens a fighter
        assertEquals(url + "img/news-6-bottom.png", Activity_OnseNews.BottImgUrl);
        assertEquals(4, Activity_OnseNews.BottImgContentType);
        assertEquals(7, Activity_OnseNews.BottImgRedirect_id);

        // Liking returns the new rating, 22, and the news list read again shows it. Unliking
        // returns 21, and an unknown id gives -1.
        assertEquals(22, db.Do_SetContentLike_JSON(1, 3, 1));
        db.GetNews_Data_JSON(1, label, txt, date, img, id, rating, slug, 0);
        assertEquals(22, (int) rating.get(id.indexOf(3)));
        assertEquals(21, db.Do_SetContentLike_JSON(1, 3, 0));
        assertEquals(-1, db.Do_SetContentLike_JSON(1, 999, 1));

        // The ids come back as 1, 2, not in the order asked.
        db.GetNewsByIdList_GSON(new ArrayList<>(Arrays.asList(2, 1)), id, img, date, label, txt, rating);
        assertEquals(Arrays.asList(1, 2), id);
        assertEquals(4, db.GetNewsBySlug("brooks-wins").News_Id);
        assertNull(db.GetNewsBySlug("nothing"));
    }

    @Test
    public void eventsAndEventDetail() {
        ArrayList<String> name = l(), date = l(), place = l(), img = l(), promo = l();
        ArrayList<Integer> cat = l(), cal = l(), year = l();
        // Only the third and fourth arguments change between these calls: (0,1) gives events 5,4;
        // (1,0) gives 4,1; (0,2) gives 3,2,1.
        db.Do_GetEventsData_JSON(0, -1, 0, 1, name, date, place, img, cat, cal, -1, -1);
        assertEquals(Arrays.asList(5, 4), cal); // latest first: the calendar shows them reversed
        assertEquals(Arrays.asList(15, 14), cat);
        db.Do_GetEventsData_JSON(0, -1, 1, 0, name, date, place, img, cat, cal, -1, -1);
        assertEquals(Arrays.asList(4, 1), cal);
        db.Do_GetEventsData_JSON(0, -1, 0, 2, name, date, place, img, cat, cal, -1, -1);
        assertEquals(Arrays.asList(3, 2, 1), cal);
        assertTrue(date.get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        // Video categories come in descending id order, 13, 12, 11, and the filter call keeps that
        // order next to three years.
        db.Do_GetVideoCatsData_JSON(0, name, cal, cat, null);
        assertEquals(Arrays.asList("Steppe Championship Final", "Iron Cage Series 12", "Northern Fight League 40"), name);
        assertEquals(Arrays.asList(13, 12, 11), cat);
        db.Do_GetVideoFilters_JSON(name, year, cat);
        assertEquals(Arrays.asList(13, 12, 11), cat);
        assertEquals(3, year.size());
        // The search returns how many events it found and fills the promotion logo of each.
        assertEquals(2, db.GetSerchCalendarEvents_JSON("northern", name, date, place, img, promo, cal, cat));
        assertEquals(url + "img/promotion-1.png", promo.get(0));

        // Video category 11 belongs to calendar event 1.
        assertEquals(1, db.GetCalendarId_forVideoCat(11));
        Data_OneEvent e = db.Get_DataOfOneVideoCat_JSON(1);
        assertEquals("NFL 40", e.TurnirShortName);
        assertEquals("Toronto", e.TurnirPlace);
        // The fight card holds pairs of fighter ids. With a count of 2, row 2 already holds -1.
        assertEquals(2, e.CountFightCard);
        assertEquals(3, e.FightCard[1][0]);
        assertEquals(4, e.FightCard[1][1]);
        assertEquals(-1, e.FightCard[2][0]);
        assertEquals(Arrays.asList(1, 2), e.NewsList);
    }

    @Test
    public void fighterSyncUpdateListsSearchChampionsCountries() {
        List<ArrayList<String>> s = new ArrayList<>();
        for (int i = 0; i < 14; i++) s.add(l());
        ArrayList<Integer> id = l(), cat = l(), height = l(), weight = l();
        // The fourteen string lists follow the method's parameter order, which the expected values
        // of the first fighter show.
        db.Get_AllFighters(s.get(0), s.get(1), s.get(2), s.get(3), s.get(4), s.get(5), s.get(6), s.get(7), s.get(8), s.get(9),
                s.get(10), s.get(11), s.get(12), s.get(13), id, cat, height, weight);
        assertEquals(8, id.size());
        assertEquals(Arrays.asList("Adam Stone", "Adam Stone", "Lightweight", "Lightweight", "North Gym", "Canada", "18-2-0",
                "The Rock", url + "img/fighter-1.png", "https://sherdog.example/adam-stone", "https://vk.example/adamstone",
                "https://fb.example/adamstone", "1990-04-12", "1990-04-12"),
                Arrays.asList(s.get(0).get(0), s.get(1).get(0), s.get(2).get(0), s.get(3).get(0), s.get(4).get(0), s.get(5).get(0),
                        s.get(6).get(0), s.get(7).get(0), s.get(8).get(0), s.get(9).get(0), s.get(10).get(0), s.get(11).get(0),
                        s.get(12).get(0), s.get(13).get(0)));
        assertEquals(Arrays.asList(1, 1, 175, 70), Arrays.asList(id.get(0), cat.get(0), height.get(0), weight.get(0)));
        // Seconds since the epoch minus 10 × 86400 = 864000. Only fighters changed after that
        // moment come back: 5 and 6.
        int tenDaysAgo = (int) (System.currentTimeMillis() / 1000 - 10 * 86400);
        db.Get_UpdateForFighters(tenDaysAgo, s.get(0), s.get(1), s.get(2), s.get(3), s.get(4), s.get(5), s.get(6), s.get(7), s.get(8),
                s.get(9), s.get(10), s.get(11), s.get(12), s.get(13), id, cat, height, weight);
        assertEquals(Arrays.asList(5, 6), id); // they fought 5 days ago

        ArrayList<String> name = l(), photo = l(), country = l(), record = l(), div = l(), promoUrl = l();
        ArrayList<Integer> promo = l();
        // The return value is the total number of matches, while the lists hold one page. Division
        // 1 gives 2, and 0 as the second argument gives all 8.
        assertEquals(2, db.Get_DivFightersPage(1, 1, 1, name, photo, country, record, id));
        assertEquals(Arrays.asList("Canada", "Finland"), country);
        assertEquals(Arrays.asList("18-2-0", "12-4-1"), record);
        assertEquals(8, db.Get_DivFightersPage(1, 0, 1, name, photo, country, record, id));
        assertEquals(2, db.Get_FightersPage_CountryDiv("Ireland", 0, 1, name, photo, country, record, id));
        assertEquals(Arrays.asList(3, 6), id);
        // With 2 and 2, the call still counts one match but the page is empty.
        assertEquals(1, db.Get_FightersPage_CountryDiv("Ireland", 2, 2, name, photo, country, record, id));
        assertTrue(id.isEmpty()); // page 2 of 1 fighter
        assertEquals(1, db.GetSerchFighters_JSON("hammer", 0, 0, name, photo, record, country, id, promo));
        assertEquals(Arrays.asList(2), id);
        assertEquals(Arrays.asList(1), promo);
        // The same query with other page arguments returns 0.
        assertEquals(0, db.GetSerchFighters_JSON("hammer", 2, 1, name, photo, record, country, id, promo));

        // The birth-date list sits where the first string list is passed. The ids keep the order
        // asked, 4 then 1.
        db.Get_FightersByIdList_GSON(name, photo, s.get(0), record, id, promoUrl, div, country, new ArrayList<>(Arrays.asList(4, 1)));
        assertEquals(Arrays.asList(4, 1), id);
        assertEquals(Arrays.asList("1995-12-05", "1990-04-12"), s.get(0));
        assertEquals(Arrays.asList(url + "img/promotion-2.png", url + "img/promotion-1.png"), promoUrl);
        assertEquals("Welterweight", div.get(0));

        Data_OnceFighters f = db.GetOnceFighters_Data_GSON(3);
        assertTrue(f.isSuccess);
        assertEquals(3, f.Id);
        assertEquals(2, f.id_category);
        assertEquals(1, f.IsChamp);
        assertEquals(1, f.id_promo);
        assertEquals("Welterweight", f.DivTitle);
        assertEquals(url + "img/fighter-3.png", f.photo_url);
        assertEquals("https://video.fightleague.example/fighters/carl-rivers.html", f.Slug);
        // The weight is text that starts with 77 and carries a pound unit.
        assertTrue(f.Weight.startsWith("77") && f.Weight.contains("lb"));
        assertEquals(6, db.GetFighterBySlug("felix-grant").Id);
        // A failed lookup is reported through isSuccess, not null.
        assertFalse(db.GetOnceFighters_Data_GSON(999).isSuccess);

        ArrayList<String> nameEn = l(), divEn = l(), info = l();
        assertTrue(db.GetFightersChampions_Data(id, name, div, nameEn, divEn, photo, info, cat, record));
        assertEquals(Arrays.asList(1, 3, 4, 7), id);
        // The photo entry carries a "big: " prefix before the image URL. The info text ends with
        // the promotion number on its last line.
        assertEquals("big: " + url + "img/fighter-1.png", photo.get(0));
        assertTrue(info.get(2).endsWith("\n2")); // Dmitri Frost fights in promotion 2
        assertEquals(Arrays.asList(1, 2, 2, 4), cat);

        db.GetCountryList(country);
        // The country list is sorted and has no duplicates: Ireland, with two fighters, appears
        // once.
        assertEquals(Arrays.asList("Canada", "Finland", "Ireland", "Norway"), country);
    }

    @Test
    public void faqPushAndLocation() {
        ArrayList<String> q = l(), a = l();
        db.GetFAQ_Data_JSON(q, a);
        assertEquals(4, q.size());
        // Answers keep their HTML markup.
        assertEquals("<p>Open the TV tab. Live TV needs a subscription.</p>", a.get(0));

        // The list is filled with title, body and image URL. Passing true gives the Russian title,
        // and an unknown id leaves the list empty.
        db.GetFCMessagingData_JSON(q, 1, false);
        assertEquals(Arrays.asList("NFL 41 is coming", "Oakley and Marsh headline in Dublin.", url + "img/push-1.png"), q);
        db.GetFCMessagingData_JSON(q, 1, true);
        assertEquals("Скоро NFL 41", q.get(0));
        db.GetFCMessagingData_JSON(q, 99, false);
        assertTrue(q.isEmpty());

        // With no TelephonyManager, the city comes from the server. With a network country of
        // "fi", CountryCode is "FI", so the network's country is the one that counts.
        assertEquals("Toronto", db.Do_UserLocation(null).LocCity);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso("fi");
        assertEquals("FI", db.Do_UserLocation(tm).CountryCode);
    }

    @Test
    public void loginRegistrationRestore() {
        // AppRegUser is cleared so the fields read after login can only come from this login.
        App_Events.AppRegUser = null;
        assertTrue(db.Do_LoginByEmail_JSON("demo@example.com", "demo12345"));
        assertEquals("Demo", App_Events.AppRegUser.first_name);
        assertEquals("demo@example.com", App_Events.AppRegUser.email);
        assertFalse(App_Events.AppRegUser.isLocked);
        assertFalse(db.Do_LoginByEmail_JSON("demo@example.com", "wrong-password"));
        // A failed login leaves the server's message in ResultComment.
        assertEquals("Wrong e-mail or password", db.ResultComment);

        assertTrue(db.Do_RegM1_JSON("vk42@VK.com", "fake_VK", "Ivan", "Petrov", 2, "http://VK.com/id42"));
        assertTrue(db.Do_LoginByEmail_JSON("vk42@VK.com", "fake_VK"));
        assertEquals("Petrov", App_Events.AppRegUser.last_name);
        // Registering the same e-mail a second time fails, with the reason in ResultComment.
        assertFalse(db.Do_RegM1_JSON("vk42@VK.com", "fake_VK", "Ivan", "Petrov", 2, "http://VK.com/id42"));
        assertTrue(db.ResultComment.contains("already registered"));

        assertTrue(db.Do_RestorePwd_JSON("demo@example.com"));
        assertTrue(db.ResultComment.contains("demo@example.com"));
        // Restoring succeeds for a known e-mail and fails for an unknown one.
        assertFalse(db.Do_RestorePwd_JSON("nobody@example.com"));
    }

    @Test
    public void unreachableServerGivesEachCallerItsFailureValue() {
        Data_CounterAndTranslation[] next = new Data_CounterAndTranslation[1];
        // While the server is up, the home and TV answers are kept as JSON. Every list is null
        // here because only HomeDataJSON is read.
        String homeJson = db.AllHomeData_JSON("1.0", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null).HomeDataJSON;
        String tvJson = db.Do_GetTvData_JSON(null).LastDataJSON;
        // A backend that is started and then stopped gives an address nothing listens on. The
        // shared Settings is pointed at it so every following call fails to connect.
        Backend gone = Backend.start();
        gone.stop();
        Settings.Companion.getShared().setServerUrl(gone.url());

        List<List<?>> h = home(null, next);
        for (List<?> list : h) assertTrue(list.isEmpty());
        // Without a cache, the lists stay empty, HomeDataJSON is "" and EventId is 0.
        assertEquals("", next[0].HomeDataJSON);
        assertEquals(0, next[0].EventId);
        // Given the cached JSON, the call parses it instead: 4 top banners and the next event's
        // title come back.
        h = home(homeJson, next); // Fragment_Home's fallback on the last good answer
        assertEquals(4, h.get(0).size());
        assertEquals("Northern Fight League 41", next[0].Title);
        assertNull(db.Do_GetTvData_JSON(null).LastDataJSON);
        // TV mirrors home: no cache gives a null LastDataJSON, and the cached answer still yields
        // its SKU list.
        assertEquals(Arrays.asList("tv_month"), db.Do_GetTvData_JSON(tvJson).SKU_List);
        assertEquals("", db.Do_UserLocation(null).CountryCode);

        ArrayList<String> s = l();
        ArrayList<Integer> i = l();
        // One list is passed for every slot of a type, so a value written to any slot would show
        // up in the emptiness check.
        db.GetAllVideosOfTurnur_JSON(11, s, s, s, s, i, i, i);
        assertTrue(s.isEmpty());
        assertNull(db.Get_OneVideo(1));
        assertNull(db.GetVideoBySlug("stone-vs-hill"));
        assertFalse(db.GetNews_Data_JSON(1, s, s, s, s, i, i, s, 0));
        assertTrue(s.isEmpty());
        assertNull(db.GetNewsBySlug("brooks-wins"));
        // A failed like gives -1, the same value as for an unknown id.
        assertEquals(-1, db.Do_SetContentLike_JSON(1, 3, 1));
        db.Do_GetEventsData_JSON(0, -1, 0, 0, s, s, s, s, i, i, -1, -1);
        assertTrue(i.isEmpty());
        assertEquals(0, db.GetCalendarId_forVideoCat(11));
        // A failed event lookup still returns an object, with a fight card count of 0.
        assertEquals(0, db.Get_DataOfOneVideoCat_JSON(1).CountFightCard);
        db.GetFAQ_Data_JSON(s, s);
        db.GetFCMessagingData_JSON(s, 1, false);
        assertTrue(s.isEmpty());
        assertFalse(db.GetOnceFighters_Data_GSON(1).isSuccess);
        assertNull(db.GetFighterBySlug("adam-stone"));
        assertEquals(0, db.Get_DivFightersPage(1, 0, 1, s, s, s, s, i));
        assertEquals(0, db.GetSerchFighters_JSON("stone", 0, 0, s, s, s, s, i, i));
        assertEquals(0, db.GetSerchCalendarEvents_JSON("northern", s, s, s, s, s, i, i));
        // Each boolean call returns false when the server can't be reached.
        assertFalse(db.GetFightersChampions_Data(i, s, s, s, s, s, s, i, s));
        assertFalse(db.Do_LoginByEmail_JSON("demo@example.com", "demo12345"));
        assertFalse(db.Do_RegM1_JSON("x@example.com", "secret1", "X", "Y", 1, ""));
        assertFalse(db.Do_RestorePwd_JSON("demo@example.com"));
    }
}
