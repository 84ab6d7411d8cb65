/*
 * Starts a consent status update for the activity, and once it succeeds lets the platform show the
 * consent form if one is required. Failures of either step are only logged, each prefixed with
 * admobAppId; none reaches the caller.
 */
package com.base.loadlib.appstart.important;

import android.app.Activity;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * GDPR consent through Google's User Messaging Platform: updates the consent status and shows the
 * consent form when one is required.
 */
public class GDPRMessageManager {
    private static final String TAG = "GDPRMessageManager";

    public static ConsentInformation getConsentInformation(Activity activity, String admobAppId) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The update is asynchronous, so the returned object may still hold the previous status
        // when this method returns.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    // A null error means the form was handled or was not needed.
                    if (formError != null) {
                        AdsTestUtils.logs(TAG, admobAppId + ": " + formError.getMessage());
                    }
                }),
                requestConsentError -> AdsTestUtils.logs(TAG,
                        admobAppId + ": " + requestConsentError.getMessage()));
        return consentInformation;
    }
}
