/*
 * One click listener class serves two views of the phone-and-contacts permission screen, chosen by
 * kind. Kind 0 reports the consent action to Calldorado and accepts the EULA and privacy policy
 * together when the EULA entry exists and is false. It then either requests READ_PHONE_STATE or,
 * if that permission is already granted, navigates on to the display-over step. Any other kind
 * opens the privacy page in a viewing app.
 */
package com.cyvara.email.userinterface.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.calldorado.Calldorado;
import com.cyvara.email.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentClickListener implements View.OnClickListener {
    /**
     * 0 selects the consent path. Every other value selects the link path; the permission fragment
     * passes 1 for tv_privacy.
     */
    public final int kind;
    public final PhoneAndContactsPermissionFragment fragment;

    public ConsentClickListener(PhoneAndContactsPermissionFragment phoneAndContactsPermissionFragment, int kind) {
        this.kind = kind;
        this.fragment = phoneAndContactsPermissionFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                PhoneAndContactsPermissionFragment permissionFragment = this.fragment;
                // requestCode is read but not used by either branch.
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                Intrinsics.checkNotNullParameter(permissionFragment, "this$0");
                Calldorado.d(permissionFragment.requireContext(), "optin_cta_consent_first");
                Map<Calldorado.Condition, Boolean> conditions = Calldorado.b(permissionFragment.requireContext());
                Calldorado.Condition cond = Calldorado.Condition.EULA;
                // The returned Map is cast to HashMap, so a different Map type would throw
                // ClassCastException here.
                HashMap<Calldorado.Condition, Boolean> conditionMap = (HashMap) conditions;
                // Accept EULA and privacy policy together if the EULA is not accepted yet
                if (conditionMap.containsKey(cond)) {
                    Object accepted = conditionMap.get(cond);
                    // A present EULA key with a null value throws NullPointerException here rather
                    // than being treated as not accepted.
                    Intrinsics.checkNotNull(accepted);
                    if (!(Boolean) accepted) {
                        // Only changed conditions go in the map, both set TRUE. If the EULA key is
                        // missing or already true, nothing is written.
                        HashMap<Calldorado.Condition, Boolean> acceptedConditions = new HashMap<>();
                        Boolean yes = Boolean.TRUE;
                        acceptedConditions.put(cond, yes);
                        acceptedConditions.put(Calldorado.Condition.PRIVACY_POLICY, yes);
                        Calldorado.a(permissionFragment.requireContext(), acceptedConditions);
                    }
                }

                Calldorado.e(permissionFragment.requireActivity());
                FragmentActivity activity = permissionFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                // When the permission is not granted yet, the phone-state request is launched and its result
                // goes to the callback set in the constructor. Otherwise the flow moves on by
                // nav_to_display_over_per.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    permissionFragment.permissionLauncher.launch("android.permission.READ_PHONE_STATE");
                } else {
                    NavHostFragment.findNavController(permissionFragment).navigate(R.id.nav_to_display_over_per);
                }
                return;
            }
            default: {
                // Link path for every kind other than 0.
                Fragment hostFragment = this.fragment;
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                Intrinsics.checkNotNullParameter(hostFragment, "this$0");
                // getContext() is null once the fragment is detached; the click then does nothing.
                Context context = hostFragment.getContext();
                if (context != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home")));
                }
                return;
            }
        }
    }
}
