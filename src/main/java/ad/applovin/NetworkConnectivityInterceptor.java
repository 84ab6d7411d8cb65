/*
 * Gates every OkHttp call on device connectivity: with no connected active network it throws
 * NoConnectivityException and sends nothing. When online, a flag read through
 * CalldoradoApplication.l(context).a.d().d() picks between a plain pass-through and a logging
 * path. The logging path writes to CallDebugLogger under TAG: the request URL and body, then the
 * round-trip time and response headers, then the response body and status code. The caller gets
 * back a response whose body is rebuilt in memory from the logged text.
 */
package ad.applovin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calldorado.CalldoradoApplication;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

public class NetworkConnectivityInterceptor implements Interceptor {

    /**
     * Tag passed to every CallDebugLogger call in this interceptor.
     */
    private static final String TAG = "H_q";

    private Context context;

    public NetworkConnectivityInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network (airplane mode, no link) gives false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {

        // The connectivity check runs before the chain is touched, so an offline call fails fast
        // without opening a connection.
        if (isOnline()) {
            if (CalldoradoApplication.l(context).a.d().d()) {

                // The chain is cast to RealInterceptorChain; any other Chain implementation would
                // raise ClassCastException here, outside the try.
                RealInterceptorChain c2 = (RealInterceptorChain) chain;
                Request request = c2.request();
                Response response = null;
                // proceeded records whether the request has gone out, which decides in the catch
                // between rethrowing and falling back to the plain send below.
                boolean proceeded = false;
                try {

                    long t1 = System.nanoTime();
                    CallDebugLogger.log(TAG, String.format("--> Sending request %s", c2.request().url()));
                    Buffer buffer = new Buffer();
                    // A bodiless request such as a GET leaves requestBody null, so writeTo throws
                    // NullPointerException; the request is then sent unlogged by the fallback
                    // proceed after the catch.
                    RequestBody requestBody = request.body();
                    // Copies the body into a local buffer, so the request sent on at 60 keeps its
                    // own body. Any exception before the request is sent is printed, and control
                    // falls through to the plain proceed below.
                    requestBody.writeTo(buffer);
                    String body = buffer.readUtf8();
                    CallDebugLogger.log(TAG, "Req body " + body);
                    // Set before proceed so that an exception thrown by proceed itself counts as
                    // sent, making the catch rethrow rather than send the request a second time.
                    proceeded = true;
                    response = (Response) c2.proceed(request);
                    long t2 = System.nanoTime();
                    // Nanoseconds are divided by 1e6 for milliseconds, e.g. 12,345,678 ns prints
                    // as 12.3ms.
                    CallDebugLogger.log(TAG, String.format("<-- Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));

                    final ResponseBody responseBody = response.body();
                    MediaType contentType = responseBody.contentType();
                    BufferedSource source = responseBody.source();

                    String bodyString;
                    try {
                        // The charset comes from the content type, falling back to UTF-8, and
                        // bomAwareCharset lets a byte-order mark at the start of the body override
                        // it.
                        Charset charset = Util.UTF_8;
                        MediaType contentType2 = responseBody.contentType();
                        if (contentType2 != null) {
                            charset = contentType2.charset(Util.UTF_8);
                        }
                        bodyString = source.readString(Util.bomAwareCharset(source, charset));
                    } finally {
                        Util.closeQuietly(source);
                    }

                    CallDebugLogger.log(TAG, "Res body: " + bodyString + ", code: " + response.code());
                    // When the content type names no charset, UTF-8 is used and added to it, e.g.
                    // application/json becomes application/json; charset=utf-8, so the header
                    // matches the rebuilt bytes; a null content type stays null with UTF-8 bytes.
                    Charset charset = Util.UTF_8;
                    if (contentType != null) {
                        charset = contentType.charset(null);
                        if (charset == null) {
                            charset = Util.UTF_8;
                            contentType = MediaType.parse(contentType + "; charset=utf-8");
                        }
                    }
                    // The original body was consumed for logging, so a copy is handed on
                    Buffer newSource = new Buffer().writeString(bodyString, charset);

                    // The length passed is the buffer's byte count, which differs from the string
                    // length for non-ASCII text.
                    ResponseBody customResponseBody = ResponseBody.create(contentType, newSource.size(), newSource);
                    return response.newBuilder().body(customResponseBody).build();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After sending, the response, if any, is closed to release its connection,
                    // and any non-IOException is wrapped, since IOException is the only checked
                    // type intercept declares.
                    if (proceeded) {
                        if (response != null) {
                            Util.closeQuietly(response);
                        }
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                        throw new IOException(e);
                    }
                }

                // Reached only after a failure before sending; the try otherwise returns. The
                // request goes on as a rebuilt copy.
                return (Response) c2.proceed(request.newBuilder().build());
            } else {
                // With the flag off, the request is forwarded as a rebuilt copy with no logging.
                RealInterceptorChain c2 = (RealInterceptorChain) chain;
                Request request = c2.request();
                request = request.newBuilder().build();
                return (Response) c2.proceed(request);
            }
        }
        else {
            throw new NoConnectivityException();
        }
    }

}
