/*
 * Fetches remote app data for this package and stores it through sh. getV reads the Android ID. If
 * no location string is stored yet, it first requests one from lg.mL and stores the reply under
 * sh.mLo; in every case it then reaches getE. getE builds a query from the package, Android ID,
 * location, stored timer, stored version and installed version code. It sends this with time and
 * version headers to a URL that sh.getApp3 decrypts from lg.mE, then parses the reply and stores
 * it. The static string helpers undo the nested Base64 and AES layers used by the stored constants
 * and by the reply.
 */
package com.core.support.baselib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import z3.a_2;

public class ex {

    /**
     * Static, so it holds the Android ID last read by any instance.
     */
    public static String mSe = "";

    private Context mContext;

    public ex(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Reads Settings.Secure.ANDROID_ID, caches it in mSe and returns it; getV and getE each call
     * it again.
     */
    public String getAndroidID() {
        ex.mSe = android.provider.Settings.Secure.getString(
            mContext.getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID);
        return mSe;
    }


    /**
     * Decodes Base64 to text in the platform default charset; any decode error, such as bad
     * padding, gives an empty string.
     */
    public static String Detoken(String encodedString) {
        try {
            byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
            String decoded = new String(data);
            return decoded;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The location is fetched only while sh.mLo is empty; once a reply has been stored, getE is
     * called directly.
     */
    public void getV(final ls listener) {
        getAndroidID();
        if (sh.getInstance(mContext).getStringData(sh.mLo).isEmpty()) {
            getL(listener);
        } else {
            getE(listener);
        }
    }

    /**
     * True for null, empty or all-whitespace input; for example, three spaces give true and " a "
     * gives false.
     */
    private static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * token is the current Unix time in seconds. sh.getUapps parses "{}" when nothing is stored,
     * which yields a non-null object, so version is normally added as well.
     */
    private Map<String, String> addHeaderApp() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", "" + getTimeNow());
        if (mContext != null) {
            if (sh.getInstance(mContext).getUapps() != null) {
                hashMap.put("version",
                    "" + sh.getInstance(mContext).getUapps().getVersionCode());
            }
        }
        return hashMap;
    }

    /**
     * Integer division drops the milliseconds; for example, 12345678 ms becomes 12345.
     */
    public static long getTimeNow()
    {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Twelve digits from year down to minute, using the default locale and time zone.
     */
    public static String getTimeNowString()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        return millis2String(System.currentTimeMillis(), dateFormat);
    }

    public static String millis2String(final long millis, final DateFormat dateFormat) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * AES in ECB mode with PKCS5 padding, with the key made from KEY's bytes in the default
     * charset; AES needs those bytes to be 16, 24 or 32 long. Any failure, such as bad Base64, a
     * wrong key length or bad padding, is printed and returns an empty string.
     */
    public static String decrypt(String textToDecrypt, String KEY) {
        try {
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(Base64.decode(textToDecrypt, Base64.DEFAULT));
            String decryptedString = new String(decrypted);
            return decryptedString;
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return "";
    }

    /**
     * "Android" followed by the twelve-digit minute stamp, so two calls within the same minute
     * return the same id.
     */
    public static String getId() {
        StringBuilder id = new StringBuilder();
        id.append("Android");
        id.append(getTimeNowString());
        return id.toString();
    }

    /**
     * Decodes Base64 once, swaps lg.mZ[0], [1], [2] for lg.mZ[3], [4], [5] in that order, then
     * decodes twice more; a failed decode passes an empty string on to the next step.
     */
    public static String getStApp3(String string) {
        String t = Detoken(Detoken(Detoken(string).replace(
            String.valueOf(lg.mZ[0]), String.valueOf(lg.mZ[3])).replace(
            String.valueOf(lg.mZ[1]), String.valueOf(lg.mZ[4])).replace(
            String.valueOf(lg.mZ[2]), String.valueOf(lg.mZ[5]))));
        return t;
    }

    /**
     * The key from lg.mX, used to decrypt long replies in getE.
     */
    public static String getStZ() {
        String stZ = lg.mX;
        return getStApp3(stZ);
    }

    public void getE(ls listenner) {
        // Zero until the first long reply has been handled, since the timer is stored only there.
        String timer = "" + sh.getInstance(mContext).getLongData(sh.mTimer);
        long data = sh.getInstance(mContext).getLongData(sh.mVersion);
        String asdi = "20200101";
        // Only a positive stored version replaces the default value.
        if (data > 0) {
            asdi = String.valueOf(data);
        }
        String email = String.valueOf(System.currentTimeMillis() / 1000);
        String sphoton = "?package=%s&did=%s&location=%s&timeclock=%s&v=%s&vs=%s&t=%s";
        String url = sh.getApp3(lg.mE);

        // Fills the seven placeholders in order: package, Android ID, stored location, timer,
        // version, installed version code, and the time in seconds; the values are inserted
        // without URL encoding.
        String aString = String.format(sphoton, mContext.getPackageName(),
            getAndroidID(),
            sh.getInstance(mContext).getStringData(sh.mLo), timer, asdi,
            getAppVersionCode(mContext, mContext.getPackageName()), email);
        // noProxy always returns true, so the request is always sent.
        if (noProxy()) {
            a_2.d_2 request = new a_2.d_2<>(url + aString);
            request.c = "E";
            Map<String, String> header = addHeaderApp();
            // The request keeps a list of values for each header key; a new key gets a new list,
            // and a value already in the list is not added again.
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    List<String> valueList = (List)request.h.get(key);
                    if (valueList == null) {
                        valueList = new ArrayList();
                        request.h.put(key, valueList);
                    }
                    if (!valueList.contains(value)) {
                        valueList.add(value);
                    }
                }
            }
            request.k = getId();
            request.a = Priority.IMMEDIATE;
            a_2<String> mRequest = new a_2<>(request);
            mRequest.h(new c4.d_2() {
                @Override
                public void onError(ANError anError) {
                    lg.logs("mE", "ANError " + anError.getErrorCode());
                }

                @Override
                public void onResponse(String response) {
                    lg.logs("mE", "onResponse " + response.toString());
                    // Long responses carry the encrypted app data, short ones only the version
                    if (response.length() > 40) {
                        try {
                            // Decrypts with the getStZ key and parses the result as um, then
                            // stores it and any positive version code; the timer is written only
                            // while it is still 0 or below.
                            String sdt = ex.getStZ();
                            String text = ex.decrypt(response, sdt);
                            lg.logs("mE", "decrypt " + text);
                            um userr = (um) e4.a_2.a().a(text, um.class);
                            if (userr != null) sh.getInstance(mContext).storeU(userr);
                            if (userr != null && userr.getVersionCode() > 0) {
                                sh.getInstance(mContext).storeLong(sh.mVersion,
                                    userr.getVersionCode());
                            }
                            long longData = sh.getInstance(mContext)
                                .getLongData(sh.mTimer);
                            if (longData <= 0) {
                                sh.getInstance(mContext)
                                    .storeLong(sh.mTimer, new Date().getTime());
                            }
                            listenner.onSuccessMessage();
                        } catch (Exception f) {
                            f.printStackTrace();
                            listenner.onErrorMessage();
                            lg.logs("mE", "getParserFactory" + f.toString());
                        }
                    } else {
                        // A short reply is plain JSON for vs. Only a positive version code is
                        // stored, but success is reported either way, and only JSON syntax errors
                        // are caught.
                        try {
                            vs users = (vs) e4.a_2.a()
                                .a(response, vs.class);
                            if (users != null && users.getVersionCode() > 0) {
                                lg.logs("mE", "vs " + users.getVersionCode());
                                sh.getInstance(mContext).storeLong(sh.mVersion,
                                    users.getVersionCode());
                            }
                            listenner.onSuccessMessage();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            listenner.onErrorMessage();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the installed versionCode, or 8 when the name is null or blank or the package is not
     * found.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        int versionCode = 8;
        if (isSpace(packageName)) {
            return versionCode;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Stores the raw reply body under sh.mLo and then runs getE. After a network error getE still
     * runs, with the location still empty, so the next getV tries this request again.
     */
    public void getL(ls listenner) {
        if (noProxy()) {
            a_2.d_2 request = new a_2.d_2<>(lg.mL);
            request.c = "L";
            request.a = Priority.IMMEDIATE;
            request.k = getId();
            a_2<String> mRequest = new a_2<>(request);
            mRequest.h(new c4.d_2() {
                @Override
                public void onError(ANError anError) {
                    lg.logs("mL", "ANError" + anError.getErrorCode());
                    getE(listenner);
                }

                @Override
                public void onResponse(String response) {
                    lg.logs("mL", "onResponse" + response.toString());
                    sh.getInstance(mContext)
                        .storeString(sh.mLo, response);
                    getE(listenner);
                }
            });
        }
    }

    /**
     * Always true, so both getL and getE always send their requests.
     */
    public static boolean noProxy() {
        return true;
    }
}
