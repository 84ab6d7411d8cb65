/*
 * Routes Activity permission and transition calls through static helpers grouped by the API level
 * their Activity methods need; requestPermissions and shouldShowRationale choose a path from
 * Build.VERSION.SDK_INT. requestPermissions first rejects null or empty names. On API 23 and above
 * it lets an activity that implements RequestPermissionsRequestCodeValidator check the request
 * code, then delegates to the platform. Below 23 it builds the results itself and delivers them
 * later on the main thread, but only to an activity implementing
 * OnRequestPermissionsResultCallback.
 */
package app.compat;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

public final class ActivityCompat extends androidx.core.content.ContextCompat {
    public static final int NO_FLAGS = 0;

    /**
     * Receives the results that requestPermissions builds itself below API 23; the arrays are
     * parallel, so index i of the grant results belongs to index i of the permissions.
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int p0, String[] p1, int[] p2);
    }

    /**
     * Called by requestPermissions on API 23 and above with the request code, before the platform
     * request is made, when the activity implements it.
     */
    public interface RequestPermissionsRequestCodeValidator {
        void validateRequestPermissionsRequestCode(int p0);
    }

    public static final class Api16Impl {
        public static void finishAffinity(Activity activity) {
            activity.finishAffinity();
        }

        public static void startActivityForResult(Activity activity, Intent intent, int i, Bundle bundle) {
            activity.startActivityForResult(intent, i, bundle);
        }

        public static void startIntentSenderForResult(Activity activity, IntentSender intentSender, int i, Intent intent, int i2, int i3, int i4, Bundle bundle) throws IntentSender.SendIntentException {
            activity.startIntentSenderForResult(intentSender, i, intent, i2, i3, i4, bundle);
        }
    }

    public static final class Api21Impl {
        public static void finishAfterTransition(Activity activity) {
            activity.finishAfterTransition();
        }

        public static void postponeEnterTransition(Activity activity) {
            activity.postponeEnterTransition();
        }

        public static void setEnterSharedElementCallback(Activity activity, SharedElementCallback sharedElementCallback) {
            activity.setEnterSharedElementCallback(sharedElementCallback);
        }

        public static void setExitSharedElementCallback(Activity activity, SharedElementCallback sharedElementCallback) {
            activity.setExitSharedElementCallback(sharedElementCallback);
        }

        public static void startPostponedEnterTransition(Activity activity) {
            activity.startPostponedEnterTransition();
        }
    }

    public static final class Api23Impl {
        /**
         * obj must be a SharedElementCallback.OnSharedElementsReadyListener, or the cast throws
         * ClassCastException.
         */
        public static void invokeSharedElementsReady(Object obj) {
            ((SharedElementCallback.OnSharedElementsReadyListener) obj).onSharedElementsReady();
        }

        public static void requestPermissions(Activity activity, String[] permissions, int i) {
            activity.requestPermissions(permissions, i);
        }

        public static boolean shouldShowRationale(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Validation covers the whole array before any request is made; an empty array passes and
        // is forwarded unchanged.
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }
        // Below 23, an activity that doesn't implement OnRequestPermissionsResultCallback gets
        // neither a request nor a result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity instanceof RequestPermissionsRequestCodeValidator) {
                ((RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
            }
            Api23Impl.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            // Before API 23 permissions are granted at install time, so report the current state.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    // One slot per permission: with two names, checkPermission fills slots 0 and
                    // 1, each with PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    int length = permissions.length;
                    for (int i = 0; i < length; i++) {
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }
                    ((OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23Impl.shouldShowRationale(activity, permission);
        }
        // Below API 23 there is no runtime prompt to explain, so the answer is always false.
        return false;
    }
}
