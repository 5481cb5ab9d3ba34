/*
 * Shows a fighter's label/value pairs in a single-column list and accepts its data whether it
 * arrives before or after the view exists. setListData always stores the list but builds an
 * adapter only once isLoadedView is true. onViewCreated sets that flag and replays any stored
 * list, so the two calls may come in either order.
 */
package m1.global.tv.MVC.controller.Fighter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_detail_fighter_statistic.view.*

import m1.global.tv.R
import m1.global.tv.adapters.FighterDetailStatisticAdapter
import m1.global.tv.SettingRecycler_ItemDecoration

class FighterStatisticFragment : Fragment() {

    /**
     * Entries may be null for missing values.
     */
    private var listStat : List<Pair<String, String>?>? = null
    var isLoadedView = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_fighter_statistic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.gridStat.layoutManager = GridLayoutManager(context, 1)
        this.view!!
            .gridStat
            .addItemDecoration(
                SettingRecycler_ItemDecoration(16, 1)
            )
        // The flag must be set before the replay below, or setListData would return early again.
        isLoadedView = true

        listStat?.let { setListData(it) }
    }

    fun setListData(list : List<Pair<String, String>?>) {
        listStat = list
        if (!isLoadedView) {
            return
        }

        val adapter = FighterDetailStatisticAdapter()
        // filterNotNull drops absent stats, so a list with a null country shows three rows.
        adapter.items = list.filterNotNull()
        view!!.gridStat.adapter = adapter

    }

}
