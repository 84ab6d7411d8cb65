package com.cyvara.email.userinterface.main.customview;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Bridges action-mode callbacks to an optional ActionModeListener; only prepare and destroy are
 * forwarded, and the other two callbacks just return true.
 */
public final class ActionModeCallbackAdapter implements k.a_2.a_3 {
    public final ActionModeListener listener;

    public ActionModeCallbackAdapter(final ActionModeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(final k.a_2 mode, final MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean b(final k.a_2 mode, final Menu menu) {
        return true;
    }

    /**
     * Notifies prepare and then returns false whether or not a listener is set.
     */
    @Override
    public boolean c(final k.a_2 mode, final Menu menu) {
        final ActionModeListener listener = this.listener;
        if (listener != null) {
            listener.onActionModePrepare();
        }
        return false;
    }

    @Override
    public void d(final k.a_2 mode) {
        final ActionModeListener listener = this.listener;
        if (listener != null) {
            listener.onActionModeDestroy();
        }
    }

    public interface ActionModeListener {
        void onActionModeDestroy();

        void onActionModePrepare();
    }
}
