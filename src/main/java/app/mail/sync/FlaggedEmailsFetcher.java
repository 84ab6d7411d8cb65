/*
 * Collects every flagged message of one folder and emits them once, newest first, then completes.
 * The folder is taken from the session's openFolders cache when it is still open; otherwise it is
 * opened read-write and cached. Matches are batch-fetched, registered in the session's pending map
 * by Message-ID and converted with type code 3. Exceptions go to session.emitError with a prefix
 * naming their kind.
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
import javax.mail.search.FlagTerm;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FlaggedEmailsFetcher implements ObservableOnSubscribe<List<Email>> {

  public final MailManager session;
  public final String folderName;
  public final Account account;

  public FlaggedEmailsFetcher(MailManager session, String folderName, Account emailAccount) {
    this.session = session;
    this.folderName = folderName;
    this.account = emailAccount;
  }

  @Override
  public void subscribe(ObservableEmitter<List<Email>> emitter) {
    try {
      IMAPFolder pemf;
      if (this.session.openFolders.get(this.folderName) == null || !((IMAPFolder) this.session.openFolders.get(this.folderName)).isOpen()) {
        pemf = (IMAPFolder) this.session.store.getFolder(this.folderName);
        pemf.open(Folder.READ_WRITE);
        this.session.openFolders.put(this.folderName, pemf);
      } else {
        pemf = (IMAPFolder) this.session.openFolders.get(this.folderName);
      }

      int messageCount = pemf.getMessageCount();
      // An empty folder emits an empty list without searching, and the stream still completes.
      if (messageCount <= 0) {
        emitter.onNext(new ArrayList<>());
      } else {
        // Ask for all the info we'd like to download with each message
        FetchProfile profile = new FetchProfile();
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        profile.add(FetchProfile.Item.FLAGS);
        profile.add("X-mailer");

        // The FLAGGED test runs on the server as a search, so only matching messages are fetched
        // and converted.
        Message flaggedMessages[] = pemf.search(new FlagTerm(new Flags(Flags.Flag.FLAGGED), true));
        // Use the profile to fetch message metadata for the flagged messages
        pemf.fetch(flaggedMessages, profile);

        for (Message flaggedMessage : flaggedMessages) {
          IMAPMessage imapMessage = (IMAPMessage) flaggedMessage;
          this.session.pending.put(imapMessage.getMessageID(), imapMessage);
        }

        // Sorting uses dateLong, which the converter takes from the sent date or, when that is
        // missing, the received date.
        Comparator<Email> comparator = new DateDescComparator();
        List<Email> emails = MailConverter.convertMessages(Arrays.asList(flaggedMessages),
          this.folderName, this.account, 3);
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
