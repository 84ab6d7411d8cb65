/*
 * On each alarm broadcast, sends a "daily_init_data" stat and runs an upgrade check. It then sends
 * daily stats for two partner features when each is active and its required permissions are
 * granted. Each partner stat is followed by separate stats for coarse-location permission and for
 * consent. Finally it stores the current time in the default shared preferences under
 * "cdo_timestamp_of_last_run".
 */
package com.calldorado.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.configs.PartnerSettings;
import com.calldorado.configs.UpgradeSettings;
import com.calldorado.permissions.PermissionHelper;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.UpgradeUtil;
import com.qualityinfo.InsightCore;

import java.util.Calendar;

public class CDOAlarmReceiver extends BroadcastReceiver
{
	private static final String TAG = "CDOAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		UpgradeSettings upgradeSettings = CalldoradoApplication.getInstance(context).getConfigs().getUpgradeSettings();
		PartnerSettings partnerSettings = CalldoradoApplication.getInstance(context).getConfigs().getPartnerSettings();
		ConfigSettings configSettings = CalldoradoApplication.getInstance(context).getConfigs().getConfigSettings();

		// This stat and the upgrade check run on every alarm, before any partner check.
		StatsReceiver.broadcastStat(context, "daily_init_data", null);
		UpgradeUtil.checkForUpgrade(context, "CDOAlarmReceiver");

		if (partnerSettings.isTutEnabled())
		{

			// The partner stats are sent only when PermissionsUtil finds the feature's required
			// permissions among the granted ones.
			if (PermissionsUtil.hasRequiredPermissions(partnerSettings.getGrantedPermissions(), partnerSettings.getTutPermissions())) {
				DebugLog.debug(TAG, "onReceive: tut dau");
				StatsReceiver.broadcastStat(context, "daily_init_data_partner_tu", null);

				// The location and consent stats are checked separately, so either, both or
				// neither may follow the partner stat.
				if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")){
					StatsReceiver.broadcastStat(context,"dau_tu_location", null);
				}
				if (upgradeSettings.hasConsent()){
					StatsReceiver.broadcastStat(context,"dau_tu_consent", null);
				}
			}

		}
		// This branch needs InsightCore to be initialized and p3Enabled to be true. It is
		// evaluated on its own, so one alarm can send both groups of partner stats.
		if (InsightCore.isInitialized() && configSettings.p3Enabled)
		{
			if (PermissionsUtil.hasRequiredPermissions(partnerSettings.getGrantedPermissions(), partnerSettings.getP3Permissions())) {
				DebugLog.debug(TAG, "onReceive: umlaut dau");
				StatsReceiver.broadcastStat(context, "daily_init_data_partner_p3", null);

				if (PermissionHelper.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")){
					StatsReceiver.broadcastStat(context,"dau_p3_location", null);
				}
				if (upgradeSettings.hasConsent()){
					StatsReceiver.broadcastStat(context,"dau_p3_consent", null);
				}
			}
		}
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The time is in milliseconds since the epoch; apply() writes it in the background without
		// blocking the receiver.
		sp.edit().putLong("cdo_timestamp_of_last_run", Calendar.getInstance().getTimeInMillis()).apply();

		DebugLog.debug(TAG, "onReceive: ");


	}
}
