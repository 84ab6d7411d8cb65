/*
 * Confirming first runs the base dialog's confirm. Then, if the cb_confirm checkbox is ticked, it
 * stores a preference so later spam actions skip this confirmation. An unticked box leaves the
 * preference as it was.
 */
package com.cyvara.email.userinterface.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.base.ConfirmDialogFragment;

public final class ConfirmSpamDialog extends ConfirmDialogFragment {

    @Override
    public void confirm() {
        super.confirm();
        View view = getView();
        if (((CheckBox) (view == null ? null : view.findViewById(R.id.cb_confirm))).isChecked()) {
            EmailPreferences.INSTANCE.setKeyDontAskConfirmSpam(true);
        }
    }
}
