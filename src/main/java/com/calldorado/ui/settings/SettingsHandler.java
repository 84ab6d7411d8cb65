/*
 * Keeps the call-screen settings in a process-wide singleton backed by a SettingsList that the
 * constructor loads and fills with defaults. Every setter, and applyPermissions, saves the list
 * again. Each setting has an enabled state and a flag; id -1 is the default, 1 is set by
 * applyPermissions when a permission is missing, and 4 is tested by hasDefaultFlagSet and
 * hasActiveCallSettings. The enabled getters read through SettingsFinder and treat a missing
 * setting as enabled, while the flag getters and the is...Set methods go through
 * settings.getSetting.
 */
package com.calldorado.ui.settings;

import android.Manifest;
import android.content.Context;

import com.calldorado.configs.SettingsFinder;
import com.calldorado.permissions.PermissionHelper;
import com.calldorado.ui.settings.data_models.FlagList;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.SettingKey;
import com.calldorado.ui.settings.data_models.SettingsList;


public class SettingsHandler {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile SettingsHandler instance;
    /**
     * Kept for the instance's whole life and used for every save and permission check.
     */
    public Context context;
    public SettingsList settings;

    public SettingsHandler(Context context) {
        this.context = context;

        settings = SettingsList.load(context);
        if(settings.isEmpty()) {
            // Add with default values if list was previously empty.
            settings.add(new Setting(new SettingKey("MissedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("CompletedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("DismissedCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("UnknownCalls"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("Contacts"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("YourLocation"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("ShowReminder"), true, new SettingFlag(-1), true));
            settings.add(new Setting(new SettingKey("tutorials"), true, new SettingFlag(-1), true));
            // Of the nine defaults, DarkMode is the only one added disabled; the other eight start
            // enabled with flag -1.
            settings.add(new Setting(new SettingKey("DarkMode"), false, new SettingFlag(-1), false));


            SettingsList.save(context, settings);
        }else if (!settings.hasSetting("DarkMode")) {
            // Add dark mode with default value if it's missing.
            settings.add(new Setting(new SettingKey("DarkMode"), false, new SettingFlag(-1), false));

            // A stored list that lacks DarkMode gets it appended once, disabled, and saved; other
            // missing keys are not added here.
            SettingsList.save(context, settings);
        }
    }

    /**
     * Gets the singleton instance of the class and initializes it with the given context
     * if necessary.
     * @param context   The Context to initialize with.
     * @return          Singleton instance of the class, or null if none exists and context is null.
     */
    public static SettingsHandler getInstance(Context context) {
        if(instance == null) { // Double lock
            if(context != null) {
                synchronized (SettingsHandler.class) {
                    // Later calls ignore their context argument, so the instance keeps the first
                    // non-null context passed in.
                    if(instance == null) instance = new SettingsHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Contacts is not considered, and a setting missing from the list counts as enabled, which
     * makes this false.
     */
    public final boolean isAllCallsDisabled() {
        return !isMissedCallsEnabled() && !isCompletedCallsEnabled()
                && !isDismissedCallsEnabled() && !isUnknownCallsEnabled();
    }

    /**
     * Same as isAllCallsDisabled but also requires Contacts to be off.
     */
    public final boolean isAllCallsAndContactsDisabled() {
        return !isDismissedCallsEnabled() && !isContactsEnabled() && !isMissedCallsEnabled()
                && !isCompletedCallsEnabled() && !isUnknownCallsEnabled();
    }

    public final boolean hasDefaultFlagSet() {
        // True when at least one of the four call settings is disabled and has flag id 4; an
        // enabled setting with flag 4 does not count.
        return ((!isDismissedCallsEnabled() && settings.getSetting(new SettingKey("DismissedCalls"))
                .getFlag().getId() == 4)
                || (!isMissedCallsEnabled() && settings.getSetting(new SettingKey("MissedCalls"))
                .getFlag().getId() == 4)
                || (!isCompletedCallsEnabled() && settings.getSetting(new SettingKey("CompletedCalls"))
                .getFlag().getId() == 4)
                || (!isUnknownCallsEnabled() && settings.getSetting(new SettingKey("UnknownCalls"))
                .getFlag().getId() == 4));
    }

    @Override
    public String toString() {
        return new StringBuilder("\nSettingsHandler {\n").append("  ").append(settings.toString()).append("\n}").toString();
    }

    public final boolean hasActiveCallSettings() {
        // If all four call settings have flag 4 the result is false whatever their enabled state.
        // Otherwise it is true when any of the four is enabled. For example, MissedCalls with flag
        // 4 and the others at -1, with only CompletedCalls enabled, gives true.
        if(settings.getSetting(new SettingKey("MissedCalls")).getFlag().getId() == 4
                && settings.getSetting(new SettingKey("CompletedCalls")).getFlag().getId() == 4
                && settings.getSetting(new SettingKey("DismissedCalls")).getFlag().getId() == 4
                && settings.getSetting(new SettingKey("UnknownCalls")).getFlag().getId() == 4) {
            return false;
        }
        // The non-short-circuit | runs all four lookups but gives the same result as ||.
        return isMissedCallsEnabled() | isCompletedCallsEnabled() | isDismissedCallsEnabled() | isUnknownCallsEnabled();
    }

    public final SettingFlag getMissedCallsFlag() {
        return settings.getSetting(new SettingKey("MissedCalls")).getFlag();
    }

    public final SettingFlag getCompletedCallsFlag() {
        return settings.getSetting(new SettingKey("CompletedCalls")).getFlag();
    }

    public final SettingFlag getDismissedCallsFlag() {
        return settings.getSetting(new SettingKey("DismissedCalls")).getFlag();
    }

    public final SettingFlag getUnknownCallsFlag() {
        return settings.getSetting(new SettingKey("UnknownCalls")).getFlag();
    }

    public final SettingFlag getContactsFlag() {
        return settings.getSetting(new SettingKey("Contacts")).getFlag();
    }

    public final SettingFlag getYourLocationFlag() {
        return settings.getSetting(new SettingKey("YourLocation")).getFlag();
    }

    public final boolean isMissedCallsEnabled() {
        Setting setting = SettingsFinder.find("MissedCalls", settings);
        // A setting missing from the list counts as enabled.
        return setting == null || setting.isEnabled();
    }

    public final boolean isCompletedCallsEnabled() {
        Setting setting =  SettingsFinder.find("CompletedCalls", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isDismissedCallsEnabled() {
        Setting setting =  SettingsFinder.find("DismissedCalls", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isUnknownCallsEnabled() {
        Setting setting =  SettingsFinder.find("UnknownCalls", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isContactsEnabled() {
        Setting setting =  SettingsFinder.find("Contacts", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isYourLocationEnabled() {
        Setting setting =  SettingsFinder.find("YourLocation", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isMissedCallsSet() {
        // True for any flag id other than -1, including the 1 written by applyPermissions.
        return settings.getSetting(new SettingKey("MissedCalls")).getFlag().getId() != -1;
    }

    public final boolean isCompletedCallsSet() {
        return settings.getSetting(new SettingKey("CompletedCalls")).getFlag().getId() != -1;
    }

    public final boolean isDismissedCallsSet() {
        return settings.getSetting(new SettingKey("DismissedCalls")).getFlag().getId() != -1;
    }

    public final boolean isUnknownCallsSet() {
        return settings.getSetting(new SettingKey("UnknownCalls")).getFlag().getId() != -1;
    }

    public final boolean isContactsSet() {
        return settings.getSetting(new SettingKey("Contacts")).getFlag().getId() != -1;
    }

    public final boolean isYourLocationSet() {
        return settings.getSetting(new SettingKey("YourLocation")).getFlag().getId() != -1;
    }

    public final void setMissedCalls(boolean isEnabled) {
        Setting setting = SettingsFinder.find("MissedCalls", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        // The list is saved even when the setting is absent, in which case it is written back
        // unchanged.
        SettingsList.save(context, settings);
    }

    public final void setCompletedCalls(boolean isEnabled) {
        Setting setting = SettingsFinder.find("CompletedCalls", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        SettingsList.save(context, settings);
    }

    public final void setDismissedCalls(boolean isEnabled) {
        Setting setting = SettingsFinder.find("DismissedCalls", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        SettingsList.save(context, settings);
    }

    public final void setUnknownCalls(boolean isEnabled) {
        Setting setting =  SettingsFinder.find("UnknownCalls", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        SettingsList.save(context, settings);
    }

    public final void setContacts(boolean isEnabled) {
        Setting setting =  SettingsFinder.find("Contacts", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        SettingsList.save(context, settings);
    }

    public final void setYourLocation(boolean isEnabled) {
        Setting setting =  SettingsFinder.find("YourLocation", settings);
        if (setting != null) {
            setting.setEnabled(isEnabled);
        }
        SettingsList.save(context, settings);
    }

    public final void applyPermissions() {
        // With READ_PHONE_STATE granted, id 1 is removed from each call setting's flag list and
        // then its flag is reset to -1; without it, all four flags become 1. Contacts then follows
        // WRITE_CONTACTS and YourLocation follows ACCESS_COARSE_LOCATION in the same way.
        if (PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
            setFlagOff(new SettingKey("MissedCalls"), new SettingFlag(1));
            setFlagOff(new SettingKey("CompletedCalls"), new SettingFlag(1));
            setFlagOff(new SettingKey("DismissedCalls"), new SettingFlag(1));
            setFlagOff(new SettingKey("UnknownCalls"), new SettingFlag(1));

            // The result of find is used without a null check, so these keys must be in the list;
            // the constructor's defaults add them to a list that starts empty.
            SettingsFinder.find("MissedCalls", settings).setFlag(new SettingFlag(-1));
            SettingsFinder.find("CompletedCalls", settings).setFlag(new SettingFlag(-1));
            SettingsFinder.find("DismissedCalls", settings).setFlag(new SettingFlag(-1));
            SettingsFinder.find("UnknownCalls", settings).setFlag(new SettingFlag(-1));

        } else {
            SettingsFinder.find("MissedCalls", settings).setFlag(new SettingFlag(1));
            SettingsFinder.find("CompletedCalls", settings).setFlag(new SettingFlag(1));
            SettingsFinder.find("DismissedCalls", settings).setFlag(new SettingFlag(1));
            SettingsFinder.find("UnknownCalls", settings).setFlag(new SettingFlag(1));
        }

        if (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_CONTACTS)) {
            setFlagOff(new SettingKey("Contacts"), new SettingFlag(1));
            SettingsFinder.find("Contacts", settings).setFlag(new SettingFlag(-1));
        } else {
            SettingsFinder.find("Contacts", settings).setFlag(new SettingFlag(1));
        }

        if (PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setFlagOff(new SettingKey("YourLocation"), new SettingFlag(1));
            SettingsFinder.find("YourLocation", settings).setFlag(new SettingFlag(-1));
        } else {
            SettingsFinder.find("YourLocation", settings).setFlag(new SettingFlag(1));
        }

        // All flag changes in this method are saved once, here, rather than per setting.
        SettingsList.save(context, settings);
    }

    public final boolean isShowReminderOn() {
        Setting setting =  SettingsFinder.find("ShowReminder", settings);
        return setting == null || setting.isEnabled();
    }

    public final void setShowReminder(boolean isOn) {
        Setting setting =  SettingsFinder.find("ShowReminder", settings);
        if (setting != null) setting.setEnabled(isOn);
        SettingsList.save(context, settings);
    }

    public final boolean isTutorialsEnabled() {
        Setting setting =  SettingsFinder.find("tutorials", settings);
        return setting == null || setting.isEnabled();
    }

    public final boolean isDarkModeEnabled(){
        Setting setting =  SettingsFinder.find("DarkMode", settings);
        // A missing DarkMode counts as enabled, although the constructor always adds it disabled.
        return setting == null || setting.isEnabled();
    }

    /**
     * Returns the text correlated with the id of the SettingFlag.
     * @param flag      The SettingFlag.
     * @return  The text correlated with the id of the SettingFlag.
     */
    public final String getFlagText(SettingFlag flag) {
        return SettingFlag.getText(context, flag);
    }

    /**
     * Turns a flag off from a setting.
     * @param entry     The settings entry.
     * @param flag      The SettingFlag to turn off.
     */
    public final void setFlagOff(SettingKey entry, SettingFlag flag) {
        // Only edits the in-memory list and does not save; applyPermissions saves afterwards.
        FlagList map = settings.getSetting(entry).getFlags();
        map.remove(Integer.valueOf(flag.getId()));
        // An empty list gets -1 so that it is never left empty. For example, flags [1] become []
        // and then [-1], while [1, 4] become [4].
        if (map.isEmpty()) map.addFlag(new SettingFlag(-1));
    }

    public final void setDarkMode(boolean isOn) {
        Setting setting =  SettingsFinder.find("DarkMode", settings);
        if (setting != null) setting.setEnabled(isOn);
        SettingsList.save(context, settings);
    }
}
