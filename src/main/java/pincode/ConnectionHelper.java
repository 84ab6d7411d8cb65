package pincode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvara.email.data.local.preference.SharedPreference;

/**
 * State shared by SetupPinCodeActivity and its PIN fragments (activity scope).
 */
public final class ConnectionHelper extends ViewModel {
    /** Whether the app lock is on; starts from the stored flag. */
    public final MutableLiveData<Boolean> lockEnabled = new MutableLiveData<>(SharedPreference.INSTANCE.isUnlockAppEnabled());
    /** The new PIN typed once, waiting to be typed again for confirmation. */
    public String firstPasscode;
}
