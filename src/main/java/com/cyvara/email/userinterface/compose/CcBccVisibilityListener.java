/*
 * Shows or hides the Cc/Bcc row of the compose screen when the recipient input reports that its
 * drop-down was toggled: true makes the container visible, and false removes it from the layout
 * with View.GONE.
 */
package com.cyvara.email.userinterface.compose;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

public final class CcBccVisibilityListener implements ReceptionInputView.DropDownListener {

    public final ComposeMailActivity activity;

    public CcBccVisibilityListener(ComposeMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDropDownChanged(boolean z) {
        ((LinearLayout) this.activity.findViewCached(R.id.ll_cc_bcc_container)).setVisibility(z ? View.VISIBLE : View.GONE);
    }

}
