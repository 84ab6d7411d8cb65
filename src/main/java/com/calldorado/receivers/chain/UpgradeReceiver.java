/*
 * Starts the upgrade flow when upgrades are enabled in the upgrade settings. This happens when the
 * app's own package is replaced, or when a package-replaced broadcast names a package containing a
 * string obtained reflectively from the context. The duplicate-upgrade check runs before the
 * action test, so a flagged duplicate drops any intent, including ones for later handlers.
 * Unmatched package-replaced broadcasts and all other actions go to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.UpgradeSettings;
import com.calldorado.util.UpgradeUtil;

public class UpgradeReceiver extends IntentChainReceiver {
    /**
     * Used only as keyOffset & 5, which is 243 & 5 = 1.
     */
    public static final int keyOffset = 243;
    public static final byte[] keyTable = new byte[]{
            18,
            -21,
            -42,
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

    public UpgradeReceiver(Context context) {
        super(context);
    }

    /**
     * Decodes an obfuscated string from the key table.
     */
    public static String decodeName(short length, byte start, byte seed) {
        byte[] table = keyTable;
        // The output holds length*9+14 bytes, the first byte is seed*6+97, and reading of the
        // table starts at index start*22+4.
        int size = length * 9 + 14;
        int value = seed * 6 + 97;
        int position = start * 22 + 4;
        byte[] out = new byte[size];
        int index = -1;
        int last = size - 1;
        // keyTable is final and initialised, so this branch is skipped.
        if (table == null) {
            position++;
            value = last + value - 8;
        }
        // Writes one byte, stops after index size-1, and otherwise adds the next table entry minus
        // 8. length 0 therefore produces 14 bytes from 13 table reads.
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            byte step = table[position];
            position++;
            value = value + step - 8;
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Checked before the action, so a duplicate blocks every intent reaching this handler.
        if (UpgradeUtil.isDuplicateUpgrade(context)) {
            DebugLog.debug("AQx", "onReceive: duplicate upgrade detected");
            return;
        }
        UpgradeSettings upgradeSettings = CalldoradoApplication.getInstance(context.getApplicationContext())
                .getConfigs().getUpgradeSettings();
        // The app's own package was replaced; no package match is needed.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            DebugLog.debug("AQx", " processing intent ...");
            currentIntent = intent;

            if (upgradeSettings.isUpgradeEnabled()) {

                UpgradeUtil.startUpgrade(context, "AQx");
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            DebugLog.debug("AQx", " processing intent ... replaced2");
            Uri data = intent.getData();
            // The data Uri is lower-cased and "package:" is removed before a substring match. For
            // example, "package:Com.Example.App" becomes "com.example.app".
            if (data != null && data.toString().trim().toLowerCase().replaceAll("package:", "")
                    .contains(invokeDecoded().trim().toLowerCase())) {
                DebugLog.debug("AQx", "PackageData=" + data.toString().trim()
                        .toLowerCase().replaceAll("package:", "") + ", AppPackageName=" +
                        invokeDecoded().trim().toLowerCase());

                DebugLog.debug("AQx", "Running upgrading logic");
                currentIntent = intent;
                if (upgradeSettings.isUpgradeEnabled()) {
                    UpgradeUtil.startUpgrade(context, "AQx");
                }
                // A matched broadcast is consumed here even when upgrades are disabled.
                return;
            }
            if (data != null) {
                DebugLog.debug("AQx",
                        "Skipping upgrade of this package=" + data.toString().trim().toLowerCase()
                                .replaceAll("package:", "")
                                + ", Calldorado app listening=" + invokeDecoded()
                                .trim().toLowerCase());
            }

            // Package-replaced broadcasts for other packages continue along the chain.
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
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
    private String invokeDecoded() {
        try {
            // keyOffset & 5 gives 1 as the length argument for the class name.
            byte classStart = (byte) (keyOffset & 5);
            byte classSeed = keyTable[38];
            Class<?> target = Class.forName(decodeName(classStart, classSeed, classSeed));
            byte methodStart = keyTable[38];
            byte methodSeed = (byte) (methodStart + 1);
            // The reflective result is cast to String inside the try, so a wrong type also goes
            // through the rethrow path.
            return (String) target.getMethod(decodeName(methodStart, methodSeed, methodSeed), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            // InvocationTargetException is unwrapped so that the method's own failure propagates.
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
}
