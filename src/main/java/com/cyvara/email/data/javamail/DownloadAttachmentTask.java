/*
 * An AsyncTask that downloads one attachment of one email into the attachment cache directory.
 * doInBackground reuses or opens the email's folder through api.openFolders, searches it by
 * message ID and sender, and streams the first top-level attachment part whose decoded name
 * matches into a file. It publishes cumulative byte counts as it goes. It returns an empty string
 * on success or an error text otherwise, and onPostExecute turns that into the listener's
 * onSuccess or onFailure. Folders opened here stay in the shared openFolders map, where other code
 * such as the cancel-all cleanup closes them.
 */
package com.cyvara.email.data.javamail;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvara.email.common.DownloadFileListener;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import app.ui.dialog.DebugLog;
import app.ui.dialog.FileUtils;
import app.ui.dialog.MailUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.FetchProfile;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;

public class DownloadAttachmentTask extends AsyncTask<Void, Integer, String> {

    public final ImapSessionHelper api;
    public final Email email;
    public final EmailAttachmentFile attachmentFile;
    public final DownloadFileListener listener;

    public DownloadAttachmentTask(ImapSessionHelper api,
                                  Email email,
                                  EmailAttachmentFile attachmentFile,
                                  DownloadFileListener listener) {
        this.api = api;
        this.email = email;
        this.attachmentFile = attachmentFile;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreProgress();
        }
    }

    @Override
    public String doInBackground(Void... params) {

        // An empty result means success to onPostExecute via TextUtils.isEmpty; every failure path
        // sets a non-empty text.
        String errorMsg = "";
        try {
            DebugLog.INSTANCE.logAll("EM_fix", "Start download file");
            // Checked first because every later step needs a connected store.
            if (api.store == null || !api.store.isConnected()) {
                errorMsg = "Store was not connected !";
                return errorMsg;
            }

            // Open folder
            IMAPFolder folder;
            // A cached folder is reused only while it is still open; otherwise the folder is
            // opened READ_WRITE and replaces the stale map entry.
            if (api.openFolders.get(email.folderName) != null && api.openFolders.get(email.folderName).isOpen()) {
                folder = api.openFolders.get(email.folderName);
            } else {
                folder = (IMAPFolder) api.store.getFolder(email.folderName);
                folder.open(IMAPFolder.READ_WRITE);
                api.openFolders.put(email.folderName, folder);
            }

            // fetch envelope and content info
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.ENVELOPE);
            fp.add(FetchProfile.Item.CONTENT_INFO);

            // An empty folder returns before running a server-side search.
            if (folder.getMessageCount() <= 0) {
                errorMsg = "No message in this folder !";
                return errorMsg;
            }
            DebugLog.INSTANCE.logAll("EM_fix", "Start search file");

            // Search for the email by message id and sender
            Message[] messages = folder.search(new AndTerm(
                    new MessageIDTerm(email.emailId),
                    new FromStringTerm(email.fromAddress)));
            DebugLog.INSTANCE.logAll("EM_fix", "Start search done ----");
            // Both the message ID and the From address must match; if several messages match, only
            // the first is used.
            if (messages != null && messages.length > 0) {
                folder.fetch(messages, fp);
                IMAPMessage message = (IMAPMessage) messages[0];
                // Only multipart content can hold attachments here; any other type ends as "No
                // attachment!".
                if (message.getContentType().contains("multipart")) {
                    Multipart mp = (Multipart) message.getContent();
                    int numberOfParts = mp.getCount();
                    for (int partCount = 0; partCount < numberOfParts; partCount++) {
                        MimeBodyPart part = (MimeBodyPart) mp.getBodyPart(partCount);
                        // Only parts whose disposition is attachment are considered, so inline
                        // parts are skipped; only the top-level parts of mp are checked.
                        if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {

                            String fileName = MailUtils.decodeSubject(part.getFileName());
                            // The decoded file name is compared ignoring case, and the first
                            // matching part wins because the method returns from inside the loop.
                            if (fileName.equalsIgnoreCase(attachmentFile.getName())) {
                                DebugLog.INSTANCE.logAll("EM_fix", "Start getInputStream file");

                                InputStream is = part.getInputStream();
                                FileOutputStream fos = null;
                                try {
                                DebugLog.INSTANCE.logAll("EM_fix", "InputStream file size : " + is.available());
                                // FileOutputStream truncates an existing file, so a file already
                                // at this path is overwritten.
                                File outputFile = new File(
                                        FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attachmentFile)));
                                if (!outputFile.exists()) {
                                    outputFile.createNewFile();
                                }
                                fos = new FileOutputStream((outputFile));
                                // The buffer size is the stream's available count when positive,
                                // else 8192; e.g. available() of 0 gives an 8192-byte buffer.
                                byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                                int byteIn;
                                long total = 0;
                                while ((byteIn = is.read(buf)) != -1) {
                                    // detect cancel event (in cancel this task)
                                    if (isCancelled()) {
                                        outputFile.delete();
                                        fos.close();
                                        return "Cancel";
                                    }
                                    total += byteIn;
                                    // log line is built but not written out
                                    Object[] progressLog = {"EM_fix", "Downloaded file total : " + total};
                                    StringBuilder progressLine = new StringBuilder();
                                    for (Object object : progressLog) {
                                        if (object != null) {
                                            progressLine.append(object.toString());
                                            progressLine.append(" | ");
                                        }
                                    }
                                    // Progress is published only when the attachment's known size
                                    // is positive; the value is the cumulative byte count cast to
                                    // int, not a percentage.
                                    if (attachmentFile.getSize() > 0) {
                                        publishProgress((int) total);
                                    }
                                    fos.write(buf, 0, byteIn);
                                }
                                fos.flush();
                                fos.close();
                                // The stored path is rebuilt from the same two FileUtils calls
                                // used for outputFile, so it names the file just written.
                                attachmentFile.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils
                                        .getAttachmentFileName(attachmentFile)));
                                // log line is built but not written out
                                Object[] successLog = {"EM_fix", "Download file success"};
                                StringBuilder successLine = new StringBuilder();
                                for (Object object : successLog) {
                                    if (object != null) {
                                        successLine.append(object.toString());
                                        successLine.append(" | ");
                                    }
                                }

                                // The finally block closes both streams again; closeQuietly
                                // swallows any IOException from that.
                                return "";
                                } finally {
                                    closeQuietly(fos);
                                    closeQuietly(is);
                                }
                            }

                        }
                    }
                    // Reached when no attachment part had a matching name.
                    errorMsg = "No attachment!";
                } else {
                    errorMsg = "No attachment!";
                }
            } else {
                errorMsg = "No message was found!";
            }

        } catch (MessagingException e) {
            errorMsg = "MessagingException : " + e.toString();
        } catch (Exception e) {
            errorMsg = "Exception : " + e.toString();
        }

        return errorMsg;
    }

    /**
     * Accepts null so the finally block can call it before fos has been created.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (listener != null) {
            // values[0] is the cumulative byte count from publishProgress.
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    public void onPostExecute(String errorMsg) {
        // Success is reported with the attachmentFile whose downloaded path was set in
        // doInBackground.
        if (TextUtils.isEmpty(errorMsg)) {
            if (listener != null) {
                listener.onSuccess(attachmentFile);
            }
        } else {
            // log line is built but not written out
            Object[] errorLog = {"EM_fix", "onError: " + errorMsg};
            StringBuilder errorLine = new StringBuilder();
            for (Object object : errorLog) {
                if (object != null) {
                    errorLine.append(object.toString());
                    errorLine.append(" | ");
                }
            }
            if (listener != null) {
                listener.onFailure("Error when mask message :" + errorMsg);
            }
        }
    }
}
