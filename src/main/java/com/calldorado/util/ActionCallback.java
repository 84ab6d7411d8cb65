/*
 * Bundles many small callbacks into one class. Each instance captures two objects in first and
 * second plus an int mode, and each callback method casts them to the types its branch expects. f,
 * execute and b switch on mode to choose a branch, while apply, a, completed, onComplete and then
 * ignore mode and always use the same casts. An instance must be built with the objects and mode
 * that fit the one method it will serve; any mismatch only appears as a ClassCastException when
 * that method runs.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.calldorado.Calldorado;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.mail.sync.ImapSmtpClient;
import app.mail.sync.JavaMailApi;

import app.ui.support.EmailUtils;

import ea.m_2;
import ea.n_2;
import ea.s_2;
import ea.u_2;

import ha.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import k5.q;

import q3.b_2;

import q5.e_2;

public final class ActionCallback implements CampaignUtil.ReferralListener, n_2, u_2,
        h_2, FileDownloadTask.Callback, PlatformServiceClient.CompletedListener, s5.a_2.a_3,
        Continuation {

    /**
     * Values tested are 1 in f, 9 in execute, and 3 and 4 in b. Any other value falls into the
     * default branch of whichever of those methods is called.
     */
    public final int mode;

    /**
     * Both fields are set once and never null-checked. Their runtime types depend on which method
     * and which mode branch will use them.
     */
    public final Object first, second;

    public ActionCallback(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void f(m_2 emitter) {
        switch (mode) {
            // The result of initAccount decides the signal. A non-null account is emitted and
            // followed by onComplete, while null gives a single error built from the
            // lbl_error_common string, so the emitter sees exactly one terminal event.
            default: {
                Account account = ((ImapSmtpClient) first).initAccount((Account) second);
                if (account != null) {
                    emitter.onNext(account);
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(
                            new Throwable(EmailUtils.getStringRes(AppContext.get().getContext(),
                                    com.cyvara.email.R.string.lbl_error_common))
                    );
                }
                break;
            }
            // Mode 1 pushes the local read and flagged state of a batch of emails to the server.
            // Every email is searched for in the folder named by the first element, so the batch
            // must share one folder. An empty list makes get(0) throw, which the outer catch
            // handles.
            case 1: {
                ImapSmtpClient imapSmtpClient = (ImapSmtpClient) first;
                //List of emails
                List<Email> oListEmail = (List<Email>) second;
                Objects.requireNonNull(imapSmtpClient);
                try {
                    IMAPFolder imapFolder;
                    String folderName = oListEmail.get(0).folderName;
                    // Opened folders are cached in openFolders by name. A missing or closed entry
                    // is opened again and replaces the cached one, otherwise the cached folder is
                    // reused.
                    if (imapSmtpClient.openFolders.get(folderName) == null ||
                            !((IMAPFolder) imapSmtpClient.openFolders.get(folderName)).isOpen()) {
                        IMAPFolder folder = (IMAPFolder) imapSmtpClient.store.getFolder(folderName);
                        // 2 is JavaMail's Folder.READ_WRITE mode, which setFlag needs below.
                        folder.open(2);
                        imapSmtpClient.openFolders.put(folderName, folder);
                        imapFolder = folder;
                    } else {
                        imapFolder = (IMAPFolder) imapSmtpClient.openFolders.get(folderName);
                    }
                    if (imapFolder.getMessageCount() > 0) {
                        try {
                            // One MessageIDTerm per email is joined into a single OrTerm, so the
                            // server runs one search. emailsById maps each Message-ID back to its
                            // local email. For example, ids a and b give OrTerm(a, b) and the map
                            // {a=e1, b=e2}, and on a duplicate id the later email wins.
                            ArrayList searchTerms = new ArrayList();
                            HashMap emailsById = new HashMap();
                            for (Email email : oListEmail) {
                                searchTerms.add(new MessageIDTerm(email.emailId));
                                emailsById.put(email.emailId, email);
                            }
                            Message[] messages = imapFolder.search(new OrTerm(
                                    (SearchTerm[]) searchTerms.toArray(new SearchTerm[searchTerms.size()])
                            ));
                            if (messages != null && messages.length > 0) {
                                int length = messages.length;
                                int i = 0;
                                while (i < length) {
                                    Email email = null;
                                    try {
                                        IMAPMessage imapMessage = (IMAPMessage) messages[i];
                                        // A returned message whose Message-ID is not in the map
                                        // yields null and is left untouched.
                                        email = (Email) emailsById.get(imapMessage.getMessageID());
                                        if (email != null) {
                                            // SEEN is the inverse of isUnRead, and FLAGGED mirrors
                                            // isFlagged. For example, an unread, flagged email
                                            // ends with SEEN false and FLAGGED true.
                                            imapMessage.setFlag(
                                                    Flags.Flag.SEEN, !email.isUnRead
                                            );
                                            imapMessage.setFlag(
                                                    Flags.Flag.FLAGGED, email.isFlagged
                                            );
                                        }
                                    } catch (Exception flagException) {
                                        // A failure on one message records only that email as a
                                        // MASK action, and the loop moves on to the next message.
                                        // If the failure happened before the lookup set email,
                                        // nothing is recorded.
                                        if (email != null) {
                                            imapSmtpClient.recordAction(
                                                    ActionEmailEnum.MASK, email.emailId,
                                                    AccountManager.INSTANCE.getCurrentAccount()
                                                            .getAccountEmail(), !email.isUnRead,
                                                    email.isFlagged, email.folderName, null
                                            );
                                        }
                                    }
                                    i++;
                                }
                            }
                        } catch (Exception searchException) {
                            // If the search itself fails, the whole batch is recorded as MASK
                            // actions and the code then continues to the success signal below.
                            imapSmtpClient.recordActions(ActionEmailEnum.MASK, oListEmail,
                                    AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), null, null);
                        }
                    } else {
                        imapSmtpClient.emitError(emitter, "No message in this folder !");
                    }
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                } catch (Exception exception) {
                    // Any earlier failure, such as opening the folder or an empty list, records
                    // the whole batch and ends the stream with an error instead of TRUE.
                    imapSmtpClient.recordActions(ActionEmailEnum.MASK, oListEmail,
                            AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), null,
                            null);
                    imapSmtpClient.emitError(emitter, "Exception :" + exception);
                }
                break;
            }
        }
    }

    @Override
    public final Object apply(Object input) {
        // The Long input is only passed to b_2.j along with the captured values and is otherwise
        // unused. Every call requests with the fixed arguments 0 and 15.
        String folder = (String) first;
        Account account = (Account) second;
        Long value = (Long) input;
        b_2.j(folder, "$folder");
        b_2.j(account, "$account");
        b_2.j(value, "it");
        return JavaMailApi.getInstance().getEmailsFromServer(folder, 0, 15, account);
    }

    @Override
    public final Object execute() {
        switch (mode) {
            // The default branch passes the captured items to owner.c.c and returns null, while
            // mode 9 returns whatever owner.c.H gives for the captured item.
            default: {
                e_2 owner = (e_2) first;
                Iterable items = (Iterable) second;
                owner.c.c(items);
                return null;
            }
            case 9: {
                e_2 owner = (e_2) first;
                q item = (q) second;
                return owner.c.H(item);
            }
        }
    }

    @Override
    public final void a() {
        Calldorado.OrganicListener organicListener =
                (Calldorado.OrganicListener) first;
        Context context = (Context) second;
        // CampaignUtil.d runs with the captured context before the listener's a() is called.
        CampaignUtil.d(context);
        organicListener.a();
    }

    @Override
    public final void b(s_2 emitter) {
        // Mode 4 passes an Account to RoomDbHelper.h, mode 3 passes a List to x, and every other
        // mode passes an Email to v. The emitter is handed on, and no signal is sent from here.
        switch (mode) {
            case 4: {
                RoomDbHelper.h((RoomDbHelper) first,
                        (Account) second, emitter);
                break;
            }
            case 3: {
                RoomDbHelper.x((RoomDbHelper) first,
                        (List) second, emitter);
                break;
            }
            default: {
                RoomDbHelper.v((RoomDbHelper) first,
                        (Email) second, emitter);
                break;
            }
        }
    }

    @Override
    public final void completed(Bundle bundle) {
        // The received bundle is forwarded together with the captured handler and request.
        GetTokenLoginMethodHandler.b((GetTokenLoginMethodHandler) first,
                (LoginClient.Request) second, bundle);
    }

    /**
     * The downloaded file is passed to b together with the captured task handler and model.
     */
    @Override
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).b((ModelManager.TaskHandler) first,
                (Model) second, file);
    }

    @Override
    public final Object then(Task task) {
        p8.u_2 tracker = (p8.u_2) first;
        String key = (String) second;
        // The key is removed while holding the tracker's monitor. Other code touching tracker.b
        // only gets mutual exclusion with this removal if it locks the same object.
        synchronized (tracker) {
            tracker.b.remove(key);
        }
        // The incoming task is returned unchanged, so the continuation passes the original result
        // along the chain.
        return task;
    }
}
