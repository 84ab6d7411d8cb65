/*
 * Holds one JSON document as a Java string constant. Its provider array lists, for each entry,
 * domain-match patterns, IMAP and SMTP servers with hostname, port and either an ssl or a starttls
 * flag, and the folder names under mailboxes.
 */
package com.cyvara.email.data.entity;

/**
 * Built-in provider table, in the format of the providers.json asset (see EmailProvidersWrapper),
 * used when the asset cannot be read.
 */
public class EmailServiceProviders {
    /**
     * Each domain pattern is written with four backslashes before a dot in the Java source: the
     * Java literal turns them into two, and JSON decoding turns those into one, so when the
     * pattern is read as a regular expression the dot is escaped and matches only a literal dot,
     * while the unescaped dot in ".*" matches any character. The SMTP entries differ in how
     * encryption starts: the port 465 entries set ssl, the port 587 entries set starttls. When
     * editing an entry, keep every JSON quote escaped inside the literal.
     */
    public static final String providers = "{\"provider\":["
            + "{\"domain-match\":[\"gmail\\\\.com\",\"googlemail\\\\.com\"],"
            + "\"servers\":{\"imap\":[{\"hostname\":\"imap.gmail.com\",\"port\":993,\"ssl\":true}],"
            + "\"smtp\":[{\"hostname\":\"smtp.gmail.com\",\"port\":465,\"ssl\":true}]},"
            + "\"mailboxes\":{\"sentmail\":\"[Gmail]/Sent Mail\",\"spam\":\"[Gmail]/Spam\",\"allmail\":\"[Gmail]/All Mail\","
            + "\"important\":\"[Gmail]/Important\",\"drafts\":\"[Gmail]/Drafts\",\"trash\":\"[Gmail]/Trash\",\"starred\":\"[Gmail]/Starred\"}},"
            + "{\"domain-match\":[\"outlook\\\\.com\",\"hotmail\\\\..*\",\"live\\\\..*\",\"msn\\\\.com\"],"
            + "\"servers\":{\"imap\":[{\"hostname\":\"outlook.office365.com\",\"port\":993,\"ssl\":true}],"
            + "\"smtp\":[{\"hostname\":\"smtp.office365.com\",\"port\":587,\"starttls\":true}]},"
            + "\"mailboxes\":{\"sentmail\":\"Sent\",\"spam\":\"Junk\",\"drafts\":\"Drafts\",\"trash\":\"Deleted\"}},"
            + "{\"domain-match\":[\"yahoo\\\\..*\",\"ymail\\\\.com\"],"
            + "\"servers\":{\"imap\":[{\"hostname\":\"imap.mail.yahoo.com\",\"port\":993,\"ssl\":true}],"
            + "\"smtp\":[{\"hostname\":\"smtp.mail.yahoo.com\",\"port\":465,\"ssl\":true}]},"
            + "\"mailboxes\":{\"sentmail\":\"Sent\",\"spam\":\"Bulk Mail\",\"drafts\":\"Draft\",\"trash\":\"Trash\"}},"
            + "{\"domain-match\":[\"icloud\\\\.com\",\"me\\\\.com\",\"mac\\\\.com\"],"
            + "\"servers\":{\"imap\":[{\"hostname\":\"imap.mail.me.com\",\"port\":993,\"ssl\":true}],"
            + "\"smtp\":[{\"hostname\":\"smtp.mail.me.com\",\"port\":587,\"starttls\":true}]},"
            + "\"mailboxes\":{\"sentmail\":\"Sent Messages\",\"spam\":\"Junk\",\"drafts\":\"Drafts\",\"trash\":\"Deleted Messages\"}},"
            + "{\"domain-match\":[\"aol\\\\.com\"],"
            + "\"servers\":{\"imap\":[{\"hostname\":\"imap.aol.com\",\"port\":993,\"ssl\":true}],"
            + "\"smtp\":[{\"hostname\":\"smtp.aol.com\",\"port\":465,\"ssl\":true}]},"
            + "\"mailboxes\":{\"sentmail\":\"Sent\",\"spam\":\"Spam\",\"drafts\":\"Drafts\",\"trash\":\"Trash\"}}"
            + "]}";
}
