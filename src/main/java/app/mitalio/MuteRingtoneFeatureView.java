/*
 * A feature tab for incoming calls that toggles ringtone muting each time it is selected.
 * onSelected flips the muted flag, swaps the icon, shows a toast and records a stats event. It
 * then passes the new state to two collaborators in a fixed order. shouldShow limits the tab to
 * incoming calls whose phone state is 1.
 */
package app.mitalio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.FvG;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.ViewUtil;
import com.cyvara.email.R;

public final class MuteRingtoneFeatureView extends CalldoradoFeatureView {
    private Context context;
    private Drawable icon;
    /**
     * Starts false and is never read from outside this view, so the first selection on a new view
     * always mutes.
     */
    private boolean muted = false;

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public boolean isActionTab() {
        return true;
    }

    public MuteRingtoneFeatureView(Context context) {
        super(context);
        // Only the application context is kept; the toasts, drawables and stats calls later use
        // it.
        this.context = context.getApplicationContext();
        this.icon = g.a_2.b(context, R.drawable.cdo_ic_mute);
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public View getRootView() {
        return null;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public void onSelected() {
        if (!this.muted) {
            this.muted = true;
            Drawable b = g.a_2.b(this.context, R.drawable.cdo_ic_unmute);
            this.icon = b;
            // The unmute icon is passed to ViewUtil.c with −1, while the mute branch clears the
            // colour filter on its fresh icon instead.
            ViewUtil.c(b, -1);
            Toast makeText = Toast.makeText(this.context.getApplicationContext(), ResourceHelper.getInstance(this.context).ringtoneMutedText, 0);
            makeText.setGravity(49, 0, 50);
            makeText.show();
            StatsReceiver.m(this.context, "wic_ringtone_muted");
        } else {
            this.muted = false;
            // The mute icon is reloaded only when an icon already exists, so if the constructor's
            // load gave null, the icon stays null.
            if (this.icon != null) {
                Drawable b2 = g.a_2.b(this.context, R.drawable.cdo_ic_mute);
                this.icon = b2;
                b2.clearColorFilter();
            }
            Toast makeText2 = Toast.makeText(this.context.getApplicationContext(), ResourceHelper.getInstance(this.context).ringtoneUnmutedText, 0);
            makeText2.setGravity(49, 0, 50);
            makeText2.show();
            StatsReceiver.m(this.context, "wic_ringtone_unmuted");
        }
        // Both calls run after either branch and pass the flag as it now stands, the application
        // object first and FvG second.
        CalldoradoApplication.g(this.context).H().l(this.muted);
        FvG.g(this.context).c(this.muted);
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public Drawable getIcon() {
        return this.icon;
    }

    @Override // com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView
    public boolean shouldShow() {
        DebugLog.log("MuteRingtoneViewPage", "shouldShow: " + getCallData(this.context).getPhoneState());
        // Logs the current phone state, then requires both an incoming call and a phone state of
        // exactly 1.
        return getCallData(this.context).isIncoming() && getCallData(this.context).getPhoneState() == 1;
    }
}
