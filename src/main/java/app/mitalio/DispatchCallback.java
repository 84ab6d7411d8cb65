/*
 * Finishes an asynchronous report upload by setting the list's dispatch state and notifying the
 * optional listener. When response.a() is true, the list becomes DISPATCHED and the listener
 * receives it. A failed call or any other response puts the list back to AVAILABLE and reports a
 * code and message instead.
 */
package app.mitalio;

import android.content.Context;

import com.calldorado.network.db.CustomReportingList;

import okhttp3.n_2;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class DispatchCallback implements Callback<JSONObject> {
    public final CustomReportingList list;
    public final Context context;
    public final AdReportingClient.ReportingCallback callback;

    public DispatchCallback(CustomReportingList customReportingList, Context context, AdReportingClient.ReportingCallback reportingCallback) {
        this.list = customReportingList;
        this.context = context;
        this.callback = reportingCallback;
    }

    @Override
    public final void onFailure(Call<JSONObject> call, Throwable th) {
        this.list.FvG(this.context, DispatchState.AVAILABLE);
        AdReportingClient.ReportingCallback reportingCallback = this.callback;
        if (reportingCallback != null) {
            // No HTTP response exists in this path, so the listener gets code 0 and a fixed
            // message.
            reportingCallback.onFailed(0, "Failed to reach servers");
        }
        DebugLog.logError(AdReportingClient.getTag(), "onFailure: " + th.toString());
    }

    @Override
    public final void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        if (response.a()) {
            this.list.FvG(this.context, DispatchState.DISPATCHED);
            AdReportingClient.ReportingCallback reportingCallback = this.callback;
            if (reportingCallback != null) {
                reportingCallback.onDispatched(this.list);
                return;
            }
            return;
        }
        this.list.FvG(this.context, DispatchState.AVAILABLE);
        AdReportingClient.ReportingCallback reportingCallback2 = this.callback;
        if (reportingCallback2 != null) {
            // Fields c and d of the raw response are passed as the int and string that
            // DispatchListener logs as response code and message.
            n_2 rawResponse = response.a;
            reportingCallback2.onFailed(rawResponse.c, rawResponse.d);
        }
    }
}
