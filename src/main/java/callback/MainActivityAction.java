package callback;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import utils.AutoStartHelper;

/**
 * Positive button of the main screen's "enable auto start" dialog (type 8): opens the first
 * auto-start settings screen the phone has.
 */
public final class MainActivityAction implements MaterialDialog.SingleButtonCallback {
    public final Context context;
    public final int type;

    public MainActivityAction(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        for (Intent intent : AutoStartHelper.AUTO_START_INTENTS) {
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
    }
}
