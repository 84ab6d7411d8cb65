/*
 * Adapts AppCompat's ActionMode.Callback to a smaller ActionModeListener that hears only prepare
 * and destroy. Creating the mode and clicking its items just return true, with no action. The
 * listener may be null, in which case both notifications are skipped.
 */
package com.cyvara.email.userinterface.main.customview;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

public final class ActionModeCallbackAdapter implements ActionMode.Callback {
    public final ActionModeListener listener;

    public ActionModeCallbackAdapter(final ActionModeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem menuItem) {
        // Returning true reports every item click as handled, although nothing is done with it.
        return true;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        final ActionModeListener listener = this.listener;
        if (listener != null) {
            listener.onActionModePrepare();
        }
        // Under the ActionMode.Callback contract, false tells the framework the menu was not
        // changed during prepare.
        return false;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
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
