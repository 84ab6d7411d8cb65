/*
 * Network request callback that receives either an error or the raw response text.
 */
package app.network;

import com.androidnetworking.error.ANError;

public interface ResponseCallback
{
    void onError(ANError anError);

    void onResponse(String response);
}
