// Stand-in for Facebook Audience Network (the served 5.8.0 is not used: the ad flows must run offline): loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Starting the SDK is local work, so it succeeds; the ads it would then load never come. */
public class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener == null) {
                return;
            }
            InitResult result = new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "Initialized";
                }

                @Override
                public String toString() {
                    return "InitResult{success=true, message=Initialized}";
                }
            };
            InitListener told = listener;
            new Handler(Looper.getMainLooper()).post(() -> told.onInitialized(result));
        }
    }
}
