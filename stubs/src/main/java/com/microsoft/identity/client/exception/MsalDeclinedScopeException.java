// Stand-in for MSAL (Microsoft sign-in; the real library signs in through a browser and Microsoft's
// servers, which runs and tests do not have): see PublicClientApplication.
package com.microsoft.identity.client.exception;

import java.util.List;

public final class MsalDeclinedScopeException extends MsalException {
    private final List<String> declinedScopes;

    public MsalDeclinedScopeException(List<String> declinedScopes) {
        super("declined_scope_error", "Some or all requested scopes have been declined by the server.");
        this.declinedScopes = declinedScopes;
    }

    public List<String> getDeclinedScopes() {
        return declinedScopes;
    }
}
