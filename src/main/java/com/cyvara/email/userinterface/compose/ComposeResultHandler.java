/*
 * Feeds results back into the compose activity through two callbacks. Media picked in a launched
 * picker become attachments. A list pushed by a reactive stream becomes the data of all three
 * recipient inputs. Neither method keeps state of its own; each one reads views or calls methods
 * on the held ComposeMailActivity.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.entity.MediaObj;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import app.ui.support.FileUtils;
import reactive.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

public final class ComposeResultHandler implements
        ActivityResultCallback, ItemConsumer {

    public final ComposeMailActivity activity;

    @Override
    public final void onActivityResult(Object obj) {
        ComposeMailActivity composeMailActivity = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = ComposeMailActivity.DEFAULT_FLAG;
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, leaves the attachments
        // untouched and skips the refresh.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                Bundle extras;
                ArrayList mediaList = null;
                Intent intent2 = activityResult.getData();
                boolean bundleExists = false;
                if (intent2 != null && (extras = intent2.getExtras()) != null) {
                    mediaList = extras.getParcelableArrayList("media_select");
                }
                // A missing bundle, a missing "media_select" key or an empty list all leave
                // bundleExists false, yet the attachment list is still refreshed below.
                if (!((mediaList == null) || (mediaList.isEmpty()))) {
                    bundleExists = true;
                }
                if (bundleExists) {
                    for (MediaObj mediaObj : (ArrayList<MediaObj>) mediaList) {
                        EmailAttachmentFile item = new EmailAttachmentFile();
                        item.name = mediaObj.getName();
                        item.path = mediaObj.getPath();
                        item.thumbnail = mediaObj.getThumbnail();
                        item.size = mediaObj.getSize();
                        // Media of type 1 get a thumbnail generated from the file path, which
                        // replaces the one copied from the MediaObj.
                        if (mediaObj.getTypeFile() == 1) {
                            item.thumbnail = FileUtils.getVideoThumbnail(mediaObj.getPath());
                        }
                        composeMailActivity.addAttachment(item);
                    }
                }
                composeMailActivity.refreshAttachmentList();
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        ComposeMailActivity composeMailActivity = this.activity;
        List list = (List) obj;
        int i = ComposeMailActivity.DEFAULT_FLAG;
        // The same list object is handed to the To, Cc and Bcc inputs, so all three are given
        // identical entries.
        ReceptionInputView receptionInputView = (ReceptionInputView)
                composeMailActivity.findViewCached(R.id.item_to);
        receptionInputView.setData(list);
        ((ReceptionInputView)
                composeMailActivity.findViewCached(R.id.item_cc)).setData(list);
        ((ReceptionInputView)
                composeMailActivity.findViewCached(R.id.item_bcc)).setData(list);
    }

    public ComposeResultHandler(ComposeMailActivity composeMailActivity) {
        this.activity = composeMailActivity;
    }
}
