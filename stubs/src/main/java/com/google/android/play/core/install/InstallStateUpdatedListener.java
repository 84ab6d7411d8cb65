// Stand-in for Play Core in-app update (com.google.android.play.core.install): listener of install
// state changes (StateUpdatedListener is real, from core-common).
package com.google.android.play.core.install;

import com.google.android.play.core.listener.StateUpdatedListener;

public interface InstallStateUpdatedListener extends StateUpdatedListener<InstallState> {
}
