/*
 * Receives in-app update failures as a code with its cause, and install-state changes.
 */
package com.cyvara.email.libs.inapp_update;

public interface InAppUpdateListener {
   void onFailure(int updateCode, Throwable throwable);

   void onStateUpdate(InstallStateHolder stateHolder);
}
