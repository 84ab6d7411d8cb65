/*
 * Answers the confirmation for turning off the app lock. Confirming stores the lock as disabled.
 * Cancelling sets the settings screen's lock switch back to the stored value, so the switch stops
 * showing the change that was refused.
 */
package app.settings.ui;

import android.view.View;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.setting.ConfirmDisableLockAppFragment;
import com.cyvara.email.userinterface.setting.fragment.MainSettingFragment;

public final class LockAppConfirmListener implements ConfirmDisableLockAppFragment.ConfirmListener {
    public final MainSettingFragment fragment;

    public LockAppConfirmListener(MainSettingFragment mainSettingFragment) {
        this.fragment = mainSettingFragment;
    }

    @Override
    public void onConfirm() {
        SharedPreference.INSTANCE.setIsUnlockAppEnabled(false);
    }

    @Override
    public void onCancel() {
        View view = this.fragment.getView();
        View toggleView = null;
        if (view != null) {
            toggleView = view.findViewById(R.id.toggle_lock_app);
        }
        // With no fragment view or no switch in it, there is nothing to restore.
        if (toggleView == null) {
            return;
        }
        ((SwitchView) toggleView).setChecked(SharedPreference.INSTANCE.isUnlockAppEnabled());
    }
}
