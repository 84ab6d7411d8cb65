package passcode;

import android.view.View;

import com.cyvara.email.userinterface.lock.PasscodeView;

/**
 * Click on the clear key of PasscodeView: removes the last digit and empties its dot; the key
 * hides again when no digit is left.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final PasscodeView passcodeView;

    public ClearClickListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        PasscodeView view = passcodeView;
        if (view.digits.isEmpty()) {
            return;
        }
        view.digits.remove(view.digits.size() - 1);
        view.itemViews[view.digits.size()].setSelected(false);
        view.entryCount = view.digits.size();
        if (view.digits.isEmpty()) {
            view.clearView.setVisibility(View.INVISIBLE);
        }
        for (PasscodeDigit listener : view.pressedKeys) {
            listener.onPasscodeLength(view.entryCount);
        }
    }
}
