/*
 * Builds a sign-in Observable for an account in one of two modes, fixed by which constructor ran.
 * Mode 0 creates a new Account from a login, type and password. Mode 1 reuses a given Account and
 * hands the login to the source. In both modes an AccountSignInSource runs inside ObservableCreate
 * on the io scheduler, with errors logged, a 60-second timeout and results delivered on the
 * Android main thread. The Long given to apply is never read.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Account;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.concurrent.TimeUnit;

import app.ui.support.MessageFormatter;
import io.reactivex.schedulers.Schedulers;

public final class AccountSignInMapper implements Function<Long, Observable<Account>>
{
    // 0: sign in with a password, 1: sign in with an existing account
    public final int kind;
    public final MailManager em;
    // password (kind 0) or Account (kind 1)
    public final Object accountOrPassword;
    public final int accountType;
    public final String login;

    /**
     * Mode 0 constructor: the password String is kept in the Object field and cast back to String
     * in apply.
     */
    public AccountSignInMapper(MailManager em, String login, int accountType, String accountOrPassword)
    {
        this.kind = 0;
        this.em = em;
        this.login = login;
        this.accountType = accountType;
        this.accountOrPassword = accountOrPassword;
    }

    /**
     * Mode 1 constructor: the Account comes second and the login last, and the two overloads are
     * told apart by the type of the second argument.
     */
    public AccountSignInMapper(MailManager em, Account accountOrPassword, int accountType, String login)
    {
        this.kind = 1;
        this.em = em;
        this.accountOrPassword = accountOrPassword;
        this.accountType = accountType;
        this.login = login;
    }

    @Override
    public Observable<Account> apply(Long o)
    {
        // Any kind other than 0 falls to the default branch, which casts the field to Account.
        switch(kind)
        {
            case 0:
            {
                Account account = new Account(this.login, this.accountType);
                account.setPassword((String) this.accountOrPassword);
                account.setAccountType(this.accountType);
                // Mode 0 passes null for the login argument, since the login already went into the
                // new Account's constructor.
                AccountSignInSource source = new AccountSignInSource(this.em, account, null, 0);
                // doOnError sits before timeout, so an error from the source is logged, but a
                // timeout raised further down the chain is not.
                Observable<Account> observable = new ObservableCreate<>(source).subscribeOn(Schedulers.io())
                        .doOnError(t -> MessageFormatter.INSTANCE.log("JavaMailApi", "signIn: error", t.getMessage()));
                TimeUnit unit = TimeUnit.SECONDS;
                // timeout fails the stream with a TimeoutException if no item arrives within 60
                // seconds; observeOn then moves every signal to the main thread.
                return observable.timeout(60L, unit).observeOn(AndroidSchedulers.mainThread());
            }

            default:
            {
                Account account = (Account) this.accountOrPassword;
                // Trace line is built but not logged
                Object[] parts = new Object[2];
                parts[0] = "JavaMailApi";
                parts[1] = "getSignInByTokenObservable: concat";
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 2; i++)
                {
                    Object part = parts[i];
                    if (part != null)
                    {
                        builder.append(part.toString());
                        builder.append(" | ");
                    }
                }
                account.setAccountType(this.accountType);
                AccountSignInSource source = new AccountSignInSource(this.em, account, this.login, 1);
                Observable<Account> observable = new ObservableCreate<>(source).subscribeOn(Schedulers.io())
                        .doOnError(t -> MessageFormatter.INSTANCE.log("JavaMailApi", "getSignInByTokenObservable: error", t.getMessage()));
                TimeUnit unit = TimeUnit.SECONDS;
                return observable.timeout(60L, unit).observeOn(AndroidSchedulers.mainThread());
            }
        }
    }
}
