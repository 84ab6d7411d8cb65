/*
 * Binder that returns an AdLoadingService held through a weak reference, or null if none is set or
 * it has been collected.
 */
package ad.applovin;

import android.os.Binder;

import com.calldorado.ad.AdLoadingService;

import java.lang.ref.WeakReference;

public class AdLoadingBinder extends Binder {
    private WeakReference<AdLoadingService> adServiceRef = null;
    public AdLoadingService getAdService() {
        return this.adServiceRef == null ? null : this.adServiceRef.get();
    }
}
