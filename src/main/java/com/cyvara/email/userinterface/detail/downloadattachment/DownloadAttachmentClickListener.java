/*
 * One click listener class serves several controls of the download-attachment screen, and the int
 * chosen at construction picks the action. Type 0 goes back. Type 1 cancels the download task,
 * sets the unlock flag and finishes. Type 2 handles the action button by its current label:
 * cancel, open or download. Any other value, such as the 3 given to the cancel warning's confirm
 * button, cancels the task and resets the screen to its download state. Because type 2 works from
 * the displayed text, the activity must keep that button's label equal to one of those three
 * string resources.
 */
package com.cyvara.email.userinterface.detail.downloadattachment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.compose.NoOpClickListener;
import com.google.android.material.button.MaterialButton;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.EmailDialogs;

public final class DownloadAttachmentClickListener implements View.OnClickListener {

    /**
     * Values other than 0, 1 and 2 all fall to the default branch.
     */
    public final int type;
    public final DownloadAttachmentActivity activity;

    public DownloadAttachmentClickListener(DownloadAttachmentActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Starts true and is cleared only when savedPath is non-null and non-empty, so Open does
        // nothing until a file has been saved.
        boolean isPathEmpty = true;
        switch (type) {
            case 0: {
                DownloadAttachmentActivity owner = activity;
                int requestCode = DownloadAttachmentActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.onBackPressed();
                return;
            }
            case 1: {
                DownloadAttachmentActivity owner = activity;
                int requestCode = DownloadAttachmentActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.cancelDownloadTask();
                // The unlock flag is set before the screen closes, as the open branch also sets it
                // before handing the file to another app.
                SharedPreference.INSTANCE.setAppIsUnlock(true);
                owner.finish();
                return;
            }
            case 2: {
                DownloadAttachmentActivity owner = activity;
                int requestCode = DownloadAttachmentActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                int cancelRes = R.string.action_cancel;
                // While the button reads Cancel, a click only shows a warning. Its confirm
                // listener is this class with type 3, which reaches the default branch and does
                // the actual cancel and reset.
                if (Intrinsics.areEqual(owner.getString(cancelRes), ((MaterialButton) owner.findViewById(R.id.btn_action)).getText().toString())) {
                    String title = owner.getString(R.string.title_warning);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.title_warning)");
                    String message = owner.getString(R.string.msg_cancel_downloading_attach_files);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_c…downloading_attach_files)");
                    EmailDialogs.showWarningDialog(owner, title, message, new DownloadAttachmentClickListener(owner, 3), NoOpClickListener.downloadCancelClick);
                    return;
                }
                int openRes = R.string.action_open;
                if (Intrinsics.areEqual(owner.getString(openRes), ((MaterialButton) owner.findViewById(R.id.btn_action)).getText().toString())) {
                    try {
                        String path = owner.savedPath;
                        if (path != null && path.length() != 0) {
                            isPathEmpty = false;
                        }
                        if (!isPathEmpty) {
                            SharedPreference.INSTANCE.setAppIsUnlock(true);
                            File file = new File(owner.savedPath);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                            // receiving app read the content URI built below.
                            intent.addFlags(1);
                            Uri uriForFile = FileProvider.a(owner, "com.cyvara.email.provider").b(file);
                            // The extension is the text after the last dot of the absolute path,
                            // so "/dir/report.pdf" gives "pdf". A path with no dot yields the
                            // whole path, and an unknown extension gives a null MIME type for the
                            // intent.
                            String[] split = file.getAbsolutePath().split("\\.");
                            String extension = split[split.length - 1];
                            String mimeTypeFromExtension = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            intent.setDataAndType(uriForFile, mimeTypeFromExtension);
                            owner.startActivity(intent);
                            return;
                        }
                        return;
                    } catch (Exception exception) {
                        // ActivityNotFoundException means no installed app handles the view intent
                        // for this type, which gets its own message. Any other failure gets the
                        // generic error toast.
                        if (exception instanceof ActivityNotFoundException) {
                            owner.showToastOrError(owner.getString(R.string.msg_not_found_suitable_app_open_attach_files));
                            return;
                        } else {
                            owner.showToast(R.string.some_error);
                            return;
                        }
                    }
                }
                int downloadRes = R.string.action_download;
                if (Intrinsics.areEqual(owner.getString(downloadRes), ((MaterialButton) owner.findViewById(R.id.btn_action)).getText().toString())) {
                    Email email = owner.email;
                    // checkNotNull throws a NullPointerException if the email or attachment was
                    // never set, so the download branch requires both.
                    Intrinsics.checkNotNull(email);
                    EmailAttachmentFile emailAttachmentFile = owner.attachFile;
                    Intrinsics.checkNotNull(emailAttachmentFile);
                    owner.startDownload(email, emailAttachmentFile);
                    return;
                }
                // A label matching none of the three action strings leaves the click without
                // effect.
                return;
            }
            default: {
                DownloadAttachmentActivity owner = activity;
                int requestCode = DownloadAttachmentActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Cancels the running task first, then restores the idle download state, so the
                // button label goes back to a non-cancel state.
                owner.cancelDownloadTask();
                owner.resetToDownloadState();
                return;
            }
        }
    }
}
