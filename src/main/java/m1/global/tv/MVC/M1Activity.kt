/*
 * Base activity that wraps every incoming base context with Settings.shared.context, so subclasses
 * use the stored locale; a null context passes through unchanged.
 */
package m1.global.tv.MVC

import android.content.Context
import android.support.v7.app.AppCompatActivity

import m1.global.tv.Settings

open class M1Activity: AppCompatActivity() {
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(Settings.shared.context(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }
}
