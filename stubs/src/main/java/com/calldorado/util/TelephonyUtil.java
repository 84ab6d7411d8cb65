// Stand-in for the Calldorado SDK (not served by any registry): phone-call helpers: call state from a
// phone-state broadcast and phone-number checks.
package com.calldorado.util;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

public class TelephonyUtil {
    /** The call state of a phone-state broadcast as TelephonyManager.CALL_STATE_*. */
    public static int getCallState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    /** True when a call starts: the phone was idle and is not any more. */
    public static boolean isNewCall(int previousState, int currentState) {
        return previousState == TelephonyManager.CALL_STATE_IDLE && currentState != TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isStateChanged(int previousState, int currentState) {
        return previousState != currentState;
    }

    /** The number without spaces, dashes, dots and brackets; null stays null. */
    public static String trimNumber(String number) {
        return number == null ? null : number.replaceAll("[\\s\\-().]", "");
    }

    /** The number with only its dialable digits (and a leading +); null stays null. */
    public static String normalizeNumber(String number) {
        return number == null ? null : PhoneNumberUtils.normalizeNumber(number);
    }

    /** True for a number with at least one digit, made of digits with an optional leading +. */
    public static boolean isValidNumber(String number) {
        return number != null && number.matches("\\+?[0-9]+");
    }

    public static boolean isEmergencyNumber(String simCountry, String number) {
        return number != null && PhoneNumberUtils.isEmergencyNumber(number);
    }

    /** The broadcast's extras as text, for the log. */
    public static String getExtrasString(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "no extras";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(key).append('=').append(extras.get(key)).append("; ");
        }
        return text.toString();
    }
}
