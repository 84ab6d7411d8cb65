package app.mail.sync;

import android.database.sqlite.SQLiteDatabase;

import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

/**
 * One class serves three unrelated entry points. The meaning and runtime type of the four Object
 * fields depend on which one is called: subscribe, apply or then. The mode field is read only by
 * subscribe.
 */
public final class MoveMessagesTask implements ObservableOnSubscribe, r5.o_2.a_2, Continuation {
    public final int mode;
    public final Object target;
    public final Object folderName;
    public final Object otherFolder;
    public final Object payload;

    public MoveMessagesTask(Object target, Object folderName, Object otherFolder, Object payload, int mode){
        this.target = target;
        this.folderName = folderName;
        this.otherFolder = otherFolder;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Mode 0 moves a list of emails matched only by Message-ID. Any other mode moves a single
        // email matched by Message-ID and sender.
        switch (this.mode) {
            case 0:
                MailManager owner = (MailManager) this.target;
                String folderName = (String) this.folderName;
                String otherFolder = (String) this.otherFolder;
                List listMail = (List) this.payload;
                try {
                    IMAPFolder fromFolder;
                    // Both folders are opened read-write, because moving and expunging change
                    // them. Open folders are reused from openFolders and new ones are cached
                    // there.
                    if (owner.openFolders.get(folderName) != null && ((IMAPFolder) owner.openFolders.get(folderName)).isOpen()) {
                        fromFolder = (IMAPFolder) owner.openFolders.get(folderName);
                    } else {
                        fromFolder = (IMAPFolder)owner.store.getFolder(folderName);
                        fromFolder.open(Folder.READ_WRITE);
                        owner.openFolders.put(folderName, fromFolder);
                    }
                    IMAPFolder toFolder;
                    if (owner.openFolders.get(otherFolder) != null && ((IMAPFolder) owner.openFolders.get(otherFolder)).isOpen()) {
                        toFolder = (IMAPFolder) owner.openFolders.get(otherFolder);
                    } else {
                        toFolder = (IMAPFolder)owner.store.getFolder(otherFolder);
                        toFolder.open(Folder.READ_WRITE);
                        owner.openFolders.put(otherFolder, toFolder);
                    }

                    if (fromFolder.getMessageCount() <= 0) {
                        owner.emitError(emitter, "No message in folder");
                    } else {
                        // One MessageIDTerm per email, joined with OR, so a single search finds
                        // every email in the list. Emails that aren't found are simply left out of
                        // the move.
                        List searchTerms = new ArrayList();
                        for (Iterator iterator = listMail.iterator(); iterator.hasNext(); ) {
                            final Email email = (Email) iterator.next();
                            searchTerms.add(new MessageIDTerm(email.emailId));
                        }
                        final SearchTerm[] array = (SearchTerm[])searchTerms.toArray(new SearchTerm[searchTerms.size()]);
                        final Message[] messages = fromFolder.search(new OrTerm(array));
                        if (messages != null && messages.length > 0) {
                            fromFolder.moveMessages(messages, toFolder);
                            // Expunge removes source messages that were flagged deleted, so no
                            // originals stay behind when the move is carried out as copy plus
                            // delete.
                            fromFolder.expunge();
                            emitter.onNext(true);
                        } else {
                            owner.emitError(emitter, "No message was found");
                        }
                    }
                    emitter.onComplete();
                    return;
                } catch (MessagingException ex3) {
                    // On failure the move is recorded with the list and both folder names before
                    // the error is emitted.
                    owner.recordActions(ActionEmailEnum.MOVE, listMail, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), folderName, otherFolder);
                    owner.emitError(emitter, "MessagingException :" + ex3);
                } catch (Exception ex2) {
                    owner.recordActions(ActionEmailEnum.MOVE, listMail, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), folderName, otherFolder);
                    owner.emitError(emitter, "Exception :" + ex2);
                    return;
                }
                return;

            default:
                MailManager owner2 = (MailManager) this.target;
                String folderName2 = (String) this.folderName;
                String otherFolder2 = (String) this.otherFolder;
                Email email = (Email) this.payload;
                try {
                    IMAPFolder fromFolder;
                    if (owner2.openFolders.get(folderName2) != null && ((IMAPFolder) owner2.openFolders.get(folderName2)).isOpen()) {
                       fromFolder = (IMAPFolder) owner2.openFolders.get(folderName2);
                    } else {
                        fromFolder = (IMAPFolder)owner2.store.getFolder(folderName2);
                        fromFolder.open(Folder.READ_WRITE);
                        owner2.openFolders.put(folderName2, fromFolder);
                    }
                    IMAPFolder toFolder;
                    if (owner2.openFolders.get(otherFolder2) != null && ((IMAPFolder) owner2.openFolders.get(otherFolder2)).isOpen()) {
                        toFolder = (IMAPFolder) owner2.openFolders.get(otherFolder2);
                    } else {
                        toFolder = (IMAPFolder)owner2.store.getFolder(otherFolder2);
                        toFolder.open(Folder.READ_WRITE);
                        owner2.openFolders.put(otherFolder2, toFolder);
                    }
                    if (fromFolder.getMessageCount() <= 0) {
                        owner2.emitError(emitter, "No message in folder !");
                    } else {
                        // Matching both Message-ID and sender keeps the move to messages from that
                        // sender. An ID alone could match other messages.
                        final Message[] messages = fromFolder.search(new AndTerm(new SearchTerm[] { new MessageIDTerm(email.emailId), new FromStringTerm(email.fromAddress) }));
                        if (messages != null && messages.length > 0) {
                            fromFolder.moveMessages(messages, toFolder);
                            fromFolder.expunge();
                            emitter.onNext(true);
                        }
                        else {
                            owner2.emitError(emitter, "No message was found!");
                        }
                    }
                    emitter.onComplete();
                    Object[] logParts = {"JavaMailApi", "moveFolder: success"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                }
                catch (MessagingException messagingException) {
                    Object[] logParts = {"JavaMailApi", "moveFolder: failed", messagingException.getMessage()};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                    // The failed move of this one email is recorded with both folder names before
                    // the error is emitted.
                    owner2.recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, folderName2, otherFolder2);
                    owner2.emitError(emitter, "MessagingException :" + messagingException);
                }
                catch (Exception exception) {
                    Object[] logParts = {"JavaMailApi", "moveFolder: failed", exception.getMessage()};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                    owner2.recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, folderName2, otherFolder2);
                    owner2.emitError(emitter, "Exception :" + exception);
                    return;
                }
        }
    }

    @Override
    public final Object apply(Object obj) {
        r5.o_2 owner = (r5.o_2) this.target;
        String sql = (String) this.folderName;
        Map map = (Map) this.otherFolder;
        n5.a_2.a_3 metricsBuilder = (n5.a_2.a_3) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) obj;

        // The query is run with no bound arguments, so any values have to be in the SQL text
        // already.
        return (n5.a_2) r5.o_2.p(database.rawQuery(sql, new String[0]), new com.applovin.exoplayer2.a.x(owner, map, metricsBuilder, 3));
    }

    @Override
    public final Object then(Task task) {
        final com.google.firebase.remoteconfig.internal.a_2 owner = (com.google.firebase.remoteconfig.internal.a_2) this.target;
        final Task identityTask = (Task) this.folderName;
        final Task authTokenTask = (Task) this.otherFolder;
        final Date date = (Date) this.payload;

        // The identity task is checked before the token task. If both failed, only the identity
        // failure is reported, with its cause attached.
        if (!identityTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", identityTask.getException()));
        }

        if (!authTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        }

        try {
            // Any FirebaseRemoteConfigException thrown while fetching is returned as a failed
            // Task, not thrown.
            final com.google.firebase.remoteconfig.internal.a_2.a_3 response = owner.a((String) identityTask.getResult(), ((k8.f)authTokenTask.getResult()).a(), date);
            if (response.a != 0) {
                return Tasks.forResult(response);
            }
            return owner.f.c(response.b).onSuccessTask(owner.c, new c.e_2(response, 23));
        }
        catch (FirebaseRemoteConfigException ex) {
            return Tasks.forException(ex);
        }
    }
}
