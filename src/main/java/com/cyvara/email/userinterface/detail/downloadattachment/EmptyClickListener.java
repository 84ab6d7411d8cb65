/*
 * A click listener whose onClick only reads a constant, so a view using it takes clicks with no
 * effect.
 */
package com.cyvara.email.userinterface.detail.downloadattachment;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    /**
     * One stateless instance is shared by every view that uses it.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialValue = DownloadAttachmentActivity.INITIAL_VALUE;
    }
}
