/*
 * Runs a server-side search in one IMAP folder when subscribed and emits the matching messages as
 * a sorted Email list. It shares two maps with the ImapSessionHelper. openFolders lets later calls
 * reuse an open folder, and messageCache receives every found message keyed by Message-ID.
 * Failures go to the log helpers together with the helper and the subscriber argument.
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
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

public final class SearchEmailsOnSubscribe implements na.n_2 {
    public final ImapSessionHelper helper;
    public final String folderName;
    /**
     * fromFilter, matchRecipients and matchSubject pick which fields searchText is matched
     * against; unreadOnly and flaggedOnly add flag conditions.
     */
    public final boolean fromFilter;
    public final String searchText;
    public final boolean matchRecipients;
    public final boolean matchSubject;
    public final boolean unreadOnly;
    public final boolean flaggedOnly;
    public final Account account;

    public SearchEmailsOnSubscribe(ImapSessionHelper helper, String folderName, boolean fromFilter, String searchText, boolean matchRecipients, boolean matchSubject, boolean unreadOnly, boolean flaggedOnly, Account account){
        this.helper = helper;
        this.folderName = folderName;
        this.fromFilter = fromFilter;
        this.searchText = searchText;
        this.matchRecipients = matchRecipients;
        this.matchSubject = matchSubject;
        this.unreadOnly = unreadOnly;
        this.flaggedOnly = flaggedOnly;
        this.account = account;
    }

    @Override
    public final void c(na.m_2 p0) {
        try {
            IMAPFolder folder;
            // A cached folder is reused only while it is open. Otherwise the folder is fetched
            // from the store, opened and put in the map, replacing any closed entry.
            if (helper.openFolders.get(folderName) != null && helper.openFolders.get(folderName).isOpen()) {
                folder = helper.openFolders.get(folderName);
            } else {
                folder = (IMAPFolder) helper.store.getFolder(folderName);
                // Folder.READ_WRITE
                folder.open(2);
                helper.openFolders.put(folderName, folder);
            }
            // An empty folder emits an empty list without searching, and onComplete below still
            // runs.
            if (folder.getMessageCount() <= 0) {
                p0.onNext(new ArrayList<>());
            } else {
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.CONTENT_INFO);
                profile.add(FetchProfile.Item.FLAGS);
                profile.add("X-mailer");
                // Query terms are OR-ed; flag terms are AND-ed onto them, so they narrow the result.
                ArrayList<SearchTerm> searchTerms = new ArrayList<>();
                // With fromFilter and matchSubject true, the result is OrTerm(From, Subject).
                // matchRecipients adds TO and CC as two terms, so a match in either recipient
                // header is enough.
                if (fromFilter) {
                    searchTerms.add(new FromStringTerm(searchText));
                }
                if (matchRecipients) {
                    searchTerms.add(new RecipientStringTerm(Message.RecipientType.TO, searchText));
                    searchTerms.add(new RecipientStringTerm(Message.RecipientType.CC, searchText));
                }
                if (matchSubject) {
                    searchTerms.add(new SubjectTerm(searchText));
                }
                SearchTerm[] terms = searchTerms.toArray(new SearchTerm[searchTerms.size()]);
                SearchTerm searchTerm = new OrTerm(terms);
                if (unreadOnly) {
                    // A FlagTerm with false matches messages without SEEN; the flagged term
                    // requires FLAGGED to be set.
                    searchTerm = new AndTerm(searchTerm, new FlagTerm(new Flags(Flags.Flag.SEEN), false));
                }
                if (flaggedOnly) {
                    searchTerm = new AndTerm(searchTerm, new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
                }
                Message[] messages = folder.search(searchTerm);
                // Envelope, content info, flags and the X-mailer header are fetched for all found
                // messages in one batch before conversion reads them.
                folder.fetch(messages, profile);
                for (Message m : messages) {
                    IMAPMessage message = (IMAPMessage) m;
                    // A later message with the same Message-ID replaces the earlier cache entry.
                    helper.messageCache.put(message.getMessageID(), message);
                }
                EmailSortComparator comparator = new EmailSortComparator(helper);
                List<Email> emails = MailMessageConverter.toEmails(Arrays.asList(messages), folderName, account, 2);
                // Sorting happens after conversion, on the Email list, with a comparator built
                // from the helper.
                Collections.sort(emails, comparator);
                p0.onNext(emails);
            }
            p0.onComplete();
        } catch (MessagingException e) {
            // MessagingException is caught before the general Exception so it reaches its own
            // handler.
            MessagingExceptionLogHelper.handle(e, android.support.v4.media.d_2.a("MessagingException :"), helper, p0);
        } catch (Exception e) {
            ExceptionLogHelper.handle(e, android.support.v4.media.d_2.a("Exception :"), helper, p0);
        }
    }
}
