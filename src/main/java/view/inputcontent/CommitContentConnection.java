/*
 * Intercepts rich content committed by an input method. The content goes first to a listener as a
 * compat wrapper, and reaches the wrapped connection only if the listener declines it.
 */
package view.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.compat.CallbackAdapter;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final CommitContentListener commitHandler;

    public CommitContentConnection(InputConnection inputConnection, CommitContentListener commitContentListener) {
        super(inputConnection, false);
        this.commitHandler = commitContentListener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        // Below API 25, or when the info is null, the listener receives null.
        InputContentInfoCompat infoCompat = inputContentInfo != null && Build.VERSION.SDK_INT >= 25
                ? new InputContentInfoCompat(new InputContentInfoCompat.Api25Impl(inputContentInfo))
                : null;
        // The listener must be a CallbackAdapter, or the cast throws. A true result short-circuits
        // the fallback to the wrapped connection.
        return ((CallbackAdapter) this.commitHandler).performReceiveContent(infoCompat, i, bundle) || super.commitContent(inputContentInfo, i, bundle);
    }
}
