/*
 * Loads one page of a folder's messages, counted back from the newest, and emits them once as a
 * sorted list before completing. It refuses to run without a network connection. Otherwise it
 * reuses the folder from the session's openFolders map, or opens and caches it. It then
 * batch-fetches envelope, content info, flags and the X-mailer header, registers each message in
 * the session's pending map by Message-ID and converts them with type code 1. Exceptions are
 * passed to session.emitError with a prefix naming their kind.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import app.ui.support.MessageFormatter;
import app.ui.support.NetworkUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EmailsFetcher implements ObservableOnSubscribe<List<Email>> {
  public final MailManager session;
  public final String folderName;
  public final int offset;
  public final int limit;
  public final Account account;

  public EmailsFetcher(MailManager session, String folder, int offset, int limit, Account emailAccount) {
    this.session = session;
    this.folderName = folder;
    this.offset = offset;
    this.limit = limit;
    this.account = emailAccount;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void subscribe(ObservableEmitter<List<Email>> emitter) {
    MessageFormatter logger = MessageFormatter.INSTANCE;
    logger.log(new Object[]{"JavaMailApi", "getEmailsFromServer: start subscribe"});
    try {
      // The network check comes before any folder access, so offline calls emit an error without
      // touching the store.
      if (!NetworkUtils.isConnected()) {
        logger.log(new Object[]{"JavaMailApi", "getEmailsFromServer: not connected"});
        this.session.emitError(emitter, "Store was not connected !");
      } else {
        logger.log(new Object[]{"JavaMailApi", "getEmailsFromServer: start get data"});
        IMAPFolder folder;
        if (this.session.openFolders.get(this.folderName) == null || !((IMAPFolder) this.session.openFolders.get(this.folderName)).isOpen()) {
          folder = (IMAPFolder) this.session.store.getFolder(this.folderName);
          folder.open(Folder.READ_WRITE);
          this.session.openFolders.put(this.folderName, folder);
        } else {
          folder = (IMAPFolder) this.session.openFolders.get(this.folderName);
        }

        int messageCount = folder.getMessageCount();
        if (messageCount <= 0) {
          emitter.onNext(new ArrayList<>());
        } else {
          FetchProfile profile = new FetchProfile();
          profile.add(FetchProfile.Item.ENVELOPE);
          profile.add(FetchProfile.Item.CONTENT_INFO);
          profile.add(FetchProfile.Item.FLAGS);
          profile.add("X-mailer");

          List<Email> emails = new ArrayList<>();
          // Skip the newest "offset" messages and take the range below them
          if (this.offset < messageCount) {
            // Messages are numbered 1 to messageCount. With 100 messages, offset 20 and limit 50
            // this asks for 50 to 80, which is 31 messages, because only the upper end moves with
            // offset and the lower end is clamped to 1.
            Message[] messages = folder.getMessages(Math.max(messageCount - this.limit, 1), messageCount - this.offset);
            logger.log(new Object[]{"EM_fix", "before fetch"});
            folder.fetch(messages, profile);
            logger.log(new Object[]{"EM_fix", "get list fetch"});

            for (Message message : messages) {
              IMAPMessage imapMessage = (IMAPMessage) message;
              this.session.pending.put(imapMessage.getMessageID(), imapMessage);
            }
            logger.log(new Object[]{"EM_fix", "done get list fetch"});

            EmailDateDescComparator comparator = new EmailDateDescComparator();
            List<Message> messageList = Arrays.asList(messages);
            emails = MailConverter.convertMessages(messageList, this.folderName, this.account, 1);
            // Sorting happens after conversion, so the emitted order follows
            // EmailDateDescComparator rather than message numbers.
            Collections.sort(emails, comparator);
            logger.log(new Object[]{"EM_fix", "JavaMailConverter.convertFromMessage " + messageList.size()});
          }
          // An empty list is emitted too, so subscribers get one onNext before onComplete on this
          // path.
          emitter.onNext(emails);
        }
        emitter.onComplete();
      }
    } catch (MessagingException e) {
      this.session.emitError(emitter, "MessagingException :" + e);
    } catch (Exception e) {
      this.session.emitError(emitter, "Exception :" + e);
    }
  }
}
