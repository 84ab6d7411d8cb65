/*
 * Handles the current-account sign-in stream started by SplashActivityNew, adding its subscription
 * to that activity's compositeDisposable so it is disposed with the splash's other work.
 */
package com.cyvara.email.userinterface.splash

import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.javamail.JavaMailHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AccountObserver(activity: SplashActivityNew) : Observer<Account> {

    private val activity: SplashActivityNew

    override fun onSubscribe(d: Disposable) {
        this.activity.compositeDisposable.add(d)
    }

    override fun onComplete() {}

    /**
     * Starts a connection check, then disposes the shared container, which ends every splash
     * subscription including this one.
     */
    override fun onNext(t: Account) {
        JavaMailHelper.getInstance().checkConnection(BooleanResultCallback())
        this.activity.compositeDisposable.dispose()
    }

    override fun onError(e: Throwable) {
        this.activity.compositeDisposable.dispose()
    }

    init {
        this.activity = activity
    }
}
