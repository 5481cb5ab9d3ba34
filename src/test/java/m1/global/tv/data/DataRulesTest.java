package m1.global.tv.data;

import static m1.global.tv.data.M1DataClasses.DefaultsKt.getBooleanOrNull;
import static m1.global.tv.data.M1DataClasses.DefaultsKt.getIntOrNull;
import static m1.global.tv.data.M1DataClasses.DefaultsKt.getJSONObjectOrNull;
import static m1.global.tv.data.M1DataClasses.DefaultsKt.getUrlOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData;
import m1.global.tv.R;
import m1.global.tv.data.M1DataClasses.Video.SortVideoData;
import m1.global.tv.data.M1DataClasses.Video.VideoContentData;
import m1.global.tv.data.M1DataClasses.Video.VideosData;
import m1.global.tv.data.M1DataClasses.Video.VideosDataFiltersKt;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the screens rest on: form checks, the editors' choice groups, the JSON readers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // M1GlobalTvApplication is not compiled yet
public class DataRulesTest {

    @Before
    public void setContext() {
        M1GlobalData.context = RuntimeEnvironment.getApplication();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void formChecks() {
        UserData.Companion u = UserData.Companion;
        assertNull(u.checkEmailField("ann.lee@mail.example.com"));
        assertEquals(text(R.string.The_email_field_cannot_be_empty), u.checkEmailField(""));
        assertEquals(text(R.string.Prohibited_characters_are_used_in_email), u.checkEmailField("ann lee@mail.com"));
        assertEquals(text(R.string.Enter_valid_Email_address), u.checkEmailField("ann.mail.com"));
        assertEquals(text(R.string.Enter_valid_Email_address), u.checkEmailField("ann@mail"));
        assertEquals(text(R.string.Enter_valid_Email_address), u.checkEmailField(".ann@mail.com"));
        assertNull(u.checkFullNameField("Ann Lee"));
        assertEquals(text(R.string.Full_name_cannot_be_one_word), u.checkFullNameField("Ann"));
        assertNull(u.checkPassword("secret", "secret"));
        assertEquals(text(R.string.Password_must_be_6_16_characters), u.checkPassword("short", "short"));
        assertEquals(text(R.string.Passwords_do_not_match), u.checkPassword("secret1", "secret2"));
    }

    private static VideoContentData video(int id, String choice) throws Exception {
        JSONObject json = new JSONObject().put("id", id).put("title", "Video " + id)
                .put("photo", new JSONObject().put("original", "http://127.0.0.1/img/v.png"));
        if (choice != null) json.put("editors_choice", new JSONObject().put("title", choice).put("color", "#336699"));
        return new VideoContentData(json);
    }

    @Test
    public void videosGroupByEditorsChoiceIgnoringCaseWithTheRestLast() throws Exception {
        List<VideoContentData> videos = Arrays.asList(video(1, "Weigh-in"), video(2, null),
                video(3, "press-conference"), video(4, "Popular"));
        List<SortVideoData> groups = VideosDataFiltersKt.sortVideoWithEditorChoiceAsSortVideoData(VideosData.Companion,
                videos, Arrays.asList("PRESS-CONFERENCE", "WEIGH-IN", "NEW"), 3);
        List<String> shown = new ArrayList<>();
        for (SortVideoData g : groups) {
            StringBuilder ids = new StringBuilder(g.getTitle() + ":");
            for (VideoContentData v : g.getVideos()) ids.append(v.getId());
            shown.add(ids.toString());
        }
        assertEquals(Arrays.asList("PRESS-CONFERENCE:3", "WEIGH-IN:1", "NEW:", "Different:24"), shown);
    }

    @Test
    public void jsonReadersTolerateLooseValues() throws Exception {
        JSONObject j = new JSONObject("{\"one\":\"1\",\"yes\":\"Yes\",\"zero\":0,\"no\":\"no\",\"nil\":null,"
                + "\"n\":\"7\",\"f\":2.7,\"bad\":\"not a url\",\"list\":[1]}");
        assertEquals(true, getBooleanOrNull(j, "one"));
        assertEquals(true, getBooleanOrNull(j, "yes"));
        assertEquals(false, getBooleanOrNull(j, "zero"));
        assertEquals(false, getBooleanOrNull(j, "no"));
        assertNull(getBooleanOrNull(j, "nil"));
        assertNull(getBooleanOrNull(j, "missing"));
        assertEquals(Integer.valueOf(7), getIntOrNull(j, "n"));
        assertEquals(Integer.valueOf(2), getIntOrNull(j, "f"));
        assertNull(getIntOrNull(j, "bad"));
        assertNull(getUrlOrNull(j, "bad"));
        assertNull(getJSONObjectOrNull(j, "list"));
    }
}
