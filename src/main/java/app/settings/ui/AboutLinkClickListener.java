/*
 * Handles taps on the two links of the about screen. Type 0 opens the privacy policy page and any
 * other type opens the usage and privacy terms page, each through ViewUtils.openUrl with the
 * fragment's context.
 */
package app.settings.ui;

import android.content.Context;
import android.view.View;

import com.cyvara.email.userinterface.setting.fragment.AboutCalldoradoFragment;

import utils.ViewUtils;

public final class AboutLinkClickListener implements View.OnClickListener {
    public final int type;

    public final AboutCalldoradoFragment fragment;

    public AboutLinkClickListener(AboutCalldoradoFragment aboutCalldoradoFragment, int type) {
        this.type = type;
        this.fragment = aboutCalldoradoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                Context context = this.fragment.getContext();
                // getContext is null while the fragment is detached, and the tap is then ignored
                // instead of throwing.
                if (context != null) {
                    ViewUtils.openUrl(context, "https://legal.calldorado.com/privacy-policy/");
                }
                return;
            }
            default: {
                Context context = this.fragment.getContext();
                if (context != null) {
                    ViewUtils.openUrl(context, "https://legal.calldorado.com/usage-and-privacy-terms/v1/");
                }
                return;
            }
        }
    }
}
