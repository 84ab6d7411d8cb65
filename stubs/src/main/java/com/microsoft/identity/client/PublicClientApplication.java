// Stand-in for MSAL (Microsoft sign-in; the real library signs in through a browser and Microsoft's
// servers, which runs and tests do not have). The account that "signs in" is named by a setting:
// the system properties msal.standin.account and msal.standin.token, else the keys "account" and
// "token" of the SharedPreferences file "msal_stand_in". The access token handed out is that
// token (for a local mail server: the account's password). Interactive sign-in with no account
// named ends as a cancelled sign-in. Signed-in accounts are kept in the same preferences file
// (key "signed_in"), as MSAL keeps its account cache across runs.
package com.microsoft.identity.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private static final String PREFS = "msal_stand_in";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SIGNED_IN = "signed_in";
    private static final String AUTHORITY = "https://login.microsoftonline.com/common";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PublicClientApplication(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The configuration resource names Microsoft's client id and redirect; no server is asked here. */
    public static void createMultipleAccountPublicClientApplication(
            Context context, int configFileResourceId,
            IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        PublicClientApplication application = new PublicClientApplication(context);
        application.mainHandler.post(() -> listener.onCreated(application));
    }

    @Override
    public void getAccounts(LoadAccountsCallback callback) {
        List<IAccount> accounts = new ArrayList<>();
        for (String email : signedIn()) {
            accounts.add(new Account(email));
        }
        mainHandler.post(() -> callback.onTaskCompleted(accounts));
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        String email = setting(KEY_ACCOUNT);
        String token = setting(KEY_TOKEN);
        if (email == null || token == null) {
            mainHandler.post(parameters.callback::onCancel);
            return;
        }
        Set<String> accounts = new HashSet<>(signedIn());
        accounts.add(email);
        prefs().edit().putStringSet(KEY_SIGNED_IN, accounts).apply();
        Result result = new Result(token, new Account(email));
        mainHandler.post(() -> parameters.callback.onSuccess(result));
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        String email = parameters.account == null ? null : parameters.account.getUsername();
        String token = setting(KEY_TOKEN);
        if (email == null || !signedIn().contains(email) || !email.equals(setting(KEY_ACCOUNT)) || token == null) {
            MsalException error = new MsalException("no_account_found",
                    "No signed-in account with a token for " + email + ".");
            mainHandler.post(() -> parameters.callback.onError(error));
            return;
        }
        Result result = new Result(token, new Account(email));
        mainHandler.post(() -> parameters.callback.onSuccess(result));
    }

    @Override
    public void removeAccount(IAccount account, RemoveAccountCallback callback) {
        Set<String> accounts = new HashSet<>(signedIn());
        accounts.remove(account.getUsername());
        prefs().edit().putStringSet(KEY_SIGNED_IN, accounts).apply();
        mainHandler.post(callback::onRemoved);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> signedIn() {
        return prefs().getStringSet(KEY_SIGNED_IN, Collections.emptySet());
    }

    private String setting(String key) {
        String value = System.getProperty("msal.standin." + key);
        return value != null ? value : prefs().getString(key, null);
    }

    private static final class Account implements IAccount {
        private final String email;

        Account(String email) {
            this.email = email;
        }

        @Override
        public String getId() {
            return email;
        }

        @Override
        public String getUsername() {
            return email;
        }

        @Override
        public String getAuthority() {
            return AUTHORITY;
        }

        @Override
        public Map<String, ?> getClaims() {
            Map<String, Object> claims = new HashMap<>();
            claims.put("email", email);
            claims.put("preferred_username", email);
            return claims;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Account && ((Account) other).email.equals(email);
        }

        @Override
        public int hashCode() {
            return email.hashCode();
        }
    }

    private static final class Result implements IAuthenticationResult {
        private final String accessToken;
        private final IAccount account;

        Result(String accessToken, IAccount account) {
            this.accessToken = accessToken;
            this.account = account;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }
}
