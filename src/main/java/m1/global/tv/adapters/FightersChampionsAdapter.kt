/*
 * Shows each M1ContentData item in a FighterChampionCell, using the same layout at every position.
 * Binding goes through UniversalCellInterface, so the cell takes only the data types it handles.
 */
package m1.global.tv.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.MVC.view.Fighter.FighterChampionCell
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.M1Data

class FightersChampionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<M1ContentData>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val i = LayoutInflater.from(parent.context)
        val v : View = i.inflate(R.layout.cell_fighter_champion, null)
        return FighterChampionCell(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items?.get(position)
        // The item is cast to M1Data to match the interface's setData. Holders that do not
        // implement UniversalCellInterface are left unbound.
        if (holder is UniversalCellInterface && data != null) holder.setData(data as M1Data)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

}
