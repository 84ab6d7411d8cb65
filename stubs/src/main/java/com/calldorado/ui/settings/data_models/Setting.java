// Stand-in for the Calldorado SDK (not served by any registry): one call-screen setting: its key, whether
// it is on, its default and its flags.
package com.calldorado.ui.settings.data_models;

public class Setting {
    private final SettingKey key;
    private boolean enabled;
    private final boolean defaultValue;
    private final FlagList flags = new FlagList();

    public Setting(SettingKey key, boolean enabled, SettingFlag flag, boolean defaultValue) {
        this.key = key;
        this.enabled = enabled;
        this.defaultValue = defaultValue;
        flags.addFlag(flag);
    }

    public SettingKey getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    public FlagList getFlags() {
        return flags;
    }

    /** The first flag; flag -1 when there is none. */
    public SettingFlag getFlag() {
        return flags.isEmpty() ? new SettingFlag(-1) : flags.values().iterator().next();
    }

    /** Replaces all flags with this one. */
    public void setFlag(SettingFlag flag) {
        flags.clear();
        flags.addFlag(flag);
    }

    @Override
    public String toString() {
        return key + "=" + enabled + " flags=" + flags.keySet();
    }
}
