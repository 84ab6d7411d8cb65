package com.calldorado.blocking;

import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.R;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.compose.ComposeDraftActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.detail.DetailContactActivity;
import com.cyvara.email.userinterface.dialog.FolderSelectorDialog;
import com.cyvara.email.userinterface.main.customview.search.SearchView;
import com.cyvara.email.userinterface.privacy.MoreInfor1Fragment;
import com.cyvara.email.userinterface.privacy.PhoneAndContactsPermissionFragment;
import com.cyvara.email.userinterface.setting.fragment.YourSignatureFragment;

/**
 * Click listener of the app shared by several screens; kind selects the body and the type target
 * is cast to.
 */
public final class g_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 9:
                // "Update draft?" answered no: leave without updating the draft.
                ((ComposeDraftActivity) target).finish();
                return;
            case 10: {
                // The state is flipped first so that the listener and the icon both receive the
                // new value.
                ReceptionInputView receptionInputView = (ReceptionInputView) target;
                receptionInputView.enabledFlag = !receptionInputView.enabledFlag;
                ReceptionInputView.DropDownListener listener = receptionInputView.getListener();
                if (listener != null) {
                    listener.onDropDownChanged(receptionInputView.enabledFlag);
                }
                receptionInputView.setDropDownIconState(receptionInputView.enabledFlag);
                return;
            }
            case 12:
                // Toolbar navigation of the contact screen.
                ((DetailContactActivity) target).onBackPressed();
                return;
            case 15:
                ((FolderSelectorDialog) target).dismiss();
                return;
            case 17: {
                SearchView.SearchViewListener listener = ((SearchView) target).getListener();
                if (listener != null) {
                    listener.onSearchOpened();
                }
                return;
            }
            case 19:
                // OK of the first info page: back to the permission step.
                NavHostFragment.findNavController((MoreInfor1Fragment) target).popBackStack();
                return;
            case 20:
                // Second info link of the phone and contacts page.
                NavHostFragment.findNavController((PhoneAndContactsPermissionFragment) target)
                        .navigate(R.id.nav_to_more_infor_2);
                return;
            case 23: {
                // Save of the signature screen: the signature is stored before the toast and the
                // way back, so it is kept even if navigating fails.
                YourSignatureFragment fragment = (YourSignatureFragment) target;
                EditText editSignature = (EditText) fragment.findCachedView(R.id.edt_edit_signature);
                AccountManager.INSTANCE.setCurrentSignature(editSignature.getText().toString());
                BaseActivity baseActivity = fragment.baseActivity;
                if (baseActivity != null) {
                    baseActivity.showToastRes(R.string.change_signature_success);
                }
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
            default:
        }
    }
}
