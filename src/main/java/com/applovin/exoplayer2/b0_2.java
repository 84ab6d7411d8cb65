package com.applovin.exoplayer2;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.base.loadlib.appstart.appsopenads.MyFirebaseFetchListenner;
import com.base.loadlib.appstart.appsopenads.MyFirebaseFetching;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.services.RemoteConfigInitializer;

import io.reactivex.functions.Consumer;

import switches.SwitchCallbacks;

/**
 * Stateless callbacks of the splash screen; kind selects the body.
 */
public final class b0_2 implements Consumer<Object>, MyFirebaseFetching, SwitchCallbacks {
    /** The dark-theme switch of the settings screen: stores the flag and applies the night mode. */
    public static final b0_2 DARK_THEME_SWITCH = new b0_2(0);
    /** onNext of the account count read by SplashActivity: the count of signed-in accounts is logged. */
    public static final b0_2 LOG_ACCOUNT_COUNT = new b0_2(1);
    /** Fetches the remote config for AppOpenManager when its server config is late. */
    public static final b0_2 REMOTE_CONFIG_FETCHER = new b0_2(2);

    public final int kind;

    public b0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        Log.d("SplashBaseActivity", "countAccount: " + value);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        SharedPreference.INSTANCE.setUsingDarkTheme(checked);
        AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onFetchingData(Context context, MyFirebaseFetchListenner listenner) {
        RemoteConfigInitializer.instance.remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listenner.onFetchSuccess();
            } else {
                listenner.onFetchFail();
            }
        });
    }
}
