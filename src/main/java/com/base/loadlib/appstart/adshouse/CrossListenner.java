/*
 * Callback pair: onSuccess receives the fetched config, onError a message.
 */
package com.base.loadlib.appstart.adshouse;

/**
 * Result of CrossUtils.getConfig.
 */
public interface CrossListenner {
    void onSuccess(CrossRespose crossRespose);

    void onError(String msgError);
}
