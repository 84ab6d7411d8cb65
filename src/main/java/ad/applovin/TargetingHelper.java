/*
 * Supplies ad-targeting inputs: a device location and merged targeting text configurations.
 * getLocation refreshes a location kept in static fields of another class no more often than a
 * fixed interval allows, under a lock on the application context. It returns a reduced copy only
 * when ConsentManager reports location as enabled. mergeTargetingPriority reads a comma-separated
 * priority list from preferences, combines the configs it names field by field and stores the
 * result under "allInOne"; getAllInOneDuration then reads that entry, so the merge must run first
 * for it to find anything. parseDate turns a yyyy-MM-dd string into a Calendar.
 */
package ad.applovin;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Declares only static methods and has no fields of its own. The location values that getLocation
 * reads and writes are static fields elsewhere, so every caller in the process shares them.
 */
public class TargetingHelper {

    /**
     * Returns null when ConsentManager does not report location as enabled, or when no location
     * has been cached yet. Otherwise it returns a new Location with the cached latitude and
     * longitude, an empty provider and a fixed accuracy of 100 metres. A refresh that is skipped
     * for any reason still falls through to that cached value.
     */
    public static Location getLocation(Context context) {
        Location location = null;
        if (ConsentManager.getInstance(context).isLocationEnabled()) {
            // getApplicationContext gives the process-wide application object, so callers lock the
            // same instance whatever Context they pass.
            Context appContext = context.getApplicationContext();
            Logger.log("GbS", "Trying to refresh location");
            // Each failure inside this labeled block either logs and runs to its end or breaks out
            // of it. Both paths continue at the copy of the cached location below.
            refresh:
            {
                if (appContext == null) {
                    Logger.log("GbS", "Context not set - quit location refresh");
                // the location is refreshed at most every 15 minutes
                } else if (com.calldorado.ad.GbS.a + 900000L > System.currentTimeMillis()) {
                    Logger.log("GbS", "It's not time yet for refreshing the location");
                } else {
                    // The interval check is repeated under the lock, so threads that passed the
                    // first check while another thread was refreshing do not refresh again. The
                    // unlocked check spares most calls from taking the lock.
                    synchronized (appContext) {
                        if (com.calldorado.ad.GbS.a + 900000L > System.currentTimeMillis()) {
                            Logger.log("GbS", "Another thread updated the loation already");
                        } else {
                            boolean hasCoarsePermission;
                            int finePermission;
                            try {
                                // A result of 0 is PackageManager.PERMISSION_GRANTED. If either
                                // check throws, the block is left before the shared timestamp is
                                // written, so the next call retries immediately.
                                hasCoarsePermission = appContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
                                finePermission = appContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
                            } catch (Exception e) {
                                break refresh;
                            }
                            boolean hasFinePermission = finePermission == 0;
                            if (!hasCoarsePermission && !hasFinePermission) {
                                Logger.log("GbS", "No permissions for requesting the location");
                            } else {
                                LocationManager locationManager = (LocationManager) appContext.getSystemService("location");
                                if (locationManager == null) {
                                    Logger.log("GbS", "Unable to fetch a location manager");
                                } else {
                                    Criteria criteria = new Criteria();
                                    // Excludes providers that may cost money. The true passed to
                                    // getBestProvider below limits the choice to providers that
                                    // are currently enabled.
                                    criteria.setCostAllowed(false);
                                    String bestProvider;
                                    try {
                                        // With coarse permission it first asks for accuracy 2
                                        // (Criteria.ACCURACY_COARSE). Only when that finds nothing
                                        // and fine permission is held does it retry with 1
                                        // (Criteria.ACCURACY_FINE). For example, fine permission
                                        // alone gives a single ACCURACY_FINE lookup, and both
                                        // permissions with no coarse provider enabled give two
                                        // lookups.
                                        if (hasCoarsePermission) {
                                            criteria.setAccuracy(2);
                                            bestProvider = locationManager.getBestProvider(criteria, true);
                                        } else {
                                            bestProvider = null;
                                        }
                                        if (bestProvider == null && hasFinePermission) {
                                            criteria.setAccuracy(1);
                                            bestProvider = locationManager.getBestProvider(criteria, true);
                                        }
                                    } catch (NullPointerException e) {
                                        break refresh;
                                    }
                                    if (bestProvider == null) {
                                        Logger.log("GbS", "Unable to fetch a location provider");
                                    } else {
                                        // The timestamp is written before the lookup, so even a
                                        // null last-known location blocks further refreshes for
                                        // the whole interval. getLastKnownLocation returns a
                                        // stored fix and does not request a new one.
                                        com.calldorado.ad.GbS.a = System.currentTimeMillis();
                                        com.calldorado.ad.GbS.b = locationManager.getLastKnownLocation(bestProvider);
                                        if (com.calldorado.ad.GbS.b != null) {
                                            Logger.log("GbS", "Latitude = " + com.calldorado.ad.GbS.b.getLatitude());
                                            Logger.log("GbS", "Longtitude = " + com.calldorado.ad.GbS.b.getLongitude());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only latitude and longitude are copied, so the time, altitude, speed and provider
            // name of the cached fix never reach the caller.
            Location cachedLocation = com.calldorado.ad.GbS.b;
            if (cachedLocation != null) {
                location = new Location("");
                location.setLatitude(cachedLocation.getLatitude());
                location.setLongitude(cachedLocation.getLongitude());
                location.setAccuracy(100f);
            }
        }
        return location;
    }

    /**
     * Never returns null. A missing config holder or a missing entry for userTypeString both yield
     * a fresh TargetingConfig, so callers can read and assign its fields without a null check.
     */
    public static TargetingConfig getTargetingConfig(Context context, String userTypeString) {
        if (CalldoradoApplication.l(context).g() != null) {
            TargetingConfig targetingConfig = CalldoradoApplication.l(context).g().getTargeting(userTypeString);
            if (targetingConfig != null) {
                return targetingConfig;
            } else {
                return new TargetingConfig();
            }
        }
        return new TargetingConfig();
    }

    /**
     * The first key in the list supplies the base config, and each later key only fills fields
     * that are still null or empty, so earlier keys take precedence. For example, with "a,b,c"
     * where a has no title, b's title is "X" and c's is "Y", the result has "X": once b fills the
     * title, c's emptiness check fails.
     */
    public static void mergeTargetingPriority(Context context) {
        CalldoradoApplication application = CalldoradoApplication.l(context);
        // The list is split on commas without trimming, so a space after a comma becomes part of
        // the next key. String.split drops trailing empty entries, so "a,b," yields two keys.
        String allTargetingMerged = application.a.getSettings().preferences.getString("targetingPriotrity", "");
        if (allTargetingMerged != null && allTargetingMerged.split(",") != null && !TextUtils.isEmpty(allTargetingMerged)) {
            TargetingConfig allTargetingMergedConfig = getTargetingConfig(context, allTargetingMerged.split(",")[0]);
            // empty fields are filled from the following configs in priority order
            for (int i = 1; i < allTargetingMerged.split(",").length; i++) {
                // Because getTargetingConfig never returns null, a key with no stored config needs
                // no check here.
                TargetingConfig targetingConfig = getTargetingConfig(context, allTargetingMerged.split(",")[i]);
                // Nineteen fields are merged by the same rule. Any field of TargetingConfig not
                // named in this loop keeps the base config's value.
                if (TextUtils.isEmpty(allTargetingMergedConfig.title)) {
                    allTargetingMergedConfig.title = targetingConfig.title;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.body)) {
                    allTargetingMergedConfig.body = targetingConfig.body;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.label)) {
                    allTargetingMergedConfig.label = targetingConfig.label;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.hint)) {
                    allTargetingMergedConfig.hint = targetingConfig.hint;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.message)) {
                    allTargetingMergedConfig.message = targetingConfig.message;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.prefsOptimizeNotice)) {
                    allTargetingMergedConfig.prefsOptimizeNotice = targetingConfig.prefsOptimizeNotice;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.twoCallAppsPriorityNotice)) {
                    allTargetingMergedConfig.twoCallAppsPriorityNotice = targetingConfig.twoCallAppsPriorityNotice;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.eulaAcceptRequired)) {
                    allTargetingMergedConfig.eulaAcceptRequired = targetingConfig.eulaAcceptRequired;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.noPermission)) {
                    allTargetingMergedConfig.noPermission = targetingConfig.noPermission;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.settingsUpdatedNotice)) {
                    allTargetingMergedConfig.settingsUpdatedNotice = targetingConfig.settingsUpdatedNotice;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.acceptPrivacyEula)) {
                    allTargetingMergedConfig.acceptPrivacyEula = targetingConfig.acceptPrivacyEula;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.exit)) {
                    allTargetingMergedConfig.exit = targetingConfig.exit;
                }

                if (TextUtils.isEmpty(allTargetingMergedConfig.cancel)) {
                    allTargetingMergedConfig.cancel = targetingConfig.cancel;
                }
                if (TextUtils.isEmpty(allTargetingMergedConfig.thisCall)) {
                    allTargetingMergedConfig.thisCall = targetingConfig.thisCall;
                }
                if (TextUtils.isEmpty(allTargetingMergedConfig.accept)) {
                    allTargetingMergedConfig.accept = targetingConfig.accept;
                }
                if (TextUtils.isEmpty(allTargetingMergedConfig.appUpdatedPrivacy)) {
                    allTargetingMergedConfig.appUpdatedPrivacy = targetingConfig.appUpdatedPrivacy;
                }
                if (TextUtils.isEmpty(allTargetingMergedConfig.tooltipText)) {
                    allTargetingMergedConfig.tooltipText = targetingConfig.tooltipText;
                }
                if (TextUtils.isEmpty(allTargetingMergedConfig.calendar)) {
                    allTargetingMergedConfig.calendar = targetingConfig.calendar;
                }
                // duration is the field that getAllInOneDuration later returns from the stored
                // merge.
                if (TextUtils.isEmpty(allTargetingMergedConfig.duration)) {
                    allTargetingMergedConfig.duration = targetingConfig.duration;
                }
            }
            // Without a config holder there is nowhere to store the merge, as in getTargetingConfig.
            if (application.g() != null) {
                application.g().setTargeting(allTargetingMergedConfig, "allInOne");
            }
        } else if (application.g() != null) {
            // A blank priority list passes null for "allInOne", and getAllInOneDuration checks for
            // null before reading duration.
            application.g().setTargeting(null, "allInOne");
        }
    }

    public static String getAllInOneDuration(Context context) {
        // Reads the config stored under "allInOne" by mergeTargetingPriority. Returns null if
        // nothing was merged, the list was empty or there is no config holder.
        TargetingConfig targetingConfig = CalldoradoApplication.l(context).g() != null
                ? CalldoradoApplication.l(context).g().getTargeting("allInOne") : null;
        // A stored config can still have a null or empty duration, which is returned as it is.
        if (targetingConfig != null) {
            return targetingConfig.duration;
        } else {
            return null;
        }
    }

    /**
     * Parses the leading yyyy-MM-dd part of the text with US locale symbols and returns a Calendar
     * at midnight of that day in the default time zone. It returns null for null or unparseable
     * input, after printing the stack trace. The formatter is lenient by default, so a day past
     * the end of a month rolls into the next month, and text after a valid date is ignored.
     */
    public static Calendar parseDate(String date) {
        Date mDate = null;
        if (date != null) {
            try {
                // A new formatter is built on each call, so no SimpleDateFormat instance, which
                // holds mutable state, is shared between threads.
                mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                Calendar mCal = Calendar.getInstance();
                mCal.setTime(mDate);
                return mCal;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Its body is empty, so a call changes no state.
     */
    public static void warmUp(Context context) {}

}
