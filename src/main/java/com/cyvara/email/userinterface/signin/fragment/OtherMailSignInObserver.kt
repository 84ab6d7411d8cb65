/*
 * Receives the result of JavaMailApi.signIn for a SignInWithPasswordFragment and reports success
 * or failure back to that fragment and its SignInActivity.
 */
package com.cyvara.email.userinterface.signin.fragment

import com.cyvara.email.data.entity.Account
import com.cyvara.email.userinterface.signin.SignInActivity

import io.reactivex.Observer

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeoutException

class OtherMailSignInObserver(
    private val fragment: SignInWithPasswordFragment,
    private val email: String,
    private val password: String,
) : Observer<Any> {

    override fun onSubscribe(d: Disposable) {
        fragment.compositeDisposable.add(d)
    }

    override fun onNext(t: Any) {
        // The stream is typed Any, so the result is cast to Account.
        val account = t as Account
        // The UI is updated only while the fragment is still attached.
        if (fragment.activity != null && fragment.isAdded) {
            fragment.hideProgress()
            fragment.showMessage("signInOtherMailSuccess")
            (fragment.activity as SignInActivity).onSignInSuccess(account)
            (fragment.activity as SignInActivity).setSigningInVisible(false)
        }
    }

    override fun onError(e: Throwable) {
        // A timeout leaves hideProgress uncalled, while other errors call it. Both cases end in
        // showLoginError, which subclasses may override.
        if (e is TimeoutException) {
            fragment.showMessage("signInPWTimeout")
        } else {
            fragment.hideProgress()
            fragment.showMessage("signInOtherMailFailed")
        }
        fragment.showLoginError(email, password, e.message)
    }

    override fun onComplete() {
    }
}
