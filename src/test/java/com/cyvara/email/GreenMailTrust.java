/*
 * Makes JSSE trust GreenMail's server certificate by writing it as the only entry of a temporary
 * PKCS12 trust store and pointing the javax.net.ssl trust-store system properties at that file.
 * The JDK reads these properties when it builds its default SSL context, so install has to run
 * before the first TLS connection in the JVM.
 */
package com.cyvara.email;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;

/**
 * Makes the test JVM trust the embedded GreenMail's certificate, and only it, through a trust store
 * made from GreenMail's own key store.
 */
public final class GreenMailTrust {
    private GreenMailTrust() {
    }

    public static void install() {
        try {
            KeyStore serverKeys = KeyStore.getInstance("PKCS12");
            try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
                serverKeys.load(in, "changeit".toCharArray());
            }
            // Takes the certificate stored under the key store's first alias.
            Certificate certificate = serverKeys.getCertificate(serverKeys.aliases().nextElement());
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("greenmail", certificate);
            File file = File.createTempFile("greenmail-trust", ".p12");
            // The file stays until the JVM exits, because the system property keeps pointing at
            // it.
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                trust.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            // Any failure, such as a missing resource, a wrong password or an unwritable temp
            // folder, turns into an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
