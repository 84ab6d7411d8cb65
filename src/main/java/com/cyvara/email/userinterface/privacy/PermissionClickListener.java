/*
 * Click listener for two texts on the phone-and-contacts permission screen, chosen by kind. Kind
 * 0, set on tv_infor_1, navigates to the first more-info page. Any other kind, 1 for tv_eula,
 * opens the EULA page in a viewing app, and only while the fragment still has a context.
 */
package com.cyvara.email.userinterface.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.R;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionClickListener implements View.OnClickListener {
    /**
     * 0 selects navigation; every other value selects the EULA link.
     */
    public final int kind;
    public final PhoneAndContactsPermissionFragment fragment;

    public PermissionClickListener(PhoneAndContactsPermissionFragment phoneAndContactsPermissionFragment,
                                   int kind) {
        this.kind = kind;
        this.fragment = phoneAndContactsPermissionFragment;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                PhoneAndContactsPermissionFragment permissionFragment = this.fragment;
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                Intrinsics.checkNotNullParameter(permissionFragment, "this$0");
                // findNavController throws IllegalStateException if the fragment is not inside a
                // NavHostFragment. navigate throws IllegalArgumentException if the current
                // destination has no nav_to_more_infor_1 action.
                NavHostFragment.findNavController(permissionFragment).navigate(R.id.nav_to_more_infor_1);
                return;
            }

            default: {
                Fragment hostFragment = this.fragment;
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                Intrinsics.checkNotNullParameter(hostFragment, "this$0");
                // getContext() is null once the fragment is detached; the click then does nothing.
                Context context = hostFragment.getContext();
                if (context != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://terms.example/eula"
                    )));
                }
                return;
            }
        }
    }
}
