package pincode;

import android.app.Activity;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.lock.setup.BaseSetupPinCodeFragment;
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity;

/**
 * Creates the app-lock PIN: typed once, then again to confirm. A match stores it and turns the
 * lock on; a mismatch starts over.
 */
public final class CreatePasscodeFragment extends BaseSetupPinCodeFragment {

    @Override
    public void setupView() {
        super.setupView();
        viewModel.firstPasscode = null;
        tvHintPass.setText(R.string.title_create_your_pin_code);
    }

    @Override
    public void onPasscodeEntered(String number) {
        if (viewModel.firstPasscode == null) {
            viewModel.firstPasscode = number;
            tvHintPass.setText(R.string.txt_confirm_pin);
        } else if (viewModel.firstPasscode.equals(number)) {
            viewModel.firstPasscode = null;
            SharedPreference.INSTANCE.setPasswordToUnlockApp(number);
            SharedPreference.INSTANCE.setIsUnlockAppEnabled(true);
            // The one who just chose the PIN is not asked for it until the app comes back.
            BaseApplication.setIsNeededToShowUnlockScreen(false);
            viewModel.lockEnabled.setValue(true);
            finishSetup((SetupPinCodeActivity) requireActivity());
            return;
        } else {
            viewModel.firstPasscode = null;
            tvHintPass.setText(R.string.txt_pin_not_match);
        }
        passcodeView.clearInput();
    }

    /**
     * Opened over PasswordForAppFragment it goes back there; opened alone it closes the activity
     * with RESULT_OK.
     */
    static void finishSetup(SetupPinCodeActivity activity) {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.popToRoot();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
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
