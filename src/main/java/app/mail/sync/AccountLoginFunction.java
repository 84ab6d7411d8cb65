/*
 * Turns each incoming Long, which is ignored, into a login Observable. apply builds a fresh
 * Account from the stored address, type and password, and wraps LoginOnSubscribe with it and the
 * server, port and SSL/TLS settings. The work is subscribed on the IO scheduler, limited to 60
 * seconds, and delivered on the Android main thread.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Account;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.concurrent.TimeUnit;

public final class AccountLoginFunction implements Function<Long, Observable<Account>> {

    public final MailManager client;
    public final String emailAddress;
    public final int accountType;
    public final String password;

    public final String incomingServer;
    public final String outgoingServer;
    /**
     * Ports are kept as strings and passed on unparsed.
     */
    public final String incomingPort;
    public final String outgoingPort;
    public final boolean useSsl;
    public final boolean useTls;

    public AccountLoginFunction(
            MailManager client,
            String emailAddress,
            int accountType,
            String pass,
            String incomingServer,
            String outgoingServer,
            String incomingPort,
            String outgoingPort,
            boolean useSsl,
            boolean useTls
    ) {
        this.client = client;
        this.emailAddress = emailAddress;
        this.accountType = accountType;
        this.password = pass;
        this.incomingServer = incomingServer;
        this.outgoingServer = outgoingServer;
        this.incomingPort = incomingPort;
        this.outgoingPort = outgoingPort;
        this.useSsl = useSsl;
        this.useTls = useTls;
    }

    @Override
    public final Observable<Account> apply(Long time) {

        // Each call builds a new Account, so repeated ticks share no login state.
        Account account = new Account(emailAddress, accountType);
        account.setPassword(password);
        account.setAccountType(accountType);

        TimeUnit unit = TimeUnit.SECONDS;
        // Operator order matters: subscribeOn moves the login onto an IO thread, and timeout fails
        // the stream with a TimeoutException when 60 seconds pass without an item. observeOn then
        // delivers results and that error on the main thread.
        return new ObservableCreate<>(
                new LoginOnSubscribe(
                        client,
                        account,
                        incomingServer,
                        outgoingServer,
                        incomingPort,
                        outgoingPort,
                        useSsl,
                        useTls
                )
            ).subscribeOn(Schedulers.io())
            .doOnError(
                baseTaskResult -> {
                        // nothing
                }
            ).timeout(60L, unit)
             .observeOn(AndroidSchedulers.mainThread());
    }
}
