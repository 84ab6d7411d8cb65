/*
 * Click listener whose behaviour is picked by an integer kind. Two shared instances are kept, for
 * kinds 0 and 1. Yet onClick takes no action for any kind, since every branch only breaks.
 */
package com.cyvara.email.userinterface.compose;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public final static ClickActionListener
            NOOP_ACTION = new ClickActionListener(0);
    public final static ClickActionListener
            DOWNLOAD_ACTION = new ClickActionListener(1);

    public final int kind;

    public ClickActionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                break;
            default:
                //Nothing
                break;
        }
    }
}
