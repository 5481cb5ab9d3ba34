package m1.global.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import m1.global.tv.BackendTest;
import m1.global.tv.MVC.data.M1DataClasses.Faq.FaqData;
import m1.global.tv.data.M1DataClasses.DataContainer;
import m1.global.tv.data.M1DataClasses.Event.CalendarData;
import m1.global.tv.data.M1DataClasses.Event.EventContentData;
import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData;
import m1.global.tv.data.M1DataClasses.Fighter.FightersData;
import m1.global.tv.data.M1DataClasses.FighterCategory.FighterCategoriesData;
import m1.global.tv.data.M1DataClasses.MainPage.MainPageData;
import m1.global.tv.data.M1DataClasses.News.NewsData;
import m1.global.tv.data.M1DataClasses.Promotion.PromotionsData;
import m1.global.tv.data.M1DataClasses.SideMenu.SideMenuData;
import m1.global.tv.data.M1DataClasses.Video.VideosData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Every container loads from the backend stand-in, then the same from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // M1GlobalTvApplication is not compiled yet
public class DataContainersTest extends BackendTest {

    @Test
    public void allDataLoadsFromTheServerThenFromTheCache() throws Exception {
        M1GlobalData data = M1GlobalData.Companion.getShared();
        boolean[] loaded = {false};
        CountDownLatch done = new CountDownLatch(1);
        data.loadAllData(ok -> {
            loaded[0] = ok;
            done.countDown();
            return null;
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertTrue(loaded[0]);

        List<DataContainer<?>> fromServer = Arrays.asList(data.getMainPage(), data.getSideMenu(), data.getVideos(),
                data.getFighters(), data.getFighterCategories(), data.getNews(), data.getCalendar(), data.getFaq(),
                data.getPromotions());
        for (DataContainer<?> c : fromServer) assertFalse(c.getClass().getSimpleName(), c.isEmpty());
        assertEquals(5, data.getCalendar().size());
        assertEquals(3, data.getPromotions().size());
        assertNotNull(data.getMainPage().getTvBannerData());
        assertEquals(1, data.getMainPage().getTvBannerData().getSubscriptions().size());
        CountDownLatch tvDone = new CountDownLatch(1);
        data.getMainPage().getTvBannerData().update(error -> {
            if (error == null) tvDone.countDown();
            return null;
        });
        assertTrue(tvDone.await(10, TimeUnit.SECONDS));

        // the links the detail screens follow: event -> videos and news, fighter -> category, videos, news
        EventContentData event = data.getCalendar().getAtId(1);
        assertEquals(4, event.getVideo().size());
        assertEquals(Arrays.asList(1, 2), ids(event.getNews()));
        FighterContentData fighter = data.getFighters().getAtId(4);
        assertEquals("Welterweight", fighter.getCategoryTitle());
        assertTrue(fighter.isPromotion(2));
        assertEquals(Arrays.asList(2, 3, 5), ids(fighter.getVideo()));
        assertEquals(Arrays.asList(2, 3), ids(fighter.getNews()));

        List<DataContainer<?>> fromCache = Arrays.asList(new MainPageData(), new SideMenuData(), new VideosData(),
                new FightersData(), new FighterCategoriesData(), new NewsData(), new CalendarData(), new FaqData(),
                new PromotionsData());
        for (int i = 0; i < fromCache.size(); i++) {
            boolean[] ok = {false};
            fromCache.get(i).loadAllDataFromCache(b -> {
                ok[0] = b;
                return null;
            });
            String name = fromCache.get(i).getClass().getSimpleName();
            assertTrue(name, ok[0]);
            assertEquals(name, fromServer.get(i).size(), fromCache.get(i).size());
        }
    }

    private static List<Integer> ids(List<? extends m1.global.tv.data.M1DataClasses.M1ContentData> items) {
        Integer[] ids = new Integer[items.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = items.get(i).getId();
        return Arrays.asList(ids);
    }
}
