/*
 * Phone-and-contacts permission screen that shows fragment_phone_contact_permission. It registers
 * a single-permission launcher in the constructor, before the fragment is created, as AndroidX
 * requires. setupView attaches listeners to five views: ConsentClickListener with kinds 0 and 1 on
 * btn_next and tv_privacy, PermissionClickListener with kinds 0 and 1 on tv_infor_1 and tv_eula,
 * and a separate listener on tv_infor_2. Views come from an id-keyed cache that is cleared in
 * onDestroyView.
 */
package com.cyvara.email.userinterface.privacy;

import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneAndContactsPermissionFragment extends BaseFragment {

    /**
     * ConsentClickListener and PermissionClickListener read this value, but neither uses it.
     */
    public static final int defaultRequestCode = 0;
    public LinkedHashMap _$_findViewCache;
    /**
     * Launched by ConsentClickListener kind 0 with READ_PHONE_STATE when that permission is not
     * yet granted. The grant result goes to the callback registered in the constructor.
     */
    public final ActivityResultLauncher<String> permissionLauncher;

    public PhoneAndContactsPermissionFragment() {
        _$_findViewCache = new LinkedHashMap<>();
        ActivityResultLauncher<String> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new app.compat.CallbackAdapter(this, 14));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026splay_over_per)\n        }");
        this.permissionLauncher = registerForActivityResult;
    }

    /**
     * Each lookup goes through findCachedView, which returns null for a missing view. All five ids
     * must therefore be in the layout, or the setOnClickListener call on that line throws
     * NullPointerException.
     */
    @Override
    public final void setupView() {
        ((MaterialButton) findCachedView(R.id.btn_next)).setOnClickListener(new ConsentClickListener(this, 0));
        ((TextView) findCachedView(R.id.tv_infor_1)).setOnClickListener(new PermissionClickListener(this, 0));
        ((TextView) findCachedView(R.id.tv_infor_2)).setOnClickListener(new g_2(this, 20));
        ((TextView) findCachedView(R.id.tv_privacy)).setOnClickListener(new ConsentClickListener(this, 1));
        ((TextView) findCachedView(R.id.tv_eula)).setOnClickListener(new PermissionClickListener(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Empties the cache directly, so views from the destroyed hierarchy are not handed out
        // after the view is recreated.
        _$_findViewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_phone_contact_permission;
    }

    /**
     * Returns the cached view or searches getView() and caches a hit. It returns null when there
     * is no root view or no such id, and misses are retried on each call.
     */
    public final View findCachedView(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        View view = (View) hashMap.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            if (view != null) {
                hashMap.put(Integer.valueOf(i), view);
            } else {
                return null;
            }
        }
        return view;
    }
}
