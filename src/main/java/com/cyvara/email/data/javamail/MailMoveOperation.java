/*
 * Packs three unrelated callbacks into one class, chosen by which constructor filled owner, first,
 * second and payload. Both IMAP constructors make subscribe move mail between two folders of an
 * ImapSessionHelper. The list form matches any of the given Message-IDs, and the single form needs
 * both the Message-ID and the sender to match. Each form reuses folders already open in
 * helper.openFolders, moves the matches, expunges the source and emits true; if an exception is
 * thrown, it records a MOVE action for the current account and then reports the error. The
 * ConfigFetchHandler constructor serves then, which turns the installation ID and token tasks into
 * a fetch task.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

public final class MailMoveOperation implements ObservableOnSubscribe, Continuation {
    /**
     * kind is 0 for the batch move, 1 for the single-email move and 2 for the config fetch;
     * subscribe treats every value other than 0 like 1.
     */
    public final int kind;
    /**
     * The four Object fields hold the constructor arguments and are cast back in each branch, so
     * each branch relies on its matching constructor having been used.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object payload;

    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 0: {
                final ImapSessionHelper helper = (ImapSessionHelper) owner;
                final String srcFolderName = (String) first;
                final String folderName = (String) second;
                final List<Email> listEmails = (List<Email>) payload;
                try {
                    // get the source folder, opening it if needed
                    IMAPFolder srcFolder;
                    // A cached folder is reused only while it is still open; an absent or closed
                    // entry is fetched from the store, opened read-write and put back into the
                    // cache for later operations.
                    if (helper.openFolders.get(srcFolderName) != null && helper.openFolders.get(srcFolderName).isOpen()) {
                        srcFolder = helper.openFolders.get(srcFolderName);
                    } else {
                        srcFolder = (IMAPFolder) helper.store.getFolder(srcFolderName);
                        // READ_WRITE is required because messages are moved out of this folder and
                        // then expunged from it.
                        srcFolder.open(Folder.READ_WRITE);
                        helper.openFolders.put(srcFolderName, srcFolder);
                    }
                    // get the target folder, opening it if needed
                    IMAPFolder newFolder;
                    // The target goes through the same cache, so when both names are equal the
                    // second lookup returns the folder object that was just opened.
                    if (helper.openFolders.get(folderName) != null && helper.openFolders.get(folderName).isOpen()) {
                        newFolder = helper.openFolders.get(folderName);
                    } else {
                        newFolder = (IMAPFolder) helper.store.getFolder(folderName);
                        newFolder.open(Folder.READ_WRITE);
                        helper.openFolders.put(folderName, newFolder);
                    }
                    // An empty source folder reports an error without searching, and execution
                    // then carries on to onComplete.
                    if (srcFolder.getMessageCount() <= 0) {
                        helper.reportError(emitter, "No message in folder");
                    } else {
                        ArrayList<SearchTerm> arrayList = new ArrayList<>();
                        // Each email adds one MessageIDTerm, and the OrTerm matches a message
                        // carrying any of them; for example, three emails give a three-way OR,
                        // which may find fewer than three messages.
                        for (Email edm : listEmails) {
                            arrayList.add(new MessageIDTerm(edm.emailId));
                        }
                        SearchTerm[] searchTerms = arrayList.toArray(new SearchTerm[arrayList.size()]);
                        Message[] dstMessages = srcFolder.search(new OrTerm(searchTerms));
                        if ((dstMessages != null) && (dstMessages.length > 0)) {
                            srcFolder.moveMessages(dstMessages, newFolder);
                            // expunge purges the source messages that the move left flagged as
                            // deleted.
                            srcFolder.expunge();
                            // Only one true is emitted for the whole batch, however many messages
                            // matched.
                            emitter.onNext(true);
                        } else {
                            helper.reportError(emitter, "No message was found");
                        }
                    }
                    emitter.onComplete();
                } catch (MessagingException e) {
                    // The failed move is recorded for the whole list under the current account's
                    // address, with both folder names, before the error is reported.
                    helper.addEmailActions(ActionEmailEnum.MOVE, listEmails, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), srcFolderName, folderName);
                    helper.reportError(emitter, "MessagingException :" + e.toString());
                } catch (Exception e) {
                    helper.addEmailActions(ActionEmailEnum.MOVE, listEmails, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), srcFolderName, folderName);
                    helper.reportError(emitter, "Exception :" + e.toString());
                }
                break;
            }
            default: {
                final ImapSessionHelper helper = (ImapSessionHelper) owner;
                final String srcFolderName = (String) first;
                final String folderName = (String) second;
                final Email edm = (Email) payload;
                try {
                    // get the source folder, opening it if needed
                    IMAPFolder srcFolder;
                    if (helper.openFolders.get(srcFolderName) != null && helper.openFolders.get(srcFolderName).isOpen()) {
                        srcFolder = helper.openFolders.get(srcFolderName);
                    } else {
                        srcFolder = (IMAPFolder) helper.store.getFolder(srcFolderName);
                        srcFolder.open(Folder.READ_WRITE);
                        helper.openFolders.put(srcFolderName, srcFolder);
                    }
                    // get the target folder, opening it if needed
                    IMAPFolder newFolder;
                    if (helper.openFolders.get(folderName) != null && helper.openFolders.get(folderName).isOpen()) {
                        newFolder = helper.openFolders.get(folderName);
                    } else {
                        newFolder = (IMAPFolder) helper.store.getFolder(folderName);
                        newFolder.open(Folder.READ_WRITE);
                        helper.openFolders.put(folderName, newFolder);
                    }
                    if (srcFolder.getMessageCount() <= 0) {
                        helper.reportError(emitter, "No message in folder !");
                    } else {
                        // AndTerm requires both terms to match, so a message with the right ID but
                        // a different From value is not moved.
                        SearchTerm[] searchTerms = new SearchTerm[]{
                                new MessageIDTerm(edm.emailId),
                                new FromStringTerm(edm.fromAddress)
                        };

                        Message[] dstMessages = srcFolder.search(new AndTerm(searchTerms));
                        if ((dstMessages != null) && (dstMessages.length > 0)) {
                            srcFolder.moveMessages(dstMessages, newFolder);
                            srcFolder.expunge();
                            emitter.onNext(true);
                        } else {
                            helper.reportError(emitter, "No message was found!");
                        }
                    }
                    emitter.onComplete();
                    // the log text is assembled but not written anywhere
                    StringBuilder sb = new StringBuilder();
                    for (Object item : new Object[]{"JavaMailApi", "moveFolder: success"}) {
                        if (item != null) {
                            sb.append(item.toString());
                            sb.append(" | ");
                        }
                    }
                } catch (MessagingException e) {
                    StringBuilder sb = new StringBuilder();
                    String[] strings = new String[]{"JavaMailApi", "moveFolder: failed", e.getMessage()};
                    for (String item : strings) {
                        if (item != null) {
                            sb.append(item.toString());
                            sb.append(" | ");
                        }
                    }
                    // Records a MOVE for this single email ID with both folder names; the failure
                    // text built just above is not part of the record.
                    helper.addEmailAction(ActionEmailEnum.MOVE, edm.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, srcFolderName, folderName);
                    helper.reportError(emitter, "MessagingException :" + e.toString());
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    String[] strings = new String[]{"JavaMailApi", "moveFolder: failed", e.getMessage()};
                    for (String item : strings) {
                        if (item != null) {
                            sb.append(item.toString());
                            sb.append(" | ");
                        }
                    }
                    helper.addEmailAction(ActionEmailEnum.MOVE, edm.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, srcFolderName, folderName);
                    helper.reportError(emitter, "Exception :" + e.toString());
                }
                break;
            }
        }
    }

    /**
     * Continuation that reads only the captured idTask and tokenTask, not the task argument. A
     * failure in either one becomes a failed task holding a FirebaseRemoteConfigClientException
     * that wraps its cause, and the ID task is checked first.
     */
    @Override
    public Object then(Task task) {
        final ConfigFetchHandler handler = (ConfigFetchHandler) owner;
        final Task idTask = (Task) first;
        final Task tokenTask = (Task) second;
        final Date date = (Date) payload;
        int[] table = ConfigFetchHandler.k_3;
        if (!idTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", idTask.getException()));
        }
        if (!tokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.getException()));
        }
        // Both tasks have succeeded at this point, so their results can be read directly.
        String installationId = (String) idTask.getResult();
        String token = ((InstallationTokenResult) tokenTask.getResult()).getToken();
        try {
            Task fetchResponse;
            // handler.a may throw FirebaseRemoteConfigException, and the catch below turns it into
            // a failed task instead of letting it escape the continuation.
            ConfigFetchHandler.FetchResponse fetch = handler.a(installationId, token, date);
            // A non-zero fetch.a resolves at once with the response; only zero goes through
            // handler.f.b with fetch.b first.
            if (fetch.a != 0) {
                fetchResponse = Tasks.forResult(fetch);
            } else {
                // once the fetched configs are cached, resolve with the fetch result
                fetchResponse = handler.f.b(fetch.b).onSuccessTask(handler.c, putResult -> Tasks.forResult(fetch));
            }
            return fetchResponse;
        } catch (FirebaseRemoteConfigException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Single-email move (kind 1), which matches by emailId and fromAddress.
     */
    public MailMoveOperation(final ImapSessionHelper helper, final String srcFolderName, final String folderName, final Email edm) {
        this.kind = 1;
        this.owner = helper;
        this.first = srcFolderName;
        this.second = folderName;
        this.payload = edm;
    }

    /**
     * Batch move (kind 0), which matches any of the listed emailIds.
     */
    public MailMoveOperation(final ImapSessionHelper helper, final String srcFolderName, final String folderName, final List<Email> listEmails) {
        this.kind = 0;
        this.owner = helper;
        this.first = srcFolderName;
        this.second = folderName;
        this.payload = listEmails;
    }

    /**
     * Config-fetch continuation (kind 2); only then reads these fields, and date is passed on to
     * handler.a.
     */
    public MailMoveOperation(final ConfigFetchHandler handler, final Task idTask, final Task tokenTask, final Date date) {
        this.kind = 2;
        this.owner = handler;
        this.first = idTask;
        this.second = tokenTask;
        this.payload = date;
    }
}
