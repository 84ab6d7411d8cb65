package androidx.room;

import android.util.Log;

import com.cyvara.email.data.local.preference.EmailPreferences;

import io.reactivex.functions.Consumer;
import switches.SwitchCallbacks;

/**
 * Stateless callbacks of the app; kind selects the body.
 */
public final class d_2 implements Consumer<Object>, SwitchCallbacks {
    /** Error callback of the re-sign-in that EmailService runs before syncing: the error is logged. */
    public static final d_2 LOG_SIGN_IN_ERROR = new d_2(0);
    /** The notification-sound switch of NotificationSettingFragment: stores the flag. */
    public static final d_2 NOTIFY_SOUND_SWITCH = new d_2(1);

    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        Log.w("EmailService", "signInWithCurrentAccount failed", (Throwable) value);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        EmailPreferences.INSTANCE.setEnableNotifySound(checked);
    }
}
