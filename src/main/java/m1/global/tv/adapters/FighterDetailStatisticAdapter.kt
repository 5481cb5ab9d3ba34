/*
 * Feeds a list of label and value string pairs into FighterStatisticCell rows, one row per pair. A
 * null list shows no rows.
 */
package m1.global.tv.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.MVC.view.Fighter.FighterStatisticCell
import m1.global.tv.R

class FighterDetailStatisticAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Pair<String, String>>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val i = LayoutInflater.from(parent.context)
        // The parent is null, so layout_ attributes on the cell layout's root element are dropped,
        // because no layout params can be built for it.
        val v : View = i.inflate(R.layout.cell_fighter_statistic, null)
        return FighterStatisticCell(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items?.get(position)
        // Holders of any other type are left unbound.
        if (holder is FighterStatisticCell && data != null) holder.setData(data)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

}
