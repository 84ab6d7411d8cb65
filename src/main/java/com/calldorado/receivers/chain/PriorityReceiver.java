/*
 * Handles the PRIORITY action in two modes. An intent carrying clid and spid only updates the
 * stored previous spid and schedules work. Otherwise, when the intent's explicit target package
 * equals the result of a method looked up by reflection (names built by decodeString) and invoked
 * on context, it builds a new Setting from boolean extras, falling back to the stored values. If
 * any flag differs, it stores the new setting, raises the change counter and schedules work.
 * Finally it logs both package values; other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import androidx.media2.player.e_2;

import common.Logger;
import common.SpidInfo;
import common.WorkScheduler;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.interstitial.ExceptionLogger;
import com.calldorado.ad.providers.dfp.BuilderHelper;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;

public class PriorityReceiver extends IntentChainReceiver {

    public static final byte[] ENCODED = {51, 22, 4, -71, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    public static final int SEED = 213;

    // Rebuilds an obfuscated string from ENCODED
    public static String decodeString(int valueKey, byte indexKey, short lengthKey) {
        int length = 23 - lengthKey * 9;
        int index = 26 - indexKey * 22;
        int i = valueKey * 6 + 97;
        byte[] bytes = PriorityReceiver.ENCODED;
        byte[] src = new byte[length];
        int last = length - 1;
        int cur;
        if (bytes == null) {
            index++;
            i = last + i - 8;
            cur = 0;
        }
        else {
            cur = 0;
        }
        while (true) {
            src[cur] = (byte) i;
            if (cur == last) {
                return new String(src, 0);
            }
            cur++;
            byte step = bytes[index];
            index++;
            i = i + step - 8;
        }
    }

    public PriorityReceiver(Context context) { super(context); }

    @Override
    public final void handleIntent(Intent intent)
    {
        try {
            if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY"))
            {
                Logger.debug("euZ", " processing intent ...");
                currentIntent = intent;


                // Both extras are required for the spid path, and it always returns here, so
                // settings are never touched by such an intent.
                if (intent.getStringExtra("clid") != null
                        && intent.getStringExtra("spid") != null) {

                    String spid = intent.getStringExtra("spid");
                    if (spid != null)
                    {
                        SpidInfo spidInfo = application.getSpidInfo();
                        // With no previous record, "0" is used as the old value, so any incoming
                        // spid other than "0" counts as different from it.
                        String oldSpid = "0";
                        if (spidInfo.getPrevious() != null) {
                            oldSpid = spidInfo.getPrevious().getSpid();
                        }

                        String newSpid = application.getSpidInfo().getSpid();

                        // Saves and schedules only when the incoming spid differs from both the
                        // previous and the current value. For example, with previous A and current
                        // B, an incoming C is saved as previous and work is scheduled, while an
                        // incoming A or B does nothing.
                        if (!oldSpid.equals(spid) && !spid.equals(newSpid) ) {
                            application.getSpidInfo().setPreviousSpid(spid);
                            new WorkScheduler();
                            WorkScheduler.schedule(context, "euZ");
                        }
                    }
                    return;
                }

                // getPackage returns the explicit target package set on the intent; when it is
                // null, the settings step below is skipped and only the log runs.
                String packageName = intent.getPackage();

                Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

                boolean priorityAddressForCurrentClient = false;
                if (packageName != null && configs != null) {
                    Object currentPackage;
                    try {
                        byte[] bytes = PriorityReceiver.ENCODED;
                        byte classKey = bytes[38];
                        // ENCODED[38] is 0, so the class name is 23 bytes from 97 through
                        // ENCODED[4..25]. The method name uses 213 & 3 = 1 as valueKey and 0 as
                        // indexKey, which gives 14 bytes from 103 through ENCODED[26..38].
                        Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), bytes[38]));
                        byte methodKey = (byte) (SEED & 3);
                        byte lengthKey = bytes[38];
                        currentPackage = targetClass.getMethod(decodeString(methodKey, lengthKey, (byte) (lengthKey + 1)), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Settings are applied only when the intent's target package equals the
                    // invoked result.
                    priorityAddressForCurrentClient = packageName.equals(currentPackage);
                }

                if (priorityAddressForCurrentClient) {

                    Setting oldSettings = configs.getClientConfig().getSettings();

                    // Each extra defaults to its stored value, so a sender can change one flag and
                    // leave the others as they are.
                    Setting newSettings = new Setting(
                            intent.getBooleanExtra("redial", oldSettings.isNoAnswer()),
                            intent.getBooleanExtra("redial_in_contacts", oldSettings.isNoAnswerInContacts()),
                            intent.getBooleanExtra("missed_call", oldSettings.isMissedCall()),
                            intent.getBooleanExtra("missed_call_in_contacts", oldSettings.isMissedCallInContacts()),
                            intent.getBooleanExtra("completed_call", oldSettings.isCompletedCall()),
                            intent.getBooleanExtra("completed_call_in_contacts", oldSettings.isCompletedCallInContacts()),
                            intent.getBooleanExtra("unknown_caller", oldSettings.isUnknownCaller()),
                            intent.getBooleanExtra("location_enabled", oldSettings.isLocationEnabled()),
                            intent.getBooleanExtra("tutorials_enabled", oldSettings.isTutorialsEnabled()),
                            intent.getBooleanExtra("notifications_enabled", oldSettings.isNotificationsEnabled()));

                    boolean changesDetected = false;

                    Setting mergedSettings = newSettings;

                    // The chain stops at the first differing flag, and its order does not change
                    // the outcome; comparing the String.valueOf forms gives the same answer as
                    // comparing the booleans.
                    if (!String.valueOf(oldSettings.isCompletedCall()).equals(String.valueOf(mergedSettings.isCompletedCall()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isCompletedCallInContacts()).equals(String.valueOf(mergedSettings.isCompletedCallInContacts()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isLocationEnabled()).equals(String.valueOf(mergedSettings.isLocationEnabled()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isMissedCall()).equals(String.valueOf(mergedSettings.isMissedCall()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isMissedCallInContacts()).equals(String.valueOf(mergedSettings.isMissedCallInContacts()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isNoAnswer()).equals(String.valueOf(mergedSettings.isNoAnswer()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isNoAnswerInContacts()).equals(String.valueOf(mergedSettings.isNoAnswerInContacts()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isUnknownCaller()).equals(String.valueOf(mergedSettings.isUnknownCaller()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isTutorialsEnabled()).equals(String.valueOf(mergedSettings.isTutorialsEnabled()))) {
                        changesDetected = true;
                    } else if (!String.valueOf(oldSettings.isNotificationsEnabled()).equals(String.valueOf(mergedSettings.isNotificationsEnabled()))) {
                        changesDetected = true;
                    }

                    ExceptionLogger.log(changesDetected, "Changes detected = ", "euZ");

                    // On a change, the whole new Setting is stored with SettingFlag(3), the change
                    // counter goes up by one (for example 4 to 5) and work is scheduled; with no
                    // change, nothing is written.
                    if (changesDetected) {
                        configs.getClientConfig().setSettings(
                                mergedSettings, new SettingFlag(3));
                        configs.getConfigSettings().setSettingsChangeCount(configs.getConfigSettings().settingsChangeCount + 1);
                        new WorkScheduler();
                        WorkScheduler.schedule(context, "euZ");
                    }

                    Logger.debug("euZ", "New settings from dev: " + newSettings.toString());
                    Logger.debug("euZ", "Current settings: " + oldSettings.toString());
                }

                // The reflective lookup is repeated here for the log line, and it runs for every
                // PRIORITY intent without clid and spid, whether or not the packages matched.
                StringBuilder builder = BuilderHelper.create("Packagename from intent: ",
                        packageName, ", current context packagename: ");
                String currentPackageName;
                try {
                    byte[] bytes = PriorityReceiver.ENCODED;
                    byte classKey = bytes[38];
                    Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), bytes[38]));
                    byte methodKey = (byte) (SEED & 3);
                    byte lengthKey = bytes[38];
                    currentPackageName = (String) targetClass.getMethod(decodeString(methodKey, lengthKey, (byte) (lengthKey + 1)), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    // Same unwrapping as above: the cause of a reflection failure is thrown, and
                    // it leaves handleIntent through rethrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                e_2.a(builder, currentPackageName, "euZ");
            }
            else if (nextHandler != null) nextHandler.handleIntent(intent);
        } catch (Throwable undeclared) {
            // Lets checked throwables leave handleIntent without a throws clause on the override.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
