/*
 * Binds one fighter item to a card with photo, name, weight category line and fight record, and
 * opens the fighter's details screen on tap. The generic setData forwards only fighter items to
 * the typed overload. That overload stores the item so onClick can send its id under the key "id".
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

class FighterCell(itemView: View): RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {

    override fun onClick(view: View?) {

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

    init {
        fighterTitle = itemView.findViewById(R.id.fightersTitle)
        fighterImage = itemView.findViewById(R.id.fightersImage)
        fighterWeight = itemView.findViewById(R.id.fighterWeight)
        fighterRecord = itemView.findViewById(R.id.fightersRecord)

        (itemView as? CardView)?.setOnClickListener(this)
    }

    private var data:FighterContentData? = null

    /**
     * The photo falls back to the fighters' default URL and then to an empty string, so setImage
     * is called on every bind.
     */
    fun setData(data:FighterContentData){
        this.data = data
        fighterImage.setImage(
            Uri.parse(data.photoUrl ?: M1GlobalData.shared.fighters.defaultPhotoURL ?: "")
        )

        fighterTitle.text = data.title
        val weight = data.weight
        // The category line is written only when weight is present. Otherwise it is cleared.
        if (weight != null) {
            if (data.isChampion) {
                fighterWeight.text = "Chempion of ${data.categoryTitle}"
            } else {
                fighterWeight.text = data.categoryTitle
            }
        } else {
            fighterWeight.text = ""
        }

        // Shown as wins-losses-draws; for example, 10 victories, 2 losses and 0 draws give 10-2-0.
        fighterRecord.text = "${data.victory}-${data.loss}-${data.draw}"
    }

    override fun setData(data: M1Data) {
        // Inside this branch data is smart-cast, so the call resolves to the typed overload rather
        // than recursing.
        if (data is FighterContentData){
            setData(data)
        }
    }

}
