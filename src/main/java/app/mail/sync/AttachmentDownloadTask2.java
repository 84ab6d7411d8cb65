/*
 * Downloads one attachment of a stored email from its IMAP folder into the attachment cache
 * directory, as an AsyncTask. doInBackground reuses or opens the folder through the client's
 * openFolders map, finds the message by Message-ID and sender, and streams the matching part to
 * disk while publishing byte counts as progress. It returns an empty string on success and an
 * error text otherwise. onPostExecute turns that result into onSuccess or onFailure on the
 * listener, on the main thread.
 */
package app.mail.sync;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvara.email.common.DownloadFileListener;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.mail.callback.ApiCallback;
import app.ui.support.EmailUtils;
import app.ui.dialog.FileUtils;
import app.ui.support.MessageFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.mail.FetchProfile;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Service;
import javax.mail.internet.MimeBodyPart;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;

/**
 * Progress values are cumulative bytes written; the String result is an error message, and an
 * empty one means success.
 */
public final class AttachmentDownloadTask2 extends AsyncTask<Void, Integer, String> {
    public final MailManager client;
    public final Email email;
    public final EmailAttachmentFile attachment;
    public final DownloadFileListener listener;

    public AttachmentDownloadTask2(MailManager client, Email email, EmailAttachmentFile emailAttachmentFile, DownloadFileListener downloadFileListener) {
        this.client = client;
        this.email = email;
        this.attachment = emailAttachmentFile;
        this.listener = downloadFileListener;
    }

    /**
     * errMsg stays empty only on the success return; each failure branch and both catch blocks set
     * a non-empty text, so exceptions do not leave this method.
     */
    @Override
    public final String doInBackground(Void... voids) {
        String errMsg = "";
        try {
            MessageFormatter.INSTANCE.log("EM_fix", "Start download file");
            Service store = this.client.store;
            // Nothing here reconnects the store; a null or disconnected store ends the download
            // with an error text.
            if (store != null && store.isConnected()) {
                String str = this.email.folderName;
                IMAPFolder remoteFolder;
                // Open folders are shared through the client's map keyed by folder name, so a
                // folder opened here is reused by later calls while it stays open.
                if (this.client.openFolders.get(str) != null && ((IMAPFolder) this.client.openFolders.get(str)).isOpen()) {
                    remoteFolder = (IMAPFolder) this.client.openFolders.get(str);
                } else {
                    // Open mail folder
                    remoteFolder = (IMAPFolder) this.client.store.getFolder(str);
                    // Mode 2 is Folder.READ_WRITE in JavaMail, and the opened folder is cached for
                    // reuse.
                    remoteFolder.open(2);
                    this.client.openFolders.put(str, remoteFolder);
                }

                // Prefetching envelope and content info for the matches lets getContentType below
                // read data that was already fetched.
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);

                // An empty folder is rejected before any search is sent to the server.
                if (remoteFolder.getMessageCount() > 0) {
                    MessageFormatter.INSTANCE.log("EM_fix", "Start search file");
                    // Fetch messages in the mail folder
                    Message[] messages = remoteFolder.search(new AndTerm(new SearchTerm[] {
                            new MessageIDTerm(this.email.emailId),
                            new FromStringTerm(this.email.fromAddress)
                    }));
                    MessageFormatter.INSTANCE.log("EM_fix", "Start search done ----");

                    // A message must match both the Message-ID and the From term; if several
                    // match, only the first is used.
                    if (messages != null && messages.length > 0) {
                        remoteFolder.fetch(messages, fp);

                        IMAPMessage message = (IMAPMessage) messages[0];
                        // Check content type contains attachment
                        if (message.getContentType().contains("multipart")) {
                            // Only top-level parts are checked; a part that is itself multipart is
                            // not searched for attachments.
                            Multipart multiPart = (Multipart) message.getContent();
                            int numberOfParts = multiPart.getCount();
                            // Save attachments
                            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                                // Parts whose disposition is not attachment, such as inline ones,
                                // are skipped even when they carry a file name.
                                if ("attachment".equalsIgnoreCase(part.getDisposition())) {

                                    // The part's encoded file name is decoded and then compared
                                    // with the attachment name, ignoring case, so the first
                                    // matching part is the one downloaded.
                                    if (EmailUtils.decodeMimeWords(part.getFileName()).equalsIgnoreCase(this.attachment.getName())) {

                                        MessageFormatter.INSTANCE.log("EM_fix", "Start getInputStream file");

                                        // Start download
                                        InputStream inputStream = part.getInputStream();
                                        // This try closes the input stream on every exit,
                                        // including the success and cancel returns.
                                        try {
                                        MessageFormatter.INSTANCE.log("EM_fix", "InputStream file size : " + inputStream.available());
                                        // The target path is the cache directory joined with the
                                        // name from getAttachmentFileName; the same path is built
                                        // again later to record it after the write.
                                        File fileToSave = new File(FileUtils.joinPath(
                                                FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(this.attachment)));

                                        if (!fileToSave.exists()) {
                                            fileToSave.createNewFile();
                                        }
                                        // FileOutputStream truncates an existing file, so an
                                        // earlier download at this path is overwritten.
                                        FileOutputStream out = new FileOutputStream(fileToSave);
                                        try {

                                        // The buffer size is available() when that is positive,
                                        // otherwise 8192; for example, available() of 0 gives 8192
                                        // bytes and 40000 gives 40000.
                                        int DEFAULT_BUFFER_SIZE = (inputStream.available() > 0)
                                                ? inputStream.available()
                                                : 8192;

                                        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                                        int size;
                                        long total = 0;

                                        while ((size = inputStream.read(buffer)) != -1) {
                                            // Cancellation is checked once per chunk. The partial
                                            // file is deleted and the output closed, and closing
                                            // it again in the finally block has no further effect.
                                            if (this.isCancelled()) {
                                                fileToSave.delete();
                                                out.close();

                                                return "Cancel";
                                            }
                                            total += size;
                                            // Trace line is built but not logged
                                            Object[] progressParts = {"EM_fix", "Downloaded file total : " + total};
                                            StringBuilder progressBuilder = new StringBuilder();
                                            for (int i = 0; i < 2; i++) {
                                                Object progressPart = progressParts[i];
                                                if (progressPart != null) {
                                                    progressBuilder.append(progressPart.toString());
                                                    progressBuilder.append(" | ");
                                                }
                                            }

                                            // Progress is published only when the attachment's
                                            // size is known. The cast to int wraps totals past
                                            // Integer.MAX_VALUE, so 3000000000 bytes becomes a
                                            // negative value.
                                            if (this.attachment.getSize() > 0) {
                                                publishProgress((int) total);
                                            }
                                            out.write(buffer, 0, size);
                                        }
                                        out.flush();
                                        } finally {
                                            out.close();
                                        }
                                        // The saved path is stored on the attachment object that
                                        // onSuccess later hands to the listener.
                                        this.attachment.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(),
                                                FileUtils.getAttachmentFileName(this.attachment)));
                                        // Trace line is built but not logged
                                        Object[] doneParts = {"EM_fix", "Download file success"};
                                        StringBuilder doneBuilder = new StringBuilder();
                                        for (int i = 0; i < 2; i++) {
                                            Object donePart = doneParts[i];
                                            if (donePart != null) {
                                                doneBuilder.append(donePart.toString());
                                                doneBuilder.append(" | ");
                                            }
                                        }
                                        return errMsg;
                                        } finally {
                                            inputStream.close();
                                        }
                                    }
                                }
                            }
                            // Reached when no top-level part passed both the disposition check and
                            // the name check.
                            errMsg = "No attachment!";
                        } else {
                            errMsg = "No attachment!";
                        }
                    } else {
                        errMsg = "No message was found!";
                    }
                } else {
                    errMsg = "No message in this folder !";
                }
            } else {
                errMsg = "Store was not connected !";
            }
        } catch (MessagingException e) {
            // MessagingException is caught first so JavaMail errors get their own prefix; any
            // other exception, including I/O errors on the file, falls to the next catch.
            errMsg = "MessagingException : " + e;
        } catch (Exception e) {
            errMsg = "Exception : " + e;
        }
        return errMsg;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so only a non-empty result counts as failure.
     * A cancelled task gets onCancelled instead of this method, so the Cancel text does not reach
     * the listener here.
     */
    @Override
    public final void onPostExecute(String result) {
        if (TextUtils.isEmpty(result)) {
            // The DownloadFileListener is used as an ApiCallback here, and the success value is
            // the attachment carrying its saved path.
            ApiCallback callback = this.listener;
            if (callback != null) {
                callback.onSuccess(this.attachment);
            }

        } else {
            // Trace line is built but not logged
            Object[] parts = {"EM_fix", "onError: " + result};
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                Object part = parts[i];
                if (part != null) {
                    builder.append(part.toString());
                    builder.append(" | ");
                }
            }

            ApiCallback callback = this.listener;
            if (callback != null) {
                callback.onFailure("Error when mask message :" + result);
            }
        }
    }

    /**
     * Runs on the main thread before doInBackground starts, so the listener hears of the download
     * before any bytes arrive.
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        DownloadFileListener downloadFileListener = this.listener;
        if (downloadFileListener != null) {
            downloadFileListener.onPreProgress();
        }
    }

    /**
     * values[0] is the cumulative byte count passed to publishProgress.
     */
    @Override
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        DownloadFileListener downloadFileListener = this.listener;
        if (downloadFileListener != null) {
            downloadFileListener.onUpdateProgress(values[0]);
        }
    }
}
