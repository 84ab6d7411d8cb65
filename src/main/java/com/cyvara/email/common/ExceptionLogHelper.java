/*
 * Appends the exception's text to the caller's builder and reports the whole accumulated text
 * through the mail client and emitter.
 */
package com.cyvara.email.common;

import com.cyvara.email.data.javamail.JavaMailClient;

import io.reactivex.ObservableEmitter;

public final class ExceptionLogHelper {

    public static void logException(Exception e, StringBuilder sb, JavaMailClient javaMailClient, ObservableEmitter emitter) {
        sb.append(e.toString());
        javaMailClient.reportError(emitter, sb.toString());
    }
}
