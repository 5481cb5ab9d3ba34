/*
 * Shows one TV programme as a title and a start time. The adapter's generic setData forwards only
 * TVProgramm items to the typed setData.
 */
package m1.global.tv.MVC.view.TV

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import java.text.SimpleDateFormat

import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.MainPage.TVProgramm

class TVProgramCell(itemView: View) : RecyclerView.ViewHolder(itemView), UniversalCellInterface {

    private val titleLabel = itemView.findViewById<TextView>(R.id.titleLabel)!!
    private val timeLabel = itemView.findViewById<TextView>(R.id.timeLabel)!!

    private var data: TVProgramm? = null

    fun setData(data: TVProgramm) {
        this.data = data
        titleLabel.text = data.title
        // Uses the device's default locale and time zone with a 24-hour clock, so a start at 7:05
        // in the evening shows as 19:05.
        timeLabel.text = SimpleDateFormat("HH:mm").format(data.dateStart)
    }

    override fun setData(data: M1Data) {
        if (data is TVProgramm) this.setData(data)
    }
}
