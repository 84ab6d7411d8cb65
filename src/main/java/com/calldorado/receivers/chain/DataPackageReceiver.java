/*
 * Receives encrypted package-settings broadcasts from other apps and applies them to this app's
 * stored configuration. handleIntent gathers an encrypted payload, a second byte array and a
 * sender clid from the extras, ignoring broadcasts whose clid equals this app's own. It then
 * decrypts the payload with DecryptionPool, parses it as JSON into a PackagesPayload and stores
 * the parts that are newer than what is held. The static counters state and tempState are shared
 * by every method here and advanced as each one runs. decryptString and decodeString turn stored
 * data into the strings used for the decryption setup and for a reflective lookup.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.ClidRecord;
import app.mitalio.ClidStore;
import app.mitalio.DebugLog;
import common.PackageEntry;
import common.PackageSettings;
import common.PackageSettingsStore;
import common.PackagesPayload;
import common.StringCipher;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.util.crypt.DecryptionPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPackageReceiver extends IntentChainReceiver {
    /**
     * The key passed to StringCipher.decode, and also the multiplier mixed into each character in
     * the XOR loop of decryptString.
     */
    public static long key = 1710515765456087418L;
    /**
     * Together with tempState, this is a static counter that every method updates by adding a
     * small constant and taking the result mod 128. Some branches depend on whether the counter is
     * odd or even.
     */
    public static int state = 6;
    /**
     * The source table that decodeString reads its per-byte deltas from; handleIntent also indexes
     * it to derive decodeString's arguments.
     */
    public static final byte[] emptyBytes;
    /**
     * Masked with 7 in handleIntent to produce a method seed: 25 & 7 = 1.
     */
    public static final int sizeHint;
    public static int tempState;

    static {
        // tempState is assigned three times in a row, so only the last value, 99, is left when the
        // class has loaded.
        tempState = 1;
        emptyBytes = new byte[]{};
        sizeHint = 25;
        tempState = 21;
        tempState = 99;
    }

    public DataPackageReceiver(Context context) {
        super(context);
    }

    /**
     * Decodes str in two stages. StringCipher.decode first transforms the characters with key.
     * Then every character from index 4 onward is XORed with one of the first four characters and
     * with a multiple of key. The first four characters are dropped from the returned string.
     */
    public static String decryptString(String str) {
        // Example: with state 6, flow is 15 and tempState becomes 15; 15 is odd, so this branch
        // runs and nextFlow becomes 46.
        int flow = state + 9;
        int nextFlow = flow % 128;
        tempState = nextFlow;
        if (flow % 2 != 0) {
            nextFlow += 31;
            state = nextFlow % 128;
            char[] chars;
            if (nextFlow % 2 != 0) {
                chars = str.toCharArray();
                throw new ArithmeticException("/ by zero");
            } else {
                chars = str.toCharArray();
            }
            char[] decoded = StringCipher.decode(key, chars);
            int loopFlow = tempState + 77;
            state = loopFlow % 128;
            int loopParity = loopFlow % 2;
            // Example: at index 5 the character is XORed with decoded[1] and with 1 * key; at
            // index 8 it is XORed with decoded[0] and with 4 * key. The long result is cast back
            // to char, which keeps only its low 16 bits.
            for (int index = 4; index < decoded.length; index++) {
                int stepFlow = state + 79;
                tempState = stepFlow % 128;
                int stepParity = stepFlow % 2;
                decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * key);
            }
            // The first four characters act only as the rotating XOR mask and are left out of the
            // result.
            return new String(decoded, 4, decoded.length - 4);
        }
        throw new NullPointerException();
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        try {
            // Either the namespaced action or the bare "PACEMAKER" action is accepted; anything
            // else is forwarded.
            if (!intent.getAction().equals("com.calldorado.android.intent.PACEMAKER")) {
                int actionFlow = tempState + 39;
                state = actionFlow % 128;
                int actionParity = actionFlow % 2;
                if (!intent.getAction().equals("PACEMAKER")) {
                    // Forwarding uses the field next, not nextHandler as the other receivers do.
                    IntentChainReceiver next = this.next;
                    if (next != null) {
                        next.handleIntent(intent);
                    }
                    return;
                }
            }
            DebugLog.debug("", " processing intent ...");
            this.currentIntent = intent;
            // Each of the three values is read first under its CALLDORADO_-prefixed key and then
            // under the unprefixed key, so senders using either naming are accepted.
            byte[] byteArray = intent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
            if (byteArray == null) {
                byteArray = this.currentIntent.getExtras().getByteArray("PACKAGES_EXTRA");
            }
            // The second byte array is passed to DecryptionPool.create along with the two decoded
            // strings.
            byte[] byteArray2 = this.currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
            if (byteArray2 == null) {
                int extraFlow = tempState + 31;
                state = extraFlow % 128;
                if (extraFlow % 2 != 0) {
                    this.currentIntent.getExtras().getByteArray("PACKAGES_EXTRA_2");
                    throw new NullPointerException();
                }
                byteArray2 = this.currentIntent.getExtras().getByteArray("PACKAGES_EXTRA_2");
            }
            String stringExtra = this.currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
            if (stringExtra == null) {
                int clidFlow = tempState + 1;
                state = clidFlow % 128;
                int clidParity = clidFlow % 2;
                stringExtra = this.currentIntent.getStringExtra("PACKAGES_EXTRA_3");
            }
            Configs configs = CalldoradoApplication.get(this.context).getConfigs();
            DebugLog.info("", "Broadcast received from clid: " + stringExtra);
            // The sender clid is compared with this app's own clid so that a broadcast this app
            // sent to itself is not processed again. A null clid counts as coming from another
            // app.
            if (stringExtra == null || !stringExtra.equals(configs.getUpgradeSettings().getClid())) {
                ClidStore clidStore = configs.getClidSettings().getClidStore();
                if (clidStore != null) {
                    // If the sender is already known, its lastSeen time is updated. The store is
                    // then written back through setClidStore so that the change is saved.
                    ClidRecord clidRecord = clidStore.getRecord(stringExtra);
                    if (clidRecord != null) {
                        int recordFlow = tempState + 113;
                        state = recordFlow % 128;
                        int recordParity = recordFlow % 2;
                        clidRecord.setLastSeen(System.currentTimeMillis());
                        configs.getClidSettings().setClidStore(clidStore);
                    }
                }
                String str;
                try {
                    // The decryptor is built from two decoded strings (the second as bytes) and
                    // the second byte array. It then decrypts the main payload array.
                    byte[] decrypted = DecryptionPool.create(decryptString("").intern(), decryptString("").intern().getBytes(), byteArray2, null).decrypt(byteArray);
                    if (decrypted != null) {
                        // Only UnsupportedEncodingException is caught here; a null result from
                        // decrypt also leaves str null, and in both cases nothing below is
                        // applied.
                        str = new String(decrypted, 0, decrypted.length, "UTF-8");
                    } else {
                        str = null;
                    }
                    int decodeFlow = tempState + 33;
                    state = decodeFlow % 128;
                    int decodeParity = decodeFlow % 2;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    str = null;
                }
                if (str != null) {
                    DebugLog.debug("", "rawJsonStr" + str);
                    JSONObject jSONObject;
                    try {
                        // A payload that is not valid JSON is printed and then ignored.
                        jSONObject = new JSONObject(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jSONObject = null;
                    }
                    if (jSONObject != null) {
                        CalldoradoApplication application = CalldoradoApplication.get(this.context);
                        // The parsed payload carries two independent parts, package settings and a
                        // clid store, and each is checked separately below.
                        PackagesPayload payload = PackagesPayload.fromJson(jSONObject);
                        PackageSettings packageSettings = payload.getPackageSettings();
                        int payloadFlow = state + 1;
                        tempState = payloadFlow % 128;
                        int payloadParity = payloadFlow % 2;
                        if (packageSettings != null) {
                            PackageSettingsStore store = application.getPackageSettingsStore();
                            // Only settings newer than the stored ones are applied
                            boolean isNewer = true;
                            if (store.getCurrent() != null) {
                                int dateFlow = tempState + 19;
                                state = dateFlow % 128;
                                int dateParity = dateFlow % 2;
                                // after() is strict, so settings with the same date as the stored
                                // ones are not applied again.
                                isNewer = packageSettings.getDate().after(store.getCurrent().getDate());
                            }
                            if (isNewer) {
                                // The new settings are stored before the loop, so each entry is
                                // handled against the updated store.
                                application.getPackageSettingsStore().setCurrent(packageSettings);
                                int index = 0;
                                // index counts entries in iteration order so that only the first
                                // entry selects the active package.
                                for (PackageEntry entry : packageSettings.getEntries()) {
                                    Context receiverContext = this.context;
                                    int entryFlow = state + 113;
                                    tempState = entryFlow % 128;
                                    int entryParity = entryFlow % 2;
                                    String packageName;
                                    try {
                                        byte[] bytes = emptyBytes;
                                        // A class name and a method name are built by decodeString
                                        // from emptyBytes and sizeHint. The method is then invoked
                                        // with no arguments on this receiver's context, and the
                                        // string it returns is compared with each entry's package
                                        // name.
                                        byte classSeed = (byte) bytes[38];
                                        Class<?> contextClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), (byte) bytes[38]));
                                        byte methodSeed = (byte) (sizeHint & 7);
                                        byte methodLength = (byte) bytes[38];
                                        packageName = (String) contextClass.getMethod(decodeString(methodSeed, methodLength, (byte) (methodLength + 1)), null).invoke(receiverContext, null);
                                    } catch (Throwable e) {
                                        // Exceptions from reflective invocation arrive wrapped, so
                                        // the cause, when there is one, is rethrown in place of
                                        // the wrapper.
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    // The match ignores case. Only the entry naming this app sets
                                    // a SettingFlag(4) on that entry's setting key.
                                    if (packageName.equalsIgnoreCase(entry.getPackageName())) {
                                        application.getConfigs().getUpgradeSettings().setSettingFlag(entry.getSettingKey(), new SettingFlag(4));
                                    }
                                    // The first entry in the list becomes the active package and
                                    // triggers an update request tagged "inforeceiver"; later
                                    // entries only take part in the flag check above.
                                    if (index == 0) {
                                        int firstFlow = state + 81;
                                        tempState = firstFlow % 128;
                                        if (firstFlow % 2 == 0) {
                                            application.getConfigs().getConfigSettings().setActivePackage(entry.getPackageName());
                                            application.getUpdateManager().requestUpdate(this.context, "inforeceiver");
                                            throw new ArithmeticException("/ by zero");
                                        } else {
                                            application.getConfigs().getConfigSettings().setActivePackage(entry.getPackageName());
                                            application.getUpdateManager().requestUpdate(this.context, "inforeceiver");
                                        }
                                    }
                                    index++;
                                }
                            }
                        }
                        // The clid store from the payload is handled even when the package
                        // settings were missing or not newer.
                        ClidStore newClidStore = payload.getClidStore();
                        if (newClidStore != null) {
                            ClidStore currentClidStore = application.getConfigs().getClidSettings().getClidStore();
                            // The incoming store replaces the current one when none is stored or
                            // when its lastUpdated is strictly later. Example: a stored store with
                            // an equal timestamp is kept.
                            if (currentClidStore == null || newClidStore.getLastUpdated().after(currentClidStore.getLastUpdated())) {
                                application.getConfigs().getClidSettings().setClidStore(newClidStore);
                            }
                        }
                    }
                }
                // A processed broadcast from another app ends here and is not forwarded.
                return;
            }
            DebugLog.info("", "Broadcast received from self...returning");
        } catch (Throwable th) {
            // Every throwable, checked or not, leaves through rethrowUnchecked, so handleIntent
            // needs no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Builds a string of lengthFactor * 9 + 14 bytes. The first byte is seed * 6 + 97, and each
     * later byte is the previous value plus source[offset] minus 8, with offset starting at
     * offsetFactor * 22 + 4 and rising by one per byte. Example: seed 1, lengthFactor 0 and
     * offsetFactor 0 give a 14-byte result starting at value 103 and reading source[4] through
     * source[16].
     */
    public static String decodeString(short seed, short lengthFactor, int offsetFactor) {
        int localState = DataPackageReceiver.state;
        int startFlow = localState + 113;
        tempState = startFlow % 128;
        int startParity = startFlow % 2;
        byte[] source = emptyBytes;
        int value = seed * 6 + 97;
        int offset = offsetFactor * 22 + 4;
        int length = lengthFactor * 9 + 14;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            localState += 103;
            tempState = localState % 128;
            int nullParity = localState % 2;
            int previousOffset = offset;
            offset++;
            value = previousOffset + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // The value is truncated to a byte on each store, but the running value keeps its full
            // int range.
            result[position] = (byte) value;
            if (position == last) {
                // With a high byte of 0, this deprecated String constructor maps each byte to the
                // char with the same unsigned value.
                String decoded = new String(result, 0);
                int endFlow = tempState + 65;
                DataPackageReceiver.state = endFlow % 128;
                int endParity = endFlow % 2;
                return decoded;
            }
            position++;
            byte delta = source[offset];
            offset++;
            value = value + delta - 8;
        }
    }

    /**
     * Throws the given throwable without the compiler requiring it to be declared, because the
     * cast to the type parameter T is unchecked after erasure. The RuntimeException return type
     * only lets callers write "throw rethrowUnchecked(th)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
