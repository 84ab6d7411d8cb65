/*
 * Runs IMAP and SMTP mail work on top of MailManager's shared store, open-folder cache and
 * disposables. Sign-in methods first pass through cancelAllProcessed and then map the result to an
 * account. Move, draft and send jobs are built as ObservableOnSubscribe tasks, run on the io
 * scheduler, delivered on the Android main thread and retried through RxRetryAfterReSigningIn.
 * Email lists are loaded page by page through getEmailsFromServer, and deletion runs synchronously
 * against the trash folder. One shared instance is kept in a static field.
 */
package app.mail.sync;

import app.mail.callback.ApiCallback;

import com.base.loadlib.appstart.appsopenads.AppContext;

import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.common.RxRetryAfterReSigningIn;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;
import com.microsoft.identity.client.IAuthenticationResult;
import com.sun.mail.imap.IMAPFolder;

import app.ui.support.MessageFormatter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

public final class JavaMailApi extends MailManager {
    /**
     * Shared instance, created on the first getInstance call and returned from then on.
     */
    public static JavaMailApi instance;

    public static JavaMailApi getInstance(){
        if(instance == null){
            Object[] logParts = {"JavaMailHelper create new Instance"};
            if (logParts.length != 0) {
                StringBuilder builder = new StringBuilder();
                for (Object part : logParts) {
                    if (part != null) {
                        builder.append(part.toString());
                        builder.append(" | ");
                    }
                }
            }
            instance = new JavaMailApi();
        }
        return instance;
    }

    public final Observable<Boolean> checkStoreConnectedObservable(){
        // While a mail action is being processed, the check waits 5000 ms before touching the
        // store; otherwise it starts at once.
        final int delay = ActionWithMailHelper.isActionWithMailProcessing() ? 5000 : 0;
        Object[] logParts = {"JavaMailApi", "checkStoreConnectedObservable: delayed ", delay};
        StringBuilder builder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                builder.append(part.toString());
                builder.append(" | ");
            }
        }

        // The timer emits one value after the delay, and StoreConnectedSource produces the real
        // result from it. The 60 s timeout counts from subscription, so a 5000 ms delay leaves 55
        // s before a TimeoutException is signalled.
        Observable<Long> observable = Observable.timer(delay, TimeUnit.MILLISECONDS);
        return observable.flatMap(new StoreConnectedSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60L, TimeUnit.SECONDS);
    }

    public final Observable<Account> signInByToken(String name, String token, int type, Account account){
        Object[] logParts = {"JavaMailApi signInByToken"};
        StringBuilder builder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                builder.append(part.toString());
                builder.append(" | ");
            }
        }

        // Pending work is cancelled first; the sign-in for the given Account object starts from
        // each value that cancelAllProcessed emits.
        final Observable<Long> source = cancelAllProcessed();
        AccountSignInMapper mapper = new AccountSignInMapper(this, account, type, token);
        return source.flatMap(mapper);
    }

    public final Observable<Account> signIn(String name, String token, int type) {
        Object[] logParts = {"JavaMailApi signIn"};
        StringBuilder builder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                builder.append(part.toString());
                builder.append(" | ");
            }
        }

        // Same flow as signInByToken, but the mapper gets the name string instead of a stored
        // Account.
        final Observable<Long> source = cancelAllProcessed();
        AccountSignInMapper mapper = new AccountSignInMapper(this, name, type, token);
        return source.flatMap(mapper);
    }

    public final void moveEmails(List<Email> listEmails, final String newFolder, String folder, final ApiCallback<List<Email>> apiCallback) {
        // MoveMessagesTask in mode 0 moves the whole list from folder to newFolder.
        // MoveMessagesObserver gets the callback and the same list to report the outcome.
        Observable
                .create(new MoveMessagesTask(this, folder, newFolder, listEmails, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RxRetryAfterReSigningIn())
                .subscribe(new MoveMessagesObserver(this, apiCallback, listEmails));
    }

    /**
     * Appends a new draft: runs DraftSaveEmitter in mode 0, where updateDraft uses mode 1. The
     * chain is retried through RxRetryAfterReSigningIn when it fails. The outcome goes to callback,
     * or an error to draft.
     */
    public final void saveNewDraft(final Email email, final ApiCallback<Boolean> callback, ApiCallback<Boolean> draft){
        new ObservableRetryWhen(
                new ObservableCreate(new DraftSaveEmitter(this, email, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new DiscardResultObserverAlt(callback, draft));
    }

    public final void sendPendingEmails(final ApiCallback<Boolean> apiCallback){
        // SendEmailSource sends the emails stored for the current account in the folder that
        // getFolderNeed(6) names and emits TRUE at the end. The outcome goes to an
        // ErrorLogObserver built from apiCallback.
        new ObservableRetryWhen(
                new ObservableCreate(new SendEmailSource(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new ErrorLogObserver(apiCallback));
    }

    public final void updateDraft(final Email email, final ApiCallback<Boolean> callback, final ApiCallback<Boolean> errorCallback){
        // Mode 1 of DraftSaveEmitter, against mode 0 in saveNewDraft; the retry and observer
        // wiring is the same.
        new ObservableRetryWhen(
                new ObservableCreate(new DraftSaveEmitter(this, email, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new DiscardResultObserverAlt(callback, errorCallback));
    }

    public final Observable<List<Email>> loadEmails(String folder, int offset, int limit, Account userAccount) {
        // Work goes straight to MailManager.getEmailsFromServer, with offset and limit passed on
        // unchanged.
        return super.getEmailsFromServer(folder, offset, limit, userAccount);
    }

    public final Observable<List<Email>> loadFirstPage(String mailBoxType, Account account) {
        // Offset 0 and limit 15, the same page that getEmails asks for.
        return loadEmails(mailBoxType, 0, 15, account);
    }

    /**
     * The first page of the folder (offset 0, 15 emails), as loadFirstPage.
     */
    public final Observable<List<Email>> getEmails(String folder, Account account) {
        return loadEmails(folder, 0, 15, account);
    }

    /**
     * The page between start and end: the newest start emails are skipped and end bounds the
     * lower end, as in EmailsFetcher.
     */
    public final Observable<List<Email>> getEmailsInRange(String folder, int start, int end, Account account) {
        return loadEmails(folder, start, end, account);
    }

    /**
     * Property form of checkStoreConnectedObservable for the callers that read it as one.
     */
    public final Observable<Boolean> getIsStoreConnectedObservable() {
        return checkStoreConnectedObservable();
    }

    /**
     * Signs in with servers the user typed: ssl is for IMAP, startTls for SMTP. Work in progress
     * is cancelled first, as in signIn.
     */
    public final Observable<Account> signIn(String email, String password, String imapHost, String imapPort,
                                            String smtpHost, String smtpPort, boolean ssl, boolean startTls, int type) {
        MessageFormatter.INSTANCE.log("JavaMailApi signIn manual");
        return cancelAllProcessed()
                .flatMap(new AccountLoginFunction(this, email, type, password, imapHost, smtpHost, imapPort, smtpPort, ssl, startTls));
    }

    /**
     * Signs a stored Outlook or Hotmail account in again: a token is asked from MSAL without
     * showing anything, then the account signs in with it through signInByToken.
     */
    public final Observable<Account> signInAsync(final Account account) {
        // AuthCallback emits one result and completes, so signInByToken runs once per
        // subscription. A null result arrives as an error, and no sign-in is tried. The account
        // email and type come from the stored account; only the access token is new.
        return Observable.create((ObservableOnSubscribe<IAuthenticationResult>) emitter ->
                        MicrosoftMailHelper.Companion.getOrCreate(AppContext.get().getContext())
                                .acquireTokenSilently(new AuthCallback(emitter)))
                .flatMap(result -> signInByToken(account.getAccountEmail(), result.getAccessToken(), account.getAccountType(), account));
    }

    /**
     * Deletes the emails from the account's trash folder on the server, on the calling thread.
     * Returns TRUE; when the server cannot be reached the deletes are recorded for later and the
     * error is thrown.
     */
    public final Boolean deleteMessagesOnServer(List<Email> emails) throws MessagingException {
        // The folder comes from the account that is current at call time, not from the emails
        // passed in.
        String folderName = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(5).apiName;
        try {
            IMAPFolder folder;
            // An open folder cached in openFolders is reused. Otherwise the folder is opened
            // READ_WRITE, which setting flags and expunging need, and cached for later calls.
            if (openFolders.get(folderName) != null && openFolders.get(folderName).isOpen()) {
                folder = openFolders.get(folderName);
            } else {
                folder = (IMAPFolder) store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                openFolders.put(folderName, folder);
            }
            // An empty folder skips the search, and the method still returns TRUE.
            if (folder.getMessageCount() > 0) {
                List<SearchTerm> conditions = new ArrayList<>();
                for (Email email : emails) {
                    conditions.add(new MessageIDTerm(email.emailId));
                }
                // One MessageIDTerm per email is joined by OrTerm, so a single server search
                // matches any of them; for two emails the term is OR(id1, id2).
                Message[] foundMessages = folder.search(new OrTerm(conditions.toArray(new SearchTerm[conditions.size()])));
                if (foundMessages != null && foundMessages.length > 0) {
                    for (Message message : foundMessages) {
                        message.setFlag(Flags.Flag.DELETED, true);
                    }
                    // Expunging with the found messages removes only those marked DELETED just
                    // above, not other deleted messages in the folder.
                    folder.expunge(foundMessages);
                }
            }
            return Boolean.TRUE;
        } catch (MessagingException e) {
            // Only MessagingException is caught. The deletes are recorded through recordDeletes
            // before the exception is thrown again, while other exceptions pass up without being
            // recorded.
            recordDeletes(emails);
            throw e;
        }
    }
}
