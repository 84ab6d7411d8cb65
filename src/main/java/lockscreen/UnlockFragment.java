package lockscreen;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.lock.setup.BaseSetupPinCodeFragment;

/**
 * The PIN pad of UnlockAppActivity: the stored PIN closes the lock screen, any other code is
 * refused and the pad is cleared.
 */
public final class UnlockFragment extends BaseSetupPinCodeFragment {

    @Override
    public void setupView() {
        super.setupView();
        tvHintPass.setText(R.string.txt_enter_pin);
    }

    @Override
    public void onPasscodeEntered(String number) {
        if (SharedPreference.INSTANCE.getPasswordToUnlockApp().equals(number)) {
            BaseApplication.setIsNeededToShowUnlockScreen(false);
            SharedPreference.INSTANCE.setAppIsUnlock(true);
            requireActivity().finish();
        } else {
            tvHintPass.setText(R.string.txt_wrong_pin);
            passcodeView.clearInput();
        }
    }

    @Override
    public void onCancel() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onForgot() {
    }
}
