/*
 * Merges every list in tvBannerData.tvProgramms into one list sorted by dateStart and shows it in
 * a one-column grid through UniversalAdapter. M1GlobalData is read once, when the view is made, so
 * later loads aren't reflected until the view is made again.
 */
package m1.global.tv.MVC.controller.TV

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.R
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1GlobalData

/**
 * The TV channel's programme, every day's shows in the order they start.
 */
class TVProgrammsListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_tv_programms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing banner data or a missing programme map gives an empty list. sortedBy is stable,
        // so shows with the same start keep their merged order.
        val programms = M1GlobalData.shared.mainPage.tvBannerData?.tvProgramms?.values
            ?.flatten()?.sortedBy { it.dateStart } ?: emptyList()

        view.findViewById<RecyclerView>(R.id.gridTv).layoutManager = GridLayoutManager(context, 1)
        view.findViewById<RecyclerView>(R.id.gridTv).adapter = UniversalAdapter(programms)
    }
}
