/*
 * Handles package-removed and data-cleared broadcasts. For the two data-cleared actions, it takes
 * the package from the packageName extra or the intent data and compares it with the result of a
 * method that is looked up by reflection (names built by decodeString) and invoked on context.
 * When they differ, it raises the stored clear count and appends the package to the list in the
 * client config. Matching actions end by starting the WorkScheduler unless an early return skips
 * it; other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import common.ClearedDataInfo;
import app.mitalio.DebugLog;
import common.WorkScheduler;

import com.calldorado.configs.Configs;

import java.util.ArrayList;

public class PackageRemovedReceiver extends IntentChainReceiver {
    public static final byte[] ENCODED = {84, -89, -78, 12, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    public static final int SEED = 51;

    // Rebuilds an obfuscated string from ENCODED
    public static String decodeString(short lengthKey, short valueKey, int indexKey) {
        int index = 25 - indexKey * 22;
        int length = lengthKey * 9 + 14;
        int i = 103 - valueKey * 6;
        byte[] bytes = PackageRemovedReceiver.ENCODED;
        byte[] src = new byte[length];
        int cur = -1;
        int last = length - 1;
        if (bytes == null) {
            i = last + index - 8;
            cur = -1;
        }
        while (true) {
            cur++;
            src[cur] = (byte) i;
            if (cur == last) {
                return new String(src, 0);
            }
            index++;
            i = i + bytes[index] - 8;
        }
    }

    public PackageRemovedReceiver(Context context) {
        super(context);
    }


    @Override
    public final void handleIntent(Intent intent) {
        try {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED)
                    || intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")) {
                DebugLog.debug("kns", " processing intent ... " + intent.getAction());
                currentIntent = intent;

                if (intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED")
                        || intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
                    try {
                        Configs configs = application.getConfigs();

                        String clearedPackage = null;
                        clearedPackage = intent.getStringExtra("packageName");
                        // For the system broadcast the package arrives as the scheme-specific part
                        // of a package: URI, so the data is the fallback when no extra is set.
                        if (clearedPackage == null && intent.getData() != null) {
                            clearedPackage = intent.getData().getSchemeSpecificPart();
                        }

                        // With no package name nothing is recorded, and this return also skips the
                        // WorkScheduler start below.
                        if (clearedPackage == null) return;

                        Object packageName;
                        try {
                            // 51 & 5 is 1, so the class name is built with key 1: 23 bytes
                            // starting at 97 and stepping through ENCODED[4..25].
                            byte classKey = (byte) (SEED & 5);
                            Class<?> targetClass = Class.forName(decodeString(classKey, classKey, classKey));
                            // ENCODED[38] is 0, which gives a 14-byte name starting at 103 and
                            // stepping through ENCODED[26..38].
                            byte methodKey = ENCODED[38];
                            packageName = targetClass.getMethod(decodeString(methodKey, methodKey, methodKey), null)
                                    .invoke(context, null);
                        } catch (Throwable e) {
                            // Reflection wraps errors from the invoked method, so the cause is
                            // thrown instead. An Exception cause is caught by the catch below and
                            // printed, and the WorkScheduler still starts. An Error leaves through
                            // rethrow.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        // A clear of the package equal to the invoked result is not counted, and
                        // this return also skips the WorkScheduler start.
                        if (clearedPackage.equals(packageName)) {
                            return;
                        }

                        ClearedDataInfo clearedDatainfo = configs.getClientConfig().getClearedDataInfo();


                        // The first clear creates a new record. Otherwise the count grows by one
                        // (for example 2 becomes 3) and the package is appended, so repeated
                        // clears of one package add repeated list entries.
                        if (clearedDatainfo == null) {
                            clearedDatainfo = new ClearedDataInfo();
                        }
                        clearedDatainfo.setClearCount(clearedDatainfo.getClearCount() + 1);
                        ArrayList<String> clearedPackages = clearedDatainfo.getClearedPackages();

                        if (clearedPackages == null) {
                            clearedPackages =
                                    new ArrayList<String>();
                        }
                        clearedPackages.add(clearedPackage);
                        clearedDatainfo.setClearedPackages(clearedPackages);
                        // Writing the record back is needed so that a newly created record or list
                        // is stored in the config.
                        configs.getClientConfig().setClearedDataInfo(
                                clearedDatainfo);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                new WorkScheduler();
                WorkScheduler.start(context);

            } else if (nextHandler != null) nextHandler.handleIntent(intent);
        } catch (Throwable undeclared) {
            // Lets checked throwables, such as a rethrown reflection cause, leave handleIntent
            // without a throws clause on the override.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
