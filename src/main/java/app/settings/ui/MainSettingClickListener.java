/*
 * Handles taps on the main settings screen using the type given at construction. 0 opens the
 * privacy policy page; 1, 3, 4 and 5 navigate to the about, signature, notification and language
 * screens; 2 opens the app's store listing; 6 starts PIN setup; 7 sends feedback mail; 8 shares
 * the app. Any other value calls Gzm.d with the activity.
 */
package app.settings.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.mitalio.M_P;

import com.calldorado.Calldorado;
import com.calldorado.Gzm;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity;
import com.cyvara.email.userinterface.setting.fragment.MainSettingFragment;

import app.ui.support.EmailUtils;

import support.ClickGuard;
import utils.ViewUtils;

public final class MainSettingClickListener implements View.OnClickListener {
    public final int type;

    public final MainSettingFragment fragment;

    public MainSettingClickListener(MainSettingFragment mainSettingFragment, int type) {
        this.type = type;
        // The switch has only a default branch, so every type stores the fragment the same way.
        switch (this.type) {
            default:
                this.fragment = mainSettingFragment;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                Context context = this.fragment.getContext();
                // Skips the link when the fragment is detached and has no context.
                if (context != null) {
                    ViewUtils.openUrl(context, "https://privacy.mailapp.example/policy.html");
                }
                return;
            }
            case 1: {
                // These ids are navigation actions from the settings destination, so
                // NavController.navigate throws if the current destination has no such action.
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.navigate(R.id.main_setting_to_about_calldorado);
                return;
            }
            case 2: {
                // When no app handles the store scheme, ActivityNotFoundException leads to the web
                // store listing; a failure in that second call propagates.
                try {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.example.mailapp")));
                } catch (ActivityNotFoundException e) {
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.mailapp")));
                }
                return;
            }
            case 3: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.navigate(R.id.main_setting_to_signature_setting);
                return;
            }
            case 4: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.navigate(R.id.main_setting_to_notification_setting);
                return;
            }
            case 5: {
                NavController controller = NavHostFragment.findNavController(this.fragment);
                controller.navigate(R.id.main_setting_to_change_language);
                return;
            }
            case 6: {
                Intent intent = new Intent(this.fragment.requireContext(), SetupPinCodeActivity.class);
                // The result returns through the fragment's setupPinLauncher, and the null means
                // no launch options.
                this.fragment.setupPinLauncher.launch(intent, null);
                return;
            }
            case 7: {
                EmailUtils.sendFeedbackEmail(this.fragment.requireContext());
                return;
            }
            case 8: {
                // requireContext throws when the fragment is detached, unlike the getContext check
                // in case 0.
                Context context = this.fragment.requireContext();
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - ClickGuard.lastClickTime;
                // Ignores a repeated tap within half a second.
                boolean tooSoon = true;
                // Example: a tap 300 ms after the last recorded one is dropped and leaves
                // lastClickTime unchanged. A tap 600 ms later, or with an elapsed time of 0 or
                // less, goes ahead and records the new time in the shared static field.
                if (!(1L <= elapsed && elapsed <= 499L)) {
                    ClickGuard.lastClickTime = currentTimeMillis;
                    tooSoon = false;
                }
                if (!tooSoon) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                        // The shared body is the localized share message followed by the store
                        // link, padded with blank lines.
                        String text = "\n" + context.getString(R.string.msg_share_app) + "\n\n";
                        intent.putExtra("android.intent.extra.TEXT",
                                text + "https://play.google.com/store/apps/details?id=com.example.mailapp\n\n");
                        // Any exception from building or starting the chooser is swallowed, so the
                        // tap then does nothing.
                        context.startActivity(Intent.createChooser(intent,
                                context.getString(R.string.title_choose_one)));
                    } catch (Exception e) {
                    }
                }
                return;
            }
            default: {
                FragmentActivity activity = this.fragment.requireActivity();
                try {
                    // A RuntimeException from Gzm.d has its message passed to M_P.jQ and its stack
                    // trace printed, so it does not escape onClick.
                    Gzm.d(activity);
                } catch (RuntimeException e) {
                    M_P.jQ(Calldorado.a, e.getMessage());
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
