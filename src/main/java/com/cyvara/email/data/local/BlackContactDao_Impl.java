/*
 * Implements the BlackContact DAO on Room, with each write run in its own transaction. insertOne
 * uses INSERT OR IGNORE, so an existing row wins, while insertAll uses INSERT OR REPLACE, so the
 * new row wins. Deletes match only the primaryKey column. getBlackContacts reads the rows for one
 * account email and rebuilds the objects from the cursor.
 */
package com.cyvara.email.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvara.email.data.entity.BlackContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlackContactDao_Impl implements BlackContactDao {
  private final RoomDatabase __db;

  /**
   * The IGNORE adapter: when the row conflicts, nothing is written and the returned id is -1.
   */
  private final EntityInsertionAdapter<BlackContact> __insertionAdapterOfBlackContact;

  /**
   * The REPLACE adapter: a conflicting row is deleted and the new one inserted in its place.
   */
  private final EntityInsertionAdapter<BlackContact> __insertionAdapterOfBlackContact_1;

  /**
   * Binds only primaryKey, so the other fields of the passed object do not affect which rows are
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<BlackContact> __deletionAdapterOfBlackContact;

  public BlackContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlackContact = new EntityInsertionAdapter<BlackContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackContact value) {
        // Bind positions 1 to 4 follow the column order in the INSERT text and must stay in step
        // with it.
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountEmail);
        }
        // dateLong is a primitive, so it is always bound and never null.
        stmt.bindLong(4, value.dateLong);
      }
    };
    this.__insertionAdapterOfBlackContact_1 = new EntityInsertionAdapter<BlackContact>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BlackContact` (`primaryKey`,`blackEmail`,`accountEmail`,`dateLong`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackContact value) {
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
        if (value.blackEmail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.blackEmail);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountEmail);
        }
        stmt.bindLong(4, value.dateLong);
      }
    };
    // Same binding as the IGNORE adapter; only the conflict clause differs.
    this.__deletionAdapterOfBlackContact = new EntityDeletionOrUpdateAdapter<BlackContact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BlackContact` WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackContact value) {
        if (value.primaryKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.primaryKey);
        }
      }
    };
  }

  @Override
  public long insertOne(final BlackContact blackContact) {
    // Room check that stops this blocking call from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBlackContact.insertAndReturnId(blackContact);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<BlackContact> blackContactList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order, and the whole batch shares one transaction,
      // so a failure rolls back every insert.
      List<Long> _result = __insertionAdapterOfBlackContact_1.insertAndReturnIdsList(blackContactList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final BlackContact blackContact) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, 0 when no row has that primaryKey.
      _total +=__deletionAdapterOfBlackContact.handle(blackContact);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<BlackContact> blackContactList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sums the deleted rows over the list, all within one transaction, so deleting three
      // contacts whose keys exist returns 3.
      _total +=__deletionAdapterOfBlackContact.handleMultiple(blackContactList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlackContact> getBlackContacts(final String accountEmail) {
    final String _sql = "SELECT * FROM BlackContact WHERE accountEmail = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the condition = NULL, which matches no row, so the result is an empty
    // list.
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if the result set lacks a column, which keeps the index
      // lookups below valid.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfBlackEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "blackEmail");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      // Sized from the cursor's row count to avoid growing the list.
      final List<BlackContact> _result = new ArrayList<BlackContact>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlackContact _item;
        final String _tmpBlackEmail;
        if (_cursor.isNull(_cursorIndexOfBlackEmail)) {
          _tmpBlackEmail = null;
        } else {
          _tmpBlackEmail = _cursor.getString(_cursorIndexOfBlackEmail);
        }
        final String _tmpAccountEmail;
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _tmpAccountEmail = null;
        } else {
          _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        // The constructor takes only three values, so primaryKey is set after construction and the
        // stored key overrides any value the constructor gives it.
        _item = new BlackContact(_tmpBlackEmail,_tmpAccountEmail,_tmpDateLong);
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _item.primaryKey = null;
        } else {
          _item.primaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the statement returned to
      // Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column is a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
