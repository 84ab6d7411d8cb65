/*
 * Reacts to navigation destination changes for one of two hosts, chosen by kind. With kind 0 the
 * host must be a SettingActivity; with any other value it must be a SignInActivity, or the cast
 * throws ClassCastException. On every change it puts the back icon on that activity's toolbar. On
 * the settings path it also sets the toolbar title when the about-privacy destination is shown.
 */
package com.cyvara.email.userinterface.setting;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.signin.SignInActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationListener implements NavController.OnDestinationChangedListener {

    /**
     * Selects the branch in onDestinationChanged, and must match the runtime type of host.
     */
    public final int kind;
    public final BaseActivity host;

    public NavigationListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.host = baseActivity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        switch (kind) {
            case 0:
            {
                SettingActivity settingActivity = (SettingActivity) host;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                ((Toolbar) settingActivity.findViewById(R.id.tool_bar_setting)).setNavigationIcon(R.drawable.ic_back_setting);
                // Only this destination gets a custom title. Other destinations keep whatever
                // title the toolbar already has.
                if (destination.getId() == R.id.about_calldorado_privacy) {
                    Toolbar toolbar = settingActivity.findViewById(R.id.tool_bar_setting);
                    // Joins the two label strings with one space; for example, "About" and "Foo"
                    // give "About Foo".
                    String title = String.format("%s %s", Arrays.copyOf(new Object[]{settingActivity.getString(R.string.lbl_about), settingActivity.getString(R.string.calldorado)}, 2));
                    Intrinsics.checkNotNullExpressionValue(title, "format(format, *args)");
                    toolbar.setTitle(title);
                }
            }
                break;

            default:
            {
                // Reached for every kind other than 0, so callers must pass a SignInActivity here.
                SignInActivity signInActivity = (SignInActivity) host;
                Intrinsics.checkNotNullParameter(signInActivity, "this$0");
                Intrinsics.checkNotNullParameter(controller, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "<anonymous parameter 1>");
                ((Toolbar) signInActivity.findViewById(R.id.tool_bar_login)).setNavigationIcon(R.drawable.ic_back_setting);
            }
                break;
        }
    }
}
