package callbacks;

import androidx.activity.result.ActivityResultCallback;

import com.cyvara.email.userinterface.privacy.LocationPermissionFragment;

import java.util.Map;

/**
 * Activity-result callbacks of the app; kind selects the body and the type target is cast to.
 */
public final class ResultCallbacks implements ActivityResultCallback<Map<String, Boolean>> {
    public final Object target;
    public final int kind;

    public ResultCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Result of the location permission request: the flow goes on to the splash screen whatever
     * the user chose.
     */
    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        ((LocationPermissionFragment) target).openSplash();
    }
}
