/*
 * Keeps the latest phone call state in one mutable object backed by the "PhoneState" shared
 * preferences file. The constructor reloads the last persisted values. Every setter except
 * setActive writes its field through saveToPreferences with a synchronous commit, and every setter
 * then calls the single observer if one is set. setPhoneState also timestamps real state changes
 * and notifies the listener list, which setTimeAtHangup empties. toString and fromString form a
 * text round trip, in which fromString rebuilds an object by feeding parsed values through the
 * same persisting setters.
 */
package com.calldorado.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.mitalio.DebugLog;
import app.mitalio.LogHelper;

import com.calldorado.Calldorado;
import com.calldorado.ad.interstitial.ExceptionLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Metadata object containing latest phone state information
 * available to immediately access from anywhere
 */
public class PhoneStateData {
    /**
     * Printed first by toString and skipped by fromString.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Single observer called at the end of every setter, whether or not the value changed; null
     * disables it.
     */
    public PhoneStateObserver observer;
    public boolean incomingCall;
    /**
     * One of the TelephonyManager CALL_STATE_* values, or -1 when fromString could not read the
     * state.
     */
    public int phoneState;
    public String phoneNumber;
    /**
     * Held in memory only: setActive persists nothing, so a new instance always starts false.
     */
    public boolean active;
    public boolean lastCallSuccessful;
    public long timeWhenCallWasInitiated;
    public long previousTimeWhenCallWasInitiated;
    /**
     * Whole seconds, not milliseconds; see setCurrentCallLength.
     */
    public long currentCallLength;
    public boolean blocked;
    /**
     * One-shot callback: setPhoneNumber2 invokes it with the first non-empty number and then
     * clears it.
     */
    public Calldorado.OnPhoneReadyCallback phoneReadyCallback;
    public boolean mutePressed = false;
    /**
     * Notified only when setPhoneState sees a different state; setTimeAtHangup clears the list.
     */
    public List<PhoneStateListener> phoneStateListeners = new ArrayList<>();
    public long timeAtHangup;
    /**
     * Wall-clock milliseconds of the last time setPhoneState actually changed phoneState.
     */
    public long phoneStateTime = 0;
    public String formattedNumber;
    public SharedPreferences phoneStateSharedPreference;

    public PhoneStateData(Context context) {
        DebugLog.log("PhoneStateData", "new Phone state ... reading from shared preferences first ...");
        phoneStateSharedPreference = context.getSharedPreferences("PhoneState", 0);

        incomingCall = phoneStateSharedPreference.getBoolean("mIsIncoming", false);
        // Writes false before reading, so blocked always starts false in a new instance; apply()
        // updates the in-memory preference map at once, so the read on the next line already sees
        // it.
        phoneStateSharedPreference.edit().putBoolean("blocked", false).apply();
        blocked = phoneStateSharedPreference.getBoolean("blocked", false);
        phoneState = phoneStateSharedPreference.getInt("mPhoneState", TelephonyManager.CALL_STATE_IDLE);
        phoneNumber = phoneStateSharedPreference.getString("phoneNumber", "");
        // Falls back to the raw number just read when no formatted number was saved; the previous
        // start time below likewise falls back to the current one.
        formattedNumber = phoneStateSharedPreference.getString("formattedNumber", phoneNumber);
        lastCallSuccessful = phoneStateSharedPreference.getBoolean("mIsTheLastCallSuccessful", false);
        currentCallLength = phoneStateSharedPreference.getLong("mLastCallLength", 0);
        timeWhenCallWasInitiated = phoneStateSharedPreference.getLong("mTimeWhenCallWasInitiated", 0);
        previousTimeWhenCallWasInitiated =
                phoneStateSharedPreference.getLong("mPreviousTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
        // These defaults are the field initializers (false and 0), which are already set before
        // the constructor body runs.
        mutePressed = phoneStateSharedPreference.getBoolean("isMutePressed", mutePressed);
        timeAtHangup = phoneStateSharedPreference.getLong("timeAtHangup", timeAtHangup);
        phoneStateTime = phoneStateSharedPreference.getLong("phoneStateTime", phoneStateTime);
    }

    // Parses the output of toString() back into a PhoneStateData
    public static PhoneStateData fromString(String string, Context context) {
        // Construction loads persisted values first, so any field not parsed below, or not reached
        // after a parse error, keeps its stored value.
        PhoneStateData data = new PhoneStateData(context);

        LogHelper.log(string, " Before: ", "PhoneStateData");
        try {
            // Drops the first 14 characters and the final '}' and splits on ", ", so list[1] to
            // list[11] follow the field order in toString; any value that itself contains ", "
            // shifts every later index.
            String[] list = string.substring(14, string.length() - 1).split(", ");
            // Each substring offset is the length of the "name=" prefix, for example 13 for
            // "incomingCall=".
            data.setIncomingCall2(list[1].substring(13).equals("true"));

            // -1 marks an unknown state
            int phoneState = -1;
            if (list[2].substring(11).equals("offhook")) {
                phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
            } else if (list[2].substring(11).equals("ringing")) {
                phoneState = TelephonyManager.CALL_STATE_RINGING;
            } else if (list[2].substring(11).equals("idle")) {
                phoneState = TelephonyManager.CALL_STATE_IDLE;
            }
            // Text other than "offhook", "ringing" or "idle", including toString's "unknown", is
            // stored as -1.
            data.setPhoneState(phoneState);

            // Offset 13 also skips the opening quote after "phoneNumber=", and length - 1 drops
            // the closing one.
            data.setPhoneNumber2(list[3].substring(13, list[3].length() - 1));
            data.setLastCallSuccessful(list[4].substring(21).equals("true"));
            data.setBlocked2(list[5].substring(8).equals("true"));
            // toString prints seconds and the setter divides by 1000, so the value is scaled back
            // up: "currentCallLength=42" becomes 42000 and is stored as 42.
            data.setCurrentCallLength(Long.valueOf(list[6].substring(18)) * 1000);
            // The setter moves the constructor-loaded start time into the previous slot; list[8],
            // the printed previous start time, is not read.
            data.setTimeWhenCallWasInitiated2(Long.valueOf(list[7].substring(25)));

            data.setMutePressed(list[9].substring(14).equals("true"));
            data.setTimeAtHangup(Long.valueOf(list[10].substring(13)));
            data.setFormattedNumber2(list[11].substring(17, list[11].length() - 1));
        } catch (Exception e) {
            DebugLog.log("PhoneStateData", "fromString: " + e);
        }

        DebugLog.log("PhoneStateData", " After: " + data.toString());

        return data;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    /**
     * Takes milliseconds and keeps whole seconds, rounding down: 1999 gives 1, and anything under
     * 1000, negatives included, gives 0.
     */
    public final void setCurrentCallLength(long okay) {
        long inSeconds = okay >= 1000 ? okay / 1000 : 0;

        DebugLog.log("PhoneStateData", "setCurrentCallLength: " + okay + ", in seconds " + inSeconds);
        currentCallLength = inSeconds;
        saveToPreferences("mLastCallLength", inSeconds);
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setBlocked2(boolean blocked) {
        ExceptionLogger.log(blocked, "setBlocked()   blocked = ", "PhoneStateData");
        this.blocked = blocked;
        saveToPreferences("blocked", blocked);
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setIncomingCall2(boolean okay) {
        ExceptionLogger.log(okay, "setIncomingCall()     mIsIncoming = ", "PhoneStateData");

        incomingCall = okay;
        saveToPreferences("mIsIncoming", okay);
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final synchronized boolean isLastCallSuccessful() {
        return this.lastCallSuccessful;
    }

    public final long getCurrentCallLength() {
        DebugLog.log("PhoneStateData", "getCurrentCallLength: " + currentCallLength);
        return currentCallLength;
    }

    public final void setTimeAtHangup(long okay) {
        timeAtHangup = okay;
        saveToPreferences("timeAtHangup", okay);

        // Hanging up drops every registered listener, so callers must add them again before the
        // next state change is to reach them.
        phoneStateListeners.clear();
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setFormattedNumber2(String fNumber) {
        DebugLog.log("PhoneStateData", "setFormattedNumber()     fNumber = " + fNumber);
        // TextUtils.isEmpty is true for null too, so both null and "" are stored as "".
        if (TextUtils.isEmpty(fNumber)) {
            fNumber = "";
        }
        formattedNumber = fNumber;
        saveToPreferences("formattedNumber", formattedNumber);
        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    /**
     * Writes one key and commits synchronously; a value of any other type, or null, matches no
     * branch and the commit writes nothing.
     */
    public final void saveToPreferences(String key, Object value){
        SharedPreferences.Editor editor = phoneStateSharedPreference.edit();
        if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        }
        else if(value instanceof String){
            editor.putString(key, (String) value);

        }
        else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);

        }
        else if(value instanceof Long){
            editor.putLong(key, (Long) value);

        }
        else if(value instanceof Float){
            editor.putFloat(key, (Float) value);

        }

        editor.commit();
    }

    public final void setMutePressed(boolean okay) {
        mutePressed = okay;
        saveToPreferences("isMutePressed", okay);

        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setPhoneState(int okay) {
        // The state is saved even when unchanged, but the timestamp and the listener calls happen
        // only on a real change.
        saveToPreferences("mPhoneState", okay);

        if (phoneState != okay) {
            long currentTimeMillis = System.currentTimeMillis();

            saveToPreferences("phoneStateTime", currentTimeMillis);
            phoneStateTime = currentTimeMillis;
            phoneState = okay;

            // Listeners must not add to or remove from phoneStateListeners here, because this
            // for-each over an ArrayList would then throw ConcurrentModificationException.
            for (PhoneStateListener l : phoneStateListeners) {
                DebugLog.log("PhoneStateData", "setPhoneState: notify");
                l.onPhoneStateChanged(okay);
            }
        }

        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setTimeWhenCallWasInitiated2(long okay) {
        DebugLog.log("PhoneStateData", "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + okay);
        // Shifts the old start time into previousTimeWhenCallWasInitiated before overwriting it,
        // so calling this twice with the same value makes both equal.
        previousTimeWhenCallWasInitiated = timeWhenCallWasInitiated;
        timeWhenCallWasInitiated = okay;
        saveToPreferences("mTimeWhenCallWasInitiated", okay);
        saveToPreferences("mPreviousTimeWhenCallWasInitiated", previousTimeWhenCallWasInitiated);

        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    public final void setPhoneNumber2(String number) {
        LogHelper.log(number, "setPhoneNumber()    number = ", "PhoneStateData");
        if (number == null) {
            number = "";
        }
        // null becomes "" and surrounding whitespace is trimmed before the value is stored or
        // passed on.
        phoneNumber = number.trim();

        // The callback fires before saving and is then cleared, so it runs at most once per
        // assignment and never for an empty number.
        if (phoneReadyCallback != null && phoneNumber.length() > 0) {
            phoneReadyCallback.onPhoneReady(phoneNumber);
            phoneReadyCallback = null;
        }

        saveToPreferences("phoneNumber", phoneNumber);

        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    /**
     * This setter and isLastCallSuccessful lock the instance; the other fields are read and
     * written without a lock.
     */
    public final synchronized void setLastCallSuccessful(boolean okay) {
        lastCallSuccessful = okay;
        saveToPreferences("mIsTheLastCallSuccessful", okay);

        if (observer != null) {
            observer.onStateUpdated(this);
        }
    }

    @Override
    public String toString() {
        // fromString depends on this field order and these "name=" labels: changing either shifts
        // its list indexes or substring offsets.
        return "PhoneStateData{" +
                "sdf=" + timeFormat +
                ", incomingCall=" + incomingCall +
                ", phoneState=" + (phoneState == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook" :
                (phoneState == TelephonyManager.CALL_STATE_RINGING ? "ringing" :
                        (phoneState == TelephonyManager.CALL_STATE_IDLE ? "idle" : "unknown"))) +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", currentCallCompleted=" + lastCallSuccessful +
                ", blocked=" + blocked +
                ", currentCallLength=" + currentCallLength +
                ", timeWhenCallWasInitiated=" + timeWhenCallWasInitiated +
                ", timeWhenPreviousCallWasInitiated=" + previousTimeWhenCallWasInitiated +
                ", isMutePressed=" + mutePressed +
                ", timeAtHangup=" + timeAtHangup +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", phoneStateSharedPreference=" + phoneStateSharedPreference +
                '}';
    }

    /**
     * Receives the new state only when setPhoneState changes it.
     */
    public interface PhoneStateListener {
        void onPhoneStateChanged(int state);
    }

    public interface PhoneStateObserver {
        void onStateUpdated(PhoneStateData phoneStateData);
    }
}
