/*
 * Shows one statistic row as a title and a value taken from a string pair. It has no click
 * handling and does not implement the generic cell interface used by the other cells.
 */
package m1.global.tv.MVC.view.Fighter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import m1.global.tv.R

class FighterStatisticCell(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val statisticTitle: TextView
    private val fighterValue: TextView

    init {
        statisticTitle = itemView.findViewById(R.id.statisticTitle)
        fighterValue = itemView.findViewById(R.id.statisticValue)
    }

    private var data: Pair<String, String>? = null

    fun setData(data:Pair<String, String>){
        this.data = data

        statisticTitle.text = data.first
        fighterValue.text = data.second
    }
}
