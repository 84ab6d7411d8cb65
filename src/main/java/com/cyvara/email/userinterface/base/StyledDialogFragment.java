/*
 * DialogFragment base that removes the dialog title while keeping the theme returned by getTheme.
 * It also holds a view cache that is emptied whenever its view is destroyed.
 */
package com.cyvara.email.userinterface.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;

public class StyledDialogFragment extends DialogFragment {

    /**
     * Filled by subclasses and cleared by clearViewCache in onDestroyView.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is DialogFragment.STYLE_NO_TITLE
        setStyle(1, getTheme());
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }
}
