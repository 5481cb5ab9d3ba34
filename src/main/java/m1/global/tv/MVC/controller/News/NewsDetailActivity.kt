/*
 * Shows one news item in full. onCreate reads an id from the launching intent and looks the item
 * up in the shared news store. From that item it fills the header image, HTML body, publication
 * date, category and toolbar title. The toolbar's navigation button acts as back.
 */
package m1.global.tv.MVC.controller.News

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import java.text.SimpleDateFormat

import m1.global.tv.R
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.data.M1GlobalData
import m1.global.tv.setImage

class NewsDetailActivity : AppCompatActivity() {

    private var data: NewsContentData? = null

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // The id falls back to -1 when the launcher passed none.
        val id = intent.getIntExtra("id", -1)

        // If getAtId returns null, the let block is skipped and every view keeps its layout
        // default.
        this.data =  M1GlobalData.shared.news.getAtId(id)
        // When photoUrl is null, the store's defaultPhotoURL is parsed into the Uri for the header
        // image instead.
        data?.let { content ->

            findViewById<ImageView>(R.id.titleImageView).setImage(Uri.parse((if (((content.photoUrl == null))) M1GlobalData.shared.news.defaultPhotoURL else content.photoUrl)))

            // The overload that takes FROM_HTML_MODE_LEGACY exists from API 24; older devices use
            // the deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.newsDetailContent).text =  Html.fromHtml(content.content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                findViewById<TextView>(R.id.newsDetailContent).text = Html.fromHtml(content.content)
            }

            // The date is printed as two-digit day and month and four-digit year, separated by
            // dots, using the device's default locale and time zone.
            findViewById<TextView>(R.id.newsDetailDate).text = SimpleDateFormat("dd.MM.yyyy").format(content.datePublication)
            findViewById<TextView>(R.id.newsDetailChallenge).text = content.categoryTitle
            supportActionBar?.title = content.title
        }
    }
}
