// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker is not served): the picker screen.
// It lists one folder at a time, starting at the external storage root: a folder opens on tap,
// "..", when shown, goes up, and a file is checked or unchecked (up to maxSelectable). OK hands
// the checked paths to FilePickerManager and answers RESULT_OK; back answers RESULT_CANCELED.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {
    private static final String UP = "..";

    private final Set<String> picked = new LinkedHashSet<>();
    private final List<File> entries = new ArrayList<>();
    private File root;
    private int maxSelectable = Integer.MAX_VALUE;
    private TextView pathView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FilePickerConfig config = FilePickerManager.getConfig();
        if (config != null) {
            if (config.getThemeId() != 0) {
                setTheme(config.getThemeId());
            }
            maxSelectable = config.getMaxSelectable();
        }
        super.onCreate(savedInstanceState);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        content.addView(pathView);
        content.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(ok);
        setContentView(content);

        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(position));
        ok.setOnClickListener(v -> {
            FilePickerManager.saveData(new ArrayList<>(picked));
            setResult(RESULT_OK);
            finish();
        });

        // This stub asks for no storage permission, unlike AndroidFilePicker, which requests it
        // before listing; without the permission listFiles gives null below and the folder simply
        // shows empty.
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File dir) {
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        List<String> labels = new ArrayList<>();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            labels.add(UP);
        }
        // Hidden entries (names starting with a dot) are listed too, unlike AndroidFilePicker,
        // which leaves them out unless its config asks to show them.
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                entries.add(file);
                labels.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < entries.size(); i++) {
            listView.setItemChecked(i, picked.contains(entries.get(i).getAbsolutePath()));
        }
    }

    private void onEntryClicked(int position) {
        File entry = entries.get(position);
        if (entry.isDirectory()) {
            show(entry);
            return;
        }
        String path = entry.getAbsolutePath();
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < maxSelectable) {
            picked.add(path);
        }
        listView.setItemChecked(position, picked.contains(path));
    }
}
