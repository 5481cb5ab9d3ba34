/*
 * Shows one FAQ entry on its own screen. It reads an integer "id" extra from the launching intent,
 * looks that entry up in the shared FAQ store and renders the entry's HTML content into a text
 * label. The toolbar's navigation button acts as back.
 */
package m1.global.tv.MVC.controller.FAQ

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html

import kotlinx.android.synthetic.main.activity_faq_details.*

import m1.global.tv.MVC.data.M1DataClasses.Faq.FaqContentData
import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

class FaqDetailsActivity : AppCompatActivity() {

    private var data: FaqContentData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_details)

        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // -1 is the fallback when the extra is missing. If the lookup yields null, the block below
        // is skipped and the label stays empty instead of failing.
        val id = intent.getIntExtra("id", -1)
        data = M1GlobalData.shared.faq.getAtId(id)

        data?.let { data ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentLabel.text = (Html.fromHtml(data.content, Html.FROM_HTML_MODE_LEGACY))
            } else {
                contentLabel.text = (Html.fromHtml(data.content))
            }
        }

    }
}
