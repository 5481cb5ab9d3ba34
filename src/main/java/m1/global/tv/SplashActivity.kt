/*
 * Launch screen: it stores its base context in M1GlobalData before anything reads it, loads the
 * cached user and then refreshes it, and opens Activity_Start.
 */
package m1.global.tv

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import m1.global.tv.data.M1GlobalData

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        M1GlobalData.context = baseContext
        M1GlobalData.shared.user.loadFromCache{M1GlobalData.shared.user.updateUserData{}}
        routeToAppropriatePage()

        // Finishing here keeps the splash screen out of the back stack.
        finish()
    }

    private fun routeToAppropriatePage() {
        startActivity(Intent(this, Activity_Start::class.java))
    }
}
