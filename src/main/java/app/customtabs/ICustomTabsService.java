/*
 * Defines a Binder interface with three calls, plus a client-side Proxy that marshals each call
 * into a Parcel, sends it through the remote IBinder and decodes a boolean reply. Each Proxy
 * method writes the same interface descriptor first, then its arguments, and transacts with its
 * own code: warmup 2, newSession 3, mayLaunchUrl 4. It then reads any reported exception before
 * the int result. Both parcels are recycled in finally, so they are released even when the call
 * throws.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface ICustomTabsService extends IInterface {
   boolean newSession(ICustomTabsCallback callback) throws RemoteException;

   boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException;

   boolean warmup() throws RemoteException;

   public abstract static class Stub extends Binder implements ICustomTabsService {
      public static final int NO_FLAGS = 0;

      public static final class Proxy implements ICustomTabsService {
         /**
          * Set once in the constructor; every transaction goes to this binder.
          */
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public final IBinder asBinder() {
            return this.remote;
         }

         @Override
         public final boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               // A non-null callback must be an ICustomTabsCallback.Stub, or the cast throws
               // ClassCastException; null writes a null binder.
               data.writeStrongBinder(callback != null ? (ICustomTabsCallback.Stub) callback : null);
               // The int flag tells the reader whether a Uri follows: 1 followed by the Uri, or 0
               // alone.
               if (url != null) {
                  data.writeInt(1);
                  url.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // extras is always flagged as present and then written, so it must be non-null.
               data.writeInt(1);
               extras.writeToParcel(data, 0);
               // Writes the null-list marker after the extras.
               data.writeTypedList(null);
               if (!this.remote.transact(4, data, reply, 0)) {
                  int flags = NO_FLAGS;
               }

               // readException rethrows an exception the service reported, before the result is
               // read; a non-zero int then means true.
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public final boolean newSession(ICustomTabsCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
               if (!this.remote.transact(3, data, reply, 0)) {
                  int flags = NO_FLAGS;
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public final boolean warmup() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               // The only argument for warmup is a long 0 after the descriptor.
               data.writeLong(0L);
               if (!this.remote.transact(2, data, reply, 0)) {
                  int flags = NO_FLAGS;
               }

               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
