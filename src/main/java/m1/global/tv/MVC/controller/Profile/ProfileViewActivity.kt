/*
 * Shows the profile screen and handles its buttons, reading login and subscription state from the
 * shared M1GlobalData user object. onResume redraws the screen through updateInterface, so state
 * changed while another screen was on top appears when the user returns. The other handlers build
 * intents for mail, store rating, sharing and two messaging apps. The messaging handlers fall back
 * to openGooglePlay when no app accepts their link, and openGooglePlay in turn falls back from the
 * store scheme to a web page.
 */
package m1.global.tv.MVC.controller.Profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import kotlinx.android.synthetic.main.activity_profile_view.*

import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

class ProfileViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_view)

        setSupportActionBar(toolbar)
        // The toolbar's navigation arrow behaves like the system back button and closes this
        // screen.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        updateInterface()
    }

    fun actionButtonLogIn(v: View) {
        // Logging out happens in place, so the screen is redrawn right away; logging in happens in
        // ProfileAuthActivity and shows up through onResume on return.
        if (M1GlobalData.shared.user.isLoggined) {
            M1GlobalData.shared.user.logOut()
            updateInterface()
        } else {
            startActivity(Intent(this, ProfileAuthActivity::class.java))
        }
    }

    fun openMail (v: View) {
        val intent = Intent(
                Intent.ACTION_SENDTO, Uri.parse(
                "mailto:" + "support@mail.example?subject=support&body=text"))
        // FLAG_ACTIVITY_NEW_TASK makes the mail app open in its own task rather than on top of
        // this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(intent, "Send mail..."))
    }

    fun actionRateApp (v: View) {
        val str = "market://details?id=m1.global.tv"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun actionShare (v: View) {
        val subject = "Subject"
        val shareBody = "shareBody"
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(Intent.createChooser(sharingIntent, "Share app with..."))
    }

    fun openSubscriptions (v: View) {
        // For a subscribed user this button does nothing.
        if (!M1GlobalData.shared.user.isSubscribed) {
            startActivity(Intent(this, SubscriptionsActivity::class.java))
        }
    }

    fun openTelegram (v: View) {
        var url = "tg://resolve?domain=ExampleSupportBot"

        // If no installed app handles this link scheme, startActivity throws
        // ActivityNotFoundException, and the user is sent to the messaging app's store page
        // instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch(e: ActivityNotFoundException) {
            openGooglePlay("org.telegram.messenger")
        }
    }

    fun openWhatsUp (v: View) {
        val url = "https://api.whatsapp.com/send?phone=10000000000"

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch(e: ActivityNotFoundException) {
            openGooglePlay("com.whatsapp")
        }
    }

    /**
     * First tries the store app's URI scheme for the given package; if no store app is installed,
     * it opens the same package's page over https in whatever handles web links.
     */
    private fun openGooglePlay(packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch(e: ActivityNotFoundException) {
            // No store app installed: fall back to the web version of the store
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private fun isAppAvailable (appName: String): Boolean {
        val pm = getPackageManager()
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    private fun updateInterface() {
        val user = M1GlobalData.shared.user
        // All three values key off isLoggined: a logged-in user sees "Logout", the profile block
        // and no sign-in title; a logged-out user sees the reverse.
        buttonLogIn.text = if (user.isLoggined) "Logout" else "Sign in"
        titleLogin.visibility = if (user.isLoggined) View.GONE else View.VISIBLE
        viewDataProfile.visibility = if (user.isLoggined) View.VISIBLE else View.GONE

        // When the user is logged out, the name and email labels are not cleared and keep whatever
        // text they had.
        if (user.isLoggined) {
            loginLabel.text = user.firstName + " " + user.lastName
            emailLabel.text = user.email
        }

        // The subscription badge depends only on isSubscribed, not on login state.
        textIsSubscribed.visibility = if (user.isSubscribed) View.VISIBLE else View.GONE
    }
}
