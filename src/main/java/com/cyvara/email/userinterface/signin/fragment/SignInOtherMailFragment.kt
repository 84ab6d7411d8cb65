/*
 * Adapts password sign-in for other mail providers. It shows a link to the manual configuration
 * form. When a sign-in fails while the network is up, it navigates to that form pre-filled with
 * the entered email and password. The progress and logo hooks do nothing here.
 */
package com.cyvara.email.userinterface.signin.fragment

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.cyvara.email.R
import com.cyvara.email.userinterface.signin.SignInActivity

import app.ui.support.NetworkUtils

class SignInOtherMailFragment : SignInWithPasswordFragment() {
    companion object {
        const val DEFAULT_ZERO = 0
    }


    override fun showLoginError(email: String, password: String, msg: String?) {
        // With no network, only the base error text is shown and no navigation happens.
        if (!NetworkUtils.isNetworkAvailable()) {
            super.showLoginError(email, password, msg)
        } else {
            if (isAdded) {
                requireView().findViewById<TextView>(R.id.tv_login_failed)
                    .setText(getString(R.string.lbl_error_common))
                (activity as SignInActivity).setSigningInVisible(false)
                // The manual form is pre-filled from these arguments.
                findNavController().navigate(R.id.action_suggest_manual_config,
                    bundleOf("BUNDLE_KEY_EMAIL" to email, "BUNDLE_KEY_PASSWORD" to password))
            }
        }
    }

    override fun setupLayout() {
        super.setupLayout()
        // 0 is View.VISIBLE, so the manual-configuration link is shown.
        requireView().findViewById<TextView>(R.id.tv_manual_configs).visibility = DEFAULT_ZERO
        requireView().findViewById<TextView>(R.id.tv_manual_configs).setOnClickListener {
            // The email is trimmed and the password is passed as typed.
            findNavController().navigate(R.id.action_suggest_manual_config, bundleOf(
                "BUNDLE_KEY_EMAIL" to requireView().findViewById<TextView>(R.id.edt_email).text.toString().trim(),
                "BUNDLE_KEY_PASSWORD" to requireView().findViewById<TextView>(R.id.edt_password).text.toString()))
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun prepareLogo() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
