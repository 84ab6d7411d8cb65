/*
 * Room data access for the Signature table, with rows matched by accountEmail through one
 * RoomDatabase. The constructor prepares four entity adapters and one shared statement, each with
 * fixed SQL, and the DAO methods run them. Each write asserts it is not inside a suspending
 * transaction and opens a transaction. It marks the transaction successful only if the statement
 * returns normally, and it always ends the transaction in finally, so an exception rolls the work
 * back. Reads run a pooled RoomSQLiteQuery through DBUtil.query and close the cursor and release
 * the query in finally.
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

import com.cyvara.email.data.entity.Signature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SignatureDao_Impl implements SignatureDao {
    private final RoomDatabase __db;
    /**
     * Used by insertOne: with INSERT OR REPLACE, a row that conflicts is overwritten instead of
     * raising an error.
     */
    private final EntityInsertionAdapter<Signature> __insertionAdapterOfSignature;
    /**
     * Used by insertAll: with INSERT OR ABORT, a conflict throws, and because insertAll runs the
     * whole batch in one transaction, none of that batch is kept.
     */
    private final EntityInsertionAdapter<Signature> __insertionAdapterOfSignature_1;
    /**
     * Binds only accountEmail, so a delete matches on that column alone and the entity's signature
     * text plays no part.
     */
    private final EntityDeletionOrUpdateAdapter<Signature> __deletionAdapterOfSignature;
    /**
     * Rewrites both columns of the rows whose accountEmail equals the entity's own accountEmail.
     */
    private final EntityDeletionOrUpdateAdapter<Signature> __updateAdapterOfSignature;
    /**
     * One compiled statement reused across calls; each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSignatureByAccountEmail;

    public SignatureDao_Impl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfSignature = new EntityInsertionAdapter<Signature>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Signature signature) {
                // A null field is bound as SQL NULL. Placeholder positions must follow the column
                // order in createQuery: 1 is accountEmail, 2 is signature.
                String accountEmail = signature.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, accountEmail);
                }
                String signatureText = signature.signature;
                if (signatureText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, signatureText);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
            }
        };
        __insertionAdapterOfSignature_1 = new EntityInsertionAdapter<Signature>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Signature signature) {
                String accountEmail = signature.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, accountEmail);
                }
                String signatureText = signature.signature;
                if (signatureText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, signatureText);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Signature` (`accountEmail`,`signature`) VALUES (?,?)";
            }
        };
        __deletionAdapterOfSignature = new EntityDeletionOrUpdateAdapter<Signature>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Signature signature) {
                String accountEmail = signature.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, accountEmail);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Signature` WHERE `accountEmail` = ?";
            }
        };
        __updateAdapterOfSignature = new EntityDeletionOrUpdateAdapter<Signature>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Signature signature) {
                String accountEmail = signature.accountEmail;
                if (accountEmail == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, accountEmail);
                }
                String signatureText = signature.signature;
                if (signatureText == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, signatureText);
                }
                // WHERE clause key
                String whereAccountEmail = signature.accountEmail;
                // Placeholder 3 reuses the same accountEmail as placeholder 1, so this update can
                // never change a row's key. If accountEmail is null, WHERE accountEmail = NULL is
                // never true and 0 rows change.
                if (whereAccountEmail == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, whereAccountEmail);
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Signature` SET `accountEmail` = ?,`signature` = ? WHERE `accountEmail` = ?";
            }
        };
        __preparedStmtOfUpdateSignatureByAccountEmail = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Signature SET signature = ? WHERE accountEmail = ?";
            }
        };
    }

    @Override
    public void deleteSignature(Signature signature) {
        // Room's guard against running this blocking call inside a suspending transaction; the
        // delete then runs in its own transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of affected rows, which is discarded here, so deleting a
            // missing row is not an error.
            __deletionAdapterOfSignature.handle(signature);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Signature> getAllAccountsNormal() {
        // Takes no arguments; the pooled query object goes back to the pool through release in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Signature", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        ArrayList<Signature> list;
        try {
            // Column indexes are looked up once by name, and a missing column throws instead of
            // reading the wrong data.
            int cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            // getCount sizes the list up front; an empty table yields an empty list, not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Signature signature = new Signature();
                if (cursor.isNull(cursorIndexOfAccountEmail)) {
                    signature.accountEmail = null;
                } else {
                    signature.accountEmail = cursor.getString(cursorIndexOfAccountEmail);
                }
                if (cursor.isNull(cursorIndexOfSignature)) {
                    signature.signature = null;
                } else {
                    signature.signature = cursor.getString(cursorIndexOfSignature);
                }
                list.add(signature);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public Signature getNormalAccountByEmail(String accountEmail) {
        // Several rows can match, which is why only the first is kept.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Signature WHERE accountEmail = ?", 1);
        // A null argument binds SQL NULL, and since accountEmail = NULL never matches, the method
        // then returns null.
        if (accountEmail == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, accountEmail);
        }
        __db.assertNotSuspendingTransaction();
        RoomDatabase database = __db;
        // Stays null when no row matches, and that null is what the caller receives.
        Signature signature = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(cursor, "accountEmail");
            int cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
            // The query has no ORDER BY, so SQLite decides which matching row is read first.
            if (cursor.moveToFirst()) {
                signature = new Signature();
                if (cursor.isNull(cursorIndexOfAccountEmail)) {
                    signature.accountEmail = null;
                } else {
                    signature.accountEmail = cursor.getString(cursorIndexOfAccountEmail);
                }
                if (cursor.isNull(cursorIndexOfSignature)) {
                    signature.signature = null;
                } else {
                    signature.signature = cursor.getString(cursorIndexOfSignature);
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
        return signature;
    }

    @Override
    public void insertAll(Signature... signatures) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole array is inserted in one transaction, so a conflict on any element also
            // undoes the rows inserted earlier in this call.
            __insertionAdapterOfSignature_1.insert(signatures);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertOne(Signature signature) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        long insertAndReturnId;
        try {
            // insertAndReturnId gives the rowid of the inserted row, or -1 if SQLite reports a
            // failure without throwing.
            insertAndReturnId = __insertionAdapterOfSignature.insertAndReturnId(signature);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return insertAndReturnId;
    }

    @Override
    public int updateSignature(Signature signature) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        int updatedCount;
        try {
            // handle returns how many rows changed, and 0 means no row had that accountEmail;
            // adding 0 leaves the value as it is.
            updatedCount = __updateAdapterOfSignature.handle(signature) + 0;
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return updatedCount;
    }

    /**
     * Placeholder 1 is the new text and placeholder 2 is the email, in the interface's order.
     * Returns the changed-row count, 0 if the email is absent.
     */
    @Override
    public int updateSignatureByAccountEmail(String newSignature, String accEmail) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding. The finally block returns it, so later
        // calls can reuse the same compiled SQL.
        SupportSQLiteStatement statement = __preparedStmtOfUpdateSignatureByAccountEmail.acquire();
        if (newSignature == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newSignature);
        }
        if (accEmail == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, accEmail);
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        __db.beginTransaction();
        int executeUpdateDelete;
        try {
            executeUpdateDelete = statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction inside finally, so the statement is returned even when
            // the execution throws.
            __preparedStmtOfUpdateSignatureByAccountEmail.release(statement);
        }
        return executeUpdateDelete;
    }

    /**
     * Returns an empty list because both columns are plain strings and need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
