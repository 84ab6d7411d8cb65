// Stand-in for the Calldorado SDK (not served by any registry): schedules the SDK's stat sending. The
// stand-in has no stat server, so nothing is scheduled.
package com.calldorado.stats;

import android.content.Context;

public class StatsJobs {
    public static void schedule(Context context) {
    }
}
