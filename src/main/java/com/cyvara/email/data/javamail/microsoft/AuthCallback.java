/*
 * Receives an MSAL sign-in outcome: a result on success, nothing on failure.
 */
package com.cyvara.email.data.javamail.microsoft;

import com.microsoft.identity.client.IAuthenticationResult;

public interface AuthCallback {
    void onSuccess(IAuthenticationResult msalResult);

    void onFailure();
}
