// Stand-in for the Calldorado SDK (not served by any registry): the name of one call-screen setting.
package com.calldorado.ui.settings.data_models;

public class SettingKey {
    private final String name;

    public SettingKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SettingKey && name.equals(((SettingKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
