/*
 * Appends a MessagingException's text to the caller's builder and then sends the combined message
 * to the mail client's error reporting along with the emitter.
 */
package com.cyvara.email.common;

import com.cyvara.email.data.javamail.JavaMailClient;

import javax.mail.MessagingException;

import io.reactivex.ObservableEmitter;

public final class MessagingExceptionLogHelper {

    public static void logMessagingException(MessagingException e, StringBuilder sb, JavaMailClient javaMailClient, ObservableEmitter emitter) {
        sb.append(e.toString());
        javaMailClient.reportError(emitter, sb.toString());
    }
}
