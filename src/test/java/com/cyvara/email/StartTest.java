/*
 * Starts the Application named in the manifest and its launcher activity under Robolectric on a
 * 360 by 640 dp xhdpi screen, lets the main looper settle, then checks that a first run shows the
 * permission activity's phone-and-contacts step. It prints the activity class and every text in a
 * visible view, and saves the decor view drawn into a bitmap as a PNG. visibleTexts walks the view
 * tree depth first and skips any view that is not visible, together with everything under it.
 */
package com.cyvara.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.common.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a person sees it: the Application that the manifest names, then the manifest's
 * launcher activity. Prints the activity that shows and its visible texts, and writes a PNG of the
 * screen under target/screenshots (README: the start command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstRunShowsTheConsentStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);

        // The launch intent comes from the package manager, so the activity under test is
        // whichever one the manifest marks as launcher, not a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs what those steps posted before the screen is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Showing: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        System.out.println("Texts: " + texts);

        // A first run stays on the launcher and shows the phone and contacts consent step.
        assertEquals("com.cyvara.email.userinterface.privacy.PermissionActivity", activity.getClass().getName());
        // The nav host in main_contain must be showing phone_contact_fragment.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_contain);
        assertEquals(R.id.phone_contact_fragment,
                ((NavHostFragment) host).getNavController().getCurrentDestination().getId());
        assertTrue(!texts.isEmpty());

        // The bitmap takes the decor view's laid-out size, where each dp is two pixels at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir property overrides the output folder; mkdirs creates it when it is
        // missing.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored; compress returns false if the
            // image could not be written.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void visibleTexts(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so the method returns before any
        // child is visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out.
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
        }
    }
}
