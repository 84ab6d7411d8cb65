/*
 * Fetches message bodies and short previews for queued emails of one IMAP folder and writes them
 * to the local database. syncEmails appends to a shared queue and starts processEmailAt at 0 when
 * idle. Each step runs on the IO scheduler and fills body and snippet on the queued Email; its
 * result callback advances counter and starts the next step, so emails are handled one at a time.
 * Results are written in batches of ten, and the run ends by resetting the static instance.
 * updateEmailBody fetches a single message on demand and writes it at once.
 */
package app.mail.sync;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;

import org.jsoup.Jsoup;

public final class MailSync {
    /**
     * Holds one instance per folder name; getInstance replaces it when the name differs, and a
     * replaced instance keeps its own queue but no longer triggers reset, which checks instance
     * identity.
     */
    public static MailSync instance;
    public boolean running;
    public String folderName;
    public ArrayList<Email> emails;
    public CompositeDisposable disposables;
    /**
     * Counts finished emails and doubles as the index of the next one to process.
     */
    public int counter = 0;
    public FetchProfile profile;
    /**
     * folder is the cached folder for updateEmailBody searches; currentFolder is the one the last
     * fetch used, possibly a pending message's own folder.
     */
    public IMAPFolder folder;
    public IMAPFolder currentFolder;

    public MailSync(String folderName) {
        this.folderName = folderName;
        this.emails = new ArrayList<>();
        this.disposables = new CompositeDisposable();
        profile = new FetchProfile();
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        profile.add(FetchProfile.Item.FLAGS);
        // X-mailer asks the fetch for that header in addition to envelope, content info and flags.
        profile.add("X-mailer");
    }

    public static void reset() {
        if (instance != null) {
            instance.running = false;
            instance.emails.clear();
            // Clearing the composite disposes every pending step, so an in-flight email is
            // dropped.
            instance.disposables.clear();
            instance = null;
        }
    }

    public static MailSync getInstance(String folderName) {
        // A null folderName throws NullPointerException here.
        if (instance == null || !folderName.equals(instance.folderName)) {
            instance = new MailSync(folderName);
        }
        return instance;
    }

    /**
     * Appends to the queue. Processing starts from 0 only when not already running; calls made
     * during a run just lengthen the queue. The queue and the flag are shared with the worker
     * thread, so both sides touch them only while holding this object's lock.
     */
    public final void syncEmails(List<Email> emails) {
        Disposable disposable = Observable.create(
                (ObservableOnSubscribe<Boolean>) emitter -> {
                    synchronized (MailSync.this) {
                        MailSync.this.emails.addAll(emails);
                    }
                    emitter.onNext(true);
                }).subscribe(baseTaskResult ->
        {
            synchronized (MailSync.this) {
                if (!running) {
                    running = true;
                    processEmailAt(0);
                }
            }
        });
        this.disposables.add(disposable);
    }

    public final void updateEmailBody(String messageId) throws MessagingException, IOException {

        Message[] searchMessages;

        // A message held in JavaMailApi's pending map skips the search and is fetched in the
        // folder it came from.
        IMAPMessage message = (IMAPMessage) JavaMailApi.getInstance().pending.get(messageId);

        if (message != null) {
            searchMessages = new Message[]{message};
            currentFolder = (IMAPFolder) message.getFolder();
        } else {
            // The folder is reopened when there is none, when it is closed, or when it has a
            // different folder name.
            if(folder == null || !folder.isOpen() || !folderName.equals(folder.getFullName())) {
                folder = (IMAPFolder) JavaMailApi.getInstance().store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
            }

            // search messages
            SearchTerm messageIDTerm = new MessageIDTerm(messageId);
            searchMessages = folder.search(messageIDTerm);
            currentFolder = folder;
        }

        if (searchMessages != null && searchMessages.length > 0) {
            try {
                currentFolder.fetch(searchMessages, profile);
            }catch (Exception e){
                folder = (IMAPFolder) JavaMailApi.getInstance().store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);

                SearchTerm messageIDTerm = new MessageIDTerm(messageId);
                searchMessages = folder.search(messageIDTerm);
                folder.fetch(searchMessages, profile);
            }

            for (Message searchMessage : searchMessages) {
                message = (IMAPMessage) searchMessage;
                // Peek mode reads content without setting the Seen flag on the server.
                message.setPeek(true);

                String bodyContent = MailConverter.getTextFromPart((IMAPMessage) message);
                org.jsoup.nodes.Document doc = Jsoup.parse(bodyContent);
                String previewText = doc.text().trim();

                // Text over 101 characters is cut to 100; exactly 101 is kept. Non-breaking spaces
                // are removed after the cut, so the preview can end shorter.
                if (previewText.length() > 101) {
                    previewText = previewText.substring(0, 100);
                }
                previewText = previewText.replaceAll("\u00a0", "").trim();
                try {
                    int bodyLength = bodyContent.length();
                    // Bodies up to 180000 characters are kept, and bodies over 1000000 characters
                    // are cut to the first 180000. In between, a body becomes a single space when
                    // its default-charset encoding exceeds 1048576 bytes. Example: 400000
                    // characters at three bytes each give 1200000 bytes, so the body is replaced.
                    if (bodyLength > 180000){
                        if (bodyLength > 1000000) {
                            bodyContent = bodyContent.substring(0,180000);
                        } else {
                            // Get the length in bytes
                            int byteLength = bodyContent.getBytes().length;
                            // Check if the byte length exceeds 1 MB
                            if (byteLength > 1024 * 1024) {
                                bodyContent = " ";
                            }
                        }

                    }
                }catch (Exception ignored){
                    bodyContent = " ";
                }
                // A single space stands in for an empty value.
                if (TextUtils.isEmpty(bodyContent)) {
                    bodyContent = " ";
                }
                if (TextUtils.isEmpty(previewText)) {
                    previewText = " ";
                }

                // Each matched message is written straight away, unlike processEmailAt, which
                // batches.
                RoomDbHelper.getInstance().updateBodyEmail(messageId, folderName, bodyContent, previewText);
            }
        }
    }

    public final void processEmailAt(int index) {
        // Past the end of the queue the run ends; reset is skipped when this is no longer the
        // current instance.
        if (index >= emails.size()) {
            if (instance == this) {
                reset();
            }
        } else {
            Scheduler scheduler = Schedulers.io();
            // Steps subscribe and observe on IO threads. An error goes to RxJavaPlugins through
            // ON_ERROR_MISSING; counter then does not advance and running stays true.
            Disposable disposable = new ObservableCreate<>(
                    (ObservableOnSubscribe<Boolean>) e -> {
                        Email email;
                        synchronized (MailSync.this) {
                            // The list is read under the lock because syncEmails may append to it
                            // from another thread.
                            email = emails.get(index);
                        }
                        // The folder is looked up and opened again for every email, and closed
                        // once its message is read.
                        IMAPFolder folder = (IMAPFolder) JavaMailApi.getInstance().store.getFolder(folderName);
                        folder.open(Folder.READ_WRITE);

                        // search messages
                        SearchTerm messageIDTerm = new MessageIDTerm(email.emailId);
                        Message[] searchMessages = folder.search(messageIDTerm);
                        if (searchMessages != null && searchMessages.length > 0) {
                            folder.fetch(searchMessages, profile);
                            for (Message searchMessage : searchMessages) {
                                IMAPMessage m = (IMAPMessage) searchMessage;
                                m.setPeek(true);
                                String bodyContent = MailConverter.getTextFromPart((IMAPMessage) m);

                                org.jsoup.nodes.Document doc = Jsoup.parse(bodyContent);
                                String previewText = doc.text().trim();

                                if (previewText.length() > 101) {
                                    previewText = previewText.substring(0, 100);
                                }
                                previewText = previewText.replaceAll("\u00a0", "").trim();
                                try {
                                    int bodyLength = bodyContent.length();
                                    if (bodyLength > 180000){
                                        if (bodyLength > 1000000) {
                                            bodyContent = bodyContent.substring(0,180000);
                                        } else {
                                            // Get the length in bytes
                                            int byteLength = bodyContent.getBytes().length;
                                            // Check if the byte length exceeds 1 MB
                                            if (byteLength > 1024 * 1024) {
                                                bodyContent = " ";
                                            }
                                        }

                                    }
                                }catch (Exception ignored){
                                    bodyContent = " ";
                                }
                                if (TextUtils.isEmpty(bodyContent)) {
                                    bodyContent = " ";
                                }
                                if (TextUtils.isEmpty(previewText)) {
                                    previewText = " ";
                                }

                                // Results go onto the queued Email and reach the database only in
                                // the batch write below.
                                email.body = bodyContent;
                                email.snippet = previewText;
                            }
                        }
                        // close(false) closes without expunging deleted messages.
                        folder.close(false);
                        e.onNext(true);
                    }
            ).subscribeOn(scheduler).observeOn(scheduler).subscribe(
                    baseTaskResult -> {
                        synchronized (MailSync.this) {
                            counter++;
                            // Example with 23 queued emails: counter 10 writes indices 0 to 9,
                            // counter 20 writes 10 to 19, and counter 23 writes 13 to 22, so the
                            // last batch rewrites 13 to 19. Emails with an empty snippet are
                            // skipped.
                            if (counter % 10 == 0 || counter >= emails.size()) {
                                for (Email synced : emails.subList(Math.max(counter - 10, 0), counter >= emails.size() ? emails.size() : counter)) {
                                    if (!synced.snippet.isEmpty())
                                        RoomDbHelper.getInstance().updateBodyEmail(synced.emailId, synced.folderName, synced.body, synced.snippet);
                                }
                            }
                            if (counter >= emails.size()) {
                                if (instance == MailSync.this) {
                                    reset();
                                }
                            } else {
                                // The next step starts only after this one has finished, so
                                // counter also serves as its index.
                                processEmailAt(counter);
                            }
                        }
                    }, Functions.ON_ERROR_MISSING);
            this.disposables.add(disposable);
        }
    }
}
