/*
 * Puts a VideoListFragment into videosContainer. It fills eventsSpinner with the calendar events
 * that have videos, newest dateStartEvent first, and picking an event hands that event's videos to
 * the child. The child keeps the list until its own view exists, so the selection may fire before
 * the child's transaction has run.
 */
package m1.global.tv.MVC.controller.Video

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import m1.global.tv.R
import m1.global.tv.adapters.VideoSpinnerAdapter
import m1.global.tv.data.M1GlobalData

/**
 * The videos tab: a spinner of the events that have videos, newest first, and below it the videos
 * of the chosen event.
 */
class VideoListWithSpinnerFragment : Fragment() {

    /**
     * Created once with this fragment, so the child transaction and the spinner listener use the
     * same instance.
     */
    private val videoListFragment = VideoListFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_videos_spinner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // commit() is asynchronous, so the child's view isn't there yet when the spinner is filled
        // below.
        childFragmentManager.beginTransaction().replace(R.id.videosContainer, videoListFragment).commit()

        // Read once per view. The spinner position indexes this same list.
        val events = M1GlobalData.shared.calendar.allData
            .filter { it.video.isNotEmpty() }
            .sortedByDescending { it.dateStartEvent }

        view.findViewById<Spinner>(R.id.eventsSpinner).apply {
            adapter = VideoSpinnerAdapter(requireContext(), events)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // events[position] assumes VideoSpinnerAdapter shows the events in the order
                    // it was given.
                    videoListFragment.setListVideos(events[position].video)
                }

                // Nothing is cleared, so the child keeps showing the last list.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
