/*
 * Collects attachments emitted by a Kotlin flow into a list owned by the caller, appending each
 * one in emission order and returning Unit so the flow goes on. It also formats a compressFile
 * message from the downloaded path, the file name and the position given at construction.
 */
package com.cyvara.email.userinterface.compose;

import com.cyvara.email.data.entity.EmailAttachmentFile;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FileCollector<T> implements FlowCollector {

    public final List<EmailAttachmentFile> files;

    public final int position;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        EmailAttachmentFile emailAttachment2 = (EmailAttachmentFile) obj;
        Object[] contents = {"compressFile", emailAttachment2.getPathDownloaded() + '/' + emailAttachment2.name, new Integer(this.position)};
        StringBuilder sb2 = new StringBuilder();
        int i3 = 0;
        while (i3 < 3) {
            Object content = contents[i3];
            i3++;
            if (content != null) {
                sb2.append(content).append(" | ");
            }
        }
        // The built message is not used any further
        String sb3 = sb2.toString();
        // The list is the caller's own, so each addition shows up there directly.
        this.files.add(emailAttachment2);
        return Unit.INSTANCE;
    }

    public FileCollector(int position, List<EmailAttachmentFile> files) {
        this.position = position;
        this.files = files;
    }

}
