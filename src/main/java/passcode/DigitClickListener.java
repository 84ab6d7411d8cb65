package passcode;

import android.view.View;

import com.cyvara.email.userinterface.lock.PasscodeView;

/**
 * Click on one digit key of PasscodeView: adds the digit, fills the next dot and, when the code
 * has reached its length, hands the whole code to the listeners.
 */
public final class DigitClickListener implements View.OnClickListener {
    public final PasscodeView passcodeView;
    public final int digit;

    public DigitClickListener(PasscodeView passcodeView, int digit) {
        this.passcodeView = passcodeView;
        this.digit = digit;
    }

    @Override
    public void onClick(View v) {
        PasscodeView view = passcodeView;
        int maxLength = view.getMaxLength();
        if (view.digits.size() >= maxLength) {
            return;
        }
        view.digits.add(digit);
        view.entryCount = view.digits.size();
        view.itemViews[view.entryCount - 1].setSelected(true);
        view.clearView.setVisibility(View.VISIBLE);
        for (PasscodeDigit listener : view.pressedKeys) {
            listener.onPasscodeLength(view.entryCount);
        }
        if (view.entryCount == maxLength) {
            StringBuilder code = new StringBuilder();
            for (Integer number : view.digits) {
                code.append(number);
            }
            for (PasscodeDigit listener : view.pressedKeys) {
                listener.onPasscodeEntered(code.toString());
            }
        }
    }
}
