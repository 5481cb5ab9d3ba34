/*
 * Shows the details of one calendar event, picked by the integer "id" extra of the launching
 * intent and looked up in the shared calendar data. It loads the event photo into the header. It
 * then builds a list of titled tabs from the event's videos and news and hands that list to a
 * TabsAdapter on the ViewPager. The TabLayout is linked to that ViewPager so each tab shows one
 * list fragment.
 */
package m1.global.tv.MVC.controller.Event

import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import m1.global.tv.getString
import m1.global.tv.setImage
import m1.global.tv.MVC.controller.News.NewsListFragment
import m1.global.tv.MVC.controller.Video.VideoListFragment
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.Video.VideoContentData
import m1.global.tv.data.M1DataClasses.Video.VideosData
import m1.global.tv.data.M1DataClasses.Video.sortVideoWithEditorChoiceAsSortVideoData
import m1.global.tv.data.M1GlobalData

class EventDetailsActivity : AppCompatActivity() {
    private var data: EventContentData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_details)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        // A missing extra yields -1. If getAtId returns null, the run block below is skipped, so
        // only the layout and the back navigation are set up.
        val idEvent = intent.getIntExtra("id", -1)

        data = M1GlobalData.shared.calendar.getAtId(idEvent)

        data?.run {
            // Events without their own photo show the calendar's default photo instead.
            val url = photoUrl ?: M1GlobalData.shared.calendar.defaultPhotoURL
            findViewById<ImageView>(R.id.titleImageView).setImage(Uri.parse(url))

            val list = arrayListOf<Pair<String, Fragment>>()

            if (video.isNotEmpty()) {
                // These upper-cased category names are passed to the sorting function together
                // with the event's videos, which returns grouped sort data.
                val allVideo = arrayListOf(
                    R.string.pressconference.getString.toUpperCase(),
                    R.string.weightin.getString.toUpperCase(),
                    R.string.new_.getString.toUpperCase(),
                    R.string.interview.getString.toUpperCase(),
                    R.string.film.getString.toUpperCase(),
                    R.string.popular.getString.toUpperCase()
                )

                val filtEdVideo =
                    VideosData.sortVideoWithEditorChoiceAsSortVideoData(video, allVideo)

                val videosList = arrayListOf<VideoContentData>()
                // The groups are flattened in the order they come back, so the single video tab
                // lists the first group's videos before the next group's.
                filtEdVideo.iterator().forEach { sortVideo ->
                    videosList.addAll(sortVideo.videos)
                }

                val videoListFragment = VideoListFragment()
                videoListFragment.setListVideos(videosList)

                // The string in each pair is the tab title, and the tab order follows the order of
                // insertion: VIDEOS first, then NEWS.
                list.add(("VIDEOS" to videoListFragment))
            }

            if (news.isNotEmpty()) {
                val newsListFragment = NewsListFragment()
                newsListFragment.setListNews(news)
                list.add(("NEWS" to newsListFragment))
            }

            // With neither videos nor news, both the pager and the tabs are hidden rather than
            // left empty.
            if (list.isNotEmpty()) {
                findViewById<ViewPager>(R.id.viewPager).adapter = TabsAdapter(supportFragmentManager, list)
                findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
            } else {
                findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
                findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            }
        }
    }
}
