/*
 * Maps Account objects to rows of the Account table through Room. The constructor builds one
 * adapter or shared statement per write; each write runs inside a transaction that is marked
 * successful only after the statement returns, so a throw rolls it back. Every full-row write
 * binds through __bindAccount and every read goes through __entityCursorConverter, so adding a
 * column means changing both and every SQL column list, keeping one order. Reads come either as
 * LiveData that reruns its query whenever the Account table changes, or as blocking calls.
 */
package com.cyvara.email.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvara.email.data.entity.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of AccountDao over the Account table, keyed by accountEmail. The folder list
 * is stored as one string produced by EmailFolderConvert.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Supplies the transactions and the invalidation tracker that every method uses.
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter used by insertOne.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  // INSERT OR ABORT adapter used by insertAll: an address already stored throws.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount_1;

  // Binds only the key, so deleting an Account that has just its address set still removes the
  // stored row.
  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  // The WHERE key comes from the same field as the SET key, so this cannot rename an account:
  // after changing accountEmail on the object, the update looks for the new address and matches no
  // row.
  private final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;

  // Acquired and released on each deleteAllAccount call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE: a row with the same address is deleted and the new one inserted, so every column
    // is overwritten, including ones left null on the new object.
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The column order here is the placeholder order in __bindAccount; changing one without
        // the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`isStartTls`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        __bindAccount(stmt, value);
      }
    };
    this.__insertionAdapterOfAccount_1 = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Account` (`accountEmail`,`accountType`,`signedInTime`,`fullName`,`firstName`,`lastName`,`thumbnailUrl`,`password`,`signature`,`folderNameInbox`,`folderNameSent`,`folderNameDraft`,`folderNameSpam`,`folderNameTrash`,`isStartTls`,`listAnotherFolder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        __bindAccount(stmt, value);
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Account` WHERE `accountEmail` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // A null key binds SQL NULL, and since NULL never equals anything in SQL, nothing is
        // deleted.
        if (value.accountEmail == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accountEmail);
        }
      }
    };
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // The SET list reuses the sixteen placeholders of __bindAccount, so this column list must
        // keep the same order as the inserts.
        return "UPDATE OR ABORT `Account` SET `accountEmail` = ?,`accountType` = ?,`signedInTime` = ?,`fullName` = ?,`firstName` = ?,`lastName` = ?,`thumbnailUrl` = ?,`password` = ?,`signature` = ?,`folderNameInbox` = ?,`folderNameSent` = ?,`folderNameDraft` = ?,`folderNameSpam` = ?,`folderNameTrash` = ?,`isStartTls` = ?,`listAnotherFolder` = ? WHERE `accountEmail` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        __bindAccount(stmt, value);
        // Placeholder 17 is the WHERE key.
        if (value.accountEmail == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.accountEmail);
        }
      }
    };
    this.__preparedStmtOfDeleteAllAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this removes every account row.
        return "DELETE FROM Account";
      }
    };
  }

  // Binds the 16 columns in table order, placeholders 1 to 16.
  private static void __bindAccount(SupportSQLiteStatement stmt, Account value) {
    if (value.accountEmail == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.accountEmail);
    }
    stmt.bindLong(2, value.accountType);
    stmt.bindLong(3, value.signedInTime);
    __bindString(stmt, 4, value.fullName);
    __bindString(stmt, 5, value.firstName);
    __bindString(stmt, 6, value.lastName);
    __bindString(stmt, 7, value.thumbnailUrl);
    __bindString(stmt, 8, value.password);
    __bindString(stmt, 9, value.signature);
    __bindString(stmt, 10, value.folderNameInbox);
    __bindString(stmt, 11, value.folderNameSent);
    __bindString(stmt, 12, value.folderNameDraft);
    __bindString(stmt, 13, value.folderNameSpam);
    __bindString(stmt, 14, value.folderNameTrash);
    // isStartTls goes in as an integer and comes back through getInt, keeping its 1 or 0.
    stmt.bindLong(15, value.isStartTls);
    // The whole folder list is written as one text column; what survives the round trip is decided
    // by EmailFolderConvert.
    final String _tmp = EmailFolderConvert.fromArrayList(value.listAnotherFolder);
    __bindString(stmt, 16, _tmp);
  }

  // Keeps null fields as SQL NULL, which __readString turns back into null when reading.
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static String __readString(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  // Reads every column of the current row into a new Account.
  private static Account __entityCursorConverter(Cursor _cursor) {
    // Indexes are looked up by name for each converted row; getColumnIndexOrThrow throws when a
    // column is absent, so every query using this converter must select all columns.
    final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
    final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
    final int _cursorIndexOfSignedInTime = CursorUtil.getColumnIndexOrThrow(_cursor, "signedInTime");
    final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
    final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
    final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
    final int _cursorIndexOfFolderNameInbox = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameInbox");
    final int _cursorIndexOfFolderNameSent = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSent");
    final int _cursorIndexOfFolderNameDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameDraft");
    final int _cursorIndexOfFolderNameSpam = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameSpam");
    final int _cursorIndexOfFolderNameTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "folderNameTrash");
    final int _cursorIndexOfIsStartTls = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartTls");
    final int _cursorIndexOfListAnotherFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "listAnotherFolder");
    // The no-arg constructor's defaults, such as isStartTls 1, are all overwritten by the stored
    // values below.
    final Account _item = new Account();
    _item.accountEmail = __readString(_cursor, _cursorIndexOfAccountEmail);
    _item.accountType = _cursor.getInt(_cursorIndexOfAccountType);
    _item.signedInTime = _cursor.getLong(_cursorIndexOfSignedInTime);
    _item.fullName = __readString(_cursor, _cursorIndexOfFullName);
    _item.firstName = __readString(_cursor, _cursorIndexOfFirstName);
    _item.lastName = __readString(_cursor, _cursorIndexOfLastName);
    _item.thumbnailUrl = __readString(_cursor, _cursorIndexOfThumbnailUrl);
    _item.password = __readString(_cursor, _cursorIndexOfPassword);
    _item.signature = __readString(_cursor, _cursorIndexOfSignature);
    _item.folderNameInbox = __readString(_cursor, _cursorIndexOfFolderNameInbox);
    _item.folderNameSent = __readString(_cursor, _cursorIndexOfFolderNameSent);
    _item.folderNameDraft = __readString(_cursor, _cursorIndexOfFolderNameDraft);
    _item.folderNameSpam = __readString(_cursor, _cursorIndexOfFolderNameSpam);
    _item.folderNameTrash = __readString(_cursor, _cursorIndexOfFolderNameTrash);
    _item.isStartTls = _cursor.getInt(_cursorIndexOfIsStartTls);
    // A NULL column reaches fromString as null.
    _item.listAnotherFolder = EmailFolderConvert.fromString(__readString(_cursor, _cursorIndexOfListAnotherFolder));
    return _item;
  }

  @Override
  public long insertOne(final Account account) {
    // Blocking DAO calls must not run on a thread holding a suspending Room transaction; this
    // throws if they do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row, not the address.
      long _result = __insertionAdapterOfAccount.insertAndReturnId(account);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls the
      // transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Account... accounts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside one transaction, so with insertAll(a, b) and b already stored, the throw skips
      // setTransactionSuccessful and the rollback removes a as well.
      __insertionAdapterOfAccount_1.insert(accounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded here; deleteAccountWithResult returns it.
      __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAccountWithResult(final Account account) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Gives 1 when a row with that address was removed and 0 when none was stored, since the
      // address is the key.
      _total += __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAccount(final Account account) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Gives 0 when no row has the address; nothing is inserted in that case.
      _total += __updateAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAccount() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAccount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAccount.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Account>> getAllAccounts() {
    final String _sql = "SELECT * FROM Account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever the Account table is invalidated; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Account"}, false, new Callable<List<Account>>() {
      @Override
      public List<Account> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each run builds a new list, empty when the table is; rows come in no set order, since
          // the query has no ORDER BY.
          final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement serves every rerun, so it is released only when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Account> getAccountByEmail(final String email) {
    final String _sql = "SELECT * FROM Account WHERE accountEmail = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The address is bound once here; observing another address needs a new call.
    if (email == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, email);
    }
    // Emits null while no row matches.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Account"}, false, new Callable<Account>() {
      @Override
      public Account call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; the address is the key, so there is at most one.
          return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Account getNormalAccountByEmail(final String email) {
    // Blocking counterpart of getAccountByEmail, returning null when no row matches; the statement
    // runs once and is released in finally.
    final String _sql = "SELECT * FROM Account WHERE accountEmail = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (email == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountAccount() {
    // COUNT over the key column counts the stored accounts; the 0 fallback covers a cursor with no
    // row.
    final String _sql = "SELECT COUNT(accountEmail) FROM Account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Account> getAllAccountsNormal() {
    // Blocking counterpart of getAllAccounts, with the same unordered rows and an empty list for
    // an empty table.
    final String _sql = "SELECT * FROM Account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // EmailFolderConvert is static, so no converter instance has to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
