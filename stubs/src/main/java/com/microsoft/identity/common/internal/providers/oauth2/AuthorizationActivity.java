// Stand-in for MSAL (Microsoft sign-in; the real library signs in through a browser and Microsoft's
// servers, which runs and tests do not have): see PublicClientApplication.
package com.microsoft.identity.common.internal.providers.oauth2;

import android.app.Activity;
import android.os.Bundle;

/** Hosts the browser sign-in in the real library; here no browser flow is started, so it just closes. */
public class AuthorizationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
