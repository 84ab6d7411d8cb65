/*
 * Routes a password sign-in's Account result to the fragment: success hands the account to the
 * hosting SignInActivity, and any error reaches onLoginFailed with the entered credentials.
 */
package com.cyvara.email.userinterface.signin.fragment

import com.cyvara.email.data.entity.Account
import com.cyvara.email.userinterface.signin.SignInActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeoutException

class SignInObserver(
    private val fragment: SignInWithPasswordFragment,
    private val email: String, private val password: String
) : Observer<Account> {
    override fun onSubscribe(d: Disposable) {
        // Adding the subscription to the fragment's composite lets it be disposed along with the
        // fragment.
        fragment.compositeDisposable.add(d)
    }

    override fun onNext(account: Account) {
        // Skips the result once the fragment is detached, because the casts below need a live
        // SignInActivity.
        if (fragment.getLifecycleActivity() == null) return
        if (!fragment.isAdded) return

        fragment.showMessage("signIn${fragment.getProviderName()}Success")

        (fragment.getLifecycleActivity() as SignInActivity).navigateToMain(account)

        (fragment.getLifecycleActivity() as SignInActivity).showProgress(false)
    }

    override fun onError(e: Throwable) {
        // A timeout is only tracked as an event, with no message shown.
        if (e is TimeoutException) {
            fragment.baseActivity?.trackEvent("signInPWTimeout")
        } else {
            fragment.showMessage("signIn${fragment.getProviderName()}Failed")
        }
        fragment.onLoginFailed(email, password, e.message)
    }

    override fun onComplete() {
    }
}
