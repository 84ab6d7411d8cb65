/*
 * Two update modes; FLEXIBLE takes a separate start path in EmailSyncCallback.onSuccess.
 */
package com.cyvara.email.libs.inapp_update;

public enum UpdateMode {
    FLEXIBLE,
    IMMEDIATE
}
