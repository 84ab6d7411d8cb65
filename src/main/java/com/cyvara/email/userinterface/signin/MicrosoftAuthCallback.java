/*
 * Turns a Microsoft authentication result into an Account and starts a token sign-in with it.
 * onFailure or a null result hides the signing-in view. Otherwise the view is shown, and the
 * claims supply the e-mail (or preferred_username), full, given and family names. An Account of
 * type 1 with empty password and thumbnail is then passed with the access token to
 * JavaMailApi.signInByToken. That call runs on the io scheduler, and its result reaches an
 * AccountSaveObserver on the main thread, which finishes or undoes the sign-in UI. The loading
 * message is dismissed at the end of every onSuccess call.
 */
package com.cyvara.email.userinterface.signin;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.javamail.microsoft.AuthCallback;
import com.microsoft.identity.client.IAuthenticationResult;

import app.mail.sync.JavaMailApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public final class MicrosoftAuthCallback implements AuthCallback {
    public final SignInActivity activity;

    public MicrosoftAuthCallback(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onFailure() {
        this.activity.hideSigningIn();
    }

    @Override
    public final void onSuccess(IAuthenticationResult authenticationResult) {
        // Starts true and is cleared only when the email claim is absent; it decides whether
        // preferred_username is tried.
        boolean hasEmail = true;
        SignInActivity signInActivity = this.activity;
        if (authenticationResult == null) {
            signInActivity.hideSigningIn();
        } else {
            signInActivity.setSigningInVisible(true);
            // When the account has no claims, no account is built, no sign-in starts and the
            // signing-in view is hidden again.
            Map<String, ?> claims = authenticationResult.getAccount().getClaims();
            if (claims == null) {
                signInActivity.hideSigningIn();
            } else {
                Object emailClaim = claims.get("email");
                String email;
                if (emailClaim != null) {
                    // A claim value that is not a String throws ClassCastException here, and the
                    // same holds for the name claim casts below.
                    email = (String) emailClaim;
                } else {
                    email = null;
                }
                if (email == null) {
                    hasEmail = false;
                }
                // Falls back to the preferred user name when no e-mail claim is present
                if (!hasEmail) {
                    Object usernameClaim = claims.get("preferred_username");
                    if (usernameClaim != null) {
                        // If both email and preferred_username are missing, email stays null and
                        // is still passed to setAccountEmail and signInByToken.
                        email = (String) usernameClaim;
                    } else {
                        email = null;
                    }
                }
                Object nameClaim = claims.get("name");
                String fullName;
                if (nameClaim != null) {
                    fullName = (String) nameClaim;
                } else {
                    fullName = null;
                }
                Object givenNameClaim = claims.get("given_name");
                String givenName;
                if (givenNameClaim != null) {
                    givenName = (String) givenNameClaim;
                } else {
                    givenName = null;
                }
                Object familyNameClaim = claims.get("family_name");
                String familyName;
                if (familyNameClaim != null) {
                    familyName = (String) familyNameClaim;
                } else {
                    familyName = null;
                }
                String accessToken = authenticationResult.getAccessToken();
                Account account = new Account();
                // The account type 1 set here matches the 1 passed to signInByToken below.
                account.setAccountType(1);
                account.setAccountEmail(email);
                // Password and thumbnail are stored as empty strings rather than null.
                account.setPassword("");
                account.setThumbnailUrl("");
                // Missing name claims become empty strings; for example, claims holding only name
                // "Full Name" give first name "", last name "" and full name "Full Name".
                if (givenName == null) {
                    givenName = "";
                }
                account.setFirstName(givenName);
                if (fullName == null) {
                    fullName = "";
                }
                account.setFullName(fullName);
                if (familyName == null) {
                    familyName = "";
                }
                account.setLastName(familyName);
                AccountSaveObserver observer = new AccountSaveObserver(signInActivity);
                // Subscribing on Schedulers.io keeps the sign-in off the main thread, and
                // observing on the main thread lets AccountSaveObserver update the activity's
                // views.
                JavaMailApi.getInstance().signInByToken(email, accessToken, 1, account)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        }
        // Runs on every path, including the null-result and no-claims branches, and right after
        // subscribing, so the loading message closes while the signing-in view may still be shown.
        signInActivity.dismissLoading();
    }
}
