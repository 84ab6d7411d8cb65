/*
 * Loads message bodies one at a time for a single folder and writes their HTML and a short text
 * preview into the local database. A static instance is shared per folder name. loadBodies starts
 * the run; fetchNext then schedules a BodyFetchTask for the id at the current position, and that
 * task's success calls back through CallbackConsumer to fetch the next id, so fetches never
 * overlap. When position passes the end of pendingIds, the folder opened here is closed and the
 * shared instance is reset.
 */
package com.cyvara.email.data.javamail;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.MessageIDTerm;

import org.jsoup.Jsoup;

public class BodyLoader {

    public io.reactivex.disposables.a_2 disposables;
    /**
     * Index of the next id in pendingIds; only BodyFetchTask advances it, and only after a
     * successful fetch.
     */
    public int position = 0;
    /**
     * Set by the first start callback, so later start callbacks do not begin a second, parallel
     * chain.
     */
    public boolean started;
    public String folderName;
    public List<String> pendingIds;
    public static BodyLoader instance = null;
    public IMAPFolder currentFolder;
    public IMAPFolder cachedFolder;

    public BodyLoader(String folderName) {
        this.folderName = folderName;
        pendingIds = new ArrayList<>();
        disposables = new io.reactivex.disposables.a_2();
        fetchProfile.add(FetchProfile.Item.ENVELOPE);
        fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
        fetchProfile.add(FetchProfile.Item.FLAGS);
        // fetchProfile is declared below, but its initializer runs before this constructor body,
        // so these adds are kept.
        fetchProfile.add("X-mailer");
    }

    public FetchProfile fetchProfile = new FetchProfile();

    public static void reset() {
        if (instance != null) {
            instance.started = false;
            instance.pendingIds.clear();
            instance.disposables.d();
            instance = null;
        }
    }

    public static BodyLoader getInstance(String folderName) {
        // Asking for another folder name replaces the shared loader; the previous object is no
        // longer referenced here.
        if (instance == null || !folderName.equals(instance.folderName)) {
            instance = new BodyLoader(folderName);
        }
        return instance;
    }

    /**
     * The kind-0 consumer starts the chain from the current position when the source emits.
     */
    public void loadBodies(List<Email> emails) {
        androidx.media2.player.c_2 source = new androidx.media2.player.c_2(this, emails);
        Disposable disposable = new ObservableCreate<>(source)
                .subscribe(new CallbackConsumer(this, 0), Functions.d, Functions.b, Functions.c);
        disposables.b(disposable);
    }

    public final void fetchNext(int position) {
        // Once every pending id has been handled, the run ends by closing its folder and resetting
        // the shared instance if this loader still is it.
        if (position >= pendingIds.size()) {
            closeCachedFolder();
            if (instance == this) {
                reset();
            }
            return;
        }
        // Each task handles the id at this position and its emission calls fetchNext again with
        // the incremented position; with 3 ids the calls go 0, 1, 2, and then 3 ends the run.
        BodyFetchTask task = new BodyFetchTask(this, position);
        Observable<Object> observable = new ObservableCreate<>(task);
        Disposable disposable = observable
                .j(wa.a_2.b).g(wa.a_2.b)
                .subscribe(new CallbackConsumer(this, 1), Functions.d, Functions.b, Functions.c);
        disposables.b(disposable);
    }

    private void closeCachedFolder() {
        if (cachedFolder != null && cachedFolder.isOpen()) {
            try {
                cachedFolder.close(false);
            } catch (MessagingException ignored) {
            }
        }
        cachedFolder = null;
    }

    /**
     * Prefers a message cached by the helper. Otherwise it searches by Message-ID, opening the
     * folder when none is held, when the held one is closed, or when it has another name.
     */
    public final void fetchBody(String messgageId) throws IOException, MessagingException {
        IMAPMessage cachedMessage = (IMAPMessage) JavaMailHelper.getInstance().messageCache.get(messgageId);
        Message[] messages;
        if (cachedMessage != null) {
            messages = new Message[]{cachedMessage};
            // A cached message is fetched through its own folder, leaving cachedFolder untouched.
            currentFolder = (IMAPFolder) cachedMessage.getFolder();
        } else {
            if (cachedFolder == null || !cachedFolder.isOpen() || !folderName.equals(cachedFolder.getFullName())) {
                cachedFolder = (IMAPFolder) JavaMailHelper.getInstance().store.getFolder(folderName);
                cachedFolder.open(Folder.READ_WRITE);
            }
            MessageIDTerm term = new MessageIDTerm(messgageId);
            messages = cachedFolder.search(term);
            currentFolder = cachedFolder;
        }
        if (messages != null && messages.length > 0) {
            try {
                currentFolder.fetch(messages, fetchProfile);
            } catch (Exception e) {
                // If fetching fails, the folder is reopened and the message is searched for again
                // by Message-ID, even when it first came from the cache.
                cachedFolder = (IMAPFolder) JavaMailHelper.getInstance().store.getFolder(folderName);
                cachedFolder.open(Folder.READ_WRITE);
                MessageIDTerm term = new MessageIDTerm(messgageId);
                messages = cachedFolder.search(term);
                cachedFolder.fetch(messages, fetchProfile);
            }
            for (Message message : messages) {
                IMAPMessage msg = (IMAPMessage) message;
                String html = MailMessageConverter.getTextBody(msg);
                String body = Jsoup.parse(html).text().trim();
                // The preview is plain text from Jsoup; text longer than 101 characters is cut to
                // its first 100, so 150 characters becomes 100 while exactly 101 stays whole.
                if (body.length() > 101) {
                    body = body.substring(0, 100);
                }
                body = body.replaceAll("\\u00A0", "").trim();
                // cut or drop bodies that are too large to store
                try {
                    int length = html.length();
                    // HTML up to 180000 characters is kept as is. Above 1000000 characters only
                    // the first 180000 remain. In between it is kept unless its encoded byte
                    // length exceeds 1048576, in which case it becomes a single space; e.g. 600000
                    // ASCII characters (600000 bytes) stay.
                    if (length > 180000) {
                        if (length > 1000000) {
                            html = html.substring(0, 180000);
                        } else {
                            int len = html.getBytes().length;
                            if (len > 1024 * 1024)
                                html = " ";
                        }
                    }
                } catch (Exception e) {
                    html = " ";
                }
                if (TextUtils.isEmpty(html)) {
                    html = " ";
                }
                if (TextUtils.isEmpty(body)) {
                    body = " ";
                }
                // Every match is stored under the same Message-ID and folder name, so with several
                // matches the last one's values are written last.
                RoomDbHelper.getInstance().updateBodyEmail(messgageId, folderName, html, body);
            }
        }
    }
}
