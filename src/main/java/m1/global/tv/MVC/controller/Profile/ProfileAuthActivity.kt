/*
 * Hosts sign-in through a ViewPager with two untitled pages, the auth-type chooser and the M1
 * form, switched by the show methods. A VK login result reaching onActivityResult makes the VK
 * helper refresh the user's data and shows a non-cancellable progress dialog. The details then go
 * to the shared user store's signUp: success closes the activity, while failure only dismisses the
 * dialog. VK errors other than cancellation appear in an alert.
 */
package m1.global.tv.MVC.controller.Profile

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View

import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData
import m1.global.tv.R
import m1.global.tv.adapters.TabsAdapter
import m1.global.tv.data.M1GlobalData

class ProfileAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_auth)
        setSupportActionBar(findViewById(R.id.toolbar))
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }


        val fragment1 = ProfileSelectTypeAuthFragment();
        val fragment2 = ProfileAuthM1Fragment();

        // The list order fixes the page indexes used below: 0 for the chooser and 1 for the M1
        // form.
        val fragments = listOf(Pair<String, Fragment>("", fragment1), Pair<String, Fragment>("", fragment2))

        findViewById<ViewPager>(R.id.viewPager).adapter =
            TabsAdapter(supportFragmentManager, fragments)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // The VK SDK takes this result and reports a login through onResult or a failure through
        // onError.
        VKSdk.onActivityResult(requestCode, resultCode, data, object : VKCallback<VKAccessToken> {

            override fun onResult(res: VKAccessToken?) {

                // The token argument is not read; login state is checked through the shared VK
                // helper instead.
                if (M1GlobalData.shared.user.vkHelper.isLoggined() == false) return

                val vkHelper = M1GlobalData.shared.user.vkHelper
                vkHelper.updateUserData {

                    // Without a VK user id there is nothing to register, so the callback ends with
                    // no message.
                    val userId = vkHelper.userId ?: return@updateUserData
                    val email = vkHelper.email ?: userId + "@vk.com"

                    // The dialog is built on the UI thread and kept in this variable so that both
                    // signUp outcomes can dismiss it.
                    var alertDialog: AlertDialog? = null
                    this@ProfileAuthActivity.runOnUiThread {
                        val progressAlert =
                            AlertDialog.Builder(this@ProfileAuthActivity)
                        progressAlert.setView(R.layout.progress_alert_view)
                        progressAlert.setCancelable(false)
                        alertDialog = progressAlert.create()
                        alertDialog?.show()
                    }

                    // Passes the VK id as the last argument together with the VKONTAKTE login
                    // type; first and last names become empty strings when VK gives none.
                    M1GlobalData.shared.user.signUp(
                        email,
                        "123456",
                        vkHelper.firstName ?: "",
                        vkHelper.lastName ?: "",
                        "",
                        UserData.TypeLoggined.VKONTAKTE,
                        "$userId"
                    ) { error ->

                        error?.let {
                            // With an error, only the dialog closes and the user stays here. With
                            // no error, let is skipped, so the elvis branch closes the dialog and
                            // finishes the activity.
                            this@ProfileAuthActivity.runOnUiThread {
                                alertDialog?.dismiss()
                            }
                        } ?: this@ProfileAuthActivity.runOnUiThread {
                            alertDialog?.dismiss()
                            this@ProfileAuthActivity.finish()
                        }
                    }

                }

            }

            override fun onError(error: VKError?) {
                System.out.print("blo")
                // A null error or a user cancel is ignored. Any other error shows its message, or
                // the error's own text when the message is null.
                if (error == null || error.errorCode == VKError.VK_CANCELED) return
                AlertDialog.Builder(this@ProfileAuthActivity)
                    .setMessage(error.errorMessage ?: error.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        })

    }

    fun signUpAction(view: View) {
        // Opens SignUpActivity on top; this activity stays in the back stack.
        startActivity(Intent(this, SignUpActivity::class.java))
    }

    fun showSelectTypeAuth(view: View) {
        // Page 0 is the chooser, and the switch is animated.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
    }

    fun showAuthM1(view: View) {
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
    }
}
