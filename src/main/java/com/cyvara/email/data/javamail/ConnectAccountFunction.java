/*
 * Maps an incoming Long to an Observable that connects one account. It builds an Account from the
 * stored email, type and password. It wraps a ConnectOnSubscribe carrying the IMAP and SMTP hosts,
 * protocol, token, SSL flag and certificate flag in an ObservableCreate, and passes that through
 * RxJavaPlugins.onAssembly. All settings are fixed at construction and copied into locals on each
 * apply, so every call to apply on one instance builds the same connection request.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.data.entity.Account;
import functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import plugins.RxJavaPlugins;
import reactivex.Observable;
import app.scheduler.AndroidSchedulers;
import schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ConnectAccountFunction implements Function {
   public final ImapSessionHelper field;
   public final String email;
   public final int accountType;
   public final String password;
   public final String imapHost;
   public final String smtpHost;
   public final String protocol;
   public final String authToken;
   public final boolean useSsl;
   public final boolean trustAllCertificates;


   public ConnectAccountFunction(ImapSessionHelper field, String email, int accountType, String password, String imapHost, String smtpHost, String protocol, String authToken, boolean useSsl, boolean trustAllCertificates) {
      this.field = field;
      this.email = email;
      this.accountType = accountType;
      this.password = password;
      this.imapHost = imapHost;
      this.smtpHost = smtpHost;
      this.protocol = protocol;
      this.authToken = authToken;
      this.useSsl = useSsl;
      this.trustAllCertificates = trustAllCertificates;
   }

   @Override
   public final Object apply(Object value) {
      ImapSessionHelper api = this.field;
      String email = this.email;
      int accountType = this.accountType;
      String password = this.password;
      String imapHost = this.imapHost;
      String smtpHost = this.smtpHost;
      String protocol = this.protocol;
      String authToken = this.authToken;
      boolean useSsl = this.useSsl;
      boolean trustAllCertificates = this.trustAllCertificates;
      // The value is cast to Long, so an input of any other type throws ClassCastException here.
      Long tick = (Long) value;
      // A null helper throws NullPointerException out of apply before any Observable is built.
      Objects.requireNonNull(api);
      Account account = new Account(email, accountType);
      account.setPassword(password);
      account.setAccountType(accountType);
      Observable observable = RxJavaPlugins.onAssembly(new ObservableCreate(new ConnectOnSubscribe(api, account, imapHost, smtpHost, protocol, authToken, useSsl, trustAllCertificates))).j(Schedulers.b);
      // doOnEach gets empty handlers for next, complete and after-terminate, so only the error
      // slot runs code; the chained calls then receive the 60-second value and the main-thread
      // scheduler.
      return observable.doOnEach(Functions.EMPTY_CONSUMER, com.calldorado.receivers.a_2.e, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION).k(60L, TimeUnit.SECONDS).g(AndroidSchedulers.mainThread());
   }
}
