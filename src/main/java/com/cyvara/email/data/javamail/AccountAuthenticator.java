/*
 * Supplies JavaMail with the account's email address as user name and its stored password whenever
 * a session asks for credentials; the manager argument is not kept.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import com.cyvara.email.data.entity.Account;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class AccountAuthenticator extends Authenticator {
    public final Account account;

    public AccountAuthenticator(MailManager owner, Account account) {
        this.account = account;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(account.getAccountEmail(), account.getPassword());
    }
}
