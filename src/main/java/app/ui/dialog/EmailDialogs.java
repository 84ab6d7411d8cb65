/*
 * Builds and shows the app's two custom Material dialogs from inflated layouts. Each method
 * inflates a layout, wraps it in an AlertDialog and fills in labels. It then attaches one click
 * listener per button, each holding the dialog so it can dismiss it, and calls show last. The
 * action dialog routes every row to an ActionEventListener through EmailActionClickListener type
 * codes. The warning dialog wraps the caller's listeners in DismissAfterClickListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.userinterface.main.ActionEventListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class EmailDialogs {
    /**
     * A null email shows nothing. The read, spam and important rows reflect the email's current
     * state, so each row offers the opposite action; for example, an unread email shows "mark as
     * read" with the read icon.
     */
    public static final void showEmailActionDialog(Context context, Email email, ActionEventListener actionEvent) {
        TextView tvMarkAsRead;
        TextView tvSpam;
        TextView tvMarkAsImportant;
        if (email == null) {
            return;
        }
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_email_action, null, false);
        alertDialogBuilder.setView(inflate);
        // The dialog is created before the listeners are bound because each listener needs this
        // instance to dismiss it.
        final AlertDialog create = alertDialogBuilder.create();
        ((ImageView) inflate.findViewById(R.id.iv_close)).setOnClickListener(new DialogDismissClickListener(create, 2));
        ((TextView) inflate.findViewById(R.id.btn_reply)).setOnClickListener(new EmailActionClickListener(actionEvent, create, 0));
        TextView btn_reply_all = (TextView) inflate.findViewById(R.id.btn_reply_all);
        btn_reply_all.setOnClickListener(new EmailActionClickListener(actionEvent, create,  1));
        // Reply all only makes sense with at least two recipients
        btn_reply_all.setVisibility(email.numberOfReceiveMails() < 2 ? 8 : 0);
        ((TextView) inflate.findViewById(R.id.btn_forward)).setOnClickListener(new EmailActionClickListener(actionEvent, create, 2));
        ((TextView) inflate.findViewById(R.id.btn_delete)).setOnClickListener(new EmailActionClickListener(actionEvent, create, 3));
        tvMarkAsRead = (TextView) inflate.findViewById(R.id.btn_mark_as_read);
        tvMarkAsRead.setCompoundDrawablesRelativeWithIntrinsicBounds(email.isUnRead ? R.drawable.ic_email_read : R.drawable.ic_email_has_unread, 0, 0, 0);
        tvMarkAsRead.setText(context.getString(email.isUnRead ? R.string.mark_as_read : R.string.mark_as_un_read));
        tvMarkAsRead.setOnClickListener(new EmailActionClickListener(actionEvent, create, 4));
        tvSpam = (TextView) inflate.findViewById(R.id.btn_spam);
        tvSpam.setCompoundDrawablesRelativeWithIntrinsicBounds(email.isSpam() ? R.drawable.ic_mark_unspam : R.drawable.ic_nav_spam, 0, 0, 0);
        tvSpam.setText(context.getString(email.isSpam() ? R.string.unspam : R.string.report_spam));
        ((TextView) inflate.findViewById(R.id.btn_spam)).setOnClickListener(new EmailActionClickListener(actionEvent, create, 5));
        tvMarkAsImportant = (TextView) inflate.findViewById(R.id.btn_mark_important);
        tvMarkAsImportant.setCompoundDrawablesRelativeWithIntrinsicBounds(email.isFlagged ? R.drawable.ic_unmark_important_gray : R.drawable.ic_mark_importan_gray, 0, 0, 0);
        tvMarkAsImportant.setText(context.getString(email.isFlagged ? R.string.un_mark_important : R.string.mark_as_important));
        tvMarkAsImportant.setOnClickListener(new EmailActionClickListener(actionEvent, create, 6));
        ((TextView) inflate.findViewById(R.id.btn_move_folder)).setOnClickListener(new EmailActionClickListener(actionEvent, create, 7));
        create.show();

    }

    /**
     * Shows a dialog with a title, content text, an OK button and an optional Cancel button. Each
     * callback runs before the dialog is dismissed. onClickOk is wrapped without a check, so it
     * must be non-null.
     */
    public static final void showWarningDialog(Context context, String title, String content, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null, false);
        alertDialogBuilder.setView(inflate);
        final AlertDialog create = alertDialogBuilder.create();
        // These casts assume dialog_warning defines these ids as MaterialButton and TextView
        // views; otherwise a ClassCastException is thrown here.
        View cancelView = inflate.findViewById(R.id.btn_cancel);
        Button btnCancel = (MaterialButton) cancelView;
        View okView = inflate.findViewById(R.id.btn_ok);
        Button btnOk = (MaterialButton) okView;
        View contentView = inflate.findViewById(R.id.tv_title_content);
        TextView tvContent = (TextView) contentView;
        View titleView = inflate.findViewById(R.id.tv_title);
        TextView tvTitle = (TextView) titleView;
        tvContent.setText(content);
        tvTitle.setText(title);
        btnOk.setOnClickListener(new DismissAfterClickListener(onClickOk, create, 0));
        // Without a cancel callback the dialog only offers OK
        if (onClickCancel == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new DismissAfterClickListener(onClickCancel, create,1));
        }
        create.show();
    }
}
