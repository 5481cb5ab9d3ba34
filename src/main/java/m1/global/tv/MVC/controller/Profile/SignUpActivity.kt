/*
 * Trims the name and e-mail and runs UserData's checks on them and on the password with its
 * confirmation, showing each result on that field's layout. Only when every check passes, a
 * blocking progress dialog opens and M1GlobalData.shared.user.signUp runs. Its callback returns to
 * the UI thread and dismisses the dialog. It then closes the screen, or shows an error dialog with
 * the server's text or a connection message.
 */
package m1.global.tv.MVC.controller.Profile

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.ContextThemeWrapper
import android.view.View

import kotlinx.android.synthetic.main.activity_sign_up.*

import m1.global.tv.R
import m1.global.tv.MVC.data.M1DataClasses.Profile.UserData
import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.M1GlobalData

/**
 * A new M1 account: full name, e-mail and password, each checked before anything is sent. A
 * registered user is signed in and the screen closes.
 */
class SignUpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        // The toolbar's navigation icon acts like Back.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun actionSignUp(v: View) {
        val fullName = fullNameEditText.text.toString().trim()
        val email = emailEditText.text.toString().trim()
        // The password isn't trimmed, so leading and trailing spaces are part of it.
        val password = passwordEditText.text.toString()

        // Every field shows its own message, or none; the request goes only when all pass.
        val checks = listOf(
            fullNameEditTextLayout to UserData.checkFullNameField(fullName),
            emailEditTextLayout to UserData.checkEmailField(email),
            passwordEditTextLayout to UserData.checkPassword(password, confirmPasswordEditText.text.toString())
        )
        // This runs for every field, so a field that now passes loses the message left from an
        // earlier attempt.
        checks.forEach { (layout, error) ->
            layout.isErrorEnabled = error != null
            layout.error = error
        }
        if (checks.any { it.second != null }) return

        val progress = AlertDialog.Builder(this).setView(R.layout.progress_alert_view).setCancelable(false).show()

        // The full name splits at its first space: "A B C" gives first name "A" and last name "B
        // C". With no space, substringAfter returns the whole string, so "A" is sent as both.
        M1GlobalData.shared.user.signUp(email, password, fullName.substringBefore(' '), fullName.substringAfter(' ').trim()) { error ->
            runOnUiThread {
                progress.dismiss()
                if (error == null) {
                    finish()
                    return@runOnUiThread
                }
                // The same mapping as the sign-in page: the server's text for a server error, a
                // connection message for anything else.
                val msg = if (error is M1ServerManager.M1ServerManagerError && error.errorType == M1ServerManager.M1ServerManagerError.errorFromServer)
                    error.errorMsg ?: getString(R.string.Unknown_server_error)
                else getString(R.string.Error_connecting_to_server)

                // The ContextThemeWrapper gives the error dialog the MyDialog style.
                AlertDialog.Builder(ContextThemeWrapper(this, R.style.MyDialog))
                    .setTitle(R.string.Error)
                    .setMessage(msg)
                    .setNegativeButton("Ok", null)
                    .show()
            }
        }
    }
}
