/*
 * Downloads named attachments of one IMAP message into the attachment cache on a background thread
 * and reports the list to a listener. doInBackground reuses or opens the folder through the
 * client's openFolders map and finds the message by Message-ID. It then streams each attachment
 * part whose file name matches an entry to a local file and records that path on the entry. The
 * listener gets onPreProgress before the work and onSuccess with the same list afterwards; entries
 * that were not downloaded keep their previous path.
 */
package app.mail.sync;

import android.os.AsyncTask;

import app.ui.support.EmailUtils;
import app.ui.dialog.FileUtils;
import app.ui.support.MessageFormatter;

import com.cyvara.email.common.DownloadFileListener;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.search.MessageIDTerm;

public final class AttachmentDownloadTask extends AsyncTask<Void, Integer, List<EmailAttachmentFile>> {

    public final MailManager client;
    public final List<EmailAttachmentFile> attachments;
    public final String folderName;
    public final String messageId;
    public final DownloadFileListener listener;

    public AttachmentDownloadTask(
            MailManager client,
            List<EmailAttachmentFile> attachments,
            String folderName,
            String messageId,
            DownloadFileListener listener
    ) {
        this.client = client;
        this.attachments = attachments;
        this.folderName = folderName;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        if (listener != null) {
            listener.onPreProgress();
        }
    }

    @Override
    public final List<EmailAttachmentFile> doInBackground(Void... voids) {
        try {
            MessageFormatter.INSTANCE.log("EM_fix", "Start download file");
            // With no connected store nothing is downloaded; the list comes back unchanged, as it
            // does on every early exit.
            if (client.store == null || !client.store.isConnected()) {
                return attachments;
            }

            IMAPFolder folder;
            // A cached folder is reused only while still open; otherwise it is reopened read-write
            // and replaces the map entry, so later tasks and draft saves share it.
            if (client.openFolders.get(folderName) != null &&
                    ((IMAPFolder) client.openFolders.get(folderName)).isOpen()) {
                folder = (IMAPFolder) client.openFolders.get(folderName);
            } else {
                folder = (IMAPFolder) client.store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                client.openFolders.put(folderName, folder);
            }

            // Envelope and content-type data are prefetched for the matched messages before the
            // content is read.
            FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.CONTENT_INFO);
            if (folder.getMessageCount() <= 0) return attachments;
            // search messages
            MessageFormatter.INSTANCE.log("EM_fix", "Start search file");
            Message[] searchMessages = folder.search(new MessageIDTerm(messageId));
            MessageFormatter.INSTANCE.log("EM_fix", "Start search done ----");
            if (searchMessages == null || searchMessages.length <= 0) return attachments;
            folder.fetch(searchMessages, profile);
            // Only the first message with that Message-ID is used.
            IMAPMessage message = (IMAPMessage) searchMessages[0];

            // A message whose content type is not multipart yields no downloads.
            if (message.getContentType().contains("multipart")) {
                Multipart multiPart = (Multipart) message.getContent();
                int numberOfParts = multiPart.getCount();

                for (EmailAttachmentFile itemAttach : attachments) {
                    for (int partCount = 0; partCount < numberOfParts; partCount++) {
                        MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                        // A part qualifies only if its disposition is attachment and its
                        // MIME-decoded file name equals the entry name ignoring case. Every part
                        // is checked against every entry, so two matching parts for one entry
                        // write the same file and the later one wins.
                        if (!"attachment".equalsIgnoreCase(part.getDisposition())
                                || !EmailUtils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(itemAttach.getName())) continue;
                        MessageFormatter.INSTANCE.log("EM_fix", "Start getInputStream file");
                        InputStream is = part.getInputStream();
                        try {
                        MessageFormatter.INSTANCE.log("EM_fix", "InputStream file size : " + is.available());
                        File localFile = new File(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(itemAttach)));
                        if (!localFile.exists()) localFile.createNewFile();

                        FileOutputStream fos = new FileOutputStream(localFile);
                        try {
                        int data;
                        // available() sizes the buffer when it reports bytes; otherwise 8192 is
                        // used. Example: available() 0 gives 8192-byte reads.
                        byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                        long count = 0;
                        while ((data = is.read(buf)) != -1) {
                            // On cancellation the partial file is deleted and the task stops; the
                            // finally block closes the stream again.
                            if (isCancelled()) {
                                localFile.delete();
                                fos.close();
                                return attachments;
                            }
                            count += data;
                            // the progress line is built but not written anywhere
                            Object[] totalParts = {"EM_fix", "Downloaded file total : " + count};
                            StringBuilder totalMessage = new StringBuilder();
                            for (Object item : totalParts) {
                                if (item != null) {
                                    totalMessage.append(item.toString());
                                    totalMessage.append(" | ");
                                }
                            }
                            // Progress is the running byte total cast to int, sent only when the
                            // entry has a positive size.
                            if (itemAttach.size > 0) {
                                publishProgress((int) count);
                            }
                            fos.write(buf, 0, data);
                        }

                        fos.flush();
                        } finally {
                            fos.close();
                        }
                        // The recorded path is built the same way as the file path above.
                        itemAttach.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(itemAttach)));
                        // the success line is built but not written anywhere
                        Object[] successParts = {"EM_fix", "Download file success"};
                        StringBuilder successMessage = new StringBuilder();
                        for (Object item : successParts) {
                            if (item != null) {
                                successMessage.append(item.toString());
                                successMessage.append(" | ");
                            }
                        }
                        } finally {
                            is.close();
                        }
                    }
                }
            }
        } catch (Exception t) {
            // Any failure, including an unexpected part type on the casts, ends the task with the
            // list as it stands.
            return attachments;
        }

        return attachments;
    }

    @Override
    public final void onPostExecute(List<EmailAttachmentFile> attachments) {

        if (listener != null) {
            // onSuccess is called after an exception as well, so callers must check each entry's
            // downloaded path to see what arrived.
            listener.onSuccess(attachments);
        }
    }
}
