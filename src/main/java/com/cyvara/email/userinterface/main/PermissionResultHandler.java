/*
 * Handles activity results for MainActivity in two modes, chosen by the type code. Mode 0 runs
 * after the user returns from the overlay-permission screen, and starts Calldorado if overlays are
 * now allowed. Any other mode receives a permission-result map. When READ_PHONE_STATE was granted,
 * it starts Calldorado directly if overlays are allowed or the release is below API 23. Otherwise
 * it shows a dialog asking for the overlay permission, with cancel and agree buttons wired to a
 * MainActivity listener.
 */
package com.cyvara.email.userinterface.main;

import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.calldorado.Calldorado;
import com.cyvara.email.R;
import com.google.android.material.button.MaterialButton;

import java.util.Iterator;
import java.util.Map;

import app.ui.dialog.ConfirmChoiceClickListener;

public final class PermissionResultHandler implements ActivityResultCallback {
    public final int type;
    public final MainActivity activity;

    public PermissionResultHandler(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.type) {
            case 0: {
                // returned from the overlay permission screen
                MainActivity mainActivity = this.activity;

                // Settings.canDrawOverlays exists only from API 23, so older releases skip the
                // check entirely.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.canDrawOverlays(mainActivity)) {
                        Calldorado.e(mainActivity);
                    }
                }
                break;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Map<String, Boolean> pers = (Map) object;
                // true when READ_PHONE_STATE was granted
                boolean phoneStateGranted;
                // An empty map, such as one from a cancelled request, counts as not granted.
                if (pers.isEmpty()) {
                    phoneStateGranted = false;
                } else {
                    Iterator<Map.Entry<String, Boolean>> iterator = pers.entrySet().iterator();
                    // The scan stops at the first READ_PHONE_STATE entry whose value is exactly
                    // TRUE. A false or null value keeps scanning, so {READ_PHONE_STATE: false}
                    // ends with false.
                    do {
                        if (!iterator.hasNext()) {
                            phoneStateGranted = false;
                            break;
                        }

                        Map.Entry<String, Boolean> entry = iterator.next();
                        if ("android.permission.READ_PHONE_STATE".equals(entry.getKey()) && Boolean.TRUE.equals(entry.getValue())) {
                            phoneStateGranted = true;
                            break;
                        }
                    } while (true);
                }


                // When READ_PHONE_STATE was denied, nothing happens, neither start nor dialog.
                if (phoneStateGranted) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(mainActivity)) {
                            Calldorado.e(mainActivity);
                        } else {
                            MainActivity$requestCalldoradoPermission$1$1 listener = new MainActivity$requestCalldoradoPermission$1$1(mainActivity);
                            c7.b_2 builder = new c7.b_2(mainActivity, R.style.MaterialAlertDialog_Rounded);
                            View root = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_request_overlay_permission, null, false);
                            builder.a.mView = root;
                            builder.a.mViewLayoutResId = 0;
                            AlertDialog dialog = builder.a();
                            ((MaterialButton) root.findViewById(R.id.btn_cancel)).setOnClickListener(new ConfirmChoiceClickListener(listener, dialog, 0));
                            ((MaterialButton) root.findViewById(R.id.btn_agree)).setOnClickListener(new ConfirmChoiceClickListener(listener, dialog, 1));
                            // The two buttons share one listener and one dialog, and differ only
                            // in the last argument: 0 for cancel, 1 for agree.
                            dialog.show();
                        }
                    } else {
                        // Below API 23 there is no runtime overlay check to make, so the SDK is
                        // started directly.
                        Calldorado.e(mainActivity);
                    }
                }
            }
        }
    }
}
