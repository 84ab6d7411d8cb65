package com.cyvara.email.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import app.mail.sync.JavaMailApi
import app.ui.support.EmailUtils
import app.ui.support.NetworkUtils

import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.account.AccountManagerKt
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvara.email.userinterface.main.MainActivity
import com.cyvara.email.userinterface.splash.SplashActivity

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import sync.SyncEmailsCallback

class EmailService : Service() {

    private var monitorJob: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        monitorJob?.cancel()
        monitorJob = null
        super.onDestroy()
    }

    /**
     * Start command from the service.
     *
     * @param intent intent
     * @param flags flags
     * @param startId start id
     * @return status of command
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_RETRY_SEND_MAIL" -> {
                JavaMailApi.getInstance().sendPendingEmails(RetrySendCallback())
                (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(103)
                return START_STICKY
            }
            "ACTION_CANCEL_NOTIFICATION" -> {
                val notificationManager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(103)
                return START_STICKY
            }
            "STOP_SERVICE" -> {
                stopForeground(true)
                stopSelfResult(startId)
                return START_STICKY
            }
        }

        val content = intent?.getStringExtra("key_content") ?: ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "EmailService",
                getString(R.string.lbl_email_service_data),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }

        startForeground(101, buildNotification(this, content))

        monitorJob?.cancel()
        monitorJob = CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                while (true) {
                    try {
                        monitorConnection()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e) // Ghi log lỗi nếu có
                    }
                    delay(INTERNET_CHECK_PERIOD)
                }
            }
        }

        return START_STICKY
    }

    /**
     * Class show notification.
     */
    companion object NotificationHelper {
        private const val INTERNET_CHECK_PERIOD = 60_000L

        /**
         * Build notification.
         *
         * @param context context
         * @param content text display
         * @return Notification
         */
        fun buildNotification(context: Context, content: String?): Notification {
            val intent = if (AccountManagerKt.isInValidAccount(AccountManager.currentAccount)) {
                Intent(context, SplashActivity::class.java)
            } else {
                Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            return NotificationCompat.Builder(context, "EmailService")
                .setContentText(content)
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.lbl_email_service_data))
                .setSmallIcon(R.drawable.ic_email_noti)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setContentIntent(pendingIntent)
                .build()
        }

        /**
         * Show notification.
         *
         * @param context context
         * @param content text display
         */
        fun showNotification(context: Context?, content: String?) {
            if (context == null) return
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(101, buildNotification(context, content))
        }
    }

    /**
     * Checks the connection and loads the inbox of the current account.
     */
    private fun monitorConnection() {
        if (!NetworkUtils.isConnectInternet()) {
            buildLogMessage("EmailService", "isConnectInternet = false")
        } else {
            val currentAccount = AccountManager.currentAccount

            if (AccountManagerKt.isInValidAccount(currentAccount)) {
                buildLogMessage("EmailService", "isInValidAccount", currentAccount)
            } else if (JavaMailApi.getInstance().isConnected) {
                buildLogMessage("EmailService", "isStoreConnected")
                fetchInboxEmails(currentAccount)
            } else {
                buildLogMessage("EmailService", "not connected")
                AccountManager.signInWithCurrentAccountObservable
                    .doOnError(androidx.room.d_2.LOG_SIGN_IN_ERROR)
                    .subscribe(EmailServiceAccountObserver(this))
            }
        }
    }

    /**
     * Joins the non-null messages with " | ". The message is built but not written anywhere.
     */
    private fun buildLogMessage(vararg messages: Any?): String {
        if (messages.isEmpty()) return ""
        val builder = StringBuilder()
        for (message in messages) {
            if (message != null) {
                builder.append(message).append(" | ")
            }
        }
        return builder.toString()
    }

    /**
     * Fetch inbox emails.
     *
     * @param account: The current account
     */
    fun fetchInboxEmails(account: Account) {
        JavaMailApi.getInstance().loadFirstPage(account.folderNameInbox, account)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<List<Email>> {

                override fun onError(e: Throwable) {
                    Log.e("EmailService", buildLogMessage("EmailService", "onError", e), e)
                }

                override fun onComplete() {}

                override fun onNext(t: List<Email>) {
                    // check if it is unread newMailUnReads
                    val newMailUnReads = EmailUtils.filterUnread(t)

                    RoomDbHelper.getInstance()
                        .getListEmailsWithoutBody(account.folderNameInbox, account.accountEmail, SyncEmailsCallback(newMailUnReads, this@EmailService, account, 3))
                }

                override fun onSubscribe(d: Disposable) {
                    buildLogMessage("EmailService", "onSubscribe")
                }
            })
    }
}
