/*
 * Keeps every app data container in one shared instance, held in the companion, and loads them all
 * together. Both load methods enter a DispatchGroup once per container before starting its load,
 * and leave it from that container's callback. They then register a notify callback, which fires
 * once the count is back at zero, whether the loads finished before or after notify was called.
 * The companion's context must be set before then, because the posted callbacks read it.
 */
package m1.global.tv.data

import m1.global.tv.MVC.data.M1DataClasses.Faq.FaqData
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData
import m1.global.tv.data.M1DataClasses.DataContainer
import m1.global.tv.data.M1DataClasses.Event.CalendarData
import m1.global.tv.data.M1DataClasses.Fighter.FightersData
import m1.global.tv.data.M1DataClasses.FighterCategory.FighterCategoriesData
import m1.global.tv.data.M1DataClasses.MainPage.MainPageData
import m1.global.tv.data.M1DataClasses.News.NewsData
import m1.global.tv.data.M1DataClasses.Promotion.PromotionsData
import m1.global.tv.data.M1DataClasses.SideMenu.SideMenuData
import m1.global.tv.data.M1DataClasses.Video.VideosData

/**
 * Контейнер всех данных приложения.
 */
open class M1GlobalData private constructor() {

    /**
     * The setters are private, so callers can read these containers but only this class can
     * replace them. Each one starts empty.
     */
    var mainPage: MainPageData          = MainPageData()
        private set
    var sideMenu: SideMenuData          = SideMenuData()
        private set

    var videos: VideosData              = VideosData()
        private set
    var fighters: FightersData          = FightersData()
        private set
    var fighterCategories: FighterCategoriesData = FighterCategoriesData()
        private set
    var news: NewsData                  = NewsData()
        private set

    var calendar: CalendarData          = CalendarData()
        private set
    var faq: FaqData                    = FaqData()
        private set
    var promotions: PromotionsData      = PromotionsData()
        private set
    /**
     * Unlike the others, user is open and can be reassigned from inside the module. It is loaded
     * only from cache, and loadAllData does not touch it.
     */
    open var user: UserData             = UserData()
        internal set

    fun loadAllData(completion: (Boolean) -> Unit) {
        // The order does not matter: the result waits for all nine containers to report, and one
        // error from any of them makes completion receive false.
        val mustBeLoaded = listOf<DataContainer<*>>(mainPage, sideMenu, videos, fighters, fighterCategories, news, calendar, faq, promotions)
        val mustNotBeLoaded  = emptyList<DataContainer<*>>()

        val group0 = DispatchGroup()
        val group1 = DispatchGroup()

        // Set only to true, before leave(), whose lock makes it seen by the notify callback.
        var isFailed = false
        for (m in mustBeLoaded) {
            group0.enter()
            m.loadAllData { error -> if (error != null) isFailed = true; group0.leave() }
        }
        for (m in mustNotBeLoaded) {
            group1.enter()
            m.loadAllData { group1.leave() }
        }

        // If every callback has already run, the count is zero here and this runs at once on the
        // calling thread. Otherwise it runs on whichever thread makes the last leave call.
        group0.notify {
            // true only when every mustBeLoaded container loaded.
            completion(!isFailed)
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                android.widget.Toast.makeText(context, "loaded main data", android.widget.Toast.LENGTH_SHORT)
            }
        }
        // The optional list is empty, so this group's count is zero and its callback runs as soon
        // as it is registered.
        group1.notify {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                android.widget.Toast.makeText(context, "all Data loaded", android.widget.Toast.LENGTH_SHORT)
            }
        }
    }

    fun loadAllDataFromCache(completion: (Boolean) -> Unit) {
        val mustBeLoaded = listOf<DataContainer<*>>(mainPage, sideMenu, videos, fighters, fighterCategories, news, calendar, faq, promotions)
        val mustNotBeLoaded  = emptyList<DataContainer<*>>()

        val group0 = DispatchGroup()
        val group1 = DispatchGroup()

        // Starts true and is ANDed with each cache result, so completion receives true only when
        // all nine containers report loaded. For example, true, true, false gives false.
        var isLoadMainDataFails = true
        // The user cache load is not part of either group, so completion can be called before it
        // finishes.
        user.loadFromCache { }
        for (m in mustBeLoaded) {
            group0.enter()
            m.loadAllDataFromCache { loaded ->
                isLoadMainDataFails = loaded and isLoadMainDataFails
                group0.leave()
            }
        }
        for (m in mustNotBeLoaded) {
            group1.enter()
            m.loadAllDataFromCache { loaded -> group1.leave() }
        }

        group0.notify {
            completion(isLoadMainDataFails)
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                android.widget.Toast.makeText(context, "loaded main data from cache", android.widget.Toast.LENGTH_SHORT)
            }
        }
        group1.notify {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                android.widget.Toast.makeText(context, "all Data loaded from cache", android.widget.Toast.LENGTH_SHORT)
            }
        }
    }

    companion object {
        var shared = M1GlobalData()
        lateinit var context: android.content.Context
    }
}
