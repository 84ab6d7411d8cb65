// Stand-in for the Calldorado SDK (not served by any registry): activation state of the SDK
// (initialized, accepted, handshake, campaign, first call), kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.util.PermissionsUtil;

public class ActivationConfig extends BaseConfig {
    /** Counters of the callers' obfuscation arithmetic; they start at 0. */
    public static int flowCounter;
    public static int flowState;

    private final Context context;
    private final ConfigSettings configSettings;
    private final HandshakeConfig handshakeConfig;
    private final UpgradeSettings upgradeSettings;

    /** True until the first call after an app update has been reported. */
    public boolean afterUpdateFirstCall;
    public boolean upgradeExists;
    /** When the first call was seen, in milliseconds; 0 before. */
    public long firstCallTimestamp;
    /** When the install campaign was stored, in milliseconds; 0 when there is none. */
    public long campaignTimestamp;

    public ActivationConfig(Context context, ConfigSettings configSettings, HandshakeConfig handshakeConfig,
                            UpgradeSettings upgradeSettings) {
        super(context, "cdo_config_activation");
        this.context = context;
        this.configSettings = configSettings;
        this.handshakeConfig = handshakeConfig;
        this.upgradeSettings = upgradeSettings;
        afterUpdateFirstCall = preferences.getBoolean("afterUpdateFirstCall", false);
        upgradeExists = preferences.getBoolean("upgradeExists", false);
        firstCallTimestamp = preferences.getLong("firstCallTimestamp", 0L);
        campaignTimestamp = preferences.getLong("campaignTimestamp", 0L);
    }

    public boolean isSdkInitialized() {
        return configSettings.preferences.getBoolean("initialized", false);
    }

    /** True once the user accepted the EULA. */
    public boolean isCalldoradoActivated() {
        return PermissionsUtil.isCalldoradoAccepted(context);
    }

    public boolean isHandshakeCompleted() {
        return handshakeConfig.isHandshakeDone();
    }

    public boolean doesHandshakeExist() {
        return preferences.getBoolean("handshakeExists", false);
    }

    public void setHandshakeExists(boolean exists) {
        save("handshakeExists", exists, false, preferences);
    }

    public String getClid() {
        return upgradeSettings.getClid();
    }

    /** The campaign the install came from; null when there is none. */
    public String getDefinedCampaign() {
        return preferences.getString("definedCampaign", null);
    }

    public boolean isWbAttempted() {
        return preferences.getBoolean("wbAttempted", false);
    }

    public void setWbAttempted(boolean attempted) {
        save("wbAttempted", attempted, false, preferences);
    }

    public void markUpgradeExists() {
        upgradeExists = true;
        save("upgradeExists", true, false, preferences);
    }

    public void setAfterUpdateFirstCall(boolean value) {
        afterUpdateFirstCall = value;
        save("afterUpdateFirstCall", value, false, preferences);
    }
}
