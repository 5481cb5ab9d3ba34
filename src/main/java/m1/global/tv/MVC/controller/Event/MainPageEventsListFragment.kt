/*
 * Splits all calendar events into upcoming and past lists, relative to the current time, and shows
 * them as two tabs. Both child fragments are created together with this fragment and receive their
 * data here. Because each child stores the data until its own view is created, setData may run
 * before the child views are created.
 */
package m1.global.tv.MVC.controller.Event

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter
import m1.global.tv.data.M1GlobalData
import java.util.Date

class MainPageEventsListFragment : Fragment() {
    private val upcomingFragment = EventsListFragment()
    private val pastFragment = EventsListFragment()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_page_events_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nowDate = Date(System.currentTimeMillis())

        // A null start date counts as 0 ms, so such events always land in past events. An event
        // starting exactly at the current millisecond counts as upcoming because of >=.
        val dataUpcoming =
            M1GlobalData.shared.calendar.allData
                .filter { it.dateStartEvent?.time ?: 0L >= nowDate.time }
                .sortedBy { it.dateStartEvent }

        // Past events are sorted newest first, while upcoming events are sorted soonest first.
        val dataPast =
            M1GlobalData.shared.calendar.allData
                .filter { it.dateStartEvent?.time ?: 0L < nowDate.time }
                .sortedByDescending { it.dateStartEvent }


        upcomingFragment.setData(dataUpcoming)
        pastFragment.setData(dataPast)

        val list = arrayListOf<Pair<String, Fragment>>()

        list.add(("UPCOMING" to upcomingFragment))
        list.add(("PAST EVENTS " to pastFragment))

        if (list.isNotEmpty()) {
            // The child fragment manager is used because the tabs are fragments nested inside this
            // fragment.
            childFragmentManager?.let {
                view.findViewById<ViewPager>(R.id.viewPager).apply {
                    adapter = TabsAdapter(it, list)
                }

                view.findViewById<TabLayout>(R.id.tabLayout).apply {
                    setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
                }
            }
        }
    }
}
