/*
 * Binds one news item to a card showing its photo and title, and opens NewsDetailActivity with the
 * item's id when the card is tapped. The adapter calls the generic setData, which forwards only
 * NewsContentData to the typed setData. The typed setData stores the item so that onClick can read
 * it later.
 */
package m1.global.tv.MVC.view.News

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import m1.global.tv.MVC.controller.News.NewsDetailActivity
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.setImage

class NewsCell(itemView: View) : RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {

    val backgroundImageView: ImageView = itemView.findViewById(R.id.newsImage)
    val titleLabel: TextView = itemView.findViewById(R.id.newsTitle)

    private var data: NewsContentData? = null

    init {
        // The click listener is attached only when the root view is a CardView, so any other root
        // layout gives a cell that never opens the detail screen.
        if (itemView is CardView) itemView.setOnClickListener(this)
    }

    fun setData(data: NewsContentData) {
        this.data = data
        backgroundImageView.setImage(Uri.parse(data.photoUrl))
        titleLabel.text = data.title
    }

    override fun setData(data: M1Data) {
        if (data is NewsContentData) this.setData(data)
    }

    override fun onClick(v: View?) {
        // A tap before any item has been bound does nothing.
        val data = data ?: return
        val i = Intent(itemView.context, NewsDetailActivity::class.java)
        i.putExtra("id", data.id)
        itemView.context.startActivity(i)
    }
}
