package connection;

/**
 * Told by ConnectionReceiver when the connectivity of the device changes.
 */
public interface ConnectionListener {
    /**
     * @param connectedNow  whether the broadcast reports a connection
     * @param hasNetworkNow whether the active network reaches the internet
     */
    void onConnectionChanged(boolean connectedNow, boolean hasNetworkNow);
}
