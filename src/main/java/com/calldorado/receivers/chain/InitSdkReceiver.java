/*
 * Runs the SDK start-up step when an INITSDK broadcast or a power-connected broadcast reaches this
 * link of the receiver chain. sendInitBroadcast sends that INITSDK broadcast to a package name
 * obtained by reflection on the context. handleIntent first requires UpgradeSettings.enabled and
 * rejects repeats that arrive within 200 ms. It then reads the account id, app id and wsf flag
 * from the manifest meta-data, stores them, marks the configuration initialized and starts either
 * BroadcastHelper or runStartupTasks. Intents that are not handled, including duplicates, are
 * passed to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.mitalio.BroadcastHelper;
import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.BaseConfig;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.configs.Configs;
import com.calldorado.configs.UpgradeSettings;
import com.calldorado.data.SyncState;
import com.calldorado.services.GoogleSyncService;

public class InitSdkReceiver extends IntentChainReceiver {
    /**
     * Source table for decodeString; sizeHint is masked with 3 to give the class seed, and 45 & 3
     * = 1.
     */
    public static final byte[] emptyBytes = {};
    public static final int sizeHint;

    static {
        sizeHint = 45;
    }

    public InitSdkReceiver(Context context) {
        super(context);
    }

    /**
     * Sends the INITSDK broadcast with a "from" extra naming the caller, which handleIntent later
     * logs. Errors from the reflective lookup are rethrown unchecked.
     */
    public static void sendInitBroadcast(Context context, String from) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.INITSDK");
            String packageName;
            try {
                byte classSeed = (byte) (sizeHint & 3);
                byte[] bytes = InitSdkReceiver.emptyBytes;
                byte classLength = (byte) bytes[38];
                // The class name and method name are built by decodeString. The method is invoked
                // with no arguments on the given context, and its string result becomes the
                // broadcast's target package.
                Class<?> contextClass = Class.forName(decodeString(classSeed, classLength, (byte) (classLength + 1)));
                byte methodSeed = (byte) bytes[38];
                packageName = (String) contextClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), (byte) bytes[38]), null).invoke(context, null);
            } catch (Throwable e) {
                // The wrapped cause of a reflective invocation failure is rethrown rather than the
                // wrapper, so callers see the original exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Setting the package limits delivery of the broadcast to receivers in that package.
            intent.setPackage(packageName);
            intent.putExtra("from", from);
            context.sendBroadcast(intent);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        try {
            Configs configs = CalldoradoApplication.get(this.context).getConfigs();
            // A power-connected broadcast starts the same initialization as an explicit INITSDK
            // broadcast.
            if (intent.getAction().equals("com.calldorado.android.intent.INITSDK") || intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                UpgradeSettings upgradeSettings = configs.getUpgradeSettings();
                // Advances the static state counters kept on UpgradeSettings before reading its
                // enabled flag.
                int flow = UpgradeSettings.state;
                int firstFlow = flow + 95;
                UpgradeSettings.tempState = firstFlow % 128;
                int firstParity = firstFlow % 2;
                boolean enabled = upgradeSettings.enabled;
                int secondFlow = flow + 19;
                UpgradeSettings.tempState = secondFlow % 128;
                if (secondFlow % 2 != 0) {
                    throw new NullPointerException();
                }
                if (enabled) {
                    // A broadcast within 200 ms of the previous one counts as a duplicate
                    Context receiverContext = this.context;
                    boolean duplicate = false;
                    SharedPreferences sharedPreferences = receiverContext.getSharedPreferences("calldorado.conf", 0);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The last-seen time is read from and stored to "calldorado.conf" under the
                    // action name. Example: broadcasts at 0, 150 and 300 ms are each within 200 ms
                    // of the one before, so only the first is processed.
                    if (currentTimeMillis - sharedPreferences.getLong("com.calldorado.android.intent.INITSDK", 0L) <= 200L) {
                        DebugLog.debug("Util", "isBroadcastDuplicate: yes");
                        duplicate = true;
                    } else {
                        DebugLog.debug("Util", "isBroadcastDuplicate: no");
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The timestamp is written even for a duplicate, so a steady burst keeps
                    // extending the window. commit() saves it synchronously before processing
                    // continues.
                    editor.putLong("com.calldorado.android.intent.INITSDK", currentTimeMillis);
                    editor.commit();
                    if (!duplicate) {
                        DebugLog.debug("", " processing intent from " + intent.getStringExtra("from"));
                        this.currentIntent = intent;
                        Configs currentConfigs = CalldoradoApplication.get(this.context).getConfigs();
                        ConfigSettings configSettings = currentConfigs.getConfigSettings();
                        // The init time is held in memory and also saved under "initTiming", so
                        // the log below can report the delay since AdvancedSettings.startTime.
                        configSettings.initTiming = System.currentTimeMillis();
                        BaseConfig.save("initTiming", configSettings.initTiming, true, configSettings.preferences);
                        DebugLog.debug("timing", "init receiver " + (currentConfigs.getConfigSettings().initTiming - currentConfigs.getAdvancedSettings().startTime));
                        try {
                            PackageManager packageManager = this.context.getPackageManager();
                            Context packageContext = this.context;
                            String packageName;
                            try {
                                byte classSeed = (byte) (InitSdkReceiver.sizeHint & 3);
                                byte[] bytes = InitSdkReceiver.emptyBytes;
                                byte classLength = (byte) bytes[38];
                                Class<?> contextClass = Class.forName(decodeString(classSeed, classLength, (byte) (classLength + 1)));
                                byte methodSeed = (byte) bytes[38];
                                packageName = (String) contextClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), (byte) bytes[38]), null).invoke(packageContext, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // The flag 128 is PackageManager.GET_META_DATA, which is needed for
                            // metaData to be filled in.
                            Bundle bundle = packageManager.getApplicationInfo(packageName, 128).metaData;
                            String string = bundle.getString("com.calldorado.AccountId");
                            String string2 = bundle.getString("com.calldorado.AppId");
                            bundle.getString("com.calldorado.StoreId");
                            boolean wsf = bundle.getBoolean("com.calldorado.wsf");
                            bundle.getBoolean("showTopBar");
                            // This IllegalStateException is thrown inside the try, so the general
                            // Exception handler below catches it. That handler prints it and
                            // returns without marking the SDK initialized.
                            if (string == null || string.isEmpty()) {
                                throw new IllegalStateException("Missing account id --- Calldorado init failed! Please refer to the integration guide at my.calldorado.com.");
                            }
                            this.application.getConfigs().getUpgradeSettings().setAccountId(string);
                            // A manifest app id is used only when none is stored yet, so a stored
                            // value takes precedence.
                            if (string2 != null && this.application.getConfigs().getUpgradeSettings().getAppId() == null) {
                                this.application.getConfigs().getUpgradeSettings().setAppId(string2);
                            }
                            SyncState syncState = this.application.getConfigs().getConfigSettings().getSyncState();
                            // A null sync state counts as code "0". Any other code starts
                            // GoogleSyncService.
                            if (!(syncState != null ? syncState.getCode() : "0").equals("0")) {
                                Intent intent2 = new Intent(this.context, GoogleSyncService.class);
                                this.context.startService(intent2);
                            }
                            ConfigSettings wsfSettings = this.application.getConfigs().getConfigSettings();
                            wsfSettings.wsf = wsf;
                            BaseConfig.save("", wsf, true, wsfSettings.preferences);
                            DebugLog.debug("", "" + wsf);
                        } catch (PackageManager.NameNotFoundException e2) {
                            DebugLog.error("", "Failed to load meta-data, NameNotFound: " + e2.getMessage());
                            throw new IllegalStateException("Missing account id --- Calldorado init failed! Meta data can´t be found in the manifest, please refer to the integration guide at my.calldorado.com.");
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            return;
                        }
                        // The configuration is marked initialized only after the meta-data was
                        // read without an exception.
                        currentConfigs.getConfigSettings().setInitialized(true);
                        // Without a server configuration, a BroadcastHelper is created and
                        // processing stops; with one, runStartupTasks is called instead.
                        if (this.application.getConfigs().getConfigSettings().getServerConfig() == null) {
                            new BroadcastHelper(this.context, "", null);
                            return;
                        }
                        runStartupTasks();
                        return;
                    }
                }
            }
            // Reached for other actions, when the SDK is not enabled, or for a duplicate
            // broadcast.
            IntentChainReceiver intentChainReceiver = this.nextHandler;
            if (intentChainReceiver != null) {
                intentChainReceiver.handleIntent(intent);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds a string of lengthFactor * 9 + 14 bytes. The first byte is seed * 6 + 97, and each
     * later byte adds source[offset] minus 8 to the previous value. The parameter order differs
     * from DataPackageReceiver's version: the first parameter sets the length and the second the
     * first value.
     */
    public static String decodeString(short lengthFactor, byte seed, short offsetFactor) {
        int value = seed * 6 + 97;
        int length = lengthFactor * 9 + 14;
        // offset counts down from 26 as offsetFactor grows. Example: offsetFactor 1 gives offset
        // 4.
        int offset = 26 - offsetFactor * 22;
        byte[] source = InitSdkReceiver.emptyBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            value = offset++ + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            // position is checked before the next delta is read, so exactly length bytes are
            // filled and length - 1 deltas are read.
            if (position == last) {
                return new String(result, 0);
            }
            byte delta = source[offset];
            offset++;
            value = value + delta - 8;
            position = nextPosition;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
