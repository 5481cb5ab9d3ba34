/*
 * Sends a password-reset request for the typed email. The address is checked locally first, then a
 * non-cancelable progress dialog is shown and the request goes through
 * M1GlobalData.shared.user.resetPassword. Its callback closes the progress dialog and shows a
 * result dialog whose Ok button closes the screen only when a status came back.
 */
package m1.global.tv.MVC.controller.Profile

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.ContextThemeWrapper
import android.view.View

import kotlinx.android.synthetic.main.activity_restore_password.*

import m1.global.tv.R
import m1.global.tv.getString
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData
import m1.global.tv.data.M1GlobalData
import m1.global.tv.data.Helper.M1ServerManager

class RestorePasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_password)
    }

    fun actionSendPassword (v: View) {
        val email = emailEditText.text.toString()

        // This holder is captured by both lambdas so that the reset callback can dismiss the
        // progress dialog created below.
        var alertDialog: AlertDialog? = null

        // Clears any earlier error so a corrected address does not keep the old message.
        emailEditTextLayout.isErrorEnabled = false
        emailEditTextLayout.error = null

        val emailError = UserData.checkEmailField(email)

        if (emailError != null) {
            emailEditTextLayout.isErrorEnabled = true
            emailEditTextLayout.error = emailError
            return
        } else {
            // Click handlers already run on the UI thread, so this block runs at once and
            // alertDialog is set before resetPassword is called.
            runOnUiThread {
                val builder = AlertDialog.Builder(this@RestorePasswordActivity)
                builder.setView(R.layout.progress_alert_view)
                builder.setCancelable(false)
                alertDialog = builder.create()
                alertDialog?.show()
            }
        }

        M1GlobalData.shared.user.resetPassword(email) { error, status ->
            runOnUiThread {
                alertDialog?.dismiss()

                // Success depends only on status being non-null; the title stays empty unless
                // error is set.
                val success = status != null
                var titleAlert = ""
                // Example: with status null and a server error whose errorMsg is "X", the title is
                // Error and the message is "X". Any other error keeps the connection-error text.
                var msg: String = status ?: R.string.Error_connecting_to_server.getString

                if (error != null) {
                    titleAlert = R.string.Error.getString

                    if (error is M1ServerManager.M1ServerManagerError) {
                        if (error.errorType == M1ServerManager.M1ServerManagerError.errorFromServer) {
                            msg = error.errorMsg ?: R.string.Unknown_server_error.getString
                        }
                    }
                }

                val builder = AlertDialog.Builder(ContextThemeWrapper(this@RestorePasswordActivity, R.style.MyDialog))
                builder.setTitle(titleAlert)
                builder.setMessage(msg)
                builder.setNegativeButton("Ok") { dialog, _ ->
                    dialog.dismiss()
                    // After a failure the screen stays open so the user can try again.
                    if (success) {
                        finish()
                    }
                }
                builder.create().show()
            }
        }
    }
}
