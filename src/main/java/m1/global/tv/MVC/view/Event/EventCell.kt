/*
 * Binds one event item to a list row showing its title, a short or category title, and a formatted
 * start date and time, and opens the event's details screen when the card is tapped. An adapter
 * calls the generic setData with any M1Data, which forwards only event items to the typed
 * overload. That overload stores the item, and onClick later reads it for its id.
 */
package m1.global.tv.MVC.view.Event

import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import java.text.SimpleDateFormat

import m1.global.tv.MVC.controller.Event.EventDetailsActivity
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.M1Data

class EventCell(itemView: View): RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {

    override fun onClick(view: View?) {

        // Taps before the first bind do nothing, since there is no id to send.
        if (data === null) return
        val context = itemView.context
        val intent = Intent(context, EventDetailsActivity::class.java)
        intent.putExtra("id", data!!.id)

        itemView.context.startActivity(intent)
    }
    private val challengeLabel: TextView
    private val titleLabel:TextView
    private val dateLabel:TextView
    private var data: EventContentData? = null

    init {
        challengeLabel = itemView.findViewById(R.id.challengeLabel)
        titleLabel = itemView.findViewById(R.id.titleLabel)
        dateLabel = itemView.findViewById(R.id.dateLabel)


        (itemView as? CardView)?.setOnClickListener(this)
    }

    fun setData(data:EventContentData){
        this.data = data

        challengeLabel.text = data.title

        val title = data.shortTitle ?: data.categoryTitle

        titleLabel.text = title

        // Both formatters use the device's default locale, so the month name follows the system
        // language.
        val dateFormat = SimpleDateFormat("dd MMMM, yyyy")
        val timeFormat = SimpleDateFormat("HH:mm")
        val date = dateFormat.format(data.dateStartEvent)

        dateLabel.text = "$date year, start at " + timeFormat.format(data.dateStartEvent)

    }

    override fun setData(data: M1Data) {
        if (data is EventContentData){
            setData(data)
        }
    }
}
