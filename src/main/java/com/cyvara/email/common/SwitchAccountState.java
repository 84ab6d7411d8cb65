package com.cyvara.email.common;

/**
 * Possible stages of switching accounts, including the sign-in outcome.
 */
public enum SwitchAccountState {
    NONE, SWITCHING, SIGN_IN_SUCCESS, SIGN_IN_FAILED
}
