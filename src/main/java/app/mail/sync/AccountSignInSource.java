package app.mail.sync;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;

import app.ui.support.EmailUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Signs the account in on subscription and emits it, or an error with the common error text.
 * Mode 0 uses the password already on the account; mode 1 logs in with the OAuth token given as
 * login, which is kept in the password field for the later logins of the session.
 */
public final class AccountSignInSource implements ObservableOnSubscribe<Account> {
    public final MailManager client;
    public final Account account;
    public final String login;
    public final int mode;

    public AccountSignInSource(MailManager client, Account account, String login, int mode) {
        this.client = client;
        this.account = account;
        this.login = login;
        this.mode = mode;
    }

    @Override
    public void subscribe(ObservableEmitter<Account> emitter) {
        if (mode == 1) {
            account.setPassword(login);
        }
        Account signedIn = client.initAccount(account);
        if (signedIn != null) {
            emitter.onNext(signedIn);
            emitter.onComplete();
        } else {
            emitter.tryOnError(new Throwable(EmailUtils.getString2(AppContext.get().getContext(), R.string.lbl_error_common)));
        }
    }
}
