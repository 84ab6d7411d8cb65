// Stand-in for MSAL (Microsoft sign-in; the real library signs in through a browser and Microsoft's
// servers, which runs and tests do not have): see PublicClientApplication.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
