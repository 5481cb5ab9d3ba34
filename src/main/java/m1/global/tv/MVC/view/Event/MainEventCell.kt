/*
 * Binds one event item to an image-only card and opens the event's details screen on tap, passing
 * the item's id. The generic setData forwards only event items to the typed overload, which keeps
 * the item for onClick and picks the photo URL.
 */
package m1.global.tv.MVC.view.Event

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import m1.global.tv.MVC.controller.Event.EventDetailsActivity
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1GlobalData
import m1.global.tv.setImage

class MainEventCell(itemView: View): RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {
    override fun onClick(view: View?) {

        if (data === null) return
        val context = itemView.context
        val intent = Intent(context, EventDetailsActivity::class.java)
        intent.putExtra("id", data!!.id)

        itemView.context.startActivity(intent)
    }
    private val imageView: ImageView
    private var data: EventContentData? = null

    init {
        imageView = itemView.findViewById(R.id.imageView)

        (itemView as? CardView)?.setOnClickListener(this)
    }

    fun setData(data:EventContentData){
        this.data = data

        val url = data.photoUrl ?: M1GlobalData.shared.calendar.defaultPhotoURL
        // When both the item photo and the calendar default are null, the image is left untouched,
        // so a recycled holder keeps the picture of its previous item.
        url?.let {
            imageView.setImage(Uri.parse(it))
        }
    }

    override fun setData(data: M1Data) {
        if (data is EventContentData){
            setData(data)
        }
    }

}
