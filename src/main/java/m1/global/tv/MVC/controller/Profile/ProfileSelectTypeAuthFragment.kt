package m1.global.tv.MVC.controller.Profile

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.sdk.VKScope
import com.vk.sdk.VKSdk

import m1.global.tv.R

/**
 * Page 0 of ProfileAuthActivity: the ways to sign in. The e-mail and sign-up buttons call the
 * activity's showAuthM1 and signUpAction; VK answers in the activity's onActivityResult.
 */
class ProfileSelectTypeAuthFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_select_type_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.buttonVK).setOnClickListener {
            VKSdk.login(requireActivity(), VKScope.EMAIL)
        }
    }
}
