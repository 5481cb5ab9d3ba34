/*
 * Wraps its row view only and binds no data.
 */
package m1.global.tv.MVC.view

import android.support.v7.widget.RecyclerView
import android.view.View

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
