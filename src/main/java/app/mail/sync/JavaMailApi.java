package app.mail.sync;

import c4.ApiCallback;

import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.common.RxRetryAfterReSigningIn;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Single shared mail API. Its operations run through the RxJava chains built below and report
 * either to the given callbacks or to fixed observers.
 */
public final class JavaMailApi extends MailManager {
    public static JavaMailApi instance;

    /**
     * Created lazily on the first call and kept in the public static field. Every later call
     * returns the same object.
     */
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
        // The value is 5000 while an action with mail is being processed and 0 otherwise. It is
        // passed on to the start of the chain.
        final int delay = ActionWithMailHelper.isActionWithMailProcessing() ? 5000 : 0;
        Object[] logParts = {"JavaMailApi", "checkStoreConnectedObservable: delayed ", delay};
        StringBuilder builder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                builder.append(part.toString());
                builder.append(" | ");
            }
        }

        Observable observable = Observable.o(delay);
        observable = observable.a(new StoreConnectedSource(this));
        return observable.m(Schedulers.b)
                .h(AndroidSchedulers.mainThread())
                .n(60L);
    }

    /**
     * Same as signIn, except the mapper gets the existing Account instead of the name. It is used
     * when re-authenticating an account that is already stored.
     */
    public final Observable<Account> signInByToken(String name, String token, int type, Account account){
        Object[] logParts = {"JavaMailApi signInByToken"};
        StringBuilder builder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                builder.append(part.toString());
                builder.append(" | ");
            }
        }

        final Observable source = connectObservable();
        SignInGmailAccountMapper mapper = new SignInGmailAccountMapper(this, account, type, token);
        return source.a(mapper);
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

        final Observable source = connectObservable();
        SignInGmailAccountMapper mapper = new SignInGmailAccountMapper(this, name, type, token);
        return source.a(mapper);
    }

    /**
     * MoveMessagesTask takes the source folder before the target. So "folder" is where the
     * messages are now and "newFolder" is where they go. Mode 0 is the list variant.
     */
    public final void moveEmails(List<Email> listEmails, final String newFolder, String folder, final ApiCallback<List<Email>> apiCallback) {
        Observable
                .create(new MoveMessagesTask(this, folder, newFolder, listEmails, 0))
                .m(Schedulers.b)
                .h(AndroidSchedulers.mainThread())
                .i(new RxRetryAfterReSigningIn())
                .subscribe(new MoveMessagesObserver(this, apiCallback, listEmails));
    }

    /**
     * Runs SaveDraftSource in mode 0, where saveEmail uses mode 1. The chain is retried through
     * RxRetryAfterReSigningIn when it fails.
     */
    public final void sendEmail(final Email email, final ApiCallback<Boolean> callback, ApiCallback<Boolean> draft){
        new ObservableRetryWhen(
                new ObservableCreate(new SaveDraftSource(this, email, 0))
                        .m(Schedulers.b)
                        .h(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new DiscardResultObserver());
    }

    /**
     * Sends every email waiting in the current account's folder 6 in one pass. Retries go through
     * RxRetryAfterReSigningIn.
     */
    public final void sendPendingEmails(final ApiCallback<Boolean> apiCallback){
        new ObservableRetryWhen(
                new ObservableCreate(new SendEmailSource(this))
                        .m(Schedulers.b)
                        .h(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new ErrorLogObserver());
    }

    public final void saveEmail(final Email email, final ApiCallback<Boolean> callback, final ApiCallback<Boolean> errorCallback){
        new ObservableRetryWhen(
                new ObservableCreate(new SaveDraftSource(this, email, 1))
                        .m(Schedulers.b)
                        .h(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn()
        ).subscribe(new DiscardResultObserverAlt());
    }

    @Override
    public final Observable<List<Email>> loadEmails(String folder, int offset, int limit, Account userAccount) {
        return super.loadEmails(folder, offset, limit, userAccount);
    }

    /**
     * Always the first page: offset 0, 15 emails.
     */
    public final Observable loadFirstPage(String mailBoxType, Account account) {
        return super.loadEmails(mailBoxType, 0, 15, account);
    }
}
