/*
 * Hosts two fighter tabs, champions first and all fighters second, in a ViewPager linked to a
 * TabLayout. The two child fragments are created once with this fragment and handed to a tab
 * adapter in onViewCreated. Each time the fragment resumes, the first tab is selected again.
 */
package m1.global.tv.MVC.controller.Fighter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_list_fighters.view.*

import m1.global.tv.MVC.controller.Fighter.FighterListFragments.ChampionsFightersListFragment
import m1.global.tv.MVC.controller.Fighter.FighterListFragments.FighterListFragment
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter

class FightersListFragment : Fragment() {

    private val fragmentChampions = ChampionsFightersListFragment()
    private val fragmentAllFighters = FighterListFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_fighters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listFighter = ArrayList<Pair<String, Fragment>>()

        // Tab titles come from string resources, so they follow the device language.
        val championsTitle = this.resources.getString(R.string.fighter_tab_chempions)
        val allFightersTitle = this.resources.getString(R.string.fighter_tab_all_fighters)

        listFighter.add(
            Pair(
                championsTitle,
                fragmentChampions
            )
        )
        listFighter.add(Pair(allFightersTitle, fragmentAllFighters))

        // childFragmentManager ties the nested pages to this fragment's lifecycle instead of the
        // activity's.
        this.view!!.fighterViewPager.adapter = TabsAdapter(childFragmentManager, listFighter)

        this.view!!.fighterTabLayout.setupWithViewPager(this.view!!.fighterViewPager)

    }

    override fun onResume() {
        super.onResume()

        // getTabAt returns null when there is no tab at index 0, and the check then skips
        // selection. Selecting on every resume brings the user back to the champions tab after
        // returning from another screen.
        val fighterTab = view!!.fighterTabLayout.getTabAt(0)

        if (fighterTab != null) {
            fighterTab.select()
        }
    }

}
