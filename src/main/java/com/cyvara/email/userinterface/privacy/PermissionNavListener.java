/*
 * Keeps the permission activity's header in step with navigation. On each destination change it
 * reads the destination label and, for the display-over and location destinations, moves the step
 * view, sets the welcome text and swaps the guide image. Any other destination leaves the header
 * as it was.
 */
package com.cyvara.email.userinterface.privacy;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.customview.stepview.StepView;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionNavListener implements NavController.OnDestinationChangedListener {

    /**
     * The activity whose step_view, tv_welcome and iv_guide views are updated through its cached
     * view lookup.
     */
    public final PermissionActivity activity;

    public PermissionNavListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
        PermissionActivity activity = this.activity;
        int requestCode = PermissionActivity.defaultRequestCode;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Debug trace; the joined text is only null-checked
        Object[] parts = new Object[2];
        parts[0] = "addOnDestinationChangedListener";
        CharSequence label = destination.getLabel();
        // A destination without a label throws NullPointerException here, before any header
        // update.
        Intrinsics.checkNotNull(label);
        parts[1] = label;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            Object part = parts[i];
            if (part != null) {
                builder.append(part);
                builder.append(" | ");
            }
        }
        Intrinsics.checkNotNullExpressionValue(builder.toString(), "sb.toString()");
        int id = destination.getId();
        // For example, reaching location_permission moves the step view to step 2 and shows
        // img_location, while display_over_app_fragment selects step 1 and img_permission2. Both
        // set the same lbl_permission text.
        if (id == R.id.display_over_app_fragment) {
            ((StepView) activity.findCachedViewById(R.id.step_view)).goToStep(1, true);
            ((TextView) activity.findCachedViewById(R.id.tv_welcome)).setText(activity.getString(R.string.lbl_permission));
            ((ImageView) activity.findCachedViewById(R.id.iv_guide)).setImageResource(R.drawable.img_permission2);
        } else if (id == R.id.location_permission) {
            ((StepView) activity.findCachedViewById(R.id.step_view)).goToStep(2, true);
            ((TextView) activity.findCachedViewById(R.id.tv_welcome)).setText(activity.getString(R.string.lbl_permission));
            ((ImageView) activity.findCachedViewById(R.id.iv_guide)).setImageResource(R.drawable.img_location);
        }
    }
}
