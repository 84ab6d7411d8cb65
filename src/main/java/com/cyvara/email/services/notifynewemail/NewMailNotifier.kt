/*
 * Builds and posts system notifications for incoming mail and for outbox send failures. For new
 * mail, two JSON records in EmailPreferences are read: the email ids already announced and a map
 * from email id to notification id. The incoming batch is filtered against the first, a lettered
 * avatar is drawn, and a notification with open, reply, mark-read and spam actions is built. Both
 * records are written back before posting. On Android O and later the matching channel is created
 * right before notify, because a notification posted to a missing channel is not shown.
 */
package com.cyvara.email.services.notifynewemail

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.Gravity
import androidx.core.app.NotificationCompat
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.preference.EmailPreferences
import com.cyvara.email.services.EmailService
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity
import com.cyvara.email.userinterface.other.NotificationActionReadActivity
import com.cyvara.email.userinterface.other.NotificationActionReplyActivity
import com.cyvara.email.userinterface.other.NotificationActionReportSpamActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import app.ui.support.EmailUtils
import app.ui.support.StringUtils
import java.util.Locale
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Holds no state of its own; everything that must survive between calls lives in EmailPreferences.
 */
object NewMailNotifier {

    /**
     * Posts at most one notification per call, for the first email of list whose id is not in the
     * stored informed set. When nothing is new, it returns without posting or writing any
     * preference.
     */
    fun showNewEmailNotification(context: Context, account: Account, list: List<Email>) {
        // The new-mail switch and the do-not-disturb window of the notification settings.
        if (!EmailPreferences.INSTANCE.isEnableNotifyNewEmail || isInQuietTime()) return
        // A missing, blank or unparsable stored list becomes empty, so every email in list then
        // counts as new.
        val informed = try {
            val gson = Gson()
            val json = EmailPreferences.INSTANCE.keyInforEmailId
            val type = StringListTypeToken().type
            if (json.isNullOrBlank()) emptyList<String>() else gson.fromJson<List<String>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        // Skip emails that have already been notified
        val filteredList =
            if (informed.isNotEmpty()) list.filter(UninformedEmailFilter(informed)) else list
        if (filteredList.isNotEmpty()) {
            val emailNew = filteredList.first()
            // Keeps the low 32 bits of the millisecond clock. The value is both the notification
            // id and the request code of the per-notification action intents, so the actions of
            // separate posts do not overwrite each other.
            val id = System.currentTimeMillis().toInt()
            // The id must match the channel created further down for the same sound setting.
            val channelId = if (EmailPreferences.INSTANCE.isEnableNotifySound) "channel_sound_on" else "channel_sound_off"
            val subject = if (StringUtils.isEmptyOrNull(emailNew.subject)) context.getString(R.string.lbl_no_subject_mail) else emailNew.subject
            // Takes the first character of the display info of a throwaway Account built from the
            // sender. If that throws, for example when substring runs on an empty string, the
            // initial falls back to "A".
            val uppercase = try {
                Account().apply { accountEmail = emailNew.fromAddress.orEmpty(); fullName = emailNew.fromName.orEmpty() }.displayInfo
                    .substring(0, 1).uppercase(Locale.ROOT)
            } catch (e: Exception) {
                "A"
            }
            // Draw the sender's initial centered on the oval avatar
            val bm = BitmapFactory.decodeResource(context.resources, R.drawable.oval)
            // The decoded resource bitmap may be immutable, and Canvas needs a mutable one, so an
            // ARGB_8888 copy is drawn on.
            val mutableBm = bm.copy(Bitmap.Config.ARGB_8888, true)

            val canvas = Canvas(mutableBm)

            val backgroundPaint = Paint().apply {
                color = Color.TRANSPARENT
                style = Paint.Style.FILL
            }

            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textAlign = Paint.Align.LEFT
            }

            val textBounds = Rect()
            // Measures the glyph at the paint's default size; the result is then scaled up to the
            // target size rather than setting textSize.
            textPaint.getTextBounds(uppercase, 0, uppercase.length, textBounds)

            val desiredTextSize = mutableBm.width * 0.35f
            // For example, a 100 px wide bitmap targets 35 px of glyph width; if the glyph
            // measured 7 px wide, scaleRatio is 5 and its height is scaled by the same factor.
            val scaleRatio = desiredTextSize / textBounds.width()

            val bitmapRect = Rect(0, 0, mutableBm.width, mutableBm.height)
            val textRect = Rect()
            // Centers a rectangle of the scaled glyph size inside the bitmap bounds and writes it
            // into textRect.
            Gravity.apply(
                Gravity.CENTER, (textBounds.width() * scaleRatio).toInt(), (textBounds.height() * scaleRatio).toInt(), bitmapRect, textRect
            )

            canvas.drawRect(textRect, backgroundPaint)

            val matrix = Matrix()
            // textBounds is relative to the text origin, with its top negative above the baseline.
            // Mapping it onto textRect lets drawText at (0, 0) land the glyph centered, and
            // ScaleToFit.CENTER keeps its aspect ratio.
            matrix.setRectToRect(RectF(textBounds), RectF(textRect), Matrix.ScaleToFit.CENTER)
            canvas.concat(matrix)

            canvas.drawText(uppercase, 0f, 0f, textPaint)
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(subject)
                .setSubText(account.accountEmail)
                .setLargeIcon(mutableBm)
                .setColor(EmailUtils.getColor(R.color.colorPrimary))
            // The expanded view shows the subject followed by the snippet.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText("$subject\n${emailNew.snippet}"))
            builder.setAutoCancel(true)

            val notificationIntent =
                Intent(context, DetailMailContainerActivity::class.java).apply {
                    // Carries the ids of the whole list, not only the unannounced ones, and opens
                    // at position 0 in the folder of list[0].
                    putExtra("BUNDLE_KEY_LIST_EMAIL_IDS_TO_SHOW_DETAIL", EmailUtils.getEmailIds(list))
                    putExtra("BUNDLE_KEY_POSITION_OF_EMAIL_TO_SHOW_DETAIL", 0)
                    putExtra("BUNDLE_KEY_FOLDER_API_NAME", list[0].folderName)
                    putExtra("BUNDLE_KEY_FOLDER_TYPE", 1)
                    putExtra("EXTRA_START_FROM_NOTIFICATION", true)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            // Request code 0 with FLAG_UPDATE_CURRENT means every new-mail notification shares
            // this PendingIntent, so each post replaces the extras seen by earlier notifications'
            // tap action.
            val notificationPendingIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.setContentIntent(notificationPendingIntent)

            // Actions target emailNew, the email this notification shows.
            val latestEmail = emailNew
            // Unlike the content intent, reply uses the notification id as its request code, so
            // each notification keeps its own reply target and passes that id along.
            builder.addAction(
                0,
                context.resources.getString(R.string.action_reply),
                PendingIntent.getActivity(
                    context,
                    id,
                    Intent(context, NotificationActionReplyActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra("BUNDLE_KEY_EMAIL_ID", latestEmail.emailId)
                        putExtra("BUNDLE_KEY_FOLDER_NAME", latestEmail.folderName)
                        putExtra("EXTRA_KEY_NOTIFICATION_ID", id)
                    },
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            builder.addAction(
                0,
                context.resources.getString(R.string.notification_action_mark_read),
                createActionPendingIntent(context, ActionEvent.READ, latestEmail, id)
            )
            builder.addAction(
                0,
                context.resources.getString(R.string.action_report_spam),
                createActionPendingIntent(context, ActionEvent.SPAM, latestEmail, id)
            )

            // Priority only governs pre-O devices; from O on, the channel's importance decides
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
            }
            // Sound, vibration and lights with sound on, vibration only with sound off; this too
            // only applies before O.
            if (EmailPreferences.INSTANCE.isEnableNotifySound) {
                builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }
            val notification = builder.build()

            // Replaces the informed set with the ids of this whole batch, so the next call skips
            // them, while ids stored by earlier calls and absent here are dropped. A write failure
            // is only reported to Crashlytics and the notification is still posted.
            val listEmailIds = list.map { it.emailId }
            try {
                if (listEmailIds.isNotEmpty()) {
                    EmailPreferences.INSTANCE.setKeyInformedEmailId(Gson().toJson(listEmailIds, StringListCopyTypeToken().type))
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // Records which notification id was posted for emailNew; an earlier entry for the same
            // email id is overwritten.
            val key = emailNew.emailId
            val gson = Gson()
            val json = EmailPreferences.INSTANCE.keyListPushId
            val type = StringIntMapTypeToken().type
            val mapPush: HashMap<String, Int> = if (json.isNullOrBlank()) {
                hashMapOf()
            } else {
                gson.fromJson(json, type)
            }
            mapPush[key] = id
            val newJson = Gson().toJson(mapPush, StringIntMapCopyTypeToken().type)
            EmailPreferences.INSTANCE.keyListPushId = newJson

            // The launcher badge shows the size of the whole batch, not the number of unannounced
            // emails.
            ShortcutBadger.applyCount(context, list.size)
            ShortcutBadger.applyCount(context, list.size)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not change its importance or sound,
            // so the sound-on and sound-off settings use two separate channel ids.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val sharedPreferences = EmailPreferences.INSTANCE
                val channel: NotificationChannel
                if (sharedPreferences.isEnableNotifySound) {
                    channel = NotificationChannel(
                        "channel_sound_on",
                        "Sound on",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationManager.createNotificationChannel(channel)
                } else {
                    channel = NotificationChannel(
                        "channel_sound_off",
                        "Sound off",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    channel.setSound(null, null)
                    channel.enableLights(false)
                    channel.enableVibration(false)
                    notificationManager.createNotificationChannel(channel)
                }
            }
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Whether now falls in the do-not-disturb window (minutes of the day, start included, end
     * excluded). A window whose end is before its start runs over midnight, e.g. 22:00 to 07:00.
     */
    private fun isInQuietTime(): Boolean {
        val prefs = EmailPreferences.INSTANCE
        if (!prefs.isEnableRestrictNotification) return false
        val now = java.util.Calendar.getInstance()
        // Minutes since midnight, e.g. 22:30 gives 1350. With from 1320 and to 420, from is
        // greater than to, so 1350 >= 1320 makes it quiet. When from equals to, the range is empty
        // and it is never quiet.
        val minute = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE)
        val from = prefs.timeFrom
        val to = prefs.timeTo
        return if (from <= to) minute in from until to else minute >= from || minute < to
    }

    /**
     * Only READ and SPAM map to an activity. The whole Email goes in as an extra, with the event
     * and the notification id so the target activity receives them together.
     */
    fun createActionPendingIntent(
        context: Context,
        actionEvent: ActionEvent,
        email: Email,
        id: Int
    ): PendingIntent {
        val notificationIntent = when (actionEvent) {
            ActionEvent.READ -> Intent(context, NotificationActionReadActivity::class.java)
            ActionEvent.SPAM -> Intent(context, NotificationActionReportSpamActivity::class.java)
            else -> null
        }?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("BUNDLE_KEY_EMAIL", email)
            putExtra("EXTRA_KEY_ACTION_EVENT", actionEvent)
            putExtra("EXTRA_KEY_NOTIFICATION_ID", id)
        }
        // READ and SPAM share the notification id as request code but target different
        // activities, so they stay distinct, and each notification keeps its own extras.
        return PendingIntent.getActivity(
            context,
            id,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Always uses notification id 103, so a new send failure replaces the previous one instead of
     * stacking.
     */
    fun showOutboxErrorNotification(context: Context, account: Account, errorMessage: String?) {
        val builder = NotificationCompat.Builder(context, "channel_outbox")
            .setSmallIcon(R.drawable.ic_warning)
            .setContentTitle(context.getString(R.string.lbl_error_sent))
            .setContentText(errorMessage)
            .setSubText(account.accountEmail)
            .setColor(EmailUtils.getColor(R.color.colorPrimary))
            .setAutoCancel(true)
        val cancelIntent = Intent(context, EmailService::class.java).apply {
            action = "ACTION_CANCEL_NOTIFICATION"
        }

        val retryIntent = Intent(context, EmailService::class.java).apply {
            action = "ACTION_RETRY_SEND_MAIL"
        }
        // Cancel and retry share request code 0 but differ in intent action, so they stay two
        // distinct PendingIntents. FLAG_ONE_SHOT lets each be sent only once.
        builder.addAction(
            0,
            context.resources.getString(R.string.lbl_action_cancel),
            PendingIntent.getService(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
        )
        builder.addAction(
            0,
            context.resources.getString(R.string.btn_retry),
            PendingIntent.getService(context, 0, retryIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
        }
        // Unlike the new-mail path, this ignores the sound setting and always requests full
        // defaults.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        val notification = builder.build()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channel_outbox", "Outbox", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // On O and later the outbox channel, created just above at high importance, governs sound
        // and heads-up display.
        notificationManager.notify(103, notification)
    }
}
