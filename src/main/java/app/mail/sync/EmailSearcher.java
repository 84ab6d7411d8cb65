/*
 * Searches one folder of the session's IMAP store for messages whose sender, To or Cc recipients
 * or subject match a query, optionally narrowed to unread or flagged ones, and emits the result
 * once before completing. The folder comes from the session's openFolders cache when it is still
 * open; otherwise it is opened read-write and cached. Matches are batch-fetched, registered by
 * Message-ID in the session's pending map, converted with type code 2 and sorted before being
 * emitted. Any exception goes to session.emitError with a prefix naming its kind.
 */
package app.mail.sync;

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
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EmailSearcher implements ObservableOnSubscribe<List<Email>> {

  public final MailManager session;
  public final String folderName;
  public final boolean fromFilter;
  public final String query;
  public final boolean recipientFilter;
  public final boolean subjectFilter;
  public final boolean unreadFilter;
  public final boolean flaggedFilter;
  public final Account account;

  public EmailSearcher(MailManager session, String folderName, String query, boolean unreadFilter, boolean flaggedFilter, Account emailAccount) {
    this.session = session;
    this.folderName = folderName;
    // The constructor fixes all three text filters to true, so every search ORs the From, To, Cc
    // and Subject terms.
    this.fromFilter = true;
    this.query = query;
    this.recipientFilter = true;
    this.subjectFilter = true;
    this.unreadFilter = unreadFilter;
    this.flaggedFilter = flaggedFilter;
    this.account = emailAccount;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void subscribe(ObservableEmitter<List<Email>> emitter) {
    try {
      IMAPFolder pemf;
      // A missing entry and a closed cached folder both lead to a fresh getFolder and open, which
      // replaces the cache entry.
      if (this.session.openFolders.get(this.folderName) == null || !((IMAPFolder) this.session.openFolders.get(this.folderName)).isOpen()) {
        pemf = (IMAPFolder) this.session.store.getFolder(this.folderName);
        pemf.open(Folder.READ_WRITE);
        this.session.openFolders.put(this.folderName, pemf);
      } else {
        pemf = (IMAPFolder) this.session.openFolders.get(this.folderName);
      }

      // Find out how many messages we have in this folder
      int messageCount = pemf.getMessageCount();
      // An empty folder emits an empty list and skips the search; onComplete below still runs.
      if (messageCount <= 0) {
        emitter.onNext(new ArrayList<>());
      } else {
        FetchProfile profile = new FetchProfile();
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        profile.add(FetchProfile.Item.FLAGS);
        profile.add("X-mailer");

        Message[] searchMessages;
        List<SearchTerm> searchTerms = new ArrayList<>();

        if (this.fromFilter) {
          searchTerms.add(new FromStringTerm(this.query));
        }
        if (this.recipientFilter) {
          searchTerms.add(new RecipientStringTerm(Message.RecipientType.TO, this.query));
          searchTerms.add(new RecipientStringTerm(Message.RecipientType.CC, this.query));
        }
        if (this.subjectFilter) {
          searchTerms.add(new SubjectTerm(this.query));
        }

        // Query terms are OR-ed; flag terms are AND-ed onto them, so they narrow the result.
        SearchTerm searchTerm = new OrTerm(searchTerms.toArray(new SearchTerm[searchTerms.size()]));
        // For example, query "bob" with unreadFilter true gives (From bob OR To bob OR Cc bob OR
        // Subject bob) AND not SEEN.
        if (this.unreadFilter) {
          searchTerm = new AndTerm(searchTerm, new FlagTerm(new Flags(Flags.Flag.SEEN), false));
        }
        if (this.flaggedFilter) {
          searchTerm = new AndTerm(searchTerm, new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
        }

        // Use the profile to fetch message metadata for the matching messages
        searchMessages = pemf.search(searchTerm);
        // One fetch call loads the profile's items for all matches together rather than message by
        // message.
        pemf.fetch(searchMessages, profile);

        for (Message searchMessage : searchMessages) {
          IMAPMessage imapMessage = (IMAPMessage) searchMessage;
          // Each match is stored in the session's pending map under its Message-ID.
          this.session.pending.put(imapMessage.getMessageID(), imapMessage);
        }

        Comparator<Email> comparator = new EmailDateOrderComparator();
        // Type code 2 is stored on each converted Email.
        List<Email> emails = MailConverter.convertMessages(Arrays.asList(searchMessages),
          this.folderName, this.account, 2);
        Collections.sort(emails, comparator);
        emitter.onNext(emails);
      }
      emitter.onComplete();
    } catch (MessagingException e) {
      session.emitError(emitter, ("MessagingException :" + e));
    } catch (Exception e) {
      session.emitError(emitter, ("Exception :" + e));
    }
  }
}
