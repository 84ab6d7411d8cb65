/*
 * Callback that ConfirmDialogFragment calls after dismissing itself on confirmation.
 */
package com.cyvara.email.userinterface.base;

public interface ConfirmListener {
    void onDialogConfirmed();
}
