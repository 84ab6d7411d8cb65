/*
 * On a connectivity-change broadcast, checks whether the Wi-Fi network is connected and logs the
 * result. If it is, sends a "Wifi 2" stats request and runs the Wi-Fi upgrade check. Intents with
 * any other action, or with none, are ignored.
 */
package com.calldorado.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.mitalio.DebugLog;

import com.calldorado.ad.interstitial.ExceptionLogger;
import com.calldorado.util.UpgradeUtil;

public class WifiReceiver extends BroadcastReceiver
{

	private String TAG = "WifiReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action != null)
		{
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
			{
				DebugLog.debug(TAG, "CONNECTIVITY_ACTION");
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean connected2WiFi = false;
				if (cm != null)
				{
					NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// A null ConnectivityManager or a null NetworkInfo leaves connected2WiFi
					// false, so nothing is sent.
					connected2WiFi = mWifi != null && mWifi.isConnected();
				}
				ExceptionLogger.logBoolean(connected2WiFi, "connected2WiFi=", TAG);
				if (connected2WiFi)
				{
					DebugLog.debug(TAG, "isConnectedViaWifi");
					StatsHelper.sendStats(context, "Wifi 2");
					UpgradeUtil.checkForUpgradeOnWifi(context, TAG);

				}
			}
		}
	}
}
