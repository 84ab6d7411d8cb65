/*
 * One androidx Observer serves three screens, chosen by a type code fixed at construction. Type 0
 * renders an Email into DetailMailItemFragment, type 1 passes an email list to MailFragment, and
 * any other type refreshes MainActivity's navigation header with an Account. The owner is cast
 * according to the type, so the owner and code given to the constructor have to match. For type 0,
 * the fragment's isContentLoaded and isLoadingMore flags decide whether to start a body fetch. The
 * views are redrawn only until a body is shown.
 */
package com.cyvara.email.userinterface.detail;

import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.account.AccountManagerKt;
import com.cyvara.email.data.model.MailModel;
import com.cyvara.email.userinterface.customview.CustomWebView;
import com.cyvara.email.userinterface.detail.customview.MyLetterTextView;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.main.customview.MainNavigationView;
import com.google.android.material.textview.MaterialTextView;

import app.ui.support.EmailUtils;
import app.ui.dialog.FileUtils;
import app.ui.support.NetworkUtils;

import app.mail.util.EmailDomainUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DetailObserver implements Observer {

    /**
     * 0 means the mail detail fragment, 1 means the mail list, and any other value means the main
     * activity.
     */
    public final int type;
    public final Object owner;

    public DetailObserver(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object o) {
        switch (type) {
            case 0:
                DetailMailItemFragment fragment = (DetailMailItemFragment) owner;
                Email email = (Email) o;

                DetailMailItemFragment.Companion companion = DetailMailItemFragment.Companion;
                // A null email finishes the host only when that host is a DetailContactActivity.
                // In any other host the update is ignored.
                if (email == null) {
                    if (fragment.getActivity() == null ||
                            !(fragment.getActivity() instanceof DetailContactActivity)) {
                        return;
                    }
                    fragment.requireActivity().finish();
                    return;
                }
                if (fragment.isContentLoaded) {
                    // isLoadingMore is set right after the fetch, so at most one mark-and-fetch
                    // runs until something clears the flag.
                    if (!fragment.isLoadingMore) {
                        MailModel.INSTANCE.markEmail(email);
                        MailModel.INSTANCE
                                .fetchEmailBody(
                                        fragment.getSharedViewModel().folderApiName,
                                        email
                                );
                        fragment.isLoadingMore = true;
                    }
                    fragment.getSharedViewModel().currentEmail = email;
                }
                // Refresh the views unless a body is already shown or the new one brings no text.
                if (fragment.email == null
                        || ((fragment.email.body == null || fragment.email.body.length() == 0)
                        && EmailDomainUtils.isNotEmpty(email.body))) {
                    // Example: a first emission with an empty body draws the header, a later one
                    // carrying the fetched body redraws once, and after that emissions only
                    // replace fragment.email in the else branch.
                    fragment.email = email;
                    // The row shows only when the email reports attachments and the list is non-null.
                    if (!email.isContainAttachment || email.attachFiles == null) {
                        ((LinearLayout) fragment.findViewCached(R.id.lnl_attachs_files)).setVisibility(View.GONE);
                    } else {
                        ((LinearLayout) fragment.findViewCached(R.id.lnl_attachs_files)).setVisibility(View.VISIBLE);
                        email = fragment.email;
                        ArrayList<EmailAttachmentFile> arrayList3 = email.attachFiles;
                        // The attachments are copied into a new list held by the fragment, and
                        // that copy is what the adapter receives.
                        fragment.attachments = (ArrayList) CollectionsKt.toMutableList(arrayList3);
                        fragment.getMAdapter().submitList(fragment.attachments);
                        // Sums the reported sizes of all files. An empty list gives 0 and the
                        // singular label, because only more than one file selects the plural.
                        long sizeAttach = 0;
                        for (EmailAttachmentFile file : (ArrayList<EmailAttachmentFile>) (ArrayList) fragment.attachments) {
                            sizeAttach += file.size;
                        }
                        String fileAlias = fragment
                                .getString(
                                        fragment.attachments.size() > 1
                                                ? R.string.files : R.string.file
                                );
                        int attachSize = fragment.attachments.size();
                        String formattedSize = FileUtils.formatFileSize(sizeAttach);
                        android.widget.TextView tv_all_size = (android.widget.TextView)
                                ((DetailMailItemFragment) fragment).findViewCached(R.id.tv_all_size);
                        // Joins count, label and formatted size with a single space after each,
                        // and trim drops the last space. For two files this gives "2", the plural
                        // label and the total, separated by spaces.
                        Object[] param = new Object[]{attachSize, fileAlias, formattedSize};
                        int index = 0;
                        int count = 3;
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            if (index >= count) {
                                tv_all_size.setText(builder.toString().trim());
                                break;
                            }
                            Object element = param[index];
                            builder.append(element).append(" ");
                            ++index;
                        }
                    }
                    // A temporary Account holds only the sender name and address so
                    // MyLetterTextView can be given them as one object.
                    Account account = new Account();
                    email = fragment.email;
                    account.setFullName(email.fromName);
                    email = fragment.email;
                    account.setAccountEmail(email.fromAddress);
                    ((MyLetterTextView) fragment.findViewCached(R.id.tv_from_mail)).setText(account);
                    android.widget.TextView tv_subject = (MaterialTextView) fragment
                            .findViewCached(R.id.tv_subject);
                    email = fragment.email;
                    String subject = email.subject;
                    // Only a null subject falls back to the no-subject label. An empty subject is
                    // shown as it is.
                    if (subject == null) {
                        email = fragment.email;
                        subject = email.subject;
                        if (subject == null) {
                            subject = fragment.getString(R.string.lbl_no_subject_mail);
                        }
                    }
                    tv_subject.setText(subject);
                    android.widget.TextView tv_time = (android.widget.TextView) fragment
                            .findViewCached(R.id.tv_time);
                    email = fragment.email;
                    long dateLong = email.dateLong;
                    // A timestamp of 0 or less shows nothing. When EmailUtils.isWithinNextDay
                    // accepts it, only the time of day is shown, as "HH:mm" or "hh:mm a" depending
                    // on the device's 24-hour setting. Otherwise time and date are shown, as
                    // "hh:mm:ss a dd-MM-yyyy".
                    String time = dateLong <= 0 ? ""
                            : EmailUtils.isWithinNextDay(dateLong)
                            ? (android.text.format.DateFormat
                            .is24HourFormat(AppContext.get().getContext())
                            ? new SimpleDateFormat("HH:mm") :
                            new SimpleDateFormat("hh:mm a"))
                            .format(dateLong)
                            : new SimpleDateFormat("hh:mm:ss a dd-MM-yyyy").format(dateLong);
                    tv_time.setText(time);
                    email = fragment.email;
                    fragment.updateFlagIcon(email.isFlagged);
                    email = fragment.email;
                    boolean offline = false;
                    if (EmailDomainUtils.isNotEmpty(email.body)) {
                        email = fragment.email;
                        String content = email.body;
                        content = StringsKt.trim(content)
                                .toString();
                        ProgressBar pb_loading_detail_mail = (ProgressBar) fragment
                                .findViewCached(R.id.pb_loading_detail_mail);
                        // The spinner fades to alpha 0 instead of being removed, so it keeps its
                        // place in the layout.
                        pb_loading_detail_mail.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .start();
                        Pattern htmlPattern = EmailDomainUtils.pattern;
                        // A body with no match for EmailDomainUtils.pattern is treated as plain
                        // text. Linkify mask 15 is Linkify.ALL, and it turns web addresses, email
                        // addresses, phone numbers and map addresses into spans. Html.toHtml then
                        // writes these spans out as HTML links.
                        if (!EmailDomainUtils.pattern.matcher(content).find() &&
                                EmailDomainUtils.isNotEmpty(content)) {
                            SpannableString sp = new SpannableString(content);
                            Linkify.addLinks(sp, 15);
                            content = Html.toHtml(sp);
                        }
                        if (((CustomWebView) fragment
                                .findViewCached(R.id.wv_content_mail)) != null) {
                            ((CustomWebView) fragment.findViewCached(R.id.wv_content_mail))
                                    .loadDataWithBaseURL(
                                            null, EmailUtils.wrapHtml(content),
                                            "text/html", "UTF-8", null
                                    );
                            ((CustomWebView) fragment.findViewCached(R.id.wv_content_mail))
                                    .setWebViewClient(
                                            new MailWebViewClient(fragment)
                                    );
                        }
                    } else {
                        // With no body and no network, the spinner is faded out. With a network,
                        // it stays visible while the fetched body is awaited.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            offline = true;
                        }
                        if (offline) {
                            ProgressBar pb_loading_detail_mail =
                                    (ProgressBar) fragment
                                            .findViewCached(R.id.pb_loading_detail_mail);
                            pb_loading_detail_mail.animate()
                                    .alpha(0.0f)
                                    .setDuration(500)
                                    .start();
                        }
                    }
                } else {
                    // Once a body is shown, later emissions update the stored email without
                    // touching the views.
                    fragment.email = email;
                }
                // fragment.email has just been set to the non-null email, so the state is that
                // email's isFlagged value.
                boolean state = (fragment.email == null
                        || !email.isFlagged) ? false : true;
                fragment.updateFlagIcon(state);
                break;
            case 1:
                MailFragment mailFragment = (MailFragment) owner;
                List<Email> emails = (List<Email>) o;

                int mailDefault = MailFragment.DEFAULT_VALUE;

                mailFragment.updateEmails(emails);
                break;
            default:
                MainActivity mainActivity = (MainActivity) owner;
                Account account = (Account) o;
                int mainDefault = MainActivity.DEFAULT_VALUE;
                // A null or invalid account leaves the header unchanged.
                if (account == null || AccountManagerKt.isInValidAccount(account)) {
                    return;
                }
                ((MainNavigationView) mainActivity
                        .findViewCached(R.id.nav_view_content)).updateHeader(account);
                break;
        }
    }
}
