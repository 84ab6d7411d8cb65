// Stand-in for the Calldorado SDK (not served by any registry): the SDK's sync service. The stand-in
// syncs with no server and stops at once.
package com.calldorado.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GoogleSyncService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
