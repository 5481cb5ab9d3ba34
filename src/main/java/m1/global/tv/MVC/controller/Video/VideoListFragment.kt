/*
 * Shows a list of VideoContentData in a one-column grid and accepts a new list at any time through
 * setListVideos. listVideos keeps the latest list, and isLoadedView tells whether the view exists.
 * A list set early is shown by onViewCreated; a list set later is shown at once.
 */
package m1.global.tv.MVC.controller.Video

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
import m1.global.tv.data.M1DataClasses.Video.VideoContentData

class VideoListFragment : Fragment() {

    /**
     * The latest list given. It outlives the view, so a recreated view shows it again.
     */
    private var listVideos: List<VideoContentData>? = null
    var isLoadedView = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_videos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.gridVideos).layoutManager = GridLayoutManager(context, 1)
        // Each view creation builds a new RecyclerView, so this decoration is added once per view.
        view.findViewById<RecyclerView>(R.id.gridVideos).addItemDecoration(SettingRecycler_ItemDecoration(16, 1))

        this.isLoadedView = true

        // Shows a list that was set before this view existed or kept from the previous view.
        listVideos?.let { this.setListVideos(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Without this reset, setListVideos would reach for view!! after the view is gone.
        this.isLoadedView = false
    }

    fun setListVideos(dList: List<VideoContentData>) {
        this.listVideos = dList
        // The list is kept and shown once the view has been created
        if (!isLoadedView) return

        // Each call installs a new adapter rather than updating the old one.
        this.view!!.findViewById<RecyclerView>(R.id.gridVideos).adapter = UniversalAdapter(dList)
    }
}
