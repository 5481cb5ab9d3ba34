/*
 * Shows one fighter's profile. It looks the fighter up in the shared store by the intent's "id"
 * extra, then fills the header image, name, weight category and record. Next it builds a tab pager
 * whose pages depend on the data: a statistic tab is always added, while video and news tabs
 * appear only when the fighter has entries for them. The three page fragments are created with the
 * activity and get their data before the pager attaches them. If no fighter is found, none of this
 * runs.
 */
package m1.global.tv.MVC.controller.Fighter

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView

import kotlinx.android.synthetic.main.activity_fighter_details.*

import m1.global.tv.MVC.controller.News.NewsListFragment
import m1.global.tv.MVC.controller.Video.VideoListFragment
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter
import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData
import m1.global.tv.data.M1GlobalData
import m1.global.tv.setImage

class FighterDetailsActivity : AppCompatActivity() {

    private var data: FighterContentData? = null
    private val fragmentStatistic = FighterStatisticFragment()
    private val fragmentVideo = VideoListFragment()
    private val fragmentNews = NewsListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fighter_details)

        fighterToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        val id = intent.getIntExtra("id", -1)
        data = M1GlobalData.shared.fighters.getAtId(id)

        data?.let { data ->

            val imagePath = data.photoUrl ?: M1GlobalData.shared.fighters.defaultPhotoURL

            val image = findViewById<ImageView>(R.id.fighterDetailImage)
            val imageUri = Uri.parse(imagePath)
            image.setImage(imageUri)

            fighterTitle.text = data.title
            fighterWeight.text = data.categoryTitle
            // The record reads wins-losses-draws, so 10, 2 and 1 give "10-2-1".
            fighterRecord.text = "${data.victory}-${data.loss}-${data.draw}"

            val listFighter = ArrayList<Pair<String, Fragment>>()

            // Country and age yield null entries when absent, and the statistic fragment drops
            // those. Height and weight always yield a row, because toString() never returns null;
            // a null value becomes the text "null".
            val listStat = listOf(
                data.country?.let {
                    Pair(getString(R.string.fighterCountry), it)
                },
                data.age?.let {
                    Pair(getString(R.string.fighterAge), it)
                },
                data.height.toString().let {
                    Pair(getString(R.string.fighterHeight), it)
                },
                data.weight.toString().let {
                    Pair(getString(R.string.fighterWeight), it)
                }
            )

            // This runs before the fragment has a view. The list is stored and shown later from
            // onViewCreated.
            fragmentStatistic.setListData(listStat)
            listFighter.add(Pair("Statistic", fragmentStatistic))

            if (data.video.isNotEmpty()) {
                fragmentVideo.setListVideos(data.video)
                listFighter.add(Pair("Video", fragmentVideo))
            }

            if (data.news.isNotEmpty()) {
                fragmentNews.setListNews(data.news)
                listFighter.add(Pair("News", fragmentNews))
            }

            // Tab order is Statistic, then Video, then News, leaving out any tab that was skipped.
            fighterDetailViewPager.adapter = TabsAdapter(supportFragmentManager, listFighter)

            // This must follow setting the adapter, because setupWithViewPager builds the tabs
            // from the pager's current adapter.
            tabLayout.setupWithViewPager(fighterDetailViewPager)

        }


    }
}
