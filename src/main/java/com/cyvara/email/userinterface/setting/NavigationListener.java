package com.cyvara.email.userinterface.setting;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.signin.SignInActivity;

import java.util.Arrays;

import runtime.Checks;

/**
 * One listener serves two hosts. Kind 0 requires a SettingActivity as host and any other kind a
 * SignInActivity; a mismatched host fails at the cast.
 */
public final class NavigationListener implements NavController.OnDestinationChangedListener {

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
                Checks.j(settingActivity, "this$0");
                Checks.j(controller, "<anonymous parameter 0>");
                Checks.j(destination, "destination");
                ((Toolbar) settingActivity.findCachedView(R.id.tool_bar_setting)).setNavigationIcon(R.drawable.ic_back_setting);
                // Only this destination changes the toolbar title: the "about" label and the name
                // resource joined by one space. It matches the text AboutCalldoradoFragment
                // builds.
                if (destination.j == R.id.about_calldorado_privacy) {
                    Toolbar toolbar = (Toolbar) settingActivity.findCachedView(R.id.tool_bar_setting);
                    String title = String.format("%s %s", Arrays.copyOf(new Object[]{settingActivity.getString(R.string.lbl_about), settingActivity.getString(R.string.calldorado)}, 2));
                    Checks.i(title, "format(format, *args)");
                    toolbar.setTitle(title);
                }
            }
                break;

            default:
            {
                SignInActivity signInActivity = (SignInActivity) host;
                Checks.j(signInActivity, "this$0");
                Checks.j(controller, "<anonymous parameter 0>");
                Checks.j(destination, "<anonymous parameter 1>");
                ((Toolbar) signInActivity.findCachedView(R.id.tool_bar_login)).setNavigationIcon(R.drawable.ic_back_setting);
            }
                break;
        }
    }
}
