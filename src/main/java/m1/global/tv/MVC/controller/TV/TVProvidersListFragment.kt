/*
 * Fills tvProviderText and a one-column list of tvBannerData.tvProviders from M1GlobalData when
 * the view is made. Neither is refreshed afterwards.
 */
package m1.global.tv.MVC.controller.TV

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import m1.global.tv.R
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1GlobalData

/**
 * Where to watch the TV channel: the channel's text about it and its providers' logos.
 */
class TVProvidersListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_tv_providers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvBannerData = M1GlobalData.shared.mainPage.tvBannerData

        // Null banner data leaves the text empty, and the list gets an empty list, so it has no
        // rows.
        view.findViewById<TextView>(R.id.tvProviderText).text = tvBannerData?.tvProviderText
        view.findViewById<RecyclerView>(R.id.gridTv).layoutManager = GridLayoutManager(context, 1)
        view.findViewById<RecyclerView>(R.id.gridTv).adapter = UniversalAdapter(tvBannerData?.tvProviders ?: emptyList())
    }
}
