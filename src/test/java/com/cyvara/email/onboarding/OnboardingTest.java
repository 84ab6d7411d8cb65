/*
 * Drives PermissionActivity through its navigation graph as a person would: buttons are clicked,
 * permission requests are answered by calling onRequestPermissionsResult, and the looper is
 * drained after each step so navigation settles. Overlay permission is faked through
 * ShadowSettings, starting denied in setUp; granting it makes the activity relaunch itself with an
 * extra, and the test builds a second instance from that intent. setUp and tearDown bracket each
 * test with a fresh process and reset Rx plugins.
 */
package com.cyvara.email.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.customview.stepview.StepView;
import com.cyvara.email.userinterface.privacy.OverlayGuideActivity;
import com.cyvara.email.userinterface.privacy.PermissionActivity;
import com.cyvara.email.userinterface.splash.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * The first run from the launcher: phone and contacts consent, display over other apps (with the
 * floating guide), location, then the splash; the "more info" pages and Back's comeback dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = OnboardingTestSetup.startProcess();
        // Starts with the overlay permission denied, so the display-over-other-apps step is not
        // skipped.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @After
    public void tearDown() {
        // Resets the Rx scheduler handlers set in startProcess, so they do not carry into later
        // tests.
        OnboardingTestSetup.stopProcess();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavController nav(PermissionActivity activity) {
        // The navigation graph lives in the NavHostFragment at main_contain; destination ids below
        // are checked against its controller.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_contain);
        return ((NavHostFragment) host).getNavController();
    }

    private static void click(PermissionActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper after the click lets navigation and posted work finish before the
        // next assertion.
        idle();
    }

    /** Answers the activity's last permission request as the system dialog would. */
    private static void answerPermissions(PermissionActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("a permission was asked for", request);
        // Every requested permission gets the same answer: with two permissions asked and DENIED
        // given, results is {DENIED, DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void firstRunWalksTheConsentStepsToTheSplash() {
        // Granted before the activity is built, so the consent step finds it already held and asks
        // for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<PermissionActivity> first = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = first.get();
        idle();
        assertEquals(R.id.phone_contact_fragment, nav(activity).getCurrentDestination().getId());

        // consent: the phone permission is already granted, so the flow goes straight on
        click(activity, R.id.btn_next);
        assertEquals(R.id.display_over_app_fragment, nav(activity).getCurrentDestination().getId());
        assertEquals(1, ((StepView) activity.findViewById(R.id.step_view)).getCurrentStep());

        // display over other apps: the settings page, then the guide on top of it
        click(activity, R.id.btn_next_2);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The guide is started from delayed work, so the looper clock is moved 500 ms ahead before
        // it shows up in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(OverlayGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the person allows it in the settings: the flow restarts at the location step
        ShadowSettings.setCanDrawOverlays(true);
        // After the permission turns true, 200 ms of looper time is enough for the activity to
        // start PermissionActivity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasExtra("AFTER_REQUIRE_OVERLAY_PERMISSION"));
        // The first instance is torn down before the relaunch is built, as finishing would do on a
        // device, so only one activity drives the flow.
        first.pause().stop().destroy();

        // Built from the relaunch intent, so its AFTER_REQUIRE_OVERLAY_PERMISSION extra makes it
        // open on the location step.
        PermissionActivity second = Robolectric.buildActivity(PermissionActivity.class, restart).setup().get();
        idle();
        assertEquals(R.id.location_permission, nav(second).getCurrentDestination().getId());
        assertEquals(2, ((StepView) second.findViewById(R.id.step_view)).getCurrentStep());

        // location: asked for, refused, and the splash opens all the same
        click(second, R.id.btn_next_3);
        // Even a refusal leads to the splash, and the permission activity finishes so Back cannot
        // return to it.
        answerPermissions(second, PackageManager.PERMISSION_DENIED);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aRefusedPhonePermissionIsAskedForAndTheFlowGoesOn() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        idle();
        click(activity, R.id.btn_next);
        // Nothing is granted here, so the click keeps the flow on the consent step and raises a
        // permission request.
        assertEquals(R.id.phone_contact_fragment, nav(activity).getCurrentDestination().getId());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // Denying the phone permission still moves the flow to the overlay step.
        assertEquals(R.id.display_over_app_fragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void moreInfoPagesAndBackOnTheFirstStep() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        idle();
        NavController nav = nav(activity);

        click(activity, R.id.tv_infor_1);
        assertEquals(R.id.more_infor_1, nav.getCurrentDestination().getId());
        click(activity, R.id.btn_ok);
        // The page's own OK button and system Back both return to the consent step; each path is
        // tried once.
        assertEquals(R.id.phone_contact_fragment, nav.getCurrentDestination().getId());

        click(activity, R.id.tv_infor_2);
        assertEquals(R.id.more_infor_2, nav.getCurrentDestination().getId());
        activity.onBackPressed();
        idle();
        assertEquals(R.id.phone_contact_fragment, nav.getCurrentDestination().getId());

        // Back on the first step asks the person to come back instead of leaving
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog stands in the way of leaving: the activity keeps running while it is shown.
        assertTrue(!activity.isFinishing());
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(!dialog.isShowing());
    }
}
