/*
 * Hands JavaMail the account's email address and stored password as credentials, reading both from
 * the account each time a session asks.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Account;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class AccountAuthenticator extends Authenticator {

    public final Account account;

    public AccountAuthenticator(Account account) {
        this.account = account;
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(account.getAccountEmail(), account.getPassword());
    }
}
