/*
 * Renders a mixed list of M1Data items, picking a layout and a view holder from each item's
 * runtime type. Because getItemViewType returns the position, onCreateViewHolder receives the
 * index and reads the item directly. As a result, no two positions share a view type, and a holder
 * is reused only at its own position. An optional callback can supply holders before the built-in
 * mapping is tried. Binding always goes through UniversalCellInterface.setData.
 */
package m1.global.tv.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.MVC.data.M1DataClasses.Faq.FaqContentData
import m1.global.tv.MVC.view.EmptyViewHolder
import m1.global.tv.MVC.view.Event.EventCell
import m1.global.tv.MVC.view.Faq.FaqCell
import m1.global.tv.MVC.view.Fighter.FighterCell
import m1.global.tv.MVC.view.News.NewsCell
import m1.global.tv.MVC.view.SubscriptionCell
import m1.global.tv.MVC.view.TV.TVProgramCell
import m1.global.tv.MVC.view.TV.TVProviderCell
import m1.global.tv.MVC.view.UniversalCellInterface
import m1.global.tv.MVC.view.Video.VideoCell
import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.MainPage.Subscription
import m1.global.tv.data.M1DataClasses.MainPage.TVProgramm
import m1.global.tv.data.M1DataClasses.MainPage.TVProvider
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.data.M1DataClasses.Video.VideoContentData

class UniversalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    constructor() : super() {}
    constructor(items: List<M1Data>) : this() { this.items = items}

    var items: List<M1Data>? = null

    /**
     * When this is set and returns a holder, that holder is used and the type mapping below is
     * skipped. A null result falls back to the mapping.
     */
    var onCreateViewHolder: ((parent: ViewGroup, viewType: Int) -> RecyclerView.ViewHolder)? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    // The view type equals the item position (see getItemViewType), so it indexes the items directly
    override fun onCreateViewHolder(parent: ViewGroup, index: Int): RecyclerView.ViewHolder {
        val data = items?.get(index)
        onCreateViewHolder?.invoke(parent, index)?.let { return it }

        // Unknown types, and a null items list, map to 0, meaning no layout.
        val resource = when (data) {
            is EventContentData -> R.layout.cell_event
            is FighterContentData -> R.layout.cell_fighter
            is VideoContentData -> R.layout.cell_video
            is NewsContentData -> R.layout.cell_news
            is FaqContentData -> R.layout.cell_faq_question
            is TVProgramm -> R.layout.cell_list_tv_program
            is TVProvider -> R.layout.cell_list_tv_providers
            is Subscription -> R.layout.cell_subscription
            else -> 0
        }

        // With resource 0 a bare View is created, so unknown items get an EmptyViewHolder around
        // an empty view.
        val v : View = if (resource != 0) LayoutInflater.from(parent.context).inflate(resource, null) else View(parent.context)
        // These branches must pair with the layout mapping above, so that each cell finds the
        // views its findViewById calls look up.
        return when (data) {
            is EventContentData -> EventCell(v)
            is FighterContentData -> FighterCell(v)
            is VideoContentData -> VideoCell(v)
            is NewsContentData -> NewsCell(v)
            is FaqContentData -> FaqCell(v)
            is TVProgramm -> TVProgramCell(v)
            is TVProvider -> TVProviderCell(v)
            is Subscription -> SubscriptionCell(v)
            else -> EmptyViewHolder(v)
        }
    }

    override fun onBindViewHolder(view: RecyclerView.ViewHolder, index: Int) {
        val data = items?.get(index)
        // Holders from the callback that do not implement UniversalCellInterface are not bound
        // here.
        if (view is UniversalCellInterface && data != null) view.setData(data)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
