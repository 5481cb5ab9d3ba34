/*
 * Shows event content items in a spinner, building both the closed view and each drop-down row
 * with one shared helper. Each row holds three labels: a title, a place and a start year, taken
 * from the item at the given position.
 */
package m1.global.tv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.Event.EventContentData

class VideoSpinnerAdapter(context: Context, val items: List<EventContentData>) : ArrayAdapter<EventContentData>(context, R.layout.support_simple_spinner_dropdown_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = createView(position, convertView, parent)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = createView(position, convertView, parent)

        return view
    }

    /**
     * Reuses convertView when one is given, so every label is set on each call. A missing year is
     * written as an empty string, which clears any text left over from the item the view showed
     * before.
     */
    private fun createView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.cell_spinner_video, parent, false)
        val titleLabel = view.findViewById<TextView>(R.id.titleLabel)
        val placeLabel = view.findViewById<TextView>(R.id.placeLabel)
        val yearLabel = view.findViewById<TextView>(R.id.yearLabel)

        val data = items[position]

        // Falls back to the full title only when shortTitle is null, not when it is empty.
        titleLabel.text = data.shortTitle ?: data.title
        placeLabel. text = data.place
        yearLabel.  text = data.yearStartEvent?.toString() ?: ""

        return view
    }
}
