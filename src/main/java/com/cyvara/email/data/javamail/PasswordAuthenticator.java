/*
 * Answers JavaMail credential requests with the account's email address and a password given at
 * construction, rather than the one stored on the account; the manager argument is not kept.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import com.cyvara.email.data.entity.Account;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class PasswordAuthenticator extends Authenticator {
    public final Account account;
    public final String password;

    public PasswordAuthenticator(MailManager owner, Account account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(account.getAccountEmail(), password);
    }
}
