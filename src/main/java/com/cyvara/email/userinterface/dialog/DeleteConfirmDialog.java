/*
 * A delete confirmation dialog that stores a preference when the user confirms with the checkbox
 * ticked, so the question is not asked again. Views are found through a per-instance map cache,
 * which is emptied when the view hierarchy is destroyed.
 */
package com.cyvara.email.userinterface.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.base.ConfirmDialogFragment;

import java.util.LinkedHashMap;

public final class DeleteConfirmDialog extends ConfirmDialogFragment {
    public static final Companion Companion = new Companion();
    public LinkedHashMap views;

    public DeleteConfirmDialog() {
        super();
        this.views = new LinkedHashMap();
    }

    @Override // com.cyvara.email.userinterface.base.ConfirmDialogFragment
    public void onConfirmClicked() {
        super.onConfirmClicked();
        // The base confirm handling runs first. An unticked box leaves the preference unchanged,
        // and nothing here sets it back to false.
        if (((CheckBox) findCachedView(R.id.cb_confirm)).isChecked()) {
            EmailPreferences.INSTANCE.setKeyDontAskConfirmDelete(true);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so keeping them would return stale
        // views when the dialog's view is created again.
        clearViewCache();
    }

    @Override // com.cyvara.email.userinterface.base.ConfirmDialogFragment
    public void clearViewCache() {
        this.views.clear();
    }

    @Override // com.cyvara.email.userinterface.base.ConfirmDialogFragment
    public View findCachedView(int id) {
        LinkedHashMap linkedHashMap = this.views;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        if (findViewById == null) {
            return null;
        }
        linkedHashMap.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public static final class Companion {
    }
}
