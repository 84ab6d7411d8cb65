/*
 * Runs one update check through InAppUpdateManager on a plain host activity and checks how it
 * ends. The listener only collects what it receives into two lists, so every assertion runs after
 * the main looper is drained and all posted callbacks have fired.
 */
package com.cyvara.email.extras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvara.email.libs.inapp_update.InAppUpdateManager;
import com.cyvara.email.libs.inapp_update.InstallStateCallback;
import com.cyvara.email.libs.inapp_update.InstallStateHolder;
import com.cyvara.email.libs.inapp_update.UpdateMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update check as MainActivity.initInAppUpdate sets it up, against the app-store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    @Test
    public void updateCheckEndsWithNoUpdate() {
        // setup() takes the activity through create, start and resume, so the manager works with a
        // resumed host.
        ExtrasHostActivity host = Robolectric.buildActivity(ExtrasHostActivity.class).setup().get();
        List<InstallStateHolder> reports = new ArrayList<>();
        List<Throwable> failures = new ArrayList<>();

        InAppUpdateManager manager = new InAppUpdateManager(host);
        manager.setUseDebugMode(true);
        manager.setUpdateMode(UpdateMode.FLEXIBLE);
        manager.setResumeCheckEnabled(true);
        manager.setUpdateStatusListener(new InstallStateCallback() {
            @Override
            public void onUpdateFailed(Throwable t) {
                failures.add(t);
            }

            @Override
            public void onInstallStateChanged(InstallStateHolder holder) {
                reports.add(holder);
            }
        });
        manager.checkForUpdate(true);
        // Callbacks posted to the main thread run only here; without this both lists stay empty
        // and the first assertion fails.
        shadowOf(Looper.getMainLooper()).idle();

        // the check ended and reported its state: nothing downloading or downloaded, no flow started
        assertFalse(reports.isEmpty());
        for (InstallStateHolder report : reports) {
            assertNull(report.installState);
        }
        assertTrue(failures.isEmpty());
        // Any activity started for a result from the host would be queued here, so null shows the
        // check opened no update flow.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
