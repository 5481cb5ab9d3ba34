/*
 * Binds one video item to a card with its image, title and category title, and opens
 * VideoPlayerActivity with the video URL and id when the card is tapped. The generic setData
 * forwards only VideoContentData to the typed setData. The typed setData keeps the item for
 * onClick.
 */
package m1.global.tv.MVC.view.Video

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import m1.global.tv.MVC.controller.VideoPlayerActivity
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.Video.VideoContentData
import m1.global.tv.setImage

class VideoCell(itemView: View) : RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {

    private val backgroundImageView = itemView.findViewById<ImageView>(R.id.backgroundImage)!!
    private val titleLabel = itemView.findViewById<TextView>(R.id.titleLabel)!!
    private val challengeLabel = itemView.findViewById<TextView>(R.id.challengeLabel)!!

    private var data: VideoContentData? = null

    init {
        // Clicks are wired only when the inflated root is a CardView.
        if (itemView is CardView) itemView.setOnClickListener(this)
    }

    fun setData(data: VideoContentData) {
        this.data = data

        backgroundImageView.setImage(Uri.parse(data.photoUrl))
        titleLabel.text = data.title
        challengeLabel.text = data.categoryTitle

    }

    override fun setData(data: M1Data) {
        if (data is VideoContentData) this.setData(data)
    }

    override fun onClick(v: View?) {
        // A tap before any item has been bound does nothing.
        val data = data ?: return
        val i = Intent(itemView.context, VideoPlayerActivity::class.java)
        // When the item has no video URL, the elvis return ends the whole click, so no player
        // starts and the id extra is never added.
        i.putExtra("urlVideo", data.urlVideo ?: return)
        i.putExtra("idVideoData", data.id)
        itemView.context.startActivity(i)
    }
}
