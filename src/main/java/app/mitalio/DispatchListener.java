/*
 * Listener used after a report dispatch. On success it passes the list to the application object's
 * chained c(list), but only when the list's Gzm() is true; on failure it only logs.
 */
package app.mitalio;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;

final class DispatchListener implements AdReportingClient.ReportingCallback {
    public final Context context;

    public DispatchListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onDispatched(CustomReportingList customReportingList) {
        try {
            Context context = this.context;
            if (customReportingList.Gzm()) {
                CalldoradoApplication.g(context).I().c().c(customReportingList);
            } else {
                DebugLog.log("CustomReportingUtils", "deleteCustomAdReportingsAfterDispatch: not deleting events");
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, so this callback never throws back into the
            // network layer.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailed(int i, String str) {
        DebugLog.logError(AdReportingClient.getTag(), "onFail: response code = " + i + ", message = " + str);
    }
}
