package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the client-side AIDL proxies: holds the remote binder the calls are sent through.
 */
public abstract class BinderProxy implements IInterface {
    public final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
