/*
 * Shows a news list that may arrive before or after the fragment's view exists. setListNews always
 * stores the list but builds and binds a UniversalAdapter only while isLoadedView is true.
 * onViewCreated sets up the grid, sets the flag and replays any stored list, and onDestroyView
 * clears the flag so that later calls only store.
 */
package m1.global.tv.MVC.controller.News

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import m1.global.tv.R
import m1.global.tv.SettingRecycler_ItemDecoration
import m1.global.tv.adapters.UniversalAdapter
import m1.global.tv.data.M1DataClasses.News.NewsContentData

class NewsListFragment : Fragment() {

    private var listNews: List<NewsContentData>? = null
    /**
     * Set true at the end of onViewCreated and false in onDestroyView; setListNews reads it before
     * touching view.
     */
    var isLoadedView = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager =
            GridLayoutManager(context, 1)

        this.view!!.findViewById<RecyclerView>(R.id.gridNews).layoutManager = layoutManager
        this.view!!.findViewById<RecyclerView>(R.id.gridNews)
            .addItemDecoration(SettingRecycler_ItemDecoration(16, 1))

        // isLoadedView is still false at this point, so this call only stores the list again; the
        // binding happens in the call after the flag is set.
        listNews?.let { this.setListNews(it) }

        this.isLoadedView = true

        if (listNews != null) listNews?.let { this.setListNews(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.isLoadedView = false
    }

    /**
     * Callers may pass a list at any time; while no view exists, the list waits in listNews for
     * the next onViewCreated.
     */
    fun setListNews(dList: List<NewsContentData>) {
        this.listNews = dList
        // The list is kept and shown once the view has been created
        if (isLoadedView == false) return

        val adapter = UniversalAdapter().apply {
            items = dList
        }

        // Each call replaces any previous adapter with a new one.
        this.view!!.findViewById<RecyclerView>(R.id.gridNews).adapter = adapter
    }

}
