// Stand-in for Google User Messaging Platform (com.google.android.ump is not served): no consent server is reached, so every consent update fails.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
