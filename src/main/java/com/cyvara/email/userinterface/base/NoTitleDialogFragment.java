/*
 * Dialog fragment base that switches to the no-title style in onCreate while keeping its current
 * theme.
 */
package com.cyvara.email.userinterface.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class NoTitleDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }
}
