/*
 * Declares a binder interface whose one call sends a request Bundle to a remote service and
 * returns its reply Bundle. The nested Proxy fills a pooled Parcel with the interface token, a
 * presence marker and the request, transacts code 1, surfaces any remote exception, then reads an
 * optional Bundle back.
 */
package install.referrer;

import binder.BinderProxy;
import binder.BinderStub;
import binder.ParcelFlags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {

    abstract class Stub extends BinderStub implements InstallReferrerService {
        public static final int NO_FLAGS = 0;

        public static final class Proxy extends BinderProxy implements InstallReferrerService {
            public Proxy(IBinder impl) {
                super(impl);
            }

            @Override
            public final Bundle requestReferrer(Bundle request) throws RemoteException {
                Parcel dataPacket = Parcel.obtain();
                dataPacket.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                // Read but not used; the presence marker below is written directly.
                int flag = ParcelFlags.FLAG;
                // 1 marks a non-null parcelable that follows.
                dataPacket.writeInt(1);
                request.writeToParcel(dataPacket, NO_FLAGS);
                Parcel reply = Parcel.obtain();
                try {
                    // Flags of zero make this a blocking call, so the reply is filled when
                    // transact returns.
                    remote.transact(1, dataPacket, reply, NO_FLAGS);
                    // Rethrows an exception the service wrote into the reply, so a failed call
                    // never reaches the Bundle read.
                    reply.readException();
                } catch (RuntimeException | RemoteException e) {
                    // The normal path recycles the reply only after reading it, so a runtime
                    // or remote failure must release it here.
                    reply.recycle();
                    throw e;
                } finally {
                    dataPacket.recycle();
                }
                final Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                // A leading 0 means the service returned null; otherwise the Bundle is rebuilt
                // from the remaining reply data.
                Bundle result = reply.readInt() == 0 ? null : creator.createFromParcel(reply);
                reply.recycle();
                return result;
            }
        }
    }

    Bundle requestReferrer(Bundle request) throws RemoteException;

}
