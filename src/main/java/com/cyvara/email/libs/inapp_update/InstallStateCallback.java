/*
 * Callback contract reporting update failures and install-state changes wrapped in a holder.
 */
package com.cyvara.email.libs.inapp_update;

public interface InstallStateCallback {
    void onUpdateFailed(Throwable t);

    void onInstallStateChanged(InstallStateHolder holder);
}
