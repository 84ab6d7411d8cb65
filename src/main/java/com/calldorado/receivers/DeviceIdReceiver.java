/*
 * Handles the device-id link of an intent chain. For the two device-id actions it reads the
 * sender's device id, caller name and source package from intent extras, and it passes every other
 * action to the next handler. When the source package equals a value obtained by reflection on the
 * context, the broadcast counts as the app's own. In that case it either creates a random UUID as
 * device id after a three-second delay, or resumes a pending upgrade for internal callers. For
 * other senders it either answers through BroadcastHelper, compares the ids, or adopts the
 * sender's id into the general config.
 */
package com.calldorado.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;


import app.mitalio.BroadcastHelper;
import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.receivers.chain.IntentChainReceiver;
import com.calldorado.util.UpgradeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DeviceIdReceiver extends IntentChainReceiver {

    public static final byte[] keyTable = new byte[]{
            58,
            123,
            57,
            -105,
            21,
            -2,
            22,
            5,
            2,
            3,
            -46,
            61,
            20,
            7,
            14,
            -7,
            17,
            14,
            -62,
            29,
            52,
            7,
            14,
            -7,
            27,
            4,
            6,
            23,
            -28,
            25,
            10,
            16,
            -2,
            14,
            6,
            -15,
            27,
            20,
            0
    };
    /**
     * Device id sent by the broadcasting app; null when neither extra key is present.
     */
    public String deviceId;
    /**
     * Caller name from the intent; isInternalCaller and resumePendingUpgrade compare it against
     * fixed names.
     */
    public String callerName;
    /**
     * Package the broadcast claims to come from; when null, handleIntent stores nothing and
     * returns.
     */
    public String sourcePackage;

    public DeviceIdReceiver(Context context) {
        super(context);
    }

    /**
     * Decodes an obfuscated string from the key table.
     */
    public static String decodeKey(int first, int second, short third) {
        // The output holds third*9+14 bytes, so third = 0 gives 14. The first byte is first*6+97,
        // and reading of the table starts at index 26-second*22.
        int value = first * 6 + 97;
        int position = 26 - second * 22;
        byte[] table = keyTable;
        int length = third * 9 + 14;
        byte[] out = new byte[length];
        decode:
        {
            int step;
            int limit;
            int count;
            int running;
            // keyTable is a final, initialised array, so the else branch is the one that runs.
            if (table == null) {
                step = position;
                limit = length;
                count = 0;
                running = length;
            } else {
                count = 1;
                out[0] = (byte) value;
                if (count == length) {
                    break decode;
                }
                step = table[position];
                limit = length;
                running = value;
            }
            while (true) {
                position++;
                // Each new byte is the previous value plus the current table entry minus 8,
                // truncated to a byte when stored.
                running = running + step - 8;
                out[count++] = (byte) running;
                if (count == limit) {
                    break;
                }
                step = table[position];
            }
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to a char in the
        // range 0–255.
        return new String(out, 0);
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Only these two actions are handled here; every other action goes on down the chain
        // unchanged.
        if (intent.getAction().equals(
                "com.calldorado.android.intent.CDOID") || intent.getAction().equals(
                        "WHITELABEL_ID")) {
            DebugLog.debug("jQ", "Processing intent ..." + intent.getAction());
            currentIntent = intent;
            // Each value is looked up first under its prefixed key and, only when that is missing,
            // under the plain key, independently of the others.
            deviceId = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_4");
            callerName = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_5");
            sourcePackage = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_6");
            if (deviceId == null) {
                deviceId = currentIntent.getStringExtra("PACKAGES_EXTRA_4");
            }
            if (callerName == null) {
                callerName = currentIntent.getStringExtra("PACKAGES_EXTRA_5");
            }
            if (sourcePackage == null) {
                sourcePackage = currentIntent.getStringExtra("PACKAGES_EXTRA_6");
            }
            ComponentName comp = intent.getComponent();
            if (comp != null) {
                DebugLog.debug("jQ", "Received component = " + comp.toString());
            }
            Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

            if (sourcePackage != null) {
                // equals(Object) compares against whatever object the reflective call returns.
                if (sourcePackage.equals(invokeDecoded())) {
                    DebugLog.info("jQ", "From ITSELF... " + callerName);
                    // No id is stored yet. A fresh Timer waits 3000 ms, then checks again so that
                    // an id copied from another app in the meantime is not overwritten.
                    if (configs.getGeneralConfig().getDeviceId() == null) {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                if (configs.getGeneralConfig().getDeviceId() == null) {
                                    configs.getGeneralConfig().setDeviceId(UUID.randomUUID().toString());
                                    resumePendingUpgrade("INIT - deviceId ORIGINAL " + configs.getGeneralConfig()
                                            .getDeviceId());
                                }
                            }
                        };
                        // 3 * 1000 ms is three seconds; each broadcast creates its own Timer and
                        // thread.
                        timer.schedule(task, 3 * 1000);

                    } else if (isInternalCaller()) {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                resumePendingUpgrade("Resuming UPGRADE " + callerName);

                            }
                        };
                        timer.schedule(task, 3 * 1000);
                    }
                } else {
                    DebugLog.info("jQ",
                            "From OTHER app = " + sourcePackage + ", called from = " + callerName);
                    // When the sender has no id, BroadcastHelper is built with the caller name and
                    // the action, and the config is left untouched.
                    if (deviceId == null) {
                        DebugLog.debug("jQ", "App with NULL deviceId " + callerName);
                        new BroadcastHelper(
                                context, callerName, currentIntent.getAction());
                        return;
                    }
                    // For internal callers the ids are only compared; a mismatch creates a
                    // BroadcastHelper and returns, a match just logs.
                    if (isInternalCaller()) {
                        if (!deviceId.equals(configs.getGeneralConfig().getDeviceId())) {
                            DebugLog.debug("jQ",
                                    "Apps with DIFFERENT deviceIds " + callerName);
                            new BroadcastHelper(
                                    context, "jQ", currentIntent.getAction());
                            return;
                        }
                        DebugLog.debug("jQ", "Apps with SAME deviceId " + callerName);
                    } else {
                        // For external callers the sender's id is adopted. Only the first-time
                        // copy resumes a pending upgrade; replacing a different id does not.
                        if (configs.getGeneralConfig().getDeviceId() == null) {
                            configs.getGeneralConfig().setDeviceId(deviceId);
                            resumePendingUpgrade("INIT - deviceId COPIED " + deviceId);
                        } else if (!deviceId.equals(configs.getGeneralConfig().getDeviceId())) {
                            configs.getGeneralConfig().setDeviceId(deviceId);
                            DebugLog.debug("jQ", "UPGRADE - deviceId REPLACED  " + deviceId);
                        }
                    }
                }

            }
        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }

    /**
     * Invokes a no-argument method on the context, with class and method names decoded from the key table.
     */
    private Object invokeDecoded() {
        // Class and method names are built by decodeKey from table entries, and the method is then
        // called on the context with no arguments.
        try {
            byte classStart = keyTable[38];
            byte classSeed = (byte) (classStart + 1);
            Class<?> target = Class.forName(decodeKey(classStart, classSeed, classSeed));
            byte methodStart = (byte) (keyTable[8] - 1);
            byte methodSeed = keyTable[38];
            return target.getMethod(decodeKey(methodStart, methodSeed, methodSeed), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Acts only while upgradePending is set, and clears the flag before doing any work, so a
     * pending upgrade is resumed once until the flag is set again.
     */
    public final void resumePendingUpgrade(String message) {
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
        if (configs.getGeneralConfig().upgradePending) {
            DebugLog.debug("jQ", message);
            configs.getGeneralConfig().setUpgradePending(false);
            // The "Rpt" caller runs runStartupTasks; every other caller resumes the upgrade
            // through UpgradeUtil.
            if ("Rpt".equals(callerName)) {
                runStartupTasks();
            } else {
                UpgradeUtil.resumeUpgrade(context);
            }
        }
    }

    public final boolean isInternalCaller() {
        // The literals are the receivers of equals, so a null callerName yields false instead of
        // throwing.
        return "AQx".equals(callerName) || "CalldoradoJobSchedulerService"
                .equals(callerName);
    }
}
