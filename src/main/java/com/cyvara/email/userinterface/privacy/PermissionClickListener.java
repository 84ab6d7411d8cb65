package com.cyvara.email.userinterface.privacy;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvara.email.R;
import com.google.android.play.core.appupdate.d_2;

/**
 * One listener class for two clicks on PhoneAndContactsPermissionFragment, chosen by kind.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final PhoneAndContactsPermissionFragment fragment;

    public PermissionClickListener(PhoneAndContactsPermissionFragment phoneAndContactsPermissionFragment,
                                   int kind) {
        this.kind = kind;
        this.fragment = phoneAndContactsPermissionFragment;
    }


    @Override
    public final void onClick(View view) {
        // Kind 0 navigates to the first info page; any other kind, not just 1, opens the EULA
        // page.
        switch (kind) {
            case 0: {
                PhoneAndContactsPermissionFragment permissionFragment = this.fragment;
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                q3.b_2.j(permissionFragment, "this$0");
                rb.a_2.z(permissionFragment).n(R.id.nav_to_more_infor_1);
                return;
            }

            default: {
                Fragment hostFragment = this.fragment;
                int requestCode = PhoneAndContactsPermissionFragment.defaultRequestCode;
                q3.b_2.j(hostFragment, "this$0");
                Context context = hostFragment.getContext();
                // When the fragment has no context, the click does nothing.
                if (context != null) {
                    d_2.X(
                            context,
                            "https://terms.example/eula"
                    );
                }
                return;
            }
        }
    }
}
