/*
 * Stores app settings in one SharedPreferences file named "Preference", reached through the single
 * INSTANCE. init must run before any other getter or setter, because every accessor goes through
 * getSharePreference, which requires the static handle to be set. Most settings use one key each:
 * reads supply a default when the key is absent, and writes use apply, so they reach disk
 * asynchronously. Attachment save paths work differently: a String-to-String map is serialized to
 * JSON under one key, and each add reads the whole map, puts the entry and writes it all back.
 */
package com.cyvara.email.data.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A private constructor plus INSTANCE gives one object, and the file handle sits in a static field
 * so every access shares it.
 */
public final class SharedPreference {
    public static final SharedPreference INSTANCE = new SharedPreference();
    /**
     * Every key except the two auto-start ones carries the package-name prefix, and changing a key
     * string leaves values already stored under the old string unread.
     */
    public static final String KEY_IS_UNLOCK_APP_ENABLED = "com.cyvara.emailKEY_IS_UNLOCK_APP_ENABLED";
    private static final String KEY_APP_IS_UNLOCKED = "com.cyvara.emailKEY_APP_IS_UNLOCKED";
    private static final String KEY_USING_DARK_THEME = "com.cyvara.emailKEY_USING_DARK_THEME";
    private static final String KEY_FIRST_OPEN_APP = "com.cyvara.emailKEY_FIRST_OPEN_APP";
    private static final String KEY_IS_SHOW_RATE_APP = "com.cyvara.emailKEY_IS_SHOW_RATE_APP";
    private static final String KEY_COUNT_EXIT_APP = "com.cyvara.emailKEY_COUNT_EXIT_APP";
    private static final String KEY_RATE_APP_LATER_TIME = "com.cyvara.emailKEY_RATE_APP_LATER_TIME";
    private static final String KEY_PASSWORD_TO_UNLOCK_APP = "com.cyvara.emailKEY_PASSWORD_TO_UNLOCK_APP";
    private static final String SDCARD_NAME = "com.cyvara.emailSDCARD_NAME";
    private static final String STATE_GRANT_AUTOMANAGER_CHINA_DEVICE = "STATE_GRANT_AUTOMANAGER_CHINA_DEVICE";
    private static final String COUNT_TIME_SHOW_WARNING_AUTOMANAGER_CHINA_DEVICE = "COUNT_TIME_SHOW_WARNING_AUTOMANAGER_CHINA_DEVICE";
    private static final String LANGUAGE_SELECTED = "com.cyvara.emailLANGUAGE_SELECTED";
    private static final String SELECTED_LANGUAGE_POSITION = "com.cyvara.emailSELECTED_LANGUAGE_POSITION";
    private static final String BUNDLE_SAVE_STATE_URI_IMAGE = "com.cyvara.emailBUNDLE_SAVE_STATE_URI_IMAGE";
    private static final String PATH_SAVE_ATTACH_FILES = "com.cyvara.emailPATH_SAVE_ATTACH_FILES";
    private static final String USING_IRONSOURCE = "com.cyvara.emailUSING_IRONSOURCE";
    /**
     * Name of the preferences file, opened with mode 0, which is Context.MODE_PRIVATE.
     */
    private static final String preference = "Preference";
    /**
     * Only init assigns this field, and only while it is null, so a second init with another
     * Context keeps the first handle.
     */
    private static SharedPreferences sharedPreferences;

    private SharedPreference() { }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the first call opens the file, and later calls do nothing.
        if (sharedPreferences == null) {
            SharedPreferences prefs = context.getSharedPreferences(preference, 0);
            sharedPreferences = prefs;
        }
    }

    /**
     * Removes every stored setting, including the attachment map and the unlock password; if init
     * has not run it does nothing instead of throwing as the other accessors would.
     */
    public final void clearSharePreferences() {
        if (sharedPreferences != null)
            INSTANCE.getSharePreference().edit().clear().apply();
    }

    /**
     * Raw JSON of the attachment path map, or an empty string when nothing has been saved yet.
     */
    private final String getPathSaveAttachFile() {
        String path = INSTANCE.getSharePreference().getString(PATH_SAVE_ATTACH_FILES, "");
        return path;
    }

    private final void savePathOfAttachFiles(String json) {
        INSTANCE.getSharePreference().edit().putString(PATH_SAVE_ATTACH_FILES, json).apply();
    }

    /**
     * Serializes the whole map with Gson, for example into {"a":"/x"}, and replaces the previous
     * JSON stored under PATH_SAVE_ATTACH_FILES.
     */
    private final void saveAppsLocked(HashMap<String, String> maps) {
        String json = new Gson().toJson(maps);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(maps)");
        savePathOfAttachFiles(json);
    }

    /**
     * Never returns null: missing or blank JSON, or JSON that Gson turns into null such as the
     * literal null, yields a new empty map.
     */
    private final HashMap<String, String> getPathSaveAttachFiles() {
        String json = getPathSaveAttachFile();
        HashMap map = null;
        boolean isBlank = json == null || StringsKt.isBlank(json);
        if (!isBlank) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
            // String to String instead of a map of raw objects.
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashM\u2026tring, String>>() {}.type");
            map = new Gson().fromJson(json, type);
        }
        if (map == null) map = new HashMap();
        return (HashMap<String, String>) map;
    }

    /**
     * Example: with {"a":"/p1"} stored, add("b","/p2") writes {"a":"/p1","b":"/p2"}, and a later
     * add("a","/p3") replaces the path under a.
     */
    public final void addPathSaveAttachFile(String key, String pathSave) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(pathSave, "pathSave");
        HashMap<String, String> maps = getPathSaveAttachFiles();
        maps.put(key, pathSave);
        saveAppsLocked(maps);
    }

    /**
     * Returns an empty string both for a key that was never added and for an empty map, so callers
     * cannot tell these apart from a stored empty path.
     */
    public final String getPathAttachFileByKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        getPathSaveAttachFiles();
        HashMap<String, String> maps = getPathSaveAttachFiles();
        if (maps.isEmpty()) return "";
        HashMap<String, String> savedPaths = maps;
        if (!savedPaths.containsKey(key)) return "";
        Object value = savedPaths.get(key);
        // A key stored with a JSON null value passes containsKey but makes this check throw.
        Intrinsics.checkNotNull(value);
        return (String) value;
    }

    public final void setGrantPermissionAutoStartManager(boolean granted) {
        INSTANCE.getSharePreference().edit().putBoolean(STATE_GRANT_AUTOMANAGER_CHINA_DEVICE, granted).apply();
    }

    /**
     * Counts how often the auto-start warning has been shown; reads return 0 until a value is set.
     */
    public final void setCountTimeShowWarningAutoManager(int n) {
        INSTANCE.getSharePreference().edit().putInt(COUNT_TIME_SHOW_WARNING_AUTOMANAGER_CHINA_DEVICE, n).apply();
    }

    public final int getCountTimeShowWarningAutoManager() {
        return INSTANCE.getSharePreference().getInt(COUNT_TIME_SHOW_WARNING_AUTOMANAGER_CHINA_DEVICE, 0);
    }

    /**
     * The caller's default is returned until setGrantPermissionAutoStartManager has been called at
     * least once.
     */
    public final boolean hasPermissionAutoStartManager(boolean defaultValue) {
        return INSTANCE.getSharePreference().getBoolean(STATE_GRANT_AUTOMANAGER_CHINA_DEVICE, defaultValue);
    }

    /**
     * Returns an empty string until a name has been set.
     */
    public final String getSDCardName() {
        String name = INSTANCE.getSharePreference().getString(SDCARD_NAME, "");
        Intrinsics.checkNotNull(name);
        return name;
    }

    public final void setSDCardName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        INSTANCE.getSharePreference().edit().putString(SDCARD_NAME, value).apply();
    }

    /**
     * An empty string means no password has been set.
     */
    public final String getPasswordToUnlockApp() {
        String password = INSTANCE.getSharePreference().getString(KEY_PASSWORD_TO_UNLOCK_APP, "");
        Intrinsics.checkNotNull(password);
        return password;
    }

    public final void setPasswordToUnlockApp(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        INSTANCE.getSharePreference().edit().putString(KEY_PASSWORD_TO_UNLOCK_APP, value).apply();
    }

    /**
     * True until setFirstOpenApp has run once, and true again after clearSharePreferences.
     */
    public final boolean isFirstOpenApp() {
        boolean firstOpen = INSTANCE.getSharePreference().getBoolean(KEY_FIRST_OPEN_APP, true);
        return firstOpen;
    }

    public final void setFirstOpenApp() {
        // Writes only while the flag is still true, so repeat calls skip the write.
        if (isFirstOpenApp()) INSTANCE.getSharePreference().edit().putBoolean(KEY_FIRST_OPEN_APP, false).apply();
    }

    public final void setShowRateApp(boolean show) {
        INSTANCE.getSharePreference().edit().putBoolean(KEY_IS_SHOW_RATE_APP, show).apply();
    }

    /**
     * True until the user rates the app or sends feedback from the rate prompt.
     */
    public final boolean isShowRateApp() {
        return INSTANCE.getSharePreference().getBoolean(KEY_IS_SHOW_RATE_APP, true);
    }

    /**
     * Number of app exits as last stored by the caller, or 0 when unset; the caller does the
     * incrementing through setCountExitApp.
     */
    public final long getCountExitApp() {
        long count = INSTANCE.getSharePreference().getLong(KEY_COUNT_EXIT_APP, 0);
        return count;
    }

    public final void setCountExitApp(long count) {
        INSTANCE.getSharePreference().edit().putLong(KEY_COUNT_EXIT_APP, count).apply();
    }

    /**
     * Rate-prompt time as last passed to setTimeToShowRateApp, or 0 when never set; its unit is
     * whatever the caller used.
     */
    public final long getTimeToShowRateApp() {
        long time = INSTANCE.getSharePreference().getLong(KEY_RATE_APP_LATER_TIME, 0);
        return time;
    }

    public final void setTimeToShowRateApp(long time) {
        INSTANCE.getSharePreference().edit().putLong(KEY_RATE_APP_LATER_TIME, time).apply();
    }

    public final void setUsingDarkTheme(boolean enabled) {
        INSTANCE.getSharePreference().edit().putBoolean(KEY_USING_DARK_THEME, enabled).apply();
    }

    /**
     * Light theme (false) is the default.
     */
    public final boolean isUsingDarkTheme() {
        boolean enabled = INSTANCE.getSharePreference().getBoolean(KEY_USING_DARK_THEME, false);
        return enabled;
    }

    public final void setAppIsUnlock(boolean unlocked) {
        INSTANCE.getSharePreference().edit().putBoolean(KEY_APP_IS_UNLOCKED, unlocked).apply();
    }

    /**
     * The unlock feature stays off until setIsUnlockAppEnabled(true) is called.
     */
    public final boolean isUnlockAppEnabled() {
        boolean enabled = INSTANCE.getSharePreference().getBoolean(KEY_IS_UNLOCK_APP_ENABLED, false);
        return enabled;
    }

    public final void setIsUnlockAppEnabled(boolean enabled) {
        INSTANCE.getSharePreference().edit().putBoolean(KEY_IS_UNLOCK_APP_ENABLED, enabled).apply();
    }

    public final String getLanguageSelected() {
        // The default tag joins language and country with a hyphen: language en with country US
        // gives en-US, and with no country it is just en.
        String defaultLanguage = Locale.getDefault().getLanguage() + (TextUtils.isEmpty(Locale.getDefault().getCountry()) ? "" : '-' + Locale.getDefault().getCountry());
        String language = INSTANCE.getSharePreference().getString(LANGUAGE_SELECTED, defaultLanguage);
        Intrinsics.checkNotNull(language);
        return language;
    }

    public final void setLanguageSelected(String languageSelected) {
        Intrinsics.checkNotNullParameter(languageSelected, "languageSelected");
        INSTANCE.getSharePreference().edit().putString(LANGUAGE_SELECTED, languageSelected).apply();
    }

    /**
     * List position of the chosen language, or 0 when none is saved; it is stored apart from the
     * language tag, so the two disagree if only one of them is set.
     */
    public final int getSelectedLanguagePos() {
        int position = INSTANCE.getSharePreference().getInt(SELECTED_LANGUAGE_POSITION, 0);
        return position;
    }

    public final void setSelectedLanguagePos(int n) {
        SharedPreferences.Editor editor = INSTANCE.getSharePreference().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt(SELECTED_LANGUAGE_POSITION, n);
        editor.apply();
    }

    public final void setBundleSaveStateUriImage(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        INSTANCE.getSharePreference().edit().putString(BUNDLE_SAVE_STATE_URI_IMAGE, value).apply();
    }

    public final String getBundleSaveStateUriImage() {
        String uri = INSTANCE.getSharePreference().getString(BUNDLE_SAVE_STATE_URI_IMAGE, "");
        Intrinsics.checkNotNull(uri);
        return uri;
    }

    /**
     * Every accessor goes through here, and Objects.requireNonNull throws NullPointerException if
     * init was never called.
     */
    public final SharedPreferences getSharePreference() {
        SharedPreferences prefs = sharedPreferences;
        Objects.requireNonNull(prefs);
        return prefs;
    }

    public final void setUsingIronSource(boolean enabled) {
        SharedPreferences.Editor editor = INSTANCE.getSharePreference().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean(USING_IRONSOURCE, enabled);
        editor.apply();
    }

    public final boolean getUsingIronSource() {
        // Defaults to true when never set.
        boolean enabled = INSTANCE.getSharePreference().getBoolean(USING_IRONSOURCE, true);
        return enabled;
    }

    /**
     * Returns the shared handle once init has run; before that it opens the same file for this
     * call only and does not keep it, so the no-argument getter still throws until init runs.
     */
    public final SharedPreferences getSharePreference(Context context) {
        SharedPreferences result;
        Intrinsics.checkNotNullParameter(context, "context");
        if (sharedPreferences == null) {
            SharedPreferences created = context.getSharedPreferences(preference, 0);
            Intrinsics.checkNotNullExpressionValue(created, "{\n            context.ge\u2026t.MODE_PRIVATE)\n        }");
            result = created;
        } else result = sharedPreferences;
        Intrinsics.checkNotNull(result);
        return result;
    }

}
