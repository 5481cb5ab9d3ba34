/*
 * Binds a featured fighter item to a card with photo, name, category line and record, plus a
 * caption naming the category's fighters, and opens the fighter's details screen on tap. Binding
 * goes through the generic setData, which forwards only fighter items to the typed overload. That
 * overload keeps the item so onClick can send its id.
 */
package m1.global.tv.MVC.view.Fighter

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import m1.global.tv.MVC.controller.Fighter.FighterDetailsActivity
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1GlobalData
import m1.global.tv.setImage

class FighterChampionCell(itemView: View): RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {
    override fun onClick(view: View?) {

        // Before any item is bound there is no id to send, so the tap is ignored.
        if (data == null) return
        val context = itemView.context
        val intent = Intent(context, FighterDetailsActivity::class.java)
        intent.putExtra("id", data!!.id)

        itemView.context.startActivity(intent)
    }

    private val fighterTitle: TextView
    private val fighterImage: ImageView
    private val fighterWeight: TextView
    private val fighterRecord: TextView
    private val allCategoryFighters: TextView

    init {
        fighterTitle = itemView.findViewById(R.id.fightersTitle)
        fighterImage = itemView.findViewById(R.id.fightersImage)
        fighterWeight = itemView.findViewById(R.id.fighterWeight)
        fighterRecord = itemView.findViewById(R.id.fightersRecord)
        allCategoryFighters = itemView.findViewById(R.id.allCategoryFighters)

        (itemView as? CardView)?.setOnClickListener(this)
    }

    private var data:FighterContentData? = null

    fun setData(data:FighterContentData){
        this.data = data
        fighterImage.setImage(
            Uri.parse(data.photoUrl ?: M1GlobalData.shared.fighters.defaultPhotoURL ?: "")
        )

        fighterTitle.text = data.title
        // Left blank when weight is null.
        if (data.weight != null) {
            // Champions get the category title with a prefix; other fighters get the bare category
            // title.
            if (data.isChampion) {
                fighterWeight.text = "Chempion of ${data.categoryTitle}"
            } else {
                fighterWeight.text = data.categoryTitle
            }
        } else {
            fighterWeight.text = ""
        }

        // Reads as wins-losses-draws, so 7 victories, 1 loss and 1 draw show as 7-1-1.
        fighterRecord.text = "${data.victory}-${data.loss}-${data.draw}"

        // The caption uses the same categoryTitle as the weight line, but it is set even when
        // weight is null.
        allCategoryFighters.text = "Fighters of ${data.categoryTitle}"

    }

    override fun setData(data: M1Data) {
        if (data is FighterContentData){
            setData(data)
        }
    }

}
