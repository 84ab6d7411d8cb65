package com.core.support.baselib;

/**
 * Result of a server config load.
 */
public interface ls {
    void onSuccessMessage();

    void onErrorMessage();
}
