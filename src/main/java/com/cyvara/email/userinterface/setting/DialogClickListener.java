/*
 * Handles a button click in the language dialog, with position choosing the action. DEFAULT_CODE
 * dismisses the dialog, and any other value attempts to save the choice. Saving compares the
 * adapter's selected index with the stored one. If they differ, it stores the new index, maps the
 * display name at that index to a language code and applies that locale to the activity. After one
 * second it calls restartApp. An unchanged selection only dismisses the dialog.
 */
package com.cyvara.email.userinterface.setting;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvara.email.common.LocaleHelper;

import java.util.List;

import app.language.LanguageAdapter;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: only DEFAULT_CODE cancels, and every other value takes the
     * save path.
     */
    public final int position;
    public final ChangeLanguageDialog dialog;

    public DialogClickListener(ChangeLanguageDialog dialog, int position) {
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (position) {
            case ChangeLanguageDialog.DEFAULT_CODE: {
                // Cancel language dialog
                dialog.dismiss();
                return;
            }
            default: {
                // Save selected language
                if (dialog.getAdapter().selectedLanguagePosition != LocaleHelper.getSelectedLanguagePosition()) {
                    int newIndex = dialog.getAdapter().selectedLanguagePosition;
                    LanguageAdapter adapter = dialog.getAdapter();
                    List<String> currentList = adapter.getCurrentList();
                    // The selected index must lie within the adapter's current list, or get throws
                    // before anything is stored.
                    String selectedLanguage = currentList.get(adapter.selectedLanguagePosition);
                    // The index is persisted before the locale is applied, so the stored position
                    // already reflects the new choice when restartApp runs.
                    LocaleHelper.setSelectedLanguagePosition(newIndex);
                    String languageCode = LocaleHelper.getLanguageCodeByDisplayName(selectedLanguage);
                    LocaleHelper.setNewLocale(dialog.requireActivity(), languageCode);
                    // The handler posts to the looper of the thread handling the click, so
                    // restartApp runs on that same thread.
                    Looper looper = Looper.myLooper();
                    // Continue with the dialog one second after the new locale is applied
                    new Handler(looper).postDelayed(dialog::restartApp, 1000L);
                } else {
                    // Dismiss language dialog if no selected language change
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
