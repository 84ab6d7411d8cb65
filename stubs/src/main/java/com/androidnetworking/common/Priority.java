// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking is not served):
// the request priorities the project's own executor orders by (later = more urgent).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
