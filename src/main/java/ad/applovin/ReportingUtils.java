/*
 * Sends locally stored custom report items to a server through a Retrofit API that is built once
 * and then shared. saveAndDispatch stores an item and then calls dispatchReports. dispatchReports
 * loads the items matched by the AVAILABLE status string and passes them to dispatch. dispatch
 * marks the batch IN_DISPATCH and sends it asynchronously. A successful response marks the batch
 * DISPATCHED. An unsuccessful response or a transport failure sets it back to AVAILABLE, so a
 * later dispatch picks those items up again.
 */
package ad.applovin;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;
import com.google.gson.Gson;

import gb.d0_2;
import gb.x;

import org.json.JSONObject;

import retrofit2.a0_2;
import retrofit2.b_2;
import retrofit2.d_2;
import retrofit2.y_2;

public class ReportingUtils {
    private static final String TAG = "H4z";
    private static a0_2 retrofitClient;
    /**
     * Volatile, so the double-checked null test in getApi never sees a half-built instance
     * published by another thread.
     */
    private static volatile ReportingApi apiInstance;

    public interface DispatchCallback {
        void onSuccess(CustomReportingList customReportingList);

        void onFail(int responseCode, String responseMessage);
    }

    /**
     * On the first call it builds an HTTP client with a ConnectivityInterceptor bound to this
     * context, adds a Gson converter, and creates the service. Later calls return the cached
     * instance, so their context argument is not used.
     */
    public static ReportingApi getApi(Context context) {
        // The outer check skips locking once the API exists. The inner check, made under the class
        // lock, stops two threads that both passed the outer check from building it twice.
        if (apiInstance == null) {
            synchronized (ReportingUtils.class) {
                if (apiInstance == null) {
                    x.b_2 clientBuilder = new x.b_2();
                    clientBuilder.e.add(new ConnectivityInterceptor(context));
                    x okHttpClient = new x(clientBuilder);
                    retrofit2.a0_2.a_2 retrofitBuilder = new retrofit2.a0_2.a_2();
                    retrofitBuilder.a();
                    Gson gson = new Gson();
                    tb.a_2 converterFactory = new tb.a_2(gson);
                    retrofitBuilder.d.add(converterFactory);
                    retrofitBuilder.b = okHttpClient;
                    ReportingUtils.retrofitClient = retrofitBuilder.b();
                    apiInstance = (ReportingApi)ReportingUtils.retrofitClient.b();
                }
            }
        }

        return apiInstance;
    }

    public static void dispatchReports(Context context) {
        // Queries the store for items whose status matches ReportStatus.AVAILABLE as a string,
        // then logs their ids before sending.
        com.calldorado.network.db.CustomReportingList customReportingList = new com.calldorado.network.db.CustomReportingList(CalldoradoApplication.l(context).p().c().BTZ(ReportStatus.AVAILABLE.toString()));
        StringBuilder sb = new StringBuilder();
        sb.append("getAllCustomReportItemsForDispatch: ids of dispatched = ");
        sb.append(customReportingList.H4z().toString());
        CallDebugLogger.debug("CustomReportingUtils", sb.toString());
        ReportingUtils.dispatch(context, customReportingList, new DispatchCallback() {
            @Override
            public void onSuccess(CustomReportingList customReportingList) {
                try {
                    // The list is handed back to the store only when its BTZ() check is true;
                    // otherwise nothing is removed and the skip is logged. Exceptions are caught
                    // and printed so they do not escape the network callback.
                    if (customReportingList.BTZ()) {
                        CalldoradoApplication.l(context).p().c().BTZ(customReportingList);
                    }
                    else {
                        CallDebugLogger.debug("CustomReportingUtils", "deleteCustomAdReportingsAfterDispatch: not deleting events");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                StringBuilder sb = new StringBuilder();
                sb.append("onFail: response code = ");
                sb.append(code);
                sb.append(", message = ");
                sb.append(message);
                CallDebugLogger.error(getTag(), sb.toString());
            }
        });
    }

    public static void saveAndDispatch(Context context, ReportItem reportItem) {
        try {
            // Saves the item before the dispatch query runs. Any exception from saving or
            // dispatching is printed and swallowed, so the caller gets no error.
            CalldoradoApplication.l(context).p().c().b(reportItem);
            ReportingUtils.dispatchReports(context);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void dispatch(final Context context, final CustomReportingList reportList, final DispatchCallback listener) {
        // The batch is marked IN_DISPATCH before the request is sent. Each branch below moves it
        // to DISPATCHED or back to AVAILABLE, so the batch does not stay in flight once a response
        // or failure arrives.
        reportList.BTZ(context, ReportStatus.IN_DISPATCH);
        ReportingUtils.getApi(context).sendReports(reportList).e(new d_2<JSONObject>() {
            @Override
            public void onResponse(b_2<JSONObject> call, y_2<JSONObject> response) {
                // response.a() decides success. On a non-success response, fields e and f of the
                // raw response are passed to onFail as the code and the message.
                if (response.a()) {
                    reportList.BTZ(context, ReportStatus.DISPATCHED);
                    if (listener != null) {
                        listener.onSuccess(reportList);
                    }
                }
                else {
                    reportList.BTZ(context, ReportStatus.AVAILABLE);
                    if (listener != null) {
                        d0_2 rawResponse;
                        rawResponse = response.a;
                        listener.onFail(rawResponse.e, rawResponse.f);

                    }
                }
            }

            @Override
            public void onFailure(b_2<JSONObject> call, Throwable t) {
                // No response was received, so onFail gets code 0 and a fixed message, which set
                // it apart from HTTP error codes. A null listener is allowed; the failure is
                // logged either way.
                reportList.BTZ(context, ReportStatus.AVAILABLE);
                if (listener != null) {
                    listener.onFail(0, "Failed to reach servers");
                }
                final StringBuilder sb = new StringBuilder();
                sb.append("onFailure: ");
                sb.append(t.toString());
                CallDebugLogger.error(getTag(), sb.toString());
            }
        });
    }

    public static String getTag() {
        return ReportingUtils.TAG;
    }

    /**
     * Private constructor; the class is used only through its static members.
     */
    private ReportingUtils() {
    }
}
