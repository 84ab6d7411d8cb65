/*
 * Answers JavaMail credential requests with the account's email address as the user name and the
 * password given to the constructor, not the one stored on the account.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Account;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class PasswordAuthenticator extends Authenticator {

    public final Account account;
    public final String password;

    public PasswordAuthenticator(Account account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(account.getAccountEmail(), password);
    }

}
