/*
 * Holds the media picker's state. The video and general media lists are MutableLiveData, and each
 * is also exposed through the raw media or videoMedia field. selectedMedia holds the chosen items,
 * and mediaSelection emits Boolean and MediaObj pairs. validateAttachmentSize sums the sizes of
 * selectedMedia through ViewUtils and checks the total against the limit.
 */
package com.cyvara.email.userinterface.compose.media;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.MediaObj;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import utils.ViewUtils;

public final class MediaViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<MediaObj>> mutableMedia = new MutableLiveData<>();
    public final MutableLiveData media;
    public final MutableLiveData<ArrayList<MediaObj>> mutableVideoMedia = new MutableLiveData<>();
    public final MutableLiveData videoMedia;
    public final ArrayList selectedMedia;
    public final MutableLiveData<Pair<Boolean, MediaObj>> mediaSelection;

    public final boolean validateAttachmentSize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!ViewUtils.isWithinSizeLimit(ViewUtils.totalFileSize(this.selectedMedia))) {
            String format = context.getString(R.string.lbl_error_over_size_attach_files);
            Intrinsics.checkNotNullExpressionValue(format, "context.getString(R.stri\u2026r_over_size_attach_files)");
            String message = String.format(format, Arrays.copyOf(new Object[]{ViewUtils.getSizeLimitLabel()}, 1));
            Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
            // true means the selection is over the limit and the toast, with the limit label, has
            // been shown; false means it fits.
            return true;
        }

        return false;
    }

    public MediaViewModel() {
        // These fields refer to the same LiveData objects as the mutable fields above, so
        // observers of media see every value posted to mutableMedia.
        this.media = this.mutableMedia;
        this.videoMedia = this.mutableVideoMedia;
        this.selectedMedia = new ArrayList<>();
        this.mediaSelection = new MutableLiveData<>();
    }
}
