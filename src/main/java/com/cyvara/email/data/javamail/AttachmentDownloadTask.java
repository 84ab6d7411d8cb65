/*
 * Downloads requested attachments of one IMAP message into the attachment cache directory on a
 * background thread and hands the same list back to the listener. doInBackground reuses the folder
 * held in the client's openFolders map, or opens it read-write and stores it there. It then finds
 * the message by Message-ID, matches each requested file to an attachment part by decoded name,
 * and streams that part to disk, filling in the downloaded path. onPreExecute and onPostExecute
 * bracket the work with the listener's onPreProgress and onSuccess calls.
 */
package com.cyvara.email.data.javamail;

import android.os.AsyncTask;

import app.ui.dialog.DebugLog;
import app.ui.dialog.FileUtils;
import app.ui.dialog.MailUtils;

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

public class AttachmentDownloadTask extends AsyncTask<Void, Integer, List<EmailAttachmentFile>> {
    public final List<EmailAttachmentFile> attachments;
    public final String folderName;
    public final String messageId;
    public final DownloadFileListener listener;

    public final JavaMailClient owner;

    public AttachmentDownloadTask(
            JavaMailClient client,
            List<EmailAttachmentFile> attachments,
            String folderName,
            String messageId,
            DownloadFileListener listener) {
        this.owner = client;
        this.attachments = attachments;
        this.folderName = folderName;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    public List<EmailAttachmentFile> doInBackground(Void... params) {
        try {
            DebugLog.INSTANCE.logAll("EM_fix", "Start download file");
            // Without a connected store nothing is fetched and the list comes back unchanged, with
            // no downloaded paths set.
            if (owner.store != null && owner.store.isConnected()) {
                IMAPFolder folder;
                // A cached folder is reused only while it is still open; a missing or closed entry
                // is replaced by a freshly opened one, so later downloads from the same folder
                // skip reopening.
                if (owner.openFolders.get(folderName) != null && owner.openFolders.get(folderName).isOpen()) {
                    folder = owner.openFolders.get(folderName);
                } else {
                    folder = (IMAPFolder) owner.store.getFolder(folderName);
                    folder.open(Folder.READ_WRITE);
                    owner.openFolders.put(folderName, folder);
                }
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.CONTENT_INFO);
                if (folder.getMessageCount() > 0) {
                    DebugLog.INSTANCE.logAll("EM_fix", "Start search file");
                    // Only the first message matching the Message-ID is used, even if the search
                    // returns several.
                    Message[] messages = folder.search(new MessageIDTerm(messageId));
                    DebugLog.INSTANCE.logAll("EM_fix", "Start search done ----");
                    if (messages != null && messages.length > 0) {
                        folder.fetch(messages, profile);
                        IMAPMessage message = (IMAPMessage) messages[0];
                        // A message that is not multipart has no parts to scan, so no file gets a
                        // path.
                        if (message.getContentType().contains("multipart")) {
                            Multipart content = (Multipart) message.getContent();
                            int partCount = content.getCount();
                            // The outer loop runs over requested files and the inner loop over
                            // parts, so each request scans every part; two attachment parts whose
                            // names match ignoring case both write to the same cache file, and the
                            // later one overwrites it.
                            for (EmailAttachmentFile attFile : attachments) {
                                for (int i = 0; i < partCount; i++) {
                                    MimeBodyPart att = (MimeBodyPart) content.getBodyPart(i);
                                    if ("attachment".equalsIgnoreCase(att.getDisposition())) {
                                        String fileName = MailUtils.decodeSubject(att.getFileName());
                                        if (fileName.equalsIgnoreCase(attFile.getName())) {
                                            DebugLog.INSTANCE.logAll("EM_fix", "Start getInputStream file");
                                            InputStream is = att.getInputStream();
                                            try {
                                            DebugLog.INSTANCE.logAll("EM_fix", "InputStream file size : " + is.available());
                                            File f = new File(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attFile)));
                                            if (!f.exists()) f.createNewFile();
                                            FileOutputStream fos = new FileOutputStream(f);
                                            try {

                                            int bytesRead;
                                            // The buffer follows available(): if the stream
                                            // reports 0 bytes ready, an 8192-byte buffer is used,
                                            // otherwise exactly the reported count, e.g. 50000
                                            // gives a 50000-byte buffer.
                                            byte[] buffer = new byte[is.available() > 0 ? is.available() : 8192];
                                            long total = 0;

                                            while ((bytesRead = is.read(buffer)) != -1) {
                                                // Cancelling deletes the partial file and returns at
                                                // once, so remaining parts and files are skipped and
                                                // this file gets no path; the finally blocks still
                                                // close both streams.
                                                if (isCancelled()) { //cancel mid-download
                                                    f.delete();
                                                    fos.close();
                                                    return attachments;
                                                }
                                                total += bytesRead;
                                                // log line is assembled but never written out
                                                Object[] progressLine = {"EM_fix", "Downloaded file total : " + total};
                                                StringBuilder progressBuilder = new StringBuilder();
                                                for (Object part : progressLine) {
                                                    if (part != null) {
                                                        progressBuilder.append(part.toString());
                                                        progressBuilder.append(" | ");
                                                    }
                                                }
                                                // Progress is the running byte total, e.g. chunks of
                                                // 8192 and 4000 bytes publish 8192 and then 12192; a
                                                // file whose size is 0 or less reports none.
                                                if (attFile.size > 0) publishProgress((int) total);
                                                fos.write(buffer, 0, bytesRead);
                                            }
                                            fos.flush();
                                            } finally {
                                                fos.close();
                                            }
                                            // The path is built with the same joinPath call that
                                            // created the file, so it points at what was just
                                            // written, and it is set only after the stream reaches
                                            // its end.
                                            attFile.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attFile)));
                                            // log line is assembled but never written out
                                            Object[] doneLine = {"EM_fix", "Download file success"};
                                            StringBuilder doneBuilder = new StringBuilder();
                                            for (Object part : doneLine) {
                                                if (part != null) {
                                                    doneBuilder.append(part.toString());
                                                    doneBuilder.append(" | ");
                                                }
                                            }
                                            } finally {
                                                is.close();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }

        // An exception during connection, search or copy is caught above, so this return is
        // reached in every case except cancellation, and files finished before the failure keep
        // their paths.
        return attachments;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) listener.onPreProgress();
    }

    @Override
    public void onPostExecute(List<EmailAttachmentFile> mailAttachmentFiles) {
        // onSuccess gets the list even when nothing was downloaded, so receivers must check each
        // file's path; AsyncTask calls onCancelled instead of this method for a cancelled task.
        if (listener != null)
            listener.onSuccess(mailAttachmentFiles);
    }
}
