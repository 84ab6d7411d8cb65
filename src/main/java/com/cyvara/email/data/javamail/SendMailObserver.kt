/*
 * Turns the outcome of a send operation into a status event and a callback result. Both onNext and
 * onError build an EmailSend whose timeSend depends on whether the compose came from mail detail,
 * and mark it as successful or not. They then pass it to bc.a_2.b().d and call the ResultCallback.
 * onError also shows an outbox error notification for the current account when no Wi-Fi, Ethernet
 * or cellular network is active.
 */
package com.cyvara.email.data.javamail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import app.notification.NotificationHelper
import view.ViewUtils
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.common.COMPOSE_FROM
import com.cyvara.email.data.entity.EmailSend
import com.cyvara.email.data.local.account.AccountManager
import callbacks.ResultCallback
import io.reactivex.disposables.Disposable
import na.p_2

/**
 * sourceType is only compared with COMPOSE_FROM.MAIL_DETAIL.type; any other value selects the
 * default send time.
 */
open class SendMailObserver(
    client: ImapSessionHelper,
    private val sourceType: Int,
    private val callback: ResultCallback,
) : p_2 {
    override fun onError(e: Throwable) {
        var emailSend = EmailSend()
        if (sourceType == COMPOSE_FROM.MAIL_DETAIL.type) {
            emailSend.timeSend = ViewUtils.TIME_SEND_DETAIL
        } else {
            emailSend.timeSend = ViewUtils.TIME_SEND_DEFAULT
        }
        emailSend.isSuccess = false
        bc.a_2.b().d(emailSend)
        // The failure text includes the throwable's message, which may be the literal null when
        // the error has none.
        callback.onFailure("Send mail error : ${e.message}")
        val connectivityManager = AppContext.get().context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The notification is shown only after the failure callback and only when this check finds
        // no network, so a failure on a connected device is reported only through onFailure.
        val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            activeNetwork != null && activeNetwork.isConnectedOrConnecting
        }
        if (!isNetworkAvailable) {
           NotificationHelper.showOutboxErrorNotification(AppContext.get().context!!, AccountManager.getCurrentAccount(), AppContext.get().context!!.getString(R.string.lbl_no_intenet))
        }
    }

    /**
     * Subscription and completion need no handling; results are reported only from onNext and
     * onError.
     */
    override fun onSubscribe(d: Disposable?) {
    }

    override fun onNext(t: Any?) {
        val emailSend = EmailSend()
        if (sourceType == COMPOSE_FROM.MAIL_DETAIL.type) {
            emailSend.timeSend = ViewUtils.TIME_SEND_DETAIL
        } else {
            emailSend.timeSend = ViewUtils.TIME_SEND_DEFAULT
        }
        emailSend.isSuccess = true
        bc.a_2.b().d(emailSend)
        // Each onNext reports success again, so a source emitting several items would call
        // onSuccess once per item.
        callback.onSuccess(true)
    }

    override fun onComplete() {

    }

}
