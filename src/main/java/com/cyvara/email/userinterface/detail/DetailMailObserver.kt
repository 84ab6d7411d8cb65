/*
 * Routes values from observed data to a detail-mail fragment, choosing the handling by the
 * constructor's type number: 0 carries the email, 1 the selected position, and any other number an
 * ActionEvent. Both the email and position paths share the fragment's isSelected and hasMarkedRead
 * flags, so whichever arrives second can mark the mail read. That happens at most once per
 * fragment. The email path also fills the attachment summary, sender, subject, time and body
 * views, and only does so when the new value adds content.
 */
package com.cyvara.email.userinterface.detail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.util.Linkify
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer

import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.model.MailModel
import com.cyvara.email.userinterface.customview.CustomWebView
import com.cyvara.email.userinterface.detail.customview.MyLetterTextView
import com.google.android.material.textview.MaterialTextView

import app.ui.animation.EmailValidator
import app.ui.dialog.FileUtils
import app.ui.dialog.MailUtils
import helper.ViewUtils

import java.text.SimpleDateFormat

/**
 * One instance handles one kind of value for one fragment; type picks the branch in onChanged.
 */
class DetailMailObserver(
    val fragment: DetailMailItemFragment,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (type) {
            // Type 0: the displayed email
            0 -> {
                // A null email finishes the host activity only when it is a DetailContactActivity;
                // otherwise the current views stay as they are.
                val email = data as Email? ?: run {
                    val lifecycle = fragment.getLifecycleActivity()
                    if (lifecycle != null && lifecycle is DetailContactActivity) {
                        fragment.requireActivity().finish()
                    }
                    return
                }

                // Read marking needs both the email and the selection; the position branch repeats
                // this step, so the mark happens whichever value arrives last.
                if (fragment.isSelected) {
                    if (!fragment.hasMarkedRead) {
                        MailModel.markEmailAsRead(email)
                        MailModel
                            .storeEmailWithoutSnippet(fragment.viewModel.accountEmail, email)
                        fragment.hasMarkedRead = true
                    }
                    fragment.viewModel.currentEmail = email
                }

                // Only refresh the views when no email was shown yet, or the shown one had no body and the new one has
                val previousEmail = fragment.email
                // Example: the old body is empty and the new body is "Hi", so the views are
                // refreshed; if the old body is "Hi", only the stored reference is replaced.
                if (previousEmail != null && (previousEmail.body.isNullOrEmpty().not() || EmailValidator.hasText(email.body).not())) {
                    fragment.email = email
                } else {

                    fragment.email = email
                    // Nothing is drawn while ViewUtils.hasNoContent reports the email as empty.
                    if (!ViewUtils.hasNoContent(email)) {
                        if (fragment.email!!.isContainAttachment && fragment.email!!.attachFiles != null) {
                            fragment.requireView().findViewById<LinearLayout>(R.id.lnl_attachs_files).visibility =
                                View.VISIBLE
                            // The adapter is fed the fragment's own mutable copy of the attachment
                            // list.
                            fragment.attachFileList = fragment.email!!.attachFiles!!.toMutableList()
                            fragment.attachmentAdapter.setAttachments(fragment.attachFileList)

                            // Example: files of 1000 and 2500 bytes give totalSize 3500 and the
                            // plural string, shown as the count, the word, then the formatted
                            // size.
                            var totalSize : Long = 0
                            for (file in fragment.attachFileList) {
                                totalSize += file.size
                            }
                            val fileType = if (fragment.attachFileList.size>1) R.string.files else R.string.file
                            val str = fragment.getString(fileType)
                            fragment.requireView().findViewById<TextView>(R.id.tv_all_size).text =
                                "${fragment.attachFileList.size} $str ${FileUtils.formatFileSize(
                                    totalSize
                                )}"
                        }else {
                            fragment.requireView().findViewById<LinearLayout>(R.id.lnl_attachs_files).visibility =
                                View.GONE
                        }

                        // The sender view gets a new Account built only from the email's fromName
                        // and fromAddress.
                        fragment.requireView().findViewById<MyLetterTextView>(R.id.tv_from_mail)
                            .setText(
                                Account().apply {
                                    fullName = fragment.email?.fromName
                                    accountEmail = fragment.email?.fromAddress
                                }
                            )

                        // A null subject falls back to the "no subject" string; an empty subject
                        // is shown as it is.
                        fragment.requireView().findViewById<MaterialTextView>(R.id.tv_subject).text =
                            fragment.email?.subject ?: fragment.email?.subject
                                    ?: fragment.getString(R.string.msg_no_subject_mail)

                        // A missing or non-positive dateLong leaves the time empty. Otherwise a
                        // time within the next day shows only the clock, in 24-hour or 12-hour
                        // form per the device setting, and any other time shows the clock plus the
                        // date.
                        fragment.requireView().findViewById<TextView>(R.id.tv_time).text =
                            fragment.email?.dateLong?.takeIf { it > 0 }?.let {
                                if (MailUtils.isWithinNextDay(it)) {
                                    val timeFormatPattern = if (DateFormat.is24HourFormat(AppContext.get().context)) {
                                        "HH:mm"
                                    } else {
                                        "hh:mm a"
                                    }
                                    SimpleDateFormat(timeFormatPattern).format(it)
                                } else {
                                    val fullDateFormat = "hh:mm:ss a dd-MM-yyyy"
                                    SimpleDateFormat(fullDateFormat).format(it)
                                }
                            } ?: ""

                        fragment.updateFlagIcon(fragment.email!!.isFlagged)

                        // Once a body is present, the loader fades out over 500 ms before the
                        // content loads.
                        if (EmailValidator.hasText(fragment.email!!.body)) {
                            var processedBody = fragment.email!!.body.trim()
                            fragment.requireView().findViewById<ProgressBar>(R.id.pb_loading_detail_mail).animate().alpha(0f).setDuration(500).start()
                            // Text where linkPattern finds no match is linkified and converted to
                            // HTML, so plain mail gets clickable links; bodies that do match are
                            // passed through unchanged.
                            if (!EmailValidator.linkPattern.matcher(processedBody).find() && EmailValidator.hasText(processedBody)) {
                                val spannable = SpannableString(processedBody)
                                Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
                                processedBody = Html.toHtml(spannable)
                            }
                            // The web view is checked before use; the body is wrapped by MailUtils
                            // and loaded with no base URL, and then the MailContentWebViewClient
                            // is attached.
                            if(fragment.requireView().findViewById<View>(R.id.wv_content_mail)!=null){
                                fragment.requireView().findViewById<CustomWebView>(R.id.wv_content_mail).loadDataWithBaseURL(
                                    null,
                                    MailUtils.wrapEmailHtml(processedBody),
                                    "text/html",
                                    "UTF-8",
                                    null
                                )
                                fragment.requireView().findViewById<CustomWebView>(R.id.wv_content_mail).setWebViewClient(MailContentWebViewClient(fragment))
                            }
                        } else {
                            // With no body yet, connectivity decides the loader's state: on Q and
                            // later, a Wi-Fi, Ethernet or cellular transport counts as connected,
                            // and older versions use activeNetworkInfo.
                            val connectivityManager =AppContext.get().context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // Without a connection the body cannot load, so stop showing the loader
                            if ( !(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.run {
                                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    } ?: false
                                } else {
                                        @Suppress("DEPRECATION")
                                        connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
                                    })
                            ) {
                                // When a network is present, the loader keeps showing and waits
                                // for a later emission that carries the body.
                                fragment.requireView().findViewById<ProgressBar>(R.id.pb_loading_detail_mail).animate().alpha(0f).setDuration(500).start()

                            }

                        }
                    }
                }
                // This runs on every non-null email, refreshed or not; fragment.email was just
                // assigned, so the flag comes from the new email.
                fragment.updateFlagIcon(if (fragment.email!=null) email.isFlagged else false)
            }

            // Type 1: the selected position
            1 -> {
                // Example: fragment position 3 with selected value 3 gives true; a null or
                // different value deselects the fragment.
                val selectedPos = data as Int?
                fragment.isSelected = selectedPos != null && fragment.position == selectedPos

                if (fragment.isSelected) {
                    val currentEmail = fragment.email
                    if (currentEmail != null && !fragment.hasMarkedRead) {
                        MailModel.markEmailAsRead(currentEmail)
                        // Stores the email already held by the fragment, which the email branch
                        // set earlier.
                        MailModel.storeEmailWithoutSnippet(fragment.viewModel.accountEmail, fragment.email)
                        fragment.hasMarkedRead = true
                    }
                    // currentEmail is set even when no email has arrived yet, so it may become
                    // null.
                    fragment.viewModel.currentEmail = fragment.email
                }
            }

            // Other types: action events
            else -> {
                // A null event, including the reset below, returns without doing anything.
                val event = data as ActionEvent? ?: return
                if (fragment.isSelected) {
                    // Only the selected fragment acts on an event; clearing the value afterwards
                    // stops it being handled again, and the resulting null emission is ignored
                    // above.
                    fragment.handleAction(event)
                    // Reset the event after handling it
                    fragment.viewModel.actionEvent.value = null
                }
            }
        }
    }
}
