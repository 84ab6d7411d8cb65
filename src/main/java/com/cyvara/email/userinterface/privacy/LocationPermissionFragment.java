/*
 * Permission step that shows fragment_location_permission and wires its next button to a listener.
 * It registers a multiple-permissions launcher in the constructor, because AndroidX requires
 * registerForActivityResult before the fragment is created. openSplash leaves the flow by starting
 * SplashActivity and finishing the host activity. Views are looked up through an id-keyed cache
 * that is cleared in onDestroyView.
 */
package com.cyvara.email.userinterface.privacy;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calldorado.blocking.f;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.splash.SplashActivity;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPermissionFragment extends BaseFragment {

    public static final int defaultRequestCode = 0;
    public LinkedHashMap _$_findViewCache;
    /**
     * RequestMultiplePermissions takes a String array of permissions and yields a map from
     * permission to granted flag, which it passes to the callback registered below.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher;

    public LocationPermissionFragment() {
        _$_findViewCache = new LinkedHashMap<>();
        ActivityResultLauncher<String[]> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new callbacks.ResultCallbacks(this, 12));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026rectionSplash()\n        }");
        this.permissionLauncher = registerForActivityResult;
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_location_permission;
    }

    public final void openSplash() {
        // The splash screen is started before the host is finished, so the launch still has a live
        // activity context. Finishing removes the permission screens from the back stack.
        startActivity(new Intent(requireActivity(), SplashActivity.class));
        requireActivity().finish();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void setupView() {
        LinkedHashMap hashMap = this._$_findViewCache;
        Integer buttonId = R.id.btn_next_3;
        View view = (View) hashMap.get(buttonId);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(R.id.btn_next_3);
                if (view != null) {
                    hashMap.put(buttonId, view);
                }
            }
        }
        ((MaterialButton) view).setOnClickListener(new f(this, 17));
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }
}
