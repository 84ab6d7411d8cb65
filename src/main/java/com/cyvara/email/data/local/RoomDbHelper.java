/*
 * Wraps the app's Room database, taken from EmailDatabase.getInstance(), behind one shared helper
 * so callers reach the account, email, contact, blocked-contact and recent-search DAOs through a
 * single object. Most reads and writes are wrapped in an RxJava Single that runs the DAO call on
 * the io scheduler and hands the result to a caller-supplied Consumer or SingleObserver on the
 * Android main thread. A few methods instead return LiveData or an unsubscribed Single and leave
 * threading to the caller. updateBodyEmail and getListAccount call the DAO directly on the calling
 * thread. searchEmails builds a raw SQL string from its filter flags and paging bounds and passes
 * it to the email DAO as a SimpleSQLiteQuery.
 */
package com.cyvara.email.data.local;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.lifecycle.LiveData;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.RecentSearch;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.ui.support.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Silences the lint warning about ignoring the Disposable that subscribe() returns; only
 * deleteAccount hands its Disposable back, so no other subscription here can be cancelled by a
 * caller.
 */
@SuppressLint("CheckResult")
public class RoomDbHelper {
    /**
     * Created lazily by getInstance() on its first call and reused afterwards.
     */
    private static RoomDbHelper instance;
    /**
     * Assigned once in the constructor; every DAO call below goes through this shared database
     * object.
     */
    public EmailDatabase database;

    private RoomDbHelper() {
        // A newly constructed helper has no database yet, so this assigns the shared EmailDatabase
        // instance.
        if (database == null) database = EmailDatabase.getInstance();
    }

    public static RoomDbHelper getInstance() {
        // The first call creates the helper; later calls return the same object.
        if (instance == null) instance = new RoomDbHelper();
        return instance;
    }

    /**
     * Returns a cold Observable with no scheduler attached, so the count query runs on whichever
     * thread subscribes; it emits one value and then completes.
     */
    public Observable<Integer> getCountAccount() {
        return Observable.create(emitter -> {
            emitter.onNext(getInstance().database.accountDao().getCountAccount());
            emitter.onComplete();
        });
    }

    public void getEmailByIds(List<String> ids, String accountEmail, Consumer<List<Email>> onSuccess) {
        Single.create((SingleEmitter<List<Email>> callback)
                        -> callback.onSuccess(database.emailDao().getListMailByIds(ids, accountEmail)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    /**
     * A missing row is reported through onError with a bare Throwable, so the subscriber must
     * treat onError as "not found" as well as a failure.
     */
    public void getEmailById(String accountEmail, String id, SingleObserver<Email> subscriber) {
        Single.create((SingleEmitter<Email> callback) -> {
                    Email email = database.emailDao().getEmailById(accountEmail, id);
                    if (email != null) {
                        callback.onSuccess(email);
                    } else {
                        callback.onError(new Throwable());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getBlackContacts(String accountEmail, Consumer<List<BlackContact>> onSuccess) {
        Single.create((SingleEmitter<List<BlackContact>> callback) -> callback.onSuccess(database.blackContactDao().getBlackContacts(accountEmail)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    /**
     * RxJava 2 does not accept null in onSuccess, so a null result from the DAO is replaced with
     * an empty list before it is emitted.
     */
    public void getContacts(Consumer<List<Contact>> onSuccess) {
        Single.create((SingleEmitter<List<Contact>> callback) -> {
                    List<Contact> list = database.contactDao().getContacts();
                    if (list == null) list = new ArrayList<>();
                    callback.onSuccess(list);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void getListEmails(String accountEmail, String folderName, Consumer<List<Email>> onSuccess) {
        // The DAO takes folderName first and accountEmail second, the reverse of this method's
        // parameter order.
        Single.create((SingleEmitter<List<Email>> callback) -> callback.onSuccess(database.emailDao().getListEmailsNormal(folderName, accountEmail)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void getListEmailsWithoutBody(String accountEmail, String folderName, Consumer<List<Email>> onSuccess) {
        // Same flow as getListEmails, but it goes through the DAO's WithoutBody query; the
        // arguments are swapped in the same way.
        Single.create((SingleEmitter<List<Email>> callback) -> callback.onSuccess(database.emailDao().getListEmailsNormalWithoutBody(folderName, accountEmail)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    /**
     * No schedulers are set on this Single, so the caller chooses the thread the query runs on and
     * the thread that receives the result.
     */
    public Single<List<RecentSearch>> getListRecentSearchObservable() {
        return Single.create(callback -> callback.onSuccess(database.recentSearchDao().getListRecentSearch()));
    }

    public List<Account> getListAccount() {
        // Runs the query synchronously on the calling thread.
        return database.accountDao().getAllAccountsNormal();
    }

    public LiveData<Account> getAccount(String email) {
        // The returned LiveData comes from Room, which runs the query in the background and emits
        // again when the account table changes.
        return database.accountDao().getAccountByEmail(email);
    }

    public LiveData<Email> getLiveEmailById(String accountEmail, String id) {
        return database.emailDao().getLiveEmailById(accountEmail, id);
    }

    /**
     * The only writer here that returns its Disposable, so a caller can stop the success callback
     * from being delivered, for example when a screen closes.
     */
    public Disposable deleteAccount(Account account, Consumer<Boolean> onSuccess) {
        return Single.create((SingleEmitter<Boolean> callback) -> {
                    database.accountDao().deleteAccount(account);
                    callback.onSuccess(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void updateAccount(Account account, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    database.accountDao().updateAccount(account);
                    // True is emitted only after the DAO update returns; if the update throws,
                    // onSuccess is never called.
                    callback.onSuccess(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void updateEmail(Email email, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    database.emailDao().updateEmail(email);
                    callback.onSuccess(true);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void insertEmail(Email email, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    // Inserts a single email and then reports true on the main thread.
                    database.emailDao().insertOne(email);
                    callback.onSuccess(true);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void deleteAllEmailInFolder(String accountEmail, String folderName, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    // Calls the DAO overload that takes an account and a folder, which removes
                    // every stored email in that folder, unlike deleteEmail(Email), which deletes
                    // by id.
                    database.emailDao().deleteEmail(accountEmail, folderName);
                    callback.onSuccess(true);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }


    public void updateBodyEmail(String accountEmail, String folderName, String id, String content) {
        // Stores the body together with an accent-stripped copy, made with the same removeAccents
        // step that searchEmails applies to the query text. The write runs synchronously on the
        // calling thread.
        database.emailDao().updateBodyEmail(accountEmail, folderName, id, content, StringUtils.removeAccents(content));
    }

    public void saveEmail(List<Email> emails) {
        // Fire-and-forget batch insert: a null or empty list does nothing.
        Single.create((SingleEmitter<List<Email>> callback) -> {
                    if (emails != null && !emails.isEmpty()) {
                        // The whole batch is skipped if any email has no folder
                        for (Email email : emails) {
                            if (TextUtils.isEmpty(email.folderName)) {
                                // Leaves the lambda before insertAll runs. For example, with three
                                // emails where the second has an empty folderName, none of the
                                // three is inserted.
                                return;
                            }
                        }
                        database.emailDao().insertAll(emails);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void saveEmail(Email email) {
        // Fire-and-forget insert of one email; nothing is reported back to the caller.
        Single.create((SingleEmitter<Email> callback) -> database.emailDao().insertOne(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void deleteEmail(Email email) {
        // Delegates to the callback version with a consumer that ignores the result.
        deleteEmail(email, (result) -> {
        });
    }

    public void deleteEmail(Email email, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    // Deletes by emailId alone, not by account or folder.
                    database.emailDao().deleteEmail(email.emailId);
                    callback.onSuccess(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void deleteEmails(List<Email> emails) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    // Fire-and-forget batch delete with no result reported; use the Consumer
                    // overload to learn when it has finished.
                    database.emailDao().deleteEmails(emails);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void deleteEmails(List<Email> ids, Consumer<Boolean> onSuccess) {
        Single.create((SingleEmitter<Boolean> callback) -> {
                    database.emailDao().deleteEmails(ids);
                    callback.onSuccess(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess);
    }

    public void removeBlackContact(BlackContact blackContact) {
        // Blocked-contact writes here and below are fire-and-forget: they run on io and no result
        // reaches the caller.
        Single.create((SingleEmitter<BlackContact> callback) -> database.blackContactDao().delete(blackContact))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void removeBlackContacts(List<BlackContact> blackContacts) {
        Single.create((SingleEmitter<BlackContact> callback) -> database.blackContactDao().delete(blackContacts))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void saveBlackContact(BlackContact blackContact) {
        Single.create((SingleEmitter<BlackContact> callback) -> database.blackContactDao().insertOne(blackContact))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void saveBlackContact(List<BlackContact> blackContacts) {
        Single.create((SingleEmitter<BlackContact> callback) -> database.blackContactDao().insertAll(blackContacts))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void saveContacts(HashMap<String, String> soonChips) {
        Single.create((SingleEmitter<List<Long>> callback) -> {
                    ArrayList<Contact> contacts = new ArrayList<>();
                    for (String email : soonChips.keySet()) {
                        Contact c = new Contact(email);
                        c.name = soonChips.get(email);
                        contacts.add(c);
                    }

                    // insertAll returns the new row ids. The observer below ignores them, and its
                    // empty onError discards any failure.
                    callback.onSuccess(database.contactDao().insertAll(contacts));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Long>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Long> list) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });
    }

    public void deleteRecentSearch(RecentSearch r) {
        // There is no observeOn because nothing is delivered back to the UI.
        Single.create((SingleEmitter<RecentSearch> callback) -> database.recentSearchDao().deleteRecentSearch(r))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void saveRecentSearch(String query) {
        Single.create((SingleEmitter<String> callback) -> {
                    // Stores the query text with the current time in milliseconds.
                    long i = database.recentSearchDao().insertOne(new RecentSearch(query, System.currentTimeMillis()));
                    // Debug log message; it is built but not written anywhere
                    Object[] parts = {"RoomDbHelper", "saveRecentSearch: ", i};
                    StringBuilder message = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            message.append(part);
                            message.append(" | ");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Returns LiveData over a raw query against the Email table for one account and folder. It
     * matches the accent-stripped query text against the columns chosen by the text filters, ANDs
     * in the flag filters, sorts newest first, and optionally pages the result.
     */
    public LiveData<List<Email>> searchEmails(String accountEmail, String folderName, String q, boolean fromFilter, boolean toFilter, boolean subjectFilter
            , boolean unreadFilter, boolean starFilter, boolean attachmentFilter, int from, int to) {
        // Debug log message; it is built but not written anywhere
        Object[] parts = {"RoomDbHelper", "searchEmails: ", q};
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                message.append(part);
                message.append(" | ");
            }
        }
        // Strips accents and trims the query so that it can be compared with the accent-stripped
        // *RemoveAccent columns.
        q = StringUtils.removeAccents(q).trim();
        // Doubles each single quote, the SQL escape for a quote inside a string literal, because q
        // is pasted into the SQL between quotes; O'Neil becomes 'O''Neil'.
        q = q.replace("'", "''");
        // accountEmail and folderName are also inlined as quoted literals, so they get the same
        // quote doubling.
        accountEmail = accountEmail == null ? null : accountEmail.replace("'", "''");
        folderName = folderName == null ? null : folderName.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        // Lists the columns explicitly and leaves out the body, which matches the
        // searchEmailsWithoutBody query that receives this SQL.
        sb.append(" SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE ");
        sb.append(" accountEmail = " + "'" + accountEmail + "' ");
        sb.append(" AND ");
        sb.append(" folderName = " + "'" + folderName + "' ");

        // Only when all three text filters are on are the snippet and the combined columns
        // searched together.
        if (fromFilter && toFilter && subjectFilter) {
            sb.append(" AND ");
            sb.append(" ( ");
            sb.append(" fromAddress LIKE '%" + q + "%' ");
            sb.append(" OR ");
            sb.append(" fromNameRemoveAccent LIKE '%" + q + "%' ");
            sb.append(" OR ");
            sb.append(" toAddress LIKE '%" + q + "%' ");
            sb.append(" OR ");
            sb.append(" ccAddress LIKE '%" + q + "%' ");
            sb.append(" OR ");
            sb.append(" subjectRemoveAccent LIKE '%" + q + "%' ");
            sb.append(" OR ");
            sb.append(" snippetRemoveAccent LIKE '%" + q + "%' ");
            sb.append(" ) ");
        } else {
            // Otherwise, only the first enabled text filter applies, in the order from, to,
            // subject. With both to and subject on, only toAddress and ccAddress are matched. With
            // none on, no text condition is added and q has no effect.
            if (fromFilter) {
                sb.append(" AND ");
                sb.append(" ( ");
                sb.append(" fromAddress LIKE '%" + q + "%' ");
                sb.append(" OR ");
                sb.append(" fromNameRemoveAccent LIKE '%" + q + "%' ");
                sb.append(" ) ");
            } else if (toFilter) {
                sb.append(" AND ");
                sb.append(" ( ");
                sb.append(" toAddress LIKE '%" + q + "%' ");
                sb.append(" OR ");
                sb.append(" ccAddress LIKE '%" + q + "%' ");
                sb.append(" ) ");
            } else if (subjectFilter) {
                sb.append(" AND ");
                sb.append(" subjectRemoveAccent LIKE '%" + q + "%' ");
            }
        }

        // Each flag filter is ANDed in on its own, so the flags narrow the result whatever the
        // text filters are.
        if (unreadFilter) {
            sb.append(" AND ");
            sb.append(" isUnRead = 1 ");
        }

        if (starFilter) {
            sb.append(" AND ");
            sb.append(" isFlagged = 1 ");
        }

        if (attachmentFilter) {
            sb.append(" AND ");
            sb.append(" isContainAttachment = 1 ");
        }

        sb.append(" ORDER BY dateLong DESC ");

        // Paging applies only when both bounds are non-negative. The limit is the width of the
        // range and the offset is its start, so from=20 and to=40 give LIMIT 20 OFFSET 20.
        if (from >= 0 && to >= 0) {
            sb.append(" LIMIT " + (to - from));
            sb.append(" OFFSET " + (from));
        }

        // All values are written into the SQL string itself, so the query has no bind arguments.
        SimpleSQLiteQuery result = new SimpleSQLiteQuery(sb.toString());
        return database.emailDao().searchEmailsWithoutBody(result);
    }

}
