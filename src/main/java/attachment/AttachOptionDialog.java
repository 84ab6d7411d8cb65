/*
 * A dialog fragment whose four buttons share one click handler. The handler maps the clicked
 * view's id to one method of the OnOptionClickListener that the host stores in the public activity
 * field.
 */
package attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyvara.email.R;

/**
 * Asks where an attachment comes from: the camera, the media gallery, the file picker or the
 * system file chooser. The choice goes to activity and the dialog closes.
 */
public final class AttachOptionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The dialog never sets this field itself. A recreated fragment is a new instance, so after a
     * restore the field stays null until the host sets it again.
     */
    public OnOptionClickListener activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_attach_option, container, false);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_media).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_file).setOnClickListener(this);
        view.findViewById(R.id.btn_browse_files).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The field is read once into a local. If no listener is set, the click still closes the
        // dialog without doing anything else.
        OnOptionClickListener listener = this.activity;
        if (listener != null) {
            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                listener.takePhoto();
            } else if (id == R.id.btn_pick_media) {
                listener.openMediaPicker();
            } else if (id == R.id.btn_pick_file) {
                listener.openFilePicker();
            } else if (id == R.id.btn_browse_files) {
                listener.openFileChooser();
            }
        }
        // Dismissing after every branch, including an unknown id, means any click closes the
        // dialog.
        dismiss();
    }

    public interface OnOptionClickListener {
        void takePhoto();

        void openMediaPicker();

        void openFilePicker();

        void openFileChooser();
    }
}
