// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking is not served):
// the error a failed request reports.
package com.androidnetworking.error;

public class ANError extends Exception {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
