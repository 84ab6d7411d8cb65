/*
 * Mutable holder passing one Play Core install state to callbacks.
 */
package com.cyvara.email.libs.inapp_update;

import com.google.android.play.core.install.InstallState;

/**
 * Wrapper for {@link InstallState}.
 */
public final class InstallStateHolder {


    public InstallState installState;

}
