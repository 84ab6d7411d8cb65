package com.cyvara.email.userinterface.setting.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.exoplayer2.b0_2;
import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;

import java.util.Arrays;
import java.util.LinkedHashMap;

import runtime.Checks;

import settings.MainSettingClickListener;
import settings.MainSettingItemClickListener;
import settings.MainSettingOptionClickListener;

/**
 * Receives preference change callbacks only between onResume and onPause.
 */
public final class MainSettingFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public LinkedHashMap viewCache = new LinkedHashMap();
    private static final int DEFAULT_ID = R.layout.fragment_main_setting;

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so no change callback reaches the fragment
        // while it is paused.
        SharedPreference.INSTANCE.getSharePreference().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreference.INSTANCE.getSharePreference().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void setupView() {
        String string;
        TextView aboutCallSdk = (TextView) findCachedView(R.id.tv_about_call_sdk);
        string = String.format("%s %s", Arrays.copyOf(new Object[]{getString(R.string.lbl_about), getString(R.string.calldorado)}, 2));
        Checks.i(string, "format(format, *args)");
        aboutCallSdk.setText(string);
        ((SwitchView) findCachedView(R.id.toggle_change_theme)).setChecked(SharedPreference.INSTANCE.isUsingDarkTheme());
        ((SwitchView) findCachedView(R.id.toggle_change_theme)).setOnCheckedChangeListener(b0_2.A);
        ((LinearLayout) findCachedView(R.id.item_rate_app)).setOnClickListener(new MainSettingClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.item_change_signature)).setOnClickListener(new MainSettingItemClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.item_notify_new_mail)).setOnClickListener(new MainSettingOptionClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.item_change_languages)).setOnClickListener(new MainSettingClickListener(this, 1));
        ((LinearLayout) findCachedView(R.id.item_feedback)).setOnClickListener(new MainSettingItemClickListener(this, 1));
        ((LinearLayout) findCachedView(R.id.item_share)).setOnClickListener(new MainSettingOptionClickListener(this, 1));
        ((LinearLayout) findCachedView(R.id.item_call_setting)).setOnClickListener(new MainSettingClickListener(this, 2));
        ((LinearLayout) findCachedView(R.id.item_privacy_policy)).setOnClickListener(new MainSettingItemClickListener(this, 2));
        ((LinearLayout) findCachedView(R.id.item_calldorado)).setOnClickListener(new MainSettingOptionClickListener(this, 2));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Checks.c(key, "com.cyvara.emailKEY_IS_UNLOCK_APP_ENABLED");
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
     * Returns null when there is no view or no such id. A miss is not stored, so a later call
     * retries; hits stay cached until the view is destroyed.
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
