package app.ui.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.cyvara.email.common.BaseApplication;

/**
 * Network state of the device, read from the ConnectivityManager of the application.
 */
public final class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    /** The source of network state that ConnectionReceiver reads on each connectivity broadcast. */
    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    private static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** True when the active network is connected and can carry data. */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when there is an active network that is connected or still connecting. */
    public static boolean isConnected() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the active network reaches the internet (validated from API 23 on). */
    public static boolean isConnectInternet() {
        ConnectivityManager manager = connectivityManager();
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = manager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return isNetworkAvailable();
    }

    public boolean hasInternet() {
        return isConnectInternet();
    }
}
