/*
 * Shows a TV provider as a single image loaded from its photo URL. The adapter's generic setData
 * forwards only TVProvider items, so any other M1Data leaves the cell unchanged.
 */
package m1.global.tv.MVC.view.TV

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.MainPage.TVProvider
import m1.global.tv.setImage

class TVProviderCell(itemView: View) : RecyclerView.ViewHolder(itemView), UniversalCellInterface {

    private val imageView = itemView.findViewById<ImageView>(R.id.imageView)!!

    private var data: TVProvider? = null

    fun setData(data: TVProvider) {
        this.data = data
        imageView.setImage(Uri.parse(data.photoUrl))
    }

    override fun setData(data: M1Data) {
        if (data is TVProvider) this.setData(data)
    }
}
