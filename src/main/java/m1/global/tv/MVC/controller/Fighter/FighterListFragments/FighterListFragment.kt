/*
 * Lists every fighter from the shared data store, unfiltered, in a one-column grid. onCreateView
 * inflates the layout, and onViewCreated binds a UniversalAdapter and a spacing decoration to
 * gridFighters.
 */
package m1.global.tv.MVC.controller.Fighter.FighterListFragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.R
import m1.global.tv.SettingRecycler_ItemDecoration
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1GlobalData

class FighterListFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_fighters_allfighters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = UniversalAdapter().apply {
            // The adapter gets the full shared list; unlike the champions screen, nothing is
            // filtered here.
            items = M1GlobalData.shared.fighters.allData
        }

        val layoutManager =
            GridLayoutManager(context, 1)

        this.view!!.findViewById<RecyclerView>(R.id.gridFighters).layoutManager = layoutManager
        // Each view creation inflates a new RecyclerView, so this decoration is added once per
        // view rather than piling up.
        this.view!!.findViewById<RecyclerView>(R.id.gridFighters)
            .addItemDecoration(SettingRecycler_ItemDecoration(16, 1))
        this.view!!.findViewById<RecyclerView>(R.id.gridFighters).adapter = adapter
    }
}
