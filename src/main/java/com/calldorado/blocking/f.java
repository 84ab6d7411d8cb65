package com.calldorado.blocking;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import android.view.View;

import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.detail.DetailContactActivity;
import com.cyvara.email.userinterface.privacy.LocationPermissionFragment;
import com.cyvara.email.userinterface.privacy.MoreInfor2Fragment;

import switches.SwitchCallbacks;
import utils.ViewUtils;

/**
 * Click listener of the app shared by several screens; kind selects the body and the type target
 * is cast to.
 */
public final class f implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public f(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 11:
                // Toolbar navigation of the compose screen: leave as Back does.
                ((ComposeMailActivity) target).onBackPressed();
                return;
            case 13: {
                // The callbacks receive the checked state after the toggle, not before.
                SwitchView switchView = (SwitchView) target;
                switchView.setChecked(!switchView.checked);
                SwitchCallbacks callbacks = switchView.callbacks;
                if (callbacks != null) {
                    callbacks.onCheckedChanged(switchView.checked);
                }
                return;
            }
            case 14: {
                // Searches the mails of the shown contact.
                DetailContactActivity activity = (DetailContactActivity) target;
                Intent intent = new Intent();
                intent.setClassName(activity, "com.cyvara.email.userinterface.detail.search.SearchMailOfContactActivity");
                intent.putExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_CONTACT", activity.contactEmail);
                activity.startActivity(intent);
                return;
            }
            case 17: {
                // Next on the location step: with both location permissions the flow goes on to
                // the splash screen, otherwise they are asked for.
                LocationPermissionFragment fragment = (LocationPermissionFragment) target;
                String[] permissions = {"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"};
                FragmentActivity activity = fragment.requireActivity();
                if (ViewUtils.hasPermissions(activity, permissions)) {
                    fragment.openSplash();
                } else {
                    fragment.permissionLauncher.launch(permissions);
                }
                return;
            }
            case 18:
                // OK of the second info page: back to the permission step.
                NavHostFragment.findNavController((MoreInfor2Fragment) target).popBackStack();
                return;
            default:
        }
    }
}
