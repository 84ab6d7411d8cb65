/*
 * Checks the file browser screen with files created in Robolectric's external storage directory.
 * The test restarts the app process and creates two empty files there, then opens
 * FilesMangerActivity. It waits until the list shows only the storage root, taps it, and waits
 * until the two file names are listed. rows() lays the RecyclerView out at a fixed size so its
 * rows become child views, and returns their names sorted.
 */
package com.cyvara.email.compose;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.AppProcess;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.compose.FilesMangerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The file browser opens on the storage roots, and a tap on a root lists that folder's files. */
@RunWith(RobolectricTestRunner.class)
public class FilesMangerTest {

    private static List<String> rows(RecyclerView list) {
        // Robolectric does not lay out views on its own, and an unlaid RecyclerView has no
        // children. The 1000 by 1000 pixel measure and layout make it bind the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // Sorting makes the comparison independent of the order the screen lists entries in, for
        // example "photo.jpg" before "notes.txt".
        Collections.sort(names);
        return names;
    }

    @Test
    public void aTappedFolderListsItsFiles() throws Exception {
        AppProcess.restart();
        File root = Environment.getExternalStorageDirectory();
        // The directory may not exist yet in the test environment, and createNewFile below needs
        // it.
        root.mkdirs();
        new File(root, "notes.txt").createNewFile();
        new File(root, "photo.jpg").createNewFile();
        FilesMangerActivity activity = Robolectric.buildActivity(FilesMangerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_files);

        // The first screen must show exactly one row, named like the storage root directory.
        waitFor("the storage roots", () -> rows(list).equals(Collections.singletonList(root.getName())));
        list.getChildAt(0).performClick();
        // Only the two files created above are expected in the folder, already sorted by rows().
        waitFor("the folder's files", () -> rows(list).equals(Arrays.asList("notes.txt", "photo.jpg")));
    }
}
