/*
 * Loads every FLAGGED message from one IMAP folder and emits them as a single list of Email
 * objects, newest first, followed by completion. The folder is taken from or added to the
 * JavaMailClient's openFolders map. The matched messages are batch-prefetched and stored in its
 * messageCache, then MailMessageConverter.toEmails turns them into entities for the given account.
 * An empty folder emits an empty list, and exceptions go to the two log helpers along with the
 * client and emitter.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.common.ExceptionLogHelper;
import com.cyvara.email.common.MessagingExceptionLogHelper;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.FlagTerm;

import rx.Emitter;
import rx.Emitter2;

public class FlaggedEmailFetcher implements Emitter2<List<Email>> {
    public final String folderName;
    public final Account account;
    public final JavaMailClient client;

    public FlaggedEmailFetcher(JavaMailClient client, String folderName, Account account) {
        this.client = client;
        this.folderName = folderName;
        this.account = account;
    }

    @Override
    public void subscribe(Emitter<List<Email>> emitter) {
        try {
            IMAPFolder folder = null;
            // Reuses the cached folder while it is open; otherwise it opens the folder read-write
            // and caches it.
            if (client.openFolders.get(folderName) != null && client.openFolders.get(folderName).isOpen()) {
                folder = client.openFolders.get(folderName);
            } else {
                folder = (IMAPFolder) client.store.getFolder(folderName);
                folder.open(Folder.READ_WRITE);
                client.openFolders.put(folderName, folder);
            }
            int totalMessages = folder.getMessageCount();
            if (totalMessages <= 0) {
                emitter.onNext(new ArrayList<>());
            } else {
                // Create a FetchProfile have attribute will be prefetch
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
                fp.add(FetchProfile.Item.FLAGS);
                fp.add("X-mailer");

                // Asks the server for messages with FLAGGED set. An empty result still flows
                // through and yields an empty list.
                Message[] messages = folder.search(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));

                // Fetching in one batch gets the listed items for all matches together, instead of
                // one request per message when the converter reads them.
                folder.fetch(messages, fp);

                // Cache message
                for (Message message : messages) {
                    // Keyed by Message-ID, so later lookups by id can reuse the fetched
                    // IMAPMessage.
                    client.messageCache.put(((IMAPMessage) message).getMessageID(), (IMAPMessage) message);
                }

                Comparator<Email> compareLatestDateFirst = new Comparator<Email>() {
                    @Override
                    public int compare(Email email1, Email email2) {
                        long email1Date = email1.dateLong;
                        long email2Date = email2.dateLong;
                        // Sorts in descending order: dates 200 and 100 give -1, so the newer email
                        // comes first, and equal dates give 0.
                        return email1Date > email2Date ? -1 : (email1Date < email2Date ? 1 : 0);
                    }
                };
                List<Email> localEmails = MailMessageConverter.toEmails(Arrays.asList(messages), folderName, account, 3);

                Collections.sort(localEmails, compareLatestDateFirst);

                emitter.onNext(localEmails);
            }

            emitter.onComplete();
        } catch (MessagingException e) {
            MessagingExceptionLogHelper.report(e, new StringBuilder("MessagingException :"), client, emitter);
        } catch (Exception e) {
            ExceptionLogHelper.report(e, new StringBuilder("Exception :"), client, emitter);
        }
    }
}
