/*
 * Room implementation of EmailDeleteDao that runs every write inside its own transaction and reads
 * rows through a cursor. The constructor builds three reusable statement holders bound to the
 * given database: an insertion adapter, an entity deletion adapter and a shared delete-by-id
 * statement. A caller can then insert, delete or query without knowing the SQL. Each method calls
 * assertNotSuspendingTransaction first, so these blocking calls are refused inside a suspending
 * transaction.
 */
package com.cyvara.email.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvara.email.data.entity.EmailDelete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmailDeleteDao_Impl implements EmailDeleteDao {
    private final RoomDatabase __db;

    // Used by both insertOne and insertAll, so single and bulk inserts share the same REPLACE
    // statement and binding.
    private final EntityInsertionAdapter<EmailDelete> __insertionAdapterOfEmailDelete;

    private final EntityDeletionOrUpdateAdapter<EmailDelete> __deletionAdapterOfEmailDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteEmail;

    public EmailDeleteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEmailDelete = new EntityInsertionAdapter<EmailDelete>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an emailDeleteID of 0 into NULL, so an entity whose key was
                // never set gets a generated key. A nonzero id is written as given and, under OR
                // REPLACE, overwrites any row with that id.
                return "INSERT OR REPLACE INTO `EmailDelete` (`emailDeleteID`,`emailId`,`accountEmail`,`apiFolder`,`deleteTime`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailDelete value) {
                // Parameter order must match the column list above: 1 id, 2 emailId, 3
                // accountEmail, 4 apiFolder, 5 deleteTime. Each nullable string binds SQL NULL
                // rather than throwing.
                stmt.bindLong(1, value.emailDeleteID);
                if (value.emailId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.emailId);
                }
                if (value.accountEmail == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.accountEmail);
                }
                if (value.apiFolder == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.apiFolder);
                }
                stmt.bindLong(5, value.deleteTime);
            }
        };
        this.__deletionAdapterOfEmailDelete = new EntityDeletionOrUpdateAdapter<EmailDelete>(__db) {
            @Override
            public String createQuery() {
                // Only the key is bound, so the other fields of the passed entity don't affect
                // which row is deleted.
                return "DELETE FROM `EmailDelete` WHERE `emailDeleteID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EmailDelete value) {
                stmt.bindLong(1, value.emailDeleteID);
            }
        };
        // Backs deleteEmail(int). The statement is compiled once and handed out by acquire and
        // release rather than rebuilt on each call.
        this.__preparedStmtOfDeleteEmail = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EmailDelete WHERE emailDeleteID = ? ";
                return _query;
            }
        };
    }

    @Override
    public long insertOne(final EmailDelete emailDelete) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the written row, for example the newly generated key when the
            // entity's id was 0.
            final long _result = __insertionAdapterOfEmailDelete.insertAndReturnId(emailDelete);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(final List<EmailDelete> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole list. The returned ids line up with
            // the input order.
            final List<Long> _result = __insertionAdapterOfEmailDelete.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteEmail(final EmailDelete emailDelete) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the rows actually deleted, so an entity whose id is not stored yields
            // 0 rather than an error.
            _total +=__deletionAdapterOfEmailDelete.handle(emailDelete);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteEmail(final int emailDeleteID) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction opens and is always released in the
        // finally block, even when execution throws, so it can be reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmail.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, emailDeleteID);
        __db.beginTransaction();
        try {
            // Returns 1 when a row with that id existed and 0 otherwise, since emailDeleteID is
            // the key.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEmail.release(_stmt);
        }
    }

    @Override
    public int deleteEmails(final List<EmailDelete> list) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple sums the deletions across the list. For example, three entities of
            // which one is already gone return 2.
            _total +=__deletionAdapterOfEmailDelete.handleMultiple(list);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EmailDelete> getEmailDelete(final String accountEmail) {
        final String _sql = "SELECT * FROM EmailDelete WHERE accountEmail = ? ORDER BY deleteTime ASC ";
        // Borrows a pooled query sized for one argument. It is returned to the pool by release in
        // the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null account binds NULL, and = NULL matches nothing, so the result is an empty
        // list.
        if (accountEmail == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountEmail);
        }
        __db.assertNotSuspendingTransaction();
        // Runs outside a transaction with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop. A missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfEmailDeleteID = CursorUtil.getColumnIndexOrThrow(_cursor, "emailDeleteID");
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
            final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
            final int _cursorIndexOfApiFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "apiFolder");
            final int _cursorIndexOfDeleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteTime");
            // Presizes the list to the row count. A query that matches nothing returns an empty
            // list, never null.
            final List<EmailDelete> _result = new ArrayList<EmailDelete>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EmailDelete _item;
                _item = new EmailDelete();
                // Non-string columns are read without a null check, so a NULL stored there would
                // come back as 0.
                _item.emailDeleteID = _cursor.getInt(_cursorIndexOfEmailDeleteID);
                if (_cursor.isNull(_cursorIndexOfEmailId)) {
                    _item.emailId = null;
                } else {
                    _item.emailId = _cursor.getString(_cursorIndexOfEmailId);
                }
                if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
                    _item.accountEmail = null;
                } else {
                    _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
                }
                if (_cursor.isNull(_cursorIndexOfApiFolder)) {
                    _item.apiFolder = null;
                } else {
                    _item.apiFolder = _cursor.getString(_cursorIndexOfApiFolder);
                }
                _item.deleteTime = _cursor.getLong(_cursorIndexOfDeleteTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Room uses this list to learn which type converters the DAO needs; this DAO needs none.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
