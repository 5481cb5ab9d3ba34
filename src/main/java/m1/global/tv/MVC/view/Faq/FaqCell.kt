/*
 * Binds one FAQ item to a card showing its question title and opens the FAQ details screen for
 * that item's id when tapped. The generic setData ignores anything that is not a FaqContentData,
 * leaving the previous binding in place.
 */
package m1.global.tv.MVC.view.Faq

import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import m1.global.tv.MVC.controller.FAQ.FaqDetailsActivity
import m1.global.tv.MVC.data.M1DataClasses.Faq.FaqContentData
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.M1Data

class FaqCell(itemView: View): RecyclerView.ViewHolder(itemView), UniversalCellInterface, View.OnClickListener {
    override fun onClick(view: View?) {
        if (data === null) return
        val context = itemView.context
        val intent = Intent(context, FaqDetailsActivity::class.java)
        intent.putExtra("id", data!!.id)

        itemView.context.startActivity(intent)
    }
    private val questionLabel: TextView
    private var data: FaqContentData? = null

    init {
        // The click listener is attached only when the root view is a CardView; with any other
        // root, taps never reach onClick.
        questionLabel = itemView.findViewById(R.id.questionLabel)

        (itemView as? CardView)?.setOnClickListener(this)
    }

    fun setData(data:FaqContentData){
        this.data = data
        questionLabel.text = data.title

    }


    override fun setData(data: M1Data) {
        if (data is FaqContentData){
            setData(data)
        }
    }


}
