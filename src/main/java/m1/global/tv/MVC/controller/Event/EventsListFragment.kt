/*
 * Shows a one-column grid of calendar events and switches between two cell layouts depending on
 * whether an event is happening now. Data may arrive through setData before the view exists. In
 * that case it is only stored, and onViewCreated applies it once the RecyclerView is ready.
 * onDestroyView clears the flag again, so later calls keep storing the list until the next view is
 * created.
 */
package m1.global.tv.MVC.controller.Event

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import m1.global.tv.MVC.view.Event.EventCell
import m1.global.tv.MVC.view.Event.MainEventCell
import m1.global.tv.R
import m1.global.tv.SettingRecycler_ItemDecoration
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1DataClasses.Event.EventContentData

open class EventsListFragment : Fragment() {
    /**
     * This is true only between onViewCreated and onDestroyView. setData relies on it before
     * touching the view.
     */
    var isLoadedView = false
    private var dataList: List<EventContentData>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.gridEvents).apply {
            layoutManager = GridLayoutManager(this@EventsListFragment.context, 1)
        }
        view.findViewById<RecyclerView>(R.id.gridEvents).apply {
            addItemDecoration(SettingRecycler_ItemDecoration(16, 1))
        }

        // The flag is set before the stored list is replayed, otherwise setData would just store
        // it again and never show it.
        isLoadedView = true

        dataList?.let { setData(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setData only stores the list, since view!! would throw without a view.
        isLoadedView = false
    }

    open fun setData(dList: List<EventContentData>) {
        dataList = dList

        // Before the view exists the list is kept in dataList and shown later from onViewCreated.
        if (!isLoadedView) {
            return
        }

        val adapter = UniversalAdapter(dList).apply {
            // Events whose isNow is true get the larger main cell and a MainEventCell holder. All
            // other events get the regular cell and an EventCell holder.
            onCreateViewHolder = { parent, i ->
                val data = dataList?.get(i) as EventContentData

                val cellId =
                    if (data.isNow) R.layout.cell_event_main
                    else R.layout.cell_event

                val root = LayoutInflater.from(parent.context).inflate(cellId, null)

                if (data.isNow) MainEventCell(root)
                else EventCell(root)
            }
        }

        // Each call installs a new adapter, replacing the previous list as a whole.
        view!!.findViewById<RecyclerView>(R.id.gridEvents).apply { this.adapter = adapter }
    }
}
