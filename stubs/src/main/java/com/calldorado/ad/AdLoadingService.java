// Stand-in for the Calldorado SDK (not served by any registry): the SDK's ad loading service. The
// stand-in loads no ad and offers no binding.
package com.calldorado.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdLoadingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
