/*
 * Implements EmailActionDao on a RoomDatabase with explicit SQL. The constructor builds three
 * reusable statement holders that share the database handle: an insert-or-replace adapter, a
 * delete-by-key adapter, and a shared delete-by-id statement. Every write runs in a transaction
 * that is marked successful only after its statement returns; the finally block then ends it, so a
 * throw rolls it back. The single read maps cursor columns onto new EmailAction objects by column
 * name. Booleans are stored as 0/1 integers, and null strings are bound as SQL NULL.
 */
package com.cyvara.email.data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvara.email.data.entity.EmailAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EmailActionDao_Impl implements EmailActionDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement that insertOne and insertAll use.
   */
  private final EntityInsertionAdapter<EmailAction> __insertionAdapterOfEmailAction;

  /**
   * Binds only the key, for the entity-based deletes deleteEmail(EmailAction) and deleteEmails.
   */
  private final EntityDeletionOrUpdateAdapter<EmailAction> __deletionAdapterOfEmailAction;

  /**
   * A compiled DELETE reused across calls to deleteEmail(int). Each acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmail;

  public EmailActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmailAction = new EntityInsertionAdapter<EmailAction>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an emailActionID of 0 into NULL, so SQLite picks a fresh key for a
        // new entity. Example: id 0 inserts a new row, while id 5 replaces the row keyed 5 under
        // OR REPLACE.
        return "INSERT OR REPLACE INTO `EmailAction` (`emailActionID`,`emailId`,`action`,`isRead`,`isFlagged`,`fromFolder`,`toFolder`,`createTime`,`accountEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmailAction entity) {
        // Bind positions 1 to 9 follow the column order in createQuery, so changing either one
        // means changing the other to match.
        statement.bindLong(1, entity.emailActionID);
        if (entity.emailId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.emailId);
        }
        statement.bindLong(3, entity.action);
        final int _tmp;
        // isRead is stored as 1 for true and 0 for false. isFlagged below works the same way.
        _tmp = entity.isRead ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isFlagged ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        if (entity.fromFolder == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.fromFolder);
        }
        if (entity.toFolder == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.toFolder);
        }
        // createTime is bound unchanged, and getEmailActions sorts on this raw value.
        statement.bindLong(8, entity.createTime);
        if (entity.accountEmail == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.accountEmail);
        }
      }
    };
    this.__deletionAdapterOfEmailAction = new EntityDeletionOrUpdateAdapter<EmailAction>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only emailActionID decides which row goes; the entity's other fields are ignored.
        return "DELETE FROM `EmailAction` WHERE `emailActionID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmailAction entity) {
        statement.bindLong(1, entity.emailActionID);
      }
    };
    this.__preparedStmtOfDeleteEmail = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM EmailAction WHERE emailActionID = ? ";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No TypeConverters are needed, because every column maps to an int, long, boolean or String
    // field.
    return Collections.emptyList();
  }

  @Override
  public int deleteEmail(final EmailAction emailAction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is 0 if no row had that id.
      final int _tmpResult = __deletionAdapterOfEmailAction.handle(emailAction);
      // This is marked before returning. If handle throws, the endTransaction in finally rolls the
      // delete back.
      __db.setTransactionSuccessful();
      return _tmpResult;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEmails(final List<EmailAction> emailActions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the deletions over the list. All of them commit together or none
      // do.
      final int _tmpResult = __deletionAdapterOfEmailAction.handleMultiple(emailActions);
      __db.setTransactionSuccessful();
      return _tmpResult;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EmailAction> getEmailActions(final String accountEmail) {
    // A null accountEmail binds NULL, and = NULL matches nothing, so the result is empty.
    final String _sql = "SELECT * FROM EmailAction WHERE accountEmail = ? ORDER BY createTime ASC";
    // Takes a pooled query object with one argument slot. The finally block hands it back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop. A missing column throws here
      // instead of giving wrong reads.
      final int _cursorIndexOfEmailActionID = CursorUtil.getColumnIndexOrThrow(_cursor, "emailActionID");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfFromFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "fromFolder");
      final int _cursorIndexOfToFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "toFolder");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      // Sized to the cursor's row count up front.
      final List<EmailAction> _result = new ArrayList<EmailAction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailAction _item;
        _item = new EmailAction();
        _item.emailActionID = _cursor.getInt(_cursorIndexOfEmailActionID);
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item.emailId = _tmpEmailId;
        _item.action = _cursor.getInt(_cursorIndexOfAction);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored integer reads back as true.
        _tmpIsRead = _tmp != 0;
        _item.isRead = _tmpIsRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final String _tmpFromFolder;
        if (_cursor.isNull(_cursorIndexOfFromFolder)) {
          _tmpFromFolder = null;
        } else {
          _tmpFromFolder = _cursor.getString(_cursorIndexOfFromFolder);
        }
        _item.fromFolder = _tmpFromFolder;
        final String _tmpToFolder;
        if (_cursor.isNull(_cursorIndexOfToFolder)) {
          _tmpToFolder = null;
        } else {
          _tmpToFolder = _cursor.getString(_cursorIndexOfToFolder);
        }
        _item.toFolder = _tmpToFolder;
        // Read as a long, to match the long that the insert binds.
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpAccountEmail;
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _tmpAccountEmail = null;
        } else {
          _tmpAccountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        _item.accountEmail = _tmpAccountEmail;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAll(final List<EmailAction> emailActions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in order, and the whole batch runs in one transaction. An
      // element with id 0 gets a new key, while an existing id replaces its row.
      final List<Long> _result = __insertionAdapterOfEmailAction.insertAndReturnIdsList(emailActions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOne(final EmailAction emailAction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      final long _result = __insertionAdapterOfEmailAction.insertAndReturnId(emailAction);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEmail(final int emailActionID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. It must be released on
    // every path, which the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmail.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, emailActionID);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed: 1 when the id exists, 0 otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmail.release(_stmt);
    }
  }
}
