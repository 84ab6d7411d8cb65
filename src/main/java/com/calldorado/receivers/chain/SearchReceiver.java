/*
 * Carries a phone-number search across a broadcast. sendSearchBroadcast encrypts the number with a
 * fresh IV, Base64-encodes it, and sends a SEARCH broadcast restricted to a package obtained by
 * reflection. handleIntent decodes and decrypts the number with the iv extra, saves the
 * manual-search flag to config, and hands the number and flags to CalldoradoCommunicationService.
 * The shared searchInProgress flag stops sendSearchBroadcast from sending while it is set; other
 * actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.configs.ConfigPrefs;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.Base64Util;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.UpgradeUtil;

import java.io.IOException;

public class SearchReceiver extends IntentChainReceiver {

    public static final byte[] ENCODED = {59, -110, -84, -123, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};

    // Rebuilds an obfuscated string from ENCODED
    public static String decodeString(int lengthKey, int startKey, byte offsetKey) {
        byte[] bytes = SearchReceiver.ENCODED;
        int length = 23 - lengthKey * 9;
        int i = startKey * 6 + 97;
        int index = 26 - offsetKey * 22;
        byte[] src = new byte[length];
        int last = length - 1;
        int cur = 0;
        int step;
        if (bytes == null) {
            step = index;
        } else {
            src[cur] = (byte) i;
            // cur++ compares the old position with last, so the string is returned right after its
            // final byte is written.
            if (cur++ == last) {
                return new String(src, 0);
            }

            step = bytes[index];
        }

        while (true) {
            index++;
            i = i + step - 8;

            src[cur] = (byte) i;
            if (cur++ == last) {
                return new String(src, 0);
            }
            step = bytes[index];
        }
    }

    public SearchReceiver(Context context)
    {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        if (intent.getAction().equals("com.calldorado.android.intent.SEARCH"))
        {
            DebugLog.debug("dt9", " processing intent ...");
            currentIntent = intent;
            DebugLog.debug("dt9", "processReply()");
            String phoneNumber = intent.getStringExtra("phone");
            // The IV is sent with the ciphertext, and decryption needs the same IV that
            // sendSearchBroadcast generated.
            byte[] iv = intent.getByteArrayExtra("iv");
            // Without a phone extra, nothing happens and the intent is consumed rather than
            // forwarded.
            if (phoneNumber != null)
            {

                try
                {
                    // The extra is Base64 text, so it is turned back into cipher bytes before
                    // decryption; a null decode ends handling.
                    byte[] decoded = Base64Util.decode(phoneNumber.getBytes("UTF-8"));
                    if (decoded == null)
                    {
                        return;
                    }
                    phoneNumber = EncryptionUtil.decrypt(decoded, iv);
                }
                catch (IOException e)
                {
                    // UnsupportedEncodingException from getBytes is an IOException; on it the
                    // search is dropped.
                    e.printStackTrace();
                    return;
                }
                if (phoneNumber == null)
                {
                    return;
                }
                DebugLog.debug("dt9",
                        "starting search request   manualSearch: " + intent.getBooleanExtra("manualSearch", false));
                boolean isABGroup = intent.getBooleanExtra("isAb", false);
                boolean isManual = intent.getBooleanExtra("manualSearch", false);
                boolean isResearch = intent.getBooleanExtra("searchFromWic", false);
                ConfigSettings conf = application.getConfigs().getConfigSettings();
                conf.manualSearch = isManual;
                // The flag is set in both the in-memory ConfigSettings field and preferences, so
                // readers of either see the same value.
                ConfigPrefs.putBoolean("manualSearch", isManual, true, conf.prefs);

                // A fresh intent carries the bundle built for "search" plus the decrypted number
                // and the three flags, each defaulting to false when absent.
                Intent mIntent = new Intent();
                mIntent.putExtras(UpgradeUtil.createBundle(context, "search"));
                mIntent.putExtra("phone", phoneNumber);
                mIntent.putExtra("isAb", isABGroup);
                mIntent.putExtra("manualSearch", isManual);
                mIntent.putExtra("searchFromWic", isResearch);

                try
                {
                    CalldoradoCommunicationService.startWork(context, mIntent, "SearchReceiver");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return;
            }
            return;
        }

        if (nextHandler != null) nextHandler.handleIntent(intent);
    }

    public static void sendSearchBroadcast(Context context, String phoneNumber, boolean isABGroup)
    {
        try
        {
            // A null context or a search already flagged makes the call a no-op; the flag is set
            // before sending and is not cleared in this method.
            if (context != null && !searchInProgress)
            {
                Intent searchIntent = new Intent();
                searchInProgress = true;
                // A new IV is generated for each call and travels in the iv extra, so the receiver
                // can decrypt with it.
                byte[] iv = EncryptionUtil.generateIv();

                byte[] emcryptedPhoneNo = EncryptionUtil.encrypt(phoneNumber.getBytes(), iv);

                DebugLog.debug("dt9",
                        "Phone number encrypted: " + Base64Util.encode(emcryptedPhoneNo));

                DebugLog.debug("dt9", "its connected direct send the search!");
                searchIntent.putExtra("iv", iv);
                searchIntent.putExtra("phone", Base64Util.encode(emcryptedPhoneNo));
                searchIntent.putExtra("isAb", isABGroup);
                searchIntent.putExtra("manualSearch", false);
                searchIntent.setAction("com.calldorado.android.intent.SEARCH");

                String packageName;
                try
                {
                    byte[] bytes = SearchReceiver.ENCODED;
                    byte classKey = bytes[38];
                    // ENCODED[38] is 0, so the class name is 23 bytes from 97 through
                    // ENCODED[4..25]. For the method name, ENCODED[8] - 1 = 1 gives 14 bytes from
                    // 103 through ENCODED[26..38].
                    Class<?> targetClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey + 1)));
                    byte methodKey = (byte) (bytes[8] - 1);
                    packageName = (String) targetClass.getMethod(decodeString(methodKey, methodKey, bytes[38]), null)
                            .invoke(context, null);
                }
                catch (Throwable e)
                {
                    Throwable cause = e.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw e;
                }
                // setPackage limits delivery to receivers in that one package.
                searchIntent.setPackage(packageName);
                try
                {
                    // A failed send is only printed.
                    context.sendBroadcast(searchIntent);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        catch (Throwable undeclared)
        {
            // Lets checked throwables, such as a rethrown reflection cause, leave this static
            // method undeclared.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
