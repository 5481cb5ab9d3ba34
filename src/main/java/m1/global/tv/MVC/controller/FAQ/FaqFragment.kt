/*
 * Lists every FAQ entry in a single-column RecyclerView. The layout is inflated in onCreateView;
 * once the view exists, onViewCreated sets a one-span grid, adds spacing decoration and hands the
 * shared FAQ collection to a generic adapter.
 */
package m1.global.tv.MVC.controller.FAQ

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_list_faq.view.*

import m1.global.tv.R
import m1.global.tv.SettingRecycler_ItemDecoration
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1GlobalData

class FaqFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_faq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this.view is non-null inside onViewCreated because onCreateView has returned a view, so
        // the !! holds here. A span count of 1 makes the grid behave as a vertical list.
        this.view!!.gridFaq.layoutManager = GridLayoutManager(context, 1)
        // The decoration is added to a freshly inflated RecyclerView, so it does not pile up when
        // the view is recreated.
        this.view!!
            .gridFaq
            .addItemDecoration(
                SettingRecycler_ItemDecoration(16, 1)
            )

        this.view!!.gridFaq.adapter = UniversalAdapter(M1GlobalData.shared.faq.allData)

    }


}
