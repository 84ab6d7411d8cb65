// Stand-in for Facebook Login (the project reaches it only through an R8-merged dialog lambda with
// an obfuscated name no published artifact has): only the log-out confirmation's click.
package com.facebook.login.widget;

import android.content.DialogInterface;

import com.facebook.login.LoginManager;

public class LoginButton {
    private LoginButton() {
    }

    public static class LoginClickListener {
        /** The "log out" button of the log-out confirmation dialog. */
        public static void a(LoginManager loginManager, DialogInterface dialog, int which) {
            loginManager.logOut();
        }
    }
}
