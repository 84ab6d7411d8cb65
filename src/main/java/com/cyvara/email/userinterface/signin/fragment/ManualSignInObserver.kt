/*
 * Receives the result of the manual sign-in started by ManualSignInConfigsFragment. On success it
 * saves the entered server settings and hands the signed-in account to SignInActivity. On error it
 * shows a toast. Both paths hide the signing-in indicator.
 */
package com.cyvara.email.userinterface.signin.fragment

import android.widget.Toast

import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.SignInConfigs
import com.cyvara.email.userinterface.signin.SignInActivity

import app.ui.support.EmailUtils

import io.reactivex.Observer

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeoutException

class ManualSignInObserver(
    private val fragment: ManualSignInConfigsFragment,
    private val account: Account,
    private val signInConfigs: SignInConfigs) : Observer<Account> {

    override fun onSubscribe(d: Disposable) {
        // Registers the subscription with the fragment, so the fragment's onDestroyView cancels
        // the request.
        fragment.compositeDisposable.add(d)
    }

    override fun onNext(t: Account) {
        fragment.showMessage("signInManualSuccess")
        // Settings are persisted only here, after the server accepted them.
        EmailUtils.saveSignInConfigs(signInConfigs)
        // The signed-in account (t) carries the folders loaded from the server; the form's
        // account does not.
        if (fragment.activity != null && fragment.activity is SignInActivity) {
            (fragment.activity as SignInActivity).onSignInSuccess(t)
        }
        (fragment.activity as SignInActivity).setSigningInVisible(false)
    }

    override fun onError(e: Throwable) {
        Toast.makeText(fragment.requireContext(), R.string.signin_manual_failed, Toast.LENGTH_LONG).show()
        // A timeout also gets its own message, on top of the generic toast.
        if (e is TimeoutException) {
            fragment.showMessage("signInManualTimeout")
        }
        (fragment.activity as SignInActivity).setSigningInVisible(false)
    }

    override fun onComplete() {
    }
}
