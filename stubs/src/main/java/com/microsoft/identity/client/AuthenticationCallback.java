// Stand-in for MSAL (Microsoft sign-in; the real library signs in through a browser and Microsoft's
// servers, which runs and tests do not have): see PublicClientApplication.
package com.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
