/*
 * Declares callbacks for page changes, title changes and retry requests.
 */
package com.cyvara.email.userinterface.detail;

public interface MailDetailCallback {

    void onPageChanged(int page);
    void onTitleChanged(String title);
    void onRetry();
}
