/*
 * Turns each connectivity broadcast into one onConnectionChanged call on the current listener,
 * with networkUtils.hasInternet() supplying the second value.
 */
package connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.ui.support.NetworkUtils;

/**
 * Receives CONNECTIVITY_ACTION broadcasts and passes the new state to its listener.
 */
public final class ConnectionReceiver extends BroadcastReceiver {
    private final NetworkUtils networkUtils;
    private ConnectionListener listener;

    public ConnectionReceiver(NetworkUtils networkUtils) {
        this.networkUtils = networkUtils;
    }

    public ConnectionListener getListener() {
        return listener;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once so the null check and the call use the same listener; with no listener set,
        // the broadcast is dropped.
        ConnectionListener current = listener;
        if (current == null) {
            return;
        }
        // A broadcast without EXTRA_NO_CONNECTIVITY counts as connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        current.onConnectionChanged(connected, networkUtils.hasInternet());
    }
}
