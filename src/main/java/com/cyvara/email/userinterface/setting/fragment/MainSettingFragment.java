/*
 * Drives the main settings screen. setupView fills the about label and binds the dark-theme
 * switch. It sends each row click to MainSettingClickListener with its own action code; code 6 is
 * left to the lock switch. The lock switch always reflects SharedPreference.isUnlockAppEnabled
 * through showLockAppState. That method runs at setup, when the PIN setup activity returns, and on
 * changes to the unlock key while the fragment is resumed. Switching the lock off opens a
 * confirmation dialog instead of changing the flag directly.
 */
package com.cyvara.email.userinterface.setting.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.settings.ui.LockAppConfirmListener;
import app.settings.ui.MainSettingClickListener;

import com.applovin.exoplayer2.b0_2;
import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.setting.ConfirmDisableLockAppFragment;

import java.util.Arrays;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MainSettingFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Maps view ids to views found under getView(). onDestroyView and clearViewCache empty it.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();
    private static final int DEFAULT_ID = R.layout.fragment_main_setting;
    public static final int DEFAULT_CODE = 0;

    /** Starts the PIN setup; on return the lock switch shows the stored flag again. */
    public final ActivityResultLauncher<Intent> setupPinLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> showLockAppState());

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so preference changes only refresh the switch
        // while the screen is in the foreground.
        SharedPreference.INSTANCE.getSharePreference().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on each resume, because onPause removes the listener every time.
        SharedPreference.INSTANCE.getSharePreference().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void setupView() {
        String string;
        TextView aboutCallSdk = (TextView) findCachedView(R.id.tv_about_call_sdk);
        string = String.format("%s %s", Arrays.copyOf(new Object[]{getString(R.string.lbl_about), getString(R.string.calldorado)}, 2));
        Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");
        aboutCallSdk.setText(string);
        ((SwitchView) findCachedView(R.id.toggle_change_theme)).setChecked(SharedPreference.INSTANCE.isUsingDarkTheme());
        ((SwitchView) findCachedView(R.id.toggle_change_theme)).setOnCheckedChangeListener(b0_2.DARK_THEME_SWITCH);
        ((LinearLayout) findCachedView(R.id.item_rate_app)).setOnClickListener(new MainSettingClickListener(this, 2));
        ((LinearLayout) findCachedView(R.id.item_change_signature)).setOnClickListener(new MainSettingClickListener(this, 3));
        ((LinearLayout) findCachedView(R.id.item_notify_new_mail)).setOnClickListener(new MainSettingClickListener(this, 4));
        ((LinearLayout) findCachedView(R.id.item_change_languages)).setOnClickListener(new MainSettingClickListener(this, 5));
        ((LinearLayout) findCachedView(R.id.item_feedback)).setOnClickListener(new MainSettingClickListener(this, 7));
        ((LinearLayout) findCachedView(R.id.item_share)).setOnClickListener(new MainSettingClickListener(this, 8));
        ((LinearLayout) findCachedView(R.id.item_call_setting)).setOnClickListener(new MainSettingClickListener(this, 9));
        ((LinearLayout) findCachedView(R.id.item_privacy_policy)).setOnClickListener(new MainSettingClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.item_calldorado)).setOnClickListener(new MainSettingClickListener(this, 1));
        // Runs before the lock listener below is attached, so setting the initial state cannot
        // reach that listener.
        showLockAppState();
        // Turning the lock on goes through the PIN setup; turning it off needs confirmation.
        ((SwitchView) findCachedView(R.id.toggle_lock_app)).setOnCheckedChangeListener(checked -> {
            if (checked) {
                // Action 6 receives the toggle as the clicked view, the same path a row click
                // would take.
                new MainSettingClickListener(this, 6).onClick(findCachedView(R.id.toggle_lock_app));
            } else {
                ConfirmDisableLockAppFragment dialog = new ConfirmDisableLockAppFragment();
                // The listener is set before show so that the dialog can report its outcome
                // through LockAppConfirmListener.
                dialog.listener = new LockAppConfirmListener(this);
                // The child fragment manager ties the dialog's lifetime to this fragment rather
                // than to the activity.
                dialog.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * Can run after the view is gone, through an activity result or a preference change;
     * findCachedView then returns null, which the check here absorbs.
     */
    public final void showLockAppState() {
        SwitchView toggle = (SwitchView) findCachedView(R.id.toggle_lock_app);
        if (toggle != null) {
            toggle.setChecked(SharedPreference.INSTANCE.isUnlockAppEnabled());
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Intrinsics.areEqual is null-safe, so a null key simply does not match. Only the unlock
        // flag triggers a refresh.
        if (Intrinsics.areEqual(key, "com.cyvara.emailKEY_IS_UNLOCK_APP_ENABLED")) {
            showLockAppState();
        }
    }

    @Override
    public final int getLayoutResource2() {
        return DEFAULT_ID;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Returns null without caching when there is no root view or no such id, so later calls try
     * the lookup again.
     */
    public final View findCachedView(int id) {
        View v = (View)this.viewCache.get(id);
        if (v == null) {
            View rootView = getView();
            if (rootView == null || (v = rootView.findViewById(id)) == null) {
                return null;
            }
            this.viewCache.put(id, v);
        }
        return v;
    }
}
