/*
 * Click listener that forwards to the compose activity by kind: kind 0 calls closeScreen, and
 * every other kind calls onSaveComplete. It keeps no state beyond the activity and the kind set at
 * construction.
 */
package com.cyvara.email.userinterface.compose;

import android.view.View;

public final class ComposeMailClickListener implements View.OnClickListener {
    public final ComposeMailActivity activity;
    public final int kind;

    public ComposeMailClickListener(ComposeMailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ComposeMailActivity composeMailActivity = activity;
                composeMailActivity.closeScreen();
                break;
            default:
                ComposeMailActivity composeMailActivity1 = activity;
                composeMailActivity1.onSaveComplete();
                break;
        }
    }
}
