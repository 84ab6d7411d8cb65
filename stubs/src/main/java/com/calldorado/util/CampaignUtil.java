// Stand-in for the Calldorado SDK (not served by any registry): install campaign (referral) state, kept
// in SharedPreferences. The stand-in reads no install referrer: an install is organic unless a
// referral was stored.
package com.calldorado.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public class CampaignUtil {
    /** Held while the referral is looked up. */
    public static final ReentrantLock a = new ReentrantLock();

    /**
     * Told when the referral lookup is done. The two builds of the callers name the method
     * differently (a() / onReferral(clid)); a listener overrides the one it uses.
     */
    public interface ReferralListener {
        default void a() {
        }

        default void onReferral(String clid) {
            a();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cdo_campaign", Context.MODE_PRIVATE);
    }

    /** Marks the install as organic (no campaign referral). */
    public static void d(Context context) {
        prefs(context).edit().putBoolean("organic", true).apply();
    }

    public static boolean isCampaignUser(Context context) {
        return prefs(context).getString("referral", null) != null;
    }

    public static boolean isOrganic(Context context) {
        return !isCampaignUser(context);
    }

    /** Tells the listener the stored referral (null when there is none). */
    public static void getReferral(Context context, ReferralListener listener) {
        a.lock();
        String referral;
        try {
            referral = prefs(context).getString("referral", null);
        } finally {
            a.unlock();
        }
        listener.onReferral(referral);
    }
}
