// Stand-in for the Calldorado SDK (not served by any registry): the SDK configuration, its
// sections kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class Configs {
    /** Context the preferences are read through. */
    public final Context a;
    /** Lock held while the preferences are read or written. */
    public final Object b = new Object();
    private final DebugConfig debugConfig;
    private final ConfigSettings configSettings;
    private final GeneralConfig generalConfig;
    private final HandshakeConfig handshakeConfig;
    private final UpgradeSettings upgradeSettings;
    private final PartnerSettings partnerSettings;
    private final AdConfig adConfig;
    private final ActivationConfig activationConfig;
    private final WicConfig wicConfig;
    private final SmsConfig smsConfig;
    private final AftercallConfig aftercallConfig;
    private final SearchConfig searchConfig;
    private final BlockingConfig blockingConfig;
    private final CallBlockConfig callBlockConfig;
    private final ServerConfig serverConfig;
    private final AdvancedSettings advancedSettings = new AdvancedSettings();
    private final AUu aUu = new AUu();
    private final ClientConfig clientConfig;

    public Configs(Context context) {
        a = context;
        debugConfig = new DebugConfig(context, b);
        configSettings = new ConfigSettings(context);
        generalConfig = new GeneralConfig(context);
        handshakeConfig = new HandshakeConfig(context);
        upgradeSettings = new UpgradeSettings(context);
        partnerSettings = new PartnerSettings(context);
        adConfig = new AdConfig(context);
        wicConfig = new WicConfig(context);
        smsConfig = new SmsConfig(context);
        aftercallConfig = new AftercallConfig(context);
        searchConfig = new SearchConfig(context);
        blockingConfig = new BlockingConfig(context);
        callBlockConfig = new CallBlockConfig(context);
        serverConfig = new ServerConfig(context);
        clientConfig = new ClientConfig(context);
        activationConfig = new ActivationConfig(context, configSettings, handshakeConfig, upgradeSettings);
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public AUu i() {
        return aUu;
    }

    public DebugConfig c() {
        return debugConfig;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public ConfigSettings getConfigSettings() {
        return configSettings;
    }

    public ConfigSettings getSettings() {
        return configSettings;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public HandshakeConfig getHandshakeConfig() {
        return handshakeConfig;
    }

    public UpgradeSettings getUpgradeSettings() {
        return upgradeSettings;
    }

    public PartnerSettings getPartnerSettings() {
        return partnerSettings;
    }

    public ActivationConfig getActivationConfig() {
        return activationConfig;
    }

    public AdvancedSettings getAdvancedSettings() {
        return advancedSettings;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public WicConfig getWicConfig() {
        return wicConfig;
    }

    public SmsConfig getSmsConfig() {
        return smsConfig;
    }

    public AftercallConfig getAftercallConfig() {
        return aftercallConfig;
    }

    public SearchConfig getSearchConfig() {
        return searchConfig;
    }

    public BlockingConfig getBlockingConfig() {
        return blockingConfig;
    }

    public CallBlockConfig getCallBlockConfig() {
        return callBlockConfig;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }
}
