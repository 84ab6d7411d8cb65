/*
 * Singleton that stores email-app settings as key/value pairs in the preferences returned by
 * SharedPreference.INSTANCE.getSharePreference, with a getter and a setter for each key. Writes
 * use apply, so the in-memory value changes at once and the disk write happens asynchronously.
 * Signatures and last-sync times are key families: the key is a prefix followed by the current
 * account email or by a folder name. A few methods pass the AppContext context to
 * getSharePreference; the rest call it without arguments.
 */
package com.cyvara.email.data.local.preference;

import com.base.loadlib.appstart.appsopenads.AppContext;

public final class EmailPreferences {

    /**
     * Created once by the static initializer; the private constructor prevents other instances.
     */
    public static final EmailPreferences INSTANCE;


    /**
     * Unlike the other keys, this one has no package prefix; it is joined with the current account
     * email to give a separate signature slot for each account.
     */
    private static final String KEY_SIGNATURE_ = "KEY_SIGNATURE_";

    private static final String CURRENT_ACCOUNT_EMAIL = "com.cyvara.emailCURRENT_ACCOUNT_EMAIL";

    private static final String EMAIL_RECOVER = "com.cyvara.emailEMAIL_RECOVER";

    private static final String EMAIL_RESTORE = "com.cyvara.emailEMAIL_RESTORE";

    private static final String CURRENT_ACCOUNT = "com.cyvara.emailCURRENT_ACCOUNT";

    /**
     * A prefix only: getLastSyncTime and setLastSyncTime append the folder name to it to form the
     * real key.
     */
    private static final String KEY_LAST_SYNC_PREFIX = "com.cyvara.emailKEY_LAST_SYNC_PREFIX";

    private static final String KEY_DONT_ASK_CONFIRM_SPAM = "com.cyvara.emailKEY_DONT_ASK_CONFIRM_SPAM";

    private static final String KEY_DONT_ASK_CONFIRM_DELETE = "com.cyvara.emailKEY_DONT_ASK_CONFIRM_DELETE";

    private static final String KEY_ENABLE_NOTIFY_NEW_MAIL = "com.cyvara.emailKEY_ENABLE_NOTIFY_NEW_MAIL";

    private static final String KEY_ENABLE_NOTIFY_SOUND = "com.cyvara.emailKEY_ENABLE_NOTIFY_SOUND";

    private static final String KEY_COMPRESS_FILE = "com.cyvara.emailKEY_COMPRESS_FILE";

    private static final String KEY_INFORMED_EMAIL_IDS = "com.cyvara.emailKEY_INFORMED_EMAIL_IDS";

    private static final String KEY_NEW_EMAIL_RECEIVED = "com.cyvara.emailKEY_NEW_EMAIL_RECEIVED";

    private static final String KEY_RESTRICT_NOTIFICATION = "com.cyvara.emailKEY_RESTRICT_NOTIFICATION";

    private static final String KEY_TIME_FROM = "com.cyvara.emailKEY_TIME_FROM";

    private static final String KEY_TIME_TO = "com.cyvara.emailKEY_TIME_TO";

    private static final String KEY_LIST_PUSH_ID = "com.cyvara.emailKEY_LIST_PUSH_ID";

    private EmailPreferences() {
    }

    public final String getSignature(String defaultSig) {
        // The account email is read at call time, so changing the current account changes which
        // signature comes back; defaultSig is returned when that account has none stored.
        String string = SharedPreference.INSTANCE.getSharePreference().getString(KEY_SIGNATURE_ + getCurrentAccountEmail(), defaultSig);
        return string;
    }

    public final String getSigningConfig(String key) {
        // The caller supplies the full key; the result is null when nothing was saved under it.
        return SharedPreference.INSTANCE.getSharePreference().getString(key, null);
    }

    public final void saveSigningConfig(String signingConfig, String key) {
        // The value comes first and the key second, the reverse of most setters here.
        SharedPreference.INSTANCE.getSharePreference().edit().putString(key, signingConfig).apply();
    }

    public final boolean isEnableRestrictNotification() {
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_RESTRICT_NOTIFICATION, false);
    }

    public final int getTimeFrom() {
        // Returns 480 when nothing has been stored.
        return SharedPreference.INSTANCE.getSharePreference().getInt(KEY_TIME_FROM, 480);
    }

    public final int getTimeTo() {
        // Returns 1020 when nothing has been stored.
        return SharedPreference.INSTANCE.getSharePreference().getInt(KEY_TIME_TO, 1020);
    }

    public final boolean isCompressFile() {
        // Reads through the explicit AppContext context, unlike most getters, and defaults to
        // true.
        return SharedPreference.INSTANCE.getSharePreference(AppContext.get().getContext()).getBoolean(KEY_COMPRESS_FILE, true);
    }

    public final void setIsEnableRestrictNotification(boolean value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_RESTRICT_NOTIFICATION, value).apply();
    }

    public final void setCompressFile(boolean value) {
        SharedPreference.INSTANCE.getSharePreference(AppContext.get().getContext()).edit().putBoolean(KEY_COMPRESS_FILE, value).apply();
    }

    public final void setTimeFrom(int timeFrom) {
        // A zero or negative input is replaced by 480, the getTimeFrom default; for example,
        // setTimeFrom(-5) stores 480, so this setter never stores a non-positive value.
        SharedPreference.INSTANCE.getSharePreference().edit().putInt(KEY_TIME_FROM, timeFrom <= 0 ? 480 : timeFrom).apply();
    }

    public final void setTimeTo(int timeTo) {
        // A non-positive input becomes 1020, the getTimeTo default, so setTimeTo(0) stores 1020.
        // Nothing here checks that the end is later than timeFrom.
        SharedPreference.INSTANCE.getSharePreference().edit().putInt(KEY_TIME_TO, timeTo <= 0 ? 1020 : timeTo).apply();
    }

    public final void setCurrentSignature(String signature) {
        // Writes under the current account's key, so setCurrentAccountEmail must be called for the
        // intended account first, or this overwrites another account's signature.
        SharedPreference.INSTANCE.getSharePreference().edit().putString(KEY_SIGNATURE_ + getCurrentAccountEmail(), signature).apply();
    }

    public final boolean getKeyDontAskConfirmSpam() {
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_DONT_ASK_CONFIRM_SPAM, false);
    }

    public final void setKeyDontAskConfirmSpam(boolean value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_DONT_ASK_CONFIRM_SPAM, value).apply();
    }

    public final boolean getKeyDontAskConfirmDelete() {
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_DONT_ASK_CONFIRM_DELETE, false);
    }

    public final void setKeyDontAskConfirmDelete(boolean value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_DONT_ASK_CONFIRM_DELETE, value).apply();
    }

    public final boolean isEnableNotifyNewEmail() {
        // Defaults to true, so new-mail notifications stay on until they are switched off.
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_ENABLE_NOTIFY_NEW_MAIL, true);
    }

    public final void setEnableNotifyNewEmail(boolean value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_ENABLE_NOTIFY_NEW_MAIL, value).apply();
    }

    public final boolean isEnableNotifySound() {
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_ENABLE_NOTIFY_SOUND, true);
    }

    public final void setEnableNotifySound(boolean value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_ENABLE_NOTIFY_SOUND, value).apply();
    }

    public final boolean getNewEmailReceived() {
        return SharedPreference.INSTANCE.getSharePreference().getBoolean(KEY_NEW_EMAIL_RECEIVED, false);
    }

    public final void setNewEmailReceived(boolean newEmailReceived) {
        SharedPreference.INSTANCE.getSharePreference().edit().putBoolean(KEY_NEW_EMAIL_RECEIVED, newEmailReceived).apply();
    }

    public final String getKeyInforEmailId() {
        // Returns one plain string, empty when unset; any format inside it is up to the callers.
        return SharedPreference.INSTANCE.getSharePreference().getString(KEY_INFORMED_EMAIL_IDS, "");
    }

    public final void setKeyInformedEmailId(String value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putString(KEY_INFORMED_EMAIL_IDS, value).apply();
    }

    public final void setKeyListPushId(String value) {
        SharedPreference.INSTANCE.getSharePreference().edit().putString(KEY_LIST_PUSH_ID, value).apply();
    }

    public final String getKeyListPushId() {
        return SharedPreference.INSTANCE.getSharePreference().getString(KEY_LIST_PUSH_ID, "");
    }

    public final long getLastSyncTime(String folder) {
        // Each folder name gets its own key, and the result is 0 for a folder that has never been
        // recorded.
        return SharedPreference.INSTANCE.getSharePreference().getLong(KEY_LAST_SYNC_PREFIX + folder, 0L);
    }

    public final void setLastSyncTime(String folder, long time) {
        SharedPreference.INSTANCE.getSharePreference().edit().putLong(KEY_LAST_SYNC_PREFIX + folder, time).apply();
    }

    public final String getCurrentAccount() {
        // Returns an empty string rather than null when unset, so callers should test for
        // emptiness.
        String string = SharedPreference.INSTANCE.getSharePreference().getString(CURRENT_ACCOUNT, "");
        return string;
    }

    public final void setCurrentAccount(String acc) {
        SharedPreference.INSTANCE.getSharePreference().edit().putString(CURRENT_ACCOUNT, acc).apply();
    }

    public final String getCurrentAccountEmail() {
        // Returns an empty string when unset; the signature key then consists of the prefix alone.
        String string = SharedPreference.INSTANCE.getSharePreference().getString(CURRENT_ACCOUNT_EMAIL, "");
        return string;
    }

    public final void setCurrentAccountEmail(String accMail) {
        SharedPreference.INSTANCE.getSharePreference().edit().putString(CURRENT_ACCOUNT_EMAIL, accMail).apply();
    }

    public final String getEmailRecover() {
        // Reads through the AppContext context and returns an empty string when unset.
        String string = SharedPreference.INSTANCE.getSharePreference(AppContext.get().getContext()).getString(EMAIL_RECOVER, "");
        return string;
    }

    public final void setEmailRecover(String email) {
        SharedPreference.INSTANCE.getSharePreference().edit().putString(EMAIL_RECOVER, email).apply();
    }

    static {
        // Created eagerly when the class loads, so no lazy creation or locking is needed.
        EmailPreferences emailPreferences = new EmailPreferences();
        INSTANCE = emailPreferences;
    }
}
