/*
 * Sends the trimmed e-mail and the password as typed to M1GlobalData.shared.user.signIn. The
 * callback returns to the UI thread through the hosting activity, then either finishes that
 * activity or writes a message into authErrorLabel. The forgot-password button opens
 * RestorePasswordActivity.
 */
package m1.global.tv.MVC.controller.Profile

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import m1.global.tv.R
import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.M1GlobalData
import m1.global.tv.getString

/**
 * Page 1 of ProfileAuthActivity: sign in with the e-mail and password of an M1 account. A signed
 * in user leaves the auth screen; a refusal is shown under the fields.
 */
class ProfileAuthM1Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_auth_m1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.buttonForgotPassword).setOnClickListener {
            startActivity(Intent(requireContext(), RestorePasswordActivity::class.java))
        }
        view.findViewById<View>(R.id.buttonSignIn).setOnClickListener { signIn(view) }
    }

    private fun signIn(view: View) {
        val errorLabel = view.findViewById<TextView>(R.id.authErrorLabel)
        // Cleared before each attempt so the message from an earlier failure doesn't stay during
        // the new one.
        errorLabel.text = ""

        // No local checks are made; empty fields go to the server as they are. If the fragment is
        // detached when the reply comes, activity is null and nothing runs.
        M1GlobalData.shared.user.signIn(
            view.findViewById<EditText>(R.id.authEmail).text.toString().trim(),
            view.findViewById<EditText>(R.id.authPassword).text.toString()
        ) { error ->
            activity?.runOnUiThread {
                if (error == null) {
                    activity?.finish()
                } else if (error is M1ServerManager.M1ServerManagerError && error.errorType == M1ServerManager.M1ServerManagerError.errorFromServer) {
                    // errorMsg is null when the server's error object had no message, hence the
                    // fallback text.
                    errorLabel.text = error.errorMsg ?: R.string.Unknown_server_error.getString
                } else {
                    // Every other failure reads as a connection error, including an unreadable
                    // reply (errorAnswer).
                    errorLabel.text = R.string.Error_connecting_to_server.getString
                }
            }
        }
    }
}
