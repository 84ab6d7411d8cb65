/*
 * Sends stored custom reports over HTTP through a Retrofit service that is built on first use.
 * dispatchReports passes the new report to the application object's chained a(report), loads the
 * pending list, marks it IN_DISPATCH and posts it asynchronously. DispatchCallback then sets the
 * list's final state, and DispatchListener handles the list after success. Any exception in these
 * steps is printed and swallowed, so callers never see an error.
 */
package app.mitalio;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class AdReportingClient {
    private static AdReportingClient instance;
    /**
     * Double-checked locking. volatile makes a non-null api seen by another thread fully built,
     * and the class lock stops two threads from building it at once.
     */
    private static volatile ReportingApi api;
    private static Retrofit service;
    private static final String TAG = "lG";

    public interface ReportingCallback {
        void onDispatched(CustomReportingList customReportingList);

        void onFailed(int i, String str);
    }

    private AdReportingClient() {
    }

    public static String getTag() {
        return TAG;
    }

    public static void dispatchReports(Context context, CustomReport report) {
        try {
            CalldoradoApplication.g(context).I().c().a(report);
            CustomReportingList list = CustomReportingUtils.a(context);
            DispatchListener dispatchListener = new DispatchListener(context);
            list.FvG(context, DispatchState.IN_DISPATCH);
            // The callback gets the same list object, so it can change that list's state when the
            // call ends.
            getApi(context).sendReports(list).n(new DispatchCallback(list, context, dispatchListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ReportingApi getApi(Context context) {
        if (api == null) {
            synchronized (AdReportingClient.class) {
                if (api == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // The interceptor keeps the context of the first caller only, because later
                    // calls reuse the cached api.
                    clientBuilder.e.add(new ReportingInterceptor(context));
                    OkHttpClient client = new OkHttpClient(clientBuilder);
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl("https://adreporting-api.example");
                    retrofitBuilder.d.add(new ec.a_2(new Gson()));
                    retrofitBuilder.b = client;
                    service = retrofitBuilder.b();
                    api = service.create(ReportingApi.class);
                }
            }
        }
        return api;
    }
}
