/*
 * Shared mail manager built on ImapSessionHelper that turns sign-in, connection checks and message
 * actions into observable pipelines. Each action wraps a task object that receives this manager:
 * MailSignInDispatcher, MailSender, EmailActionTask or MailMoveOperation. The callback-style
 * methods wrap that task in ObservableRetryWhen with RxRetryAfterReSigningIn, then subscribe an
 * observer that reports to the caller's callbacks. Several methods build a log string from an
 * Object array with LogFormatter, skipping null elements.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.common.MailSignInDispatcher;
import com.cyvara.email.common.RxRetryAfterReSigningIn;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;

import java.util.List;
import java.util.concurrent.TimeUnit;

import callback.ResultCallback;
import logging.LogFormatter;

public class JavaMailManager extends ImapSessionHelper {
    public static JavaMailManager instance;

    public JavaMailManager() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static JavaMailManager getInstance() {
        if (instance == null) {
            Object[] objects = {"JavaMailHelper create new Instance"};
            if (objects.length != 0) {
                StringBuilder builder = new StringBuilder();
                for (Object o : objects) {
                    if (o != null) {
                        LogFormatter.appendWithSeparator(o, builder, " | ");
                    }
                }
                // the log line is built but not printed
                builder.toString();
            }
            instance = new JavaMailManager();
        }
        return instance;
    }

    public na.l_2<Account> signIn(String email, String password, int provider) {
        Object[] objects = {"JavaMailApi signIn"};
        StringBuilder builder = new StringBuilder();
        for (Object o : objects) {
            if (o != null) {
                LogFormatter.appendWithSeparator(o, builder, " | ");
            }
        }
        builder.toString();
        // The sign-in dispatcher is chained onto the observable returned by cancelAllProcessed(),
        // so that step comes first in the returned pipeline.
        return cancelAllProcessed()
                .a(new MailSignInDispatcher(this, email, provider, password));
    }

    /**
     * Unlike signIn, the dispatcher gets the existing Account and the access token rather than the
     * address and password.
     */
    public na.l_2<Account> signInByToken(String email, String accessToken, int provider, Account existedAccount) {
        Object[] objects = {"JavaMailApi signInByToken"};
        StringBuilder builder = new StringBuilder();
        for (Object o : objects) {
            if (o != null) {
                LogFormatter.appendWithSeparator(o, builder, " | ");
            }
        }
        builder.toString();
        return cancelAllProcessed()
                .a(new MailSignInDispatcher(this, existedAccount, provider, accessToken));
    }

    /**
     * Runs MailSender in mode 0 and hands the outcome to ErrorLogObserver together with the
     * caller's callback.
     */
    public void checkConnection(ResultCallback<Boolean> callback) {
        na.l_2 obs = new ObservableCreate<>(new MailSender(this, 0))
                .j(wa.a_2.b)
                .g(oa.a_2.a());
        new ObservableRetryWhen<>(obs, new RxRetryAfterReSigningIn())
                .subscribe(new ErrorLogObserver(this, callback));
    }

    public na.l_2<Boolean> checkStoreConnected() {
        // While an action with mail is in progress the check waits: delay is 5000, passed to l as
        // milliseconds; otherwise it is 0.
        int delay = ActionWithMailHelper.isActionWithMailProcessing() ? 5000 : 0;
        Object[] objects = {"JavaMailApi", "checkStoreConnectedObservable: delayed ", delay};
        StringBuilder builder = new StringBuilder();
        for (Object o : objects) {
            if (o != null) {
                LogFormatter.appendWithSeparator(o, builder, " | ");
            }
        }
        builder.toString();
        // MailSender in mode 5 is chained onto the delay observable, and the last call in the
        // chain is given 60 seconds.
        na.l_2<Boolean> obs = na.l_2.l(delay, TimeUnit.MILLISECONDS)
                .a(new MailSender(this, 5))
                .j(wa.a_2.b)
                .g(oa.a_2.a())
                .k(60, TimeUnit.SECONDS);
        return obs;
    }

    public na.l_2<List<Email>> searchEmailsPlain(String query, int offset, int limit,
                                                 Account account) {
        // The query string is passed in the folderName position, so it reaches getEmailsFromServer
        // exactly as a folder name would.
        return super.getEmailsFromServer(query, offset, limit, account);
    }

    @Override
    public na.l_2<List<Email>> getEmailsFromServer(String folderName, int offset, int limit, Account account) {
        return super.getEmailsFromServer(folderName, offset, limit, account);
    }


    public void deleteEmail2(Email email, ResultCallback<Boolean> onEmailDeleteComplete, ResultCallback<Boolean> onDeleteError) {
        // Runs EmailActionTask with mode 2 and retries after re-signing in. The observer reports to
        // the two callbacks.
        na.l_2 obs = new ObservableCreate<>(new EmailActionTask(this, email, 2))
                .j(wa.a_2.b)
                .g(oa.a_2.a());
        new ObservableRetryWhen<>(obs, new RxRetryAfterReSigningIn()).subscribe(new QuietObserver(this, onEmailDeleteComplete, onDeleteError));
    }

    public void updateEmail2(Email email, ResultCallback<Boolean> callback, ResultCallback<Boolean> failure) {
        // Same pattern as deleteEmail2, except that EmailActionTask runs in mode 0 and
        // IdleObserver receives the success and failure callbacks.
        na.l_2 obs = new ObservableCreate<>(new EmailActionTask(this, email, 0))
                .j(wa.a_2.b)
                .g(oa.a_2.a());

        new ObservableRetryWhen<>(obs, new RxRetryAfterReSigningIn())
        .subscribe(new IdleObserver(this, callback, failure));
    }

    public void fetchEmails(List<Email> emails, String path, String accountName, ResultCallback<List<Email>> moveFailCallback) {
        // Builds a MailMoveOperation for the given emails, path and accountName;
        // MoveMessagesObserver receives the same list together with moveFailCallback.
        na.l_2 obs = new ObservableCreate<>(new MailMoveOperation(JavaMailManager.this, accountName, path, emails))
                .j(wa.a_2.b)
                .g(oa.a_2.a());
        new ObservableRetryWhen<>(obs, new RxRetryAfterReSigningIn()).subscribe(new MoveMessagesObserver(this, moveFailCallback, emails));
    }
}
