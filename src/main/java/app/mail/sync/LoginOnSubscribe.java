package app.mail.sync;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;

import app.ui.support.EmailUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Signs the account in on subscription with the servers the user typed and emits it, or an error
 * with the common error text. useSsl is for the IMAP server, useTls (STARTTLS) for the SMTP
 * server. A port that is not a number fails the sign-in.
 */
public final class LoginOnSubscribe implements ObservableOnSubscribe<Account> {
    public final MailManager client;
    public final Account account;
    public final String incomingServer;
    public final String outgoingServer;
    public final String incomingPort;
    public final String outgoingPort;
    public final boolean useSsl;
    public final boolean useTls;

    public LoginOnSubscribe(MailManager client, Account account, String incomingServer, String outgoingServer,
                            String incomingPort, String outgoingPort, boolean useSsl, boolean useTls) {
        this.client = client;
        this.account = account;
        this.incomingServer = incomingServer;
        this.outgoingServer = outgoingServer;
        this.incomingPort = incomingPort;
        this.outgoingPort = outgoingPort;
        this.useSsl = useSsl;
        this.useTls = useTls;
    }

    @Override
    public void subscribe(ObservableEmitter<Account> emitter) {
        Account signedIn = null;
        try {
            signedIn = client.initAccount(account, incomingServer, Integer.parseInt(incomingPort), useSsl,
                    outgoingServer, Integer.parseInt(outgoingPort), useTls);
        } catch (NumberFormatException e) {
            signedIn = null;
        }
        if (signedIn != null) {
            emitter.onNext(signedIn);
            emitter.onComplete();
        } else {
            emitter.tryOnError(new Throwable(EmailUtils.getString2(AppContext.get().getContext(), R.string.lbl_error_common)));
        }
    }
}
