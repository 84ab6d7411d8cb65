package app.mail.sync;

import com.cyvara.email.data.entity.Account;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.concurrent.TimeUnit;

/**
 * Turns an incoming item into a sign-in observable. Which constructor ran decides kind, and kind
 * decides how accountOrPassword is read.
 */
public final class AccountSignInMapper implements Function
{
    // 0: sign in with a password, 1: sign in with an existing account
    public final int kind;
    public final AndroidEmailClient em;
    // password (kind 0) or Account (kind 1)
    public final Object accountOrPassword;
    public final int accountType;
    public final String login;

    /**
     * Password sign-in (kind 0). apply builds a new Account from login and accountType and sets
     * this password on it.
     */
    public AccountSignInMapper(AndroidEmailClient em, String login, int accountType, String accountOrPassword)
    {
        this.kind = 0;
        this.em = em;
        this.login = login;
        this.accountType = accountType;
        this.accountOrPassword = accountOrPassword;
    }

    /**
     * Sign-in with a prebuilt Account (kind 1). The given object is reused, so the type change in
     * apply is visible to the caller.
     */
    public AccountSignInMapper(AndroidEmailClient em, Account accountOrPassword, int accountType, String login)
    {
        this.kind = 1;
        this.em = em;
        this.accountOrPassword = accountOrPassword;
        this.accountType = accountType;
        this.login = login;
    }

    @Override
    public Object apply(Object o)
    {
        // kind is only ever 0 or 1. Any value other than 0 takes the Account branch and casts
        // accountOrPassword to Account.
        switch(kind)
        {
            case 0:
            {
                Account account = new Account(this.login, this.accountType);
                account.setPassword((String) this.accountOrPassword);
                account.setAccountType(this.accountType);
                com.calldorado.util.a_2 source = new com.calldorado.util.a_2(this.em, account, 2);
                ea.l_2 observable = new ObservableCreate<>(source).m(na.a_2.b).d(androidx.room.d_2.p);
                TimeUnit unit = TimeUnit.SECONDS;
                return observable.n(60L).h(fa.a_2.a());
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
                // Overwrites the type on the caller's Account before the source is built.
                account.setAccountType(this.accountType);
                AccountSignInSource source = new AccountSignInSource(this.em, account, this.login, 1);
                ea.l_2 observable = new ObservableCreate<>(source).m(na.a_2.b).d(com.applovin.exoplayer2.b0_2.v);
                TimeUnit unit = TimeUnit.SECONDS;
                return observable.n(60L).h(fa.a_2.a());
            }
        }
    }
}
