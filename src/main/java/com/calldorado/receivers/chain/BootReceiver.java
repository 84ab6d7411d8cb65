/*
 * Handles the boot-completed broadcast as one link in a chain of receivers. When the action
 * matches, it sends boot stats, schedules an update, starts the WorkScheduler, reinitializes the
 * application when the ad status state equals 4, and schedules stat jobs. Any other action is
 * forwarded to nextHandler, and the intent is dropped when nextHandler is null.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;
import common.WorkScheduler;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdStatus;
import com.calldorado.stats.StatsHelper;
import com.calldorado.stats.StatsJobs;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.util.UpgradeUtil;

import java.util.ArrayList;

public class BootReceiver extends IntentChainReceiver {

    public BootReceiver(Context context) {
        super(context);
    }

    /**
     * Handles the boot completed intent or passes it on to the next handler.
     *
     * @param intent the intent to handle
     */
    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            DebugLog.debug("nre", " processing intent ...");
            // Stored in the shared currentIntent field, which runStartupTasks in the base class
            // reads, so it must be set before that method runs.
            currentIntent = intent;
            ArrayList<String> events = StatsReceiver.events;
            DebugLog.debug("StatsReceiver", "ACTION_SYSTEM_BOOTED. Dispatching stat events");
            StatsHelper.sendStats(context.getApplicationContext(), "Boot");
            UpgradeUtil.scheduleUpdate(context, "StatsReceiver");

            new WorkScheduler();
            WorkScheduler.start(context);

            // Only reinitialization depends on the state value 4; the stats, update and work
            // scheduling above run on every boot.
            if (AdStatus.getInstance(context).state == 4) {
                CalldoradoApplication.reinitialize(context, "REBOOT_INTENT");
            }

            StatsJobs.schedule(context);
        } else if (nextHandler != null) nextHandler.handleIntent(intent);
    }
}
