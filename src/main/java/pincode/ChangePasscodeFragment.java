/*
 * Walks the PIN pad through three stages: check the current PIN, take a new one, then confirm it.
 * currentPasscodeChecked and the view model's firstPasscode together mark the stage, and each
 * onPasscodeEntered call advances, repeats or resets it before the pad is cleared.
 */
package pincode;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.lock.setup.BaseSetupPinCodeFragment;
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity;

/**
 * Changes the app-lock PIN: the current PIN first, then the new one twice.
 */
public final class ChangePasscodeFragment extends BaseSetupPinCodeFragment {
    /** Set once the current PIN has been typed correctly. */
    public boolean currentPasscodeChecked;

    @Override
    public void setupView() {
        super.setupView();
        // Reset here so that showing the screen again always starts by asking for the current PIN.
        currentPasscodeChecked = false;
        viewModel.firstPasscode = null;
        tvHintPass.setText(R.string.txt_enter_current_pin);
    }

    @Override
    public void onPasscodeEntered(String number) {
        if (!currentPasscodeChecked) {
            if (SharedPreference.INSTANCE.getPasswordToUnlockApp().equals(number)) {
                currentPasscodeChecked = true;
                tvHintPass.setText(R.string.txt_enter_new_pin);
            } else {
                tvHintPass.setText(R.string.txt_wrong_pin);
            }
        } else if (viewModel.firstPasscode == null) {
            viewModel.firstPasscode = number;
            tvHintPass.setText(R.string.txt_confirm_pin);
        } else if (viewModel.firstPasscode.equals(number)) {
            viewModel.firstPasscode = null;
            SharedPreference.INSTANCE.setPasswordToUnlockApp(number);
            CreatePasscodeFragment.finishSetup((SetupPinCodeActivity) requireActivity());
            // Returns before clearInput because finishSetup leaves this screen.
            return;
        } else {
            // A mismatch drops only the first entry; the current PIN stays accepted, so the next
            // code counts as a fresh new PIN.
            viewModel.firstPasscode = null;
            tvHintPass.setText(R.string.txt_pin_not_match);
        }
        passcodeView.clearInput();
    }

    @Override
    public void onCancel() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onForgot() {
    }
}
