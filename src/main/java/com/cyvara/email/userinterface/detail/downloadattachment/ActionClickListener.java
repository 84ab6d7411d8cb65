/*
 * Handles clicks on the attachment download screen, with the int given at construction choosing
 * the behaviour. Type 0 stops the activity's download, sets the shared app-unlock preference and
 * finishes the activity. Any other type reads the current text of the activity's action button and
 * compares it with three string resources. The cancel label asks for confirmation, the open label
 * hands the saved file to another app, and the download label starts a download of the activity's
 * email attachment. A label that matches none of them does nothing.
 */
package com.cyvara.email.userinterface.detail.downloadattachment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.compose.ClickActionListener;
import com.google.android.material.button.MaterialButton;

import java.io.File;

import dialogs.DialogUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is cancel-and-close, and every other value is the
     * label-driven action.
     */
    public final int listenerType;
    public final DownloadAttachmentActivity activity;

    public ActionClickListener(DownloadAttachmentActivity downloadAttachmentActivity, int listenerType) {
        this.listenerType = listenerType;
        this.activity = downloadAttachmentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 cancels the download and closes the screen; otherwise the action button's label picks the action.
        switch (this.listenerType) {
            case 0: {
                DownloadAttachmentActivity activity = this.activity;
                int initialValue = DownloadAttachmentActivity.INITIAL_VALUE;
                activity.cancelDownload();
                SharedPreference.INSTANCE.setAppIsUnlock(true);
                activity.finish();
                return;
            }
            default: {
                DownloadAttachmentActivity activity2 = this.activity;
                int initialValue = DownloadAttachmentActivity.INITIAL_VALUE;
                // The button text is the only state checked, so each branch depends on the label
                // matching the resource string exactly; any other text falls through to no action.
                if (activity2.getString(R.string.lbl_action_cancel).equals(((MaterialButton) activity2.findViewCached(R.id.btn_action)).getText().toString())) {
                    g_2 confirmListener = new g_2(activity2, 14);
                    String string = activity2.getString(R.string.title_warning);
                    String string2 = activity2.getString(R.string.lbl_action_cancel);
                    // Nothing is cancelled in this method: the confirmation dialog receives the
                    // activity-bound listener and the download action tag, and its own callback
                    // handles the result.
                    DialogUtils.showConfirmDialog(activity2, string, string2, confirmListener, ClickActionListener.DOWNLOAD_ACTION);
                    return;
                }
                if (activity2.getString(R.string.lbl_action_open).equals(((MaterialButton) activity2.findViewCached(R.id.btn_action)).getText().toString())) {
                    try {
                        String path = activity2.savedPath;
                        // A null or empty saved path means no file has been written yet, so the
                        // click is ignored.
                        if (path != null && path.length() != 0) {
                            SharedPreference.INSTANCE.setAppIsUnlock(true);
                            File file = new File(activity2.savedPath);
                            Uri uri = FileProvider.getUriForFile(activity2, "com.cyvara.email.provider", file);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving
                            // app read the content URI.
                            intent.addFlags(1);
                            // The extension is the text after the last dot in the absolute path,
                            // so /files/report.pdf gives pdf. A path with no dot yields the whole
                            // path, for which MimeTypeMap normally finds no type, and the intent
                            // is then sent with a null type.
                            String[] split = file.getAbsolutePath().split("\\.");
                            String extension = split[split.length - 1];
                            intent.setDataAndType(uri, extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null);
                            activity2.startActivity(intent);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // When no installed app can view the file, a specific message is shown.
                        // Any other failure, such as FileProvider rejecting the path, shows a
                        // generic retry message.
                        if (e instanceof ActivityNotFoundException) {
                            activity2.showToast(activity2.getString(R.string.msg_not_found_suitable_app_open_attach_files));
                            return;
                        } else {
                            activity2.showToastRes(R.string.please_try_again);
                            return;
                        }
                    }
                }
                if (activity2.getString(R.string.action_download).equals(((MaterialButton) activity2.findViewCached(R.id.btn_action)).getText().toString())) {
                    Email email = activity2.email;
                    EmailAttachmentFile emailAttachmentFile = activity2.attachFile;
                    activity2.checkAndDownload(email, emailAttachmentFile);
                    return;
                }
                return;
            }
        }
    }
}
