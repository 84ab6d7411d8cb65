// Stand-in for Facebook Login (the project reaches it only through an R8-merged dialog lambda with
// an obfuscated name no published artifact has): there is never a Facebook session to end.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    protected LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** No one is ever signed in to Facebook here, so there is nothing to sign out. */
    public void logOut() {
    }
}
