/*
 * r_2 is one callback object that serves many unrelated interfaces. The constructor stores a type
 * code (c_4) and two untyped payloads (d, e), and each interface method casts d and e to the types
 * its caller expects. Where a method has a switch, c_4 picks the branch. The callbacks cover
 * advertising-ID results, Microsoft login chaining, event-store queries, mail sync and IMAP delete
 * emitters, Room writes, Remote Config fetch status, scheduler calls, listener dispatch and a Task
 * completion. The type code and payloads must match the method that will be called, or the casts
 * throw ClassCastException.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import ad.applovin.Dyy;
import ad.applovin.TGs;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;
import com.calldorado.configs.Configs;
import com.calldorado.util.CampaignUtil;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.microsoft.identity.client.IAuthenticationResult;
import com.sun.mail.imap.IMAPFolder;

import app.mail.sync.ImapSmtpClient;
import app.mail.sync.MailSync;
import mail.MicrosoftAuthHelper;

import ea.l_2;
import ea.m_2;

import ha.h_2;

import io.reactivex.internal.operators.observable.i_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import k5.q;

import r5.o_2;

public final class r_2 implements p_2.a_2, TGs.BTZ, ea.n_2, h_2, ea.u_2, s5.a_2.a_3, o_2.a_2, OnCompleteListener,
        Continuation {
    /**
     * Branch selector read by apply, f, b and invoke: 8 in apply, 6 in f, 9 to 13 in b and 0 to 3
     * in invoke, with any other value falling to each default. v_2 passes 18 for the then
     * callback, which ignores it.
     */
    public final int c_4;
    public final Object d;
    public final Object e;

    @Override
    public final void BTZ(AdvertisingIdClient.Info info) {
        Configs cfg = (Configs) d;
        CampaignUtil.ReferralListener refListener = (CampaignUtil.ReferralListener) this.e;
        ReentrantLock ignored = CampaignUtil.a;
        if (info != null) {
            cfg.a().n(info.getId());
            // The flag is the inverse of limit-ad-tracking, so true means tracking is allowed.
            cfg.a().k(!info.isLimitAdTrackingEnabled());
            Dyy.yz5("CampaignUtil", "getAdvertisingID = " + cfg.a().q);
            Dyy.yz5("CampaignUtil", "getAdvertisingON = " + cfg.a().s());
        } else {
            Dyy.yz5("CampaignUtil", "AdvertisingIdClient.Info = null");
        }
        android.support.v4.media.session.b_2.s(android.support.v4.media.d_2.n("cfg.getGooglePlayReferral() = "),
                cfg.j().n0, "CampaignUtil");
        if (refListener != null && !TextUtils.isEmpty(cfg.j().n0)) {
            String referral = cfg.j().n0;
            refListener.a();
        }
    }

    @Override
    public final Object apply(Object o) {
        switch (c_4) {
            case 8:
                {
                    MicrosoftAuthHelper authHelper = (MicrosoftAuthHelper) d;
                    Account account = (Account) this.e;
                    IAuthenticationResult result = (IAuthenticationResult) o;
                    l_2 observable;
                    // A null auth result does not call loginWithToken; it yields an observable
                    // over a freshly built, empty Account.
                    if (result == null) {
                        Account emptyAccount = new Account();
                        observable = new i_2<>(emptyAccount);
                    } else {
                        observable = authHelper.loginWithToken(account.getAccountEmail(), result.getAccessToken(),
                                account.getAccountType(), account);
                    }
                    return observable;
                }
            default:
                {
                    o_2 eventStore = (o_2) d;
                    q transportContext = (q) this.e;
                    SQLiteDatabase database = (SQLiteDatabase) o;
                    h5.b_2 ignored = o_2.h;
                    Long contextId = eventStore.l(database, transportContext);
                    Boolean hasEvents;
                    // A null context id means the context has no row, so the answer is FALSE and
                    // the events table is not queried.
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        Cursor cursor = eventStore.j()
                                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{contextId.toString()});
                        // LIMIT 1 makes this an existence check, and the finally block closes the
                        // cursor even if moveToNext throws.
                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    return hasEvents;
                }
        }
    }

    @Override
    public final void f(m_2 emitter) {
        switch (c_4) {
            case 6:
                {
                    MailSync mailSync = (MailSync) d;
                    List emailList = (List) this.e;
                    for (int i = 0; i < emailList.size(); i++) {
                        Email email = (Email) emailList.get(i);
                        // Only emails with an empty snippet are queued, and the contains check
                        // keeps each id in mailSync.emails once. For example, two emails sharing
                        // id X with empty snippets add X a single time.
                        if (TextUtils.isEmpty(email.snippet) && !mailSync.emails.contains(email.emailId)) {
                            mailSync.emails.add(email.emailId);
                        }
                    }
                    // Emits TRUE without onComplete, whether or not anything was added.
                    emitter.onNext(Boolean.TRUE);
                    return;
                }
            default:
                {
                    ImapSmtpClient imap = (ImapSmtpClient) d;
                    List emailList = (List) this.e;
                    try {
                        String apiName = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(5).apiName;
                        IMAPFolder folder;
                        // Reuses the cached folder only while it is still open. Otherwise it
                        // fetches the folder, opens it and replaces the cache entry, so later
                        // deletes on the same apiName skip reopening.
                        if (imap.openFolders.get(apiName) != null && ((IMAPFolder) imap.openFolders.get(apiName)).isOpen()) {
                            folder = (IMAPFolder) imap.openFolders.get(apiName);
                        } else {
                            folder = (IMAPFolder) imap.store.getFolder(apiName);
                            folder.open(2);
                            imap.openFolders.put(apiName, folder);
                        }
                        // Thư mục rỗng: báo lỗi rồi kết thúc, không báo thành công
                        if (folder.getMessageCount() <= 0) {
                            // An empty folder ends with an error and never reaches the success
                            // emission below.
                            imap.emitError(emitter, "No message in this folder !");
                            return;
                        } else {
                            try {
                                // Tạo danh sách để chứa các điều kiện tìm kiếm (mỗi condition là một SearchTerm)
                                List<SearchTerm> conditions = new ArrayList<>();

                                for (int i = 0; i < emailList.size(); i++) {
                                    String emailId = ((Email) emailList.get(i)).emailId;
                                    // One MessageIDTerm per email; the OrTerm below matches a
                                    // message that fits any of them.
                                    conditions.add(new MessageIDTerm(emailId));
                                }

                                // Sử dụng OrTerm để kết hợp các điều kiện tìm kiếm
                                SearchTerm[] searchTerms = new SearchTerm[conditions.size()];
                                OrTerm orTerm = new OrTerm(conditions.toArray(searchTerms));

                                // Tìm kiếm các email dựa trên điều kiện tổng hợp
                                Message[] foundMessages = folder.search(orTerm);

                                // Kiểm tra xem có bất kỳ email nào được tìm thấy không
                                if (foundMessages != null && foundMessages.length > 0) {
                                    // Đánh dấu tất cả các email trong mảng là đã xóa
                                    for (Message msg : foundMessages) {
                                        // Messages are flagged DELETED first, and expunge is
                                        // passed the same array, so it removes only the messages
                                        // this search found.
                                        msg.setFlag(Flags.Flag.DELETED, true);
                                    }

                                    // Xóa tất cả các email đã được đánh dấu trong folder
                                    folder.expunge(foundMessages);
                                }
                            } catch (Exception exception) {
                                // A failure in the search or expunge step hands the list to
                                // recordDeletes, and execution then continues to the success log
                                // and emissions below.
                                imap.recordDeletes(emailList);
                            }
                        }
                        // Non-null parts are joined as "part | ", giving "JavaMailApi |
                        // deleteMessage: success | ".
                        Object[] parts = {"JavaMailApi", "deleteMessage: success"};
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < 2; i++) {
                            Object part = parts[i];
                            if (part != null) {
                                builder.append(part.toString());
                                builder.append(" | ");
                            }
                        }
                        q3.b_2.i(builder.toString(), "sb.toString()");
                        emitter.onNext(Boolean.TRUE);
                        emitter.onComplete();
                    } catch (MessagingException exception) {
                        Object[] parts = {"JavaMailApi", "deleteMessage: failed"};
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < 2; i++) {
                            Object part = parts[i];
                            if (part != null) {
                                android.support.v4.media.d_2.y(part, builder, " | ");
                            }
                        }
                        q3.b_2.i(builder.toString(), "sb.toString()");
                        imap.recordDeletes(emailList);
                        imap.emitError(emitter, "MessagingException :" + exception);
                    } catch (Exception exception) {
                        Object[] parts = {"JavaMailApi", "deleteMessage: failed"};
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < 2; i++) {
                            Object part = parts[i];
                            if (part != null) {
                                android.support.v4.media.d_2.y(part, builder, " | ");
                            }
                        }
                        q3.b_2.i(builder.toString(), "sb.toString()");
                        imap.recordDeletes(emailList);
                        imap.emitError(emitter, "Exception :" + exception);
                    }
                    return;
                }
        }
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.a_2 fetcher =
            (com.google.firebase.remoteconfig.internal.a_2) d;
        Date newFetchTime = (Date) this.e;
        int[] ignored = com.google.firebase.remoteconfig.internal.a_2.k;

        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.b_2 metadata = fetcher.h;
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", newFetchTime.getTime()).apply();
            }
        } else {
            Exception fetchException = task.getException();

            // A failed task whose exception is null writes no status at all.
            if (fetchException == null) {
                return task;
            }

            if (fetchException instanceof FirebaseRemoteConfigFetchThrottledException) {
                com.google.firebase.remoteconfig.internal.b_2 metadata = fetcher.h;
                synchronized (metadata.b) {
                    metadata.a.edit().putInt("last_fetch_status", 2).apply();
                }
            } else {
                com.google.firebase.remoteconfig.internal.b_2 metadata = fetcher.h;
                synchronized (metadata.b) {
                    metadata.a.edit().putInt("last_fetch_status", 1).apply();
                }
            }
        }
        return task;
    }

    /**
     * The type argument becomes c_4, primary becomes d and secondary becomes e.
     */
    public r_2(Object primary, Object secondary, int type) {
        c_4 = type;
        d = primary;
        e = secondary;
    }

    @Override
    public final void b(ea.s_2 emitter) {
        switch (c_4) {
            case 9:
                RoomDbHelper.handleRecentSearch((RoomDbHelper) d, (RecentSearch) e, emitter);
                break;
            case 10:
                RoomDbHelper.handleBlackContact((RoomDbHelper) d, (BlackContact) e, emitter);
                break;
            case 11:
                RoomDbHelper.handleEmails((RoomDbHelper) d, (List) e, emitter);
                break;
            case 12:
                RoomDbHelper.handleEmail((RoomDbHelper) d, (Email) e, emitter);
                break;
            case 13:
                RoomDbHelper.handleText((RoomDbHelper) d, (String) e, emitter);
                break;
            default:
                RoomDbHelper.handleValues((RoomDbHelper) d, (HashMap) e, emitter);
        }
    }

    @Override
    public final Object execute() {
        q5.e_2 scheduler = (q5.e_2) d;
        q transportContext = (q) this.e;
        return scheduler.c.G(transportContext);
    }

    @Override
    public final void invoke(Object listener) {
        switch (c_4) {
            case 0:
                a_2.g0((b_2.a_2) d, (ak) e, (b_2) listener);
                break;
            case 1:
                a_2.T((b_2.a_2) d, (Exception) e, (b_2) listener);
                break;
            case 2:
                a_2.d0((b_2.a_2) d, (com.applovin.exoplayer2.g.a_2) e, (b_2) listener);
                break;
            case 3:
                a_2.k((b_2.a_2) d, (am) e, (b_2) listener);
                break;
            default:
                a_2.u((b_2.a_2) d, (an.a_2) e, (b_2) listener);
        }
    }

    @Override
    public final void onComplete(Task task) {
        p8.h_2 service = (p8.h_2) d;
        Intent data = (Intent) this.e;
        int ignored = p8.h_2.h;
        service.a(data);
    }
}
