/*
 * Shows a progress dialog that the user can't cancel while M1GlobalData loads. If the server load
 * fails, it falls back to the cache. It then puts MainTabsFragment into mainContainer with this
 * activity as its delegate, so the toolbar title follows the selected tab. The FAQ menu item swaps
 * FaqFragment into that same container on the back stack, and the profile item starts
 * ProfileViewActivity.
 */
package m1.global.tv.MVC.controller

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import m1.global.tv.MVC.M1Activity
import m1.global.tv.MVC.controller.FAQ.FaqFragment
import m1.global.tv.MVC.controller.Profile.ProfileViewActivity
import m1.global.tv.R
import m1.global.tv.data.M1GlobalData

/**
 * Hosts MainTabsFragment once M1GlobalData has loaded the data its tabs read (from the cache when
 * the server can't be reached). The toolbar opens the FAQ (in place of the tabs, Back returns) and
 * the profile.
 */
class MainTabsActivity : M1Activity(), MainTabsFragment.MainTabsFragmentDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tabs)
        setSupportActionBar(findViewById(R.id.toolbar))

        // It can't be cancelled, so the empty container stays covered until showTabs dismisses it.
        val progress = AlertDialog.Builder(this).setView(R.layout.progress_alert_view).setCancelable(false).show()
        M1GlobalData.shared.loadAllData { loaded ->
            val showTabs = {
                runOnUiThread {
                    // The load callback can arrive after the activity is destroyed; then the
                    // dialog and fragment steps are skipped.
                    if (isDestroyed) return@runOnUiThread
                    progress.dismiss()
                    // After a failed server load the tabs still open on whatever the cache gave,
                    // and this toast is the only sign of the failure.
                    if (!loaded) Toast.makeText(this, R.string.Error_connecting_to_server, Toast.LENGTH_LONG).show()

                    val tabs = MainTabsFragment()
                    tabs.delegate = this
                    // This runs from an asynchronous callback that can come after the state is
                    // saved, where commit() would throw.
                    supportFragmentManager.beginTransaction().replace(R.id.mainContainer, tabs).commitAllowingStateLoss()
                }
            }
            // The cache is read only when the server load failed, and its outcome isn't checked,
            // so the tabs open even with nothing cached.
            if (loaded) showTabs() else M1GlobalData.shared.loadAllDataFromCache { showTabs() }
        }
    }

    override fun didSelectedTab(tabs: BottomNavigationView, itemId: Int) {
        supportActionBar?.title = tabs.menu.findItem(itemId)?.title
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_tabs_host, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back pops this entry and brings the tabs back; each tap pushes one more entry.
            R.id.menu_faq -> supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, FaqFragment()).addToBackStack(null).commit()
            R.id.menu_profile -> startActivity(Intent(this, ProfileViewActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
