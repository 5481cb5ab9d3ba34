/*
 * Backs a ViewPager from an ordered list of title and fragment pairs. The pair at each position
 * supplies both that page's tab title and its fragment, and the list size is the page count.
 */
package m1.global.tv.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TabsAdapter(fm: FragmentManager,
                  private val titlesAndFragments: List<Pair<String, Fragment>>
) : FragmentPagerAdapter(fm)  {

    override fun getCount(): Int = titlesAndFragments.size

    override fun getItem(position: Int): Fragment = titlesAndFragments[position].second

    override fun getPageTitle(position: Int): CharSequence? = titlesAndFragments[position].first
}
