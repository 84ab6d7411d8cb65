/*
 * Keeps a size-limited list of ad results, sorts it after inserts, and hands ads out one at a time
 * while remembering the last one given. addAd first drops entries whose Gzm(context) is true, then
 * appends if the list is below maxAds. Otherwise it replaces the first entry whose jQ() is false,
 * or failing that an entry chosen by comparing LUF() values. consumeAd normally takes the head,
 * but returns the remembered ad instead when it was handed out under ten seconds ago, or when the
 * list is empty or its head is null. isReused reports which of these happened on the latest call.
 */
package app.mitalio;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdResultSet;
import com.calldorado.configs.Configs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AdQueue extends ArrayList<AdResultSet> {
    private static final String TAG = "nre";
    private final int initialCount;
    /**
     * The ad most recently taken from the head. consumeAd may return it again, and clearRecentAd
     * may drop it.
     */
    private AdResultSet lastConsumedAd;
    /**
     * Wall-clock millis of the last head removal, 0 until then. A reused ad does not update it, so
     * the ten-second window runs from the original hand-out.
     */
    private long lastConsumeTime;
    private final int lastIndex;
    /**
     * Capacity used by addAd: 2 by default, and 1, 2 or 99 after updateMaxAds.
     */
    private int maxAds;
    /**
     * Result flag of the latest consumeAd call; it is reset at the start of every call.
     */
    private boolean reused;

    /**
     * Scans from the front and stops at the first entry whose jQ() is false. removeAll then drops
     * every element equal to it, the new ad is appended, and the method returns true. If every
     * entry passes, it returns false and the list is unchanged.
     */
    private boolean replaceInvalid(AdResultSet adResultSet) {
        AdQueue adQueue = new AdQueue();
        boolean z = false;
        Iterator it = iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdResultSet adResultSet2 = (AdResultSet) it.next();
            if (!adResultSet2.jQ()) {
                z = true;
                adQueue.add(adResultSet2);
                break;
            }
        }
        if (z) {
            super.removeAll(adQueue);
            super.add(adResultSet);
        }
        return z;
    }

    /**
     * Returns true as soon as one entry passes all four checks in order: jQ(), sA(), a non-null
     * nre(), and nre().nre(). An empty queue gives false.
     */
    public boolean hasPlayableAd() {
        Iterator it = iterator();
        while (it.hasNext()) {
            AdResultSet adResultSet = (AdResultSet) it.next();
            if (adResultSet.jQ() && adResultSet.sA() && adResultSet.nre() != null && adResultSet.nre().nre()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The remembered ad is dropped only when the chained call on the application object returns
     * true; otherwise consumeAd can still reuse it.
     */
    public final void clearRecentAd(Context context) {
        if (CalldoradoApplication.g(context).c().b().c()) {
            this.lastConsumedAd = null;
        }
    }

    /**
     * An entry is accepted when jQ() is true and nre() is either null or has nre() true. The first
     * entry that fails returns true. A null nre() passes here but fails hasPlayableAd.
     */
    public boolean containsInvalidAd() {
        Iterator it = iterator();
        while (it.hasNext()) {
            AdResultSet adResultSet = (AdResultSet) it.next();
            if (adResultSet.jQ() && (adResultSet.nre() == null || adResultSet.nre().nre())) {
                continue;
            }
            DebugLog.log(TAG, "containsNoFillResults: AD IS VALID = " + (adResultSet.nre() != null && adResultSet.nre().nre()));
            return true;
        }
        return false;
    }

    /**
     * The reuse check comes first, so a recent ad wins even over a non-empty queue. Example: an ad
     * handed out at t=1000 ms and a second call at t=9000 ms return the same ad with isReused
     * true, and the queue is not touched.
     */
    public AdResultSet consumeAd(Context context) {
        this.reused = false;
        long currentTimeMillis = System.currentTimeMillis();
        String str = TAG;
        DebugLog.log(str, "CAXX: currentTime = " + currentTimeMillis);
        DebugLog.log(str, "CAXX: lastConsumeAdTimeLng = " + this.lastConsumeTime);
        if (currentTimeMillis - this.lastConsumeTime < 10000 && this.lastConsumedAd != null && this.lastConsumedAd.nre() != null && this.lastConsumedAd.nre().nre()) {
            DebugLog.log(str, "CAXX: reuse ad consumed within the last 10 seconds");
            DebugLog.log(str, "CAXX: adkey = " + this.lastConsumedAd.Rpt() + ", adid = " + this.lastConsumedAd.FvG());
            this.reused = true;
            return this.lastConsumedAd;
        } else if (super.isEmpty()) {
            if (this.lastConsumedAd != null) {
                if (!this.lastConsumedAd.Gzm(context) && this.lastConsumedAd.nre() != null && this.lastConsumedAd.nre().nre()) {
                    DebugLog.log(str, "CAXX: reuse ad previously consumed because not expired");
                    DebugLog.log(str, "CAXX: adkey = " + this.lastConsumedAd.Rpt() + ", adid = " + this.lastConsumedAd.FvG());
                    this.reused = true;
                    return this.lastConsumedAd;
                }
                DebugLog.log(str, "CAXX: no ads in queue and recent expired, returning null");
                this.reused = false;
                return null;
            }
            DebugLog.log(str, "CAXX: no ads in queue and no recent, returning null");
            this.reused = false;
            return null;
        } else {
            // ArrayList allows null elements. A null head is never removed by this method, so
            // later calls find it again.
            AdResultSet adResultSet = (AdResultSet) super.get(0);
            if (adResultSet == null && this.lastConsumedAd != null && this.lastConsumedAd.nre() != null && this.lastConsumedAd.nre().nre()) {
                if (!this.lastConsumedAd.Gzm(context)) {
                    DebugLog.log(str, "CAXX: ad in queue was null, reusing recent ad");
                    DebugLog.log(str, "CAXX: adkey = " + this.lastConsumedAd.Rpt() + ", adid = " + this.lastConsumedAd.FvG());
                    this.reused = true;
                    return this.lastConsumedAd;
                }
                DebugLog.log(str, "CAXX: ad in queue was null and recent expired, returning null");
                this.reused = false;
                return null;
            } else if (adResultSet == null) {
                DebugLog.log(str, "CAXX: no ads in queue and no recent, returning null");
                this.reused = false;
                return null;
            } else {
                // The head is removed before its Gzm(context) check, so a head that fails the
                // check is discarded and null is returned even when more entries follow.
                super.remove(0);
                if (adResultSet.Gzm(context)) {
                    DebugLog.log(str, "CAXX: first ad in queue expired. returning null");
                    this.reused = false;
                    return null;
                }
                DebugLog.log(str, "CAXX: first ad in queue valid :-)");
                // Only a head taken here restarts the ten-second window and becomes the remembered
                // ad.
                this.lastConsumeTime = System.currentTimeMillis();
                this.lastConsumedAd = adResultSet;
                DebugLog.log(str, "CAXX: adkey = " + adResultSet.Rpt() + ", adtimestamp = " + adResultSet.FvG());
                this.reused = false;
                return adResultSet;
            }
        }
    }

    public int getMaxAds() {
        return this.maxAds;
    }

    public final boolean isReused() {
        return this.reused;
    }

    /**
     * Example with maxAds 2 and two entries that pass both Gzm and jQ: the new ad replaces the
     * last index whose LUF() is at least its own. If every existing LUF() is lower, the new ad is
     * not added.
     */
    public void addAd(Context context, AdResultSet adResultSet) {
        if (adResultSet == null) {
            return;
        }
        // An empty queue takes the ad directly, skipping the Gzm sweep, the capacity check and the
        // sort.
        if (super.isEmpty()) {
            super.add(adResultSet);
            return;
        }
        AdQueue adQueue = new AdQueue();
        Iterator it = iterator();
        while (it.hasNext()) {
            AdResultSet adResultSet2 = (AdResultSet) it.next();
            // Entries to drop are gathered first and removed after the loop, so the list is never
            // changed while it is being iterated.
            if (adResultSet2.Gzm(context)) {
                adQueue.add(adResultSet2);
            }
        }
        DebugLog.log(TAG, "removed expired ads=" + adQueue.size());
        super.removeAll(adQueue);
        if (super.size() < this.maxAds) {
            super.add(adResultSet);
        } else if (!replaceInvalid(adResultSet)) {
            AdQueue adQueue2 = this;
            int i = -1;
            for (int i2 = 0; i2 < adQueue2.size(); i2++) {
                if (adResultSet.LUF() <= ((AdResultSet) adQueue2.get(i2)).LUF()) {
                    i = i2;
                }
            }
            if (i != -1) {
                super.remove(i);
                super.add(adResultSet);
            }
        }
        // Relies on AdResultSet's natural ordering; the head that consumeAd takes is the first
        // element in that order.
        Collections.sort(this);
    }

    /**
     * Field i of configs.a() maps 0 to a limit of 1, 1 to 2, and any other value to 99.
     */
    public void updateMaxAds(Configs configs) {
        int i = configs.a().i;
        if (i != 0) {
            if (i != 1) {
                this.maxAds = 99;
            } else {
                this.maxAds = 2;
            }
        } else {
            this.maxAds = 1;
        }
    }

    /**
     * The same constructor also builds the temporary removal lists in addAd and replaceInvalid.
     */
    public AdQueue() {
        this.initialCount = 0;
        this.lastIndex = -1;
        this.maxAds = 2;
        this.lastConsumeTime = 0L;
        this.lastConsumedAd = null;
    }
}
