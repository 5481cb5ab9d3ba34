/*
 * Hosts a bottom navigation bar and swaps one of five child fragments into tabs_container for the
 * chosen tab, starting with events. The child fragments are built once along with this fragment
 * and reused on every switch, so each keeps its instance across tab changes. After each selection
 * the optional delegate is told the tab id. setSelectedItemId does nothing until onCreateView has
 * assigned mainTabs.
 */
package m1.global.tv.MVC.controller

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import m1.global.tv.MVC.controller.Event.MainPageEventsListFragment
import m1.global.tv.MVC.controller.Fighter.FightersListFragment
import m1.global.tv.MVC.controller.News.NewsListFragment
import m1.global.tv.MVC.controller.Video.VideoListWithSpinnerFragment
import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

class MainTabsFragment : Fragment() {
    interface MainTabsFragmentDelegate {
        fun didSelectedTab(tabs: BottomNavigationView, itemId: Int)
    }

    /**
     * Null until onCreateView runs.
     */
    private var mainTabs: BottomNavigationView? = null
    private val eventsFragment:MainPageEventsListFragment = MainPageEventsListFragment()
    private val videosFragment:VideoListWithSpinnerFragment = VideoListWithSpinnerFragment()
    private val tvFragment:TVFragment = TVFragment()
    private val fighterFragment:FightersListFragment = FightersListFragment()
    private val newsFragment:NewsListFragment = NewsListFragment()
    var delegate:MainTabsFragmentDelegate? = null


    /**
     * Changing selectedItemId goes through the selection listener, so it swaps the fragment and
     * notifies the delegate as a tap would.
     */
    fun setSelectedItemId(id:Int) {
        mainTabs?.selectedItemId = id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val views = inflater.inflate(R.layout.main_tabs_fragment, container, false)

        //show events page
        childFragmentManager.beginTransaction()?.replace(R.id.tabs_container, eventsFragment)?.commit()

        mainTabs = views.findViewById(R.id.mainTabs) as BottomNavigationView
        mainTabs?.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                var fragment: Fragment? = null
                when(item.itemId) {
                    R.id.mtab_events -> fragment = eventsFragment
                    R.id.mtab_videos-> fragment = videosFragment
                    R.id.mtab_tv-> fragment = tvFragment
                    R.id.mtab_fighters-> fragment = fighterFragment
                    R.id.mtab_news-> {
                        // The news list is reloaded from the shared data on each selection of this
                        // tab, before the fragment is shown.
                        newsFragment.setListNews(M1GlobalData.shared.news.allData)
                        fragment = newsFragment
                    }
                }
                // An item id not matched above leaves the container unchanged, but the delegate is
                // still called.
                if(fragment != null)
                    childFragmentManager.beginTransaction()?.replace(R.id.tabs_container, fragment)?.commit()
                // mainTabs is already set here, since the listener is attached only after it is
                // assigned.
                delegate?.didSelectedTab(mainTabs!!, item.itemId)

                // Returning true makes the tapped item show as selected.
                return true
            }
        })

        return views
    }
}
