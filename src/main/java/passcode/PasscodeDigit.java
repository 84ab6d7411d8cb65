package passcode;

/**
 * Told by PasscodeView as digits are typed: the count after each change and the whole code once
 * every indicator dot is filled.
 */
public interface PasscodeDigit {
    void onPasscodeEntered(String number);

    void onPasscodeReset();

    void onPasscodeLength(int length);
}
