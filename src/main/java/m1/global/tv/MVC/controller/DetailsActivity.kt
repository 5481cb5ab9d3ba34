/*
 * Base activity for detail screens that sends toolbar navigation taps to the back action, keeps
 * the app bar's height tied to its width through the calendar's main aspect ratio, and lets
 * content draw under a transparent status bar. The height rule runs in a global layout listener
 * that is added in onStart and removed in onStop, with the field holding it in between. A subclass
 * must set a content view containing R.id.toolbar and R.id.appBarLayout before onStart runs,
 * because each lookup here expects those views to exist.
 */
package m1.global.tv.MVC.controller

import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager

import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

open class DetailsActivity : AppCompatActivity() {

    /**
     * Holds the registered listener so that onStop can remove that same instance; it is null while
     * the activity is stopped.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onStart() {
        super.onStart()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@DetailsActivity.onBackPressed()
            }
        })
        findViewById<AppBarLayout>(R.id.appBarLayout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Keep the app bar height in the calendar's main aspect ratio
                val mParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams
                // For example, a measured width of 1080 with a ratio of 1.5 gives a height of 720;
                // toInt drops any fraction.
                val height = (findViewById<AppBarLayout>(R.id.appBarLayout).measuredWidth / M1GlobalData.shared.calendar.mainAspectRaito).toInt()
                // Assigning layoutParams asks for a new layout pass, which fires this listener
                // again, so the value is only written when it differs; otherwise each pass would
                // trigger another one.
                if (mParams.height != height) {
                    mParams.height = height
                    findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams = mParams
                }
            }
        }
        layoutListener = listener
        findViewById<AppBarLayout>(R.id.appBarLayout).viewTreeObserver.addOnGlobalLayoutListener(listener)

        // On KitKat alone, statusBarColor is not available, so a translucent status bar is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window: Window = window
            val decorView: View = window.getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, statusBarColor is ignored while the translucent flag is set,
            // so the flag is cleared first.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onStop() {
        super.onStop()
        // Must remove the same listener object that onStart added; a new object would leave the
        // old one registered.
        findViewById<AppBarLayout>(R.id.appBarLayout).viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
        layoutListener = null
    }

    /**
     * Sets or clears the given bits in the window's flags and writes the attributes back so the
     * window applies them; for example, flags 0b0101 with bits 0b0100 and on false give 0b0001.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val window: Window = window
        val layoutParams: WindowManager.LayoutParams = window.attributes
        if (on) {
            layoutParams.flags = layoutParams.flags or bits
        } else {
            layoutParams.flags = layoutParams.flags and bits.inv()
        }
        window.attributes = layoutParams
    }
}
