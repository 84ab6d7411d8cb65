/*
 * Callbacks for the detail screen: open an email by id, refresh, and hide loading.
 */
package com.cyvara.email.userinterface.detail;

public interface DetailCallbacks {
    void openEmail(String emailId);
    void refresh();

    void hideLoading();
}
