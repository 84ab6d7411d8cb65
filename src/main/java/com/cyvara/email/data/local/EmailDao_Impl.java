/*
 * Implements EmailDao by mapping Email objects to rows of the Email table and back through the
 * RoomDatabase passed to the constructor. The constructor builds the insert, delete and update
 * adapters and the shared write statements once, and every write method reuses them: it binds its
 * arguments, runs one statement inside its own transaction, and returns a row id, a row count or
 * nothing. Blocking reads bind a RoomSQLiteQuery, copy each cursor row into a new Email and
 * release the query in finally. LiveData reads bind their query once and rerun it each time the
 * Email table changes. Contact and attachment lists are stored as single text columns through
 * EmailContactConvert and EmailAttachmentConvert, and each boolean is stored as 1 or 0.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvara.email.data.entity.Email;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every adapter and shared statement held by an instance is tied to the one database given at
 * construction, so an instance must not be used with another database and lives as long as its
 * statements are needed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmailDao_Impl implements EmailDao {
  // The database used for every transaction, query and invalidation subscription in this class.
  // Each adapter below also receives this instance, so its statements compile against the same
  // connection pool.
  private final RoomDatabase __db;

  // Insert adapter with REPLACE conflict handling, used by insertAll and insertOne. It holds one
  // compiled statement that is re-bound for each entity, so a list insert reuses it rather than
  // compiling once per row.
  private final EntityInsertionAdapter<Email> __insertionAdapterOfEmail;

  // Binds exactly the same 23 columns as the adapter above but inserts with IGNORE. It is used by
  // insertAllNotReplace and insertOneNotReplace, and the two adapters differ only in what happens
  // when a new row collides with a stored one.
  private final EntityInsertionAdapter<Email> __insertionAdapterOfEmail_1;

  // Deletes by the pair emailId and folderName read from the passed entity. Every other field of
  // that Email is ignored, so a partly filled object with the right key still deletes the stored
  // row.
  private final EntityDeletionOrUpdateAdapter<Email> __deletionAdapterOfEmail;

  // Rewrites all 23 columns of the stored row whose emailId and folderName equal those of the
  // passed entity. updateEmail and updateEmails are its only callers.
  private final EntityDeletionOrUpdateAdapter<Email> __updateAdapterOfEmail;

  // Each SharedSQLiteStatement hands out one compiled statement through acquire and takes it back
  // through release. The SQL is compiled once and reused while the statement is idle, which is why
  // every caller below releases in finally.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBodyEmail;

  // Removes every row of one account in one folder. Its only caller is deleteEmail(String,
  // String).
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmail;

  // Removes every row of one account, across all folders and types.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEmailsOfAccount;

  // Takes no arguments. It clears every row whose type is 2 or 3 whatever the account.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFilterAndSearchedEmails;

  // Removes rows by emailId alone. Unlike the entity delete adapter, it ignores folderName.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmail_1;

  // Only creates the adapter and statement objects. Their SQL is compiled by the library when a
  // statement is first acquired, so construction does no database work and cannot fail on bad SQL.
  public EmailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmail = new EntityInsertionAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // Lists 23 columns and 23 placeholders. The column order fixes the index used by each bind
        // call below, so a new column means changing this list, the placeholder count and every
        // later index together. Under OR REPLACE, a row that breaks a uniqueness constraint is
        // deleted and the new one inserted, so no field of the old row survives; the stored row
        // takes every value from the new Email, nulls included.
        return "INSERT OR REPLACE INTO `Email` (`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`subjectRemoveAccent`,`fromNameRemoveAccent`,`snippetRemoveAccent`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // Each nullable text field binds an explicit SQL NULL, because the statement's bindString
        // does not accept a null value. The same if/else shape repeats for every String field that
        // follows.
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0. The cursor readers turn them back with !=
        // 0, so a stored 1 reads as true and 0 as false.
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // dateLong is a primitive long and is bound as is, never as NULL. The list queries sort on
        // this value, largest first.
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        if (value.subjectRemoveAccent == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.subjectRemoveAccent);
        }
        if (value.fromNameRemoveAccent == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.fromNameRemoveAccent);
        }
        if (value.snippetRemoveAccent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.snippetRemoveAccent);
        }
        if (value.folderName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.folderName);
        }
        // type is bound as its raw int. The reads in this class select type = 1, and
        // deleteAllFilterAndSearchedEmails removes type 2 and 3, so the value decides which of
        // those queries see the row.
        stmt.bindLong(17, value.type);
        // The recipient list becomes one text value through EmailContactConvert.fromArrayList.
        // Whatever that converter returns for the list, including null, is stored unchanged, and
        // the readers pass it back through fromString.
        final String _tmp_3 = EmailContactConvert.fromArrayList(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = EmailContactConvert.fromArrayList(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = EmailContactConvert.fromArrayList(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        // Attachment metadata is serialized the same way through EmailAttachmentConvert. Only this
        // string is stored, in one column.
        final String _tmp_6 = EmailAttachmentConvert.fromArrayList(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.emailServerId);
        }
        // syncWithServerState is a primitive int bound last, at index 23. Both draft queries
        // select rows where it equals 1.
        stmt.bindLong(23, value.syncWithServerState);
      }
    };
    this.__insertionAdapterOfEmail_1 = new EntityInsertionAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // Same column list as the REPLACE adapter, but under OR IGNORE a colliding row is skipped
        // and the stored row stays untouched. For that entity, insertAndReturnId and
        // insertAndReturnIdsList report -1 instead of a new row id.
        return "INSERT OR IGNORE INTO `Email` (`emailId`,`isUnRead`,`isFlagged`,`isContainAttachment`,`dateLong`,`snippet`,`subject`,`accountEmail`,`body`,`date`,`fromAddress`,`fromName`,`subjectRemoveAccent`,`fromNameRemoveAccent`,`snippetRemoveAccent`,`folderName`,`type`,`toAddress`,`ccAddress`,`bccAddress`,`attachFiles`,`emailServerId`,`syncWithServerState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // The bind order here must stay identical to the REPLACE adapter's, index for index,
        // because both statements list the columns in the same order.
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        if (value.subjectRemoveAccent == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.subjectRemoveAccent);
        }
        if (value.fromNameRemoveAccent == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.fromNameRemoveAccent);
        }
        if (value.snippetRemoveAccent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.snippetRemoveAccent);
        }
        if (value.folderName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.folderName);
        }
        // Same raw type binding as in the REPLACE adapter, at the same index 17.
        stmt.bindLong(17, value.type);
        final String _tmp_3 = EmailContactConvert.fromArrayList(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = EmailContactConvert.fromArrayList(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = EmailContactConvert.fromArrayList(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        // As in the REPLACE adapter, a null converter result becomes SQL NULL and any other result
        // is stored as text.
        final String _tmp_6 = EmailAttachmentConvert.fromArrayList(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.emailServerId);
        }
        stmt.bindLong(23, value.syncWithServerState);
      }
    };
    this.__deletionAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // Matches on both key columns. An Email with the right emailId but another folderName
        // deletes nothing, so a message stored under two folders needs one delete per folder, or
        // deleteEmail(String), which ignores the folder.
        return "DELETE FROM `Email` WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // A null emailId or folderName binds NULL. In SQL, "= NULL" is never true, so that entity
        // deletes nothing and adds 0 to the count.
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        if (value.folderName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.folderName);
        }
      }
    };
    this.__updateAdapterOfEmail = new EntityDeletionOrUpdateAdapter<Email>(__db) {
      @Override
      public String createQuery() {
        // Has 25 placeholders: 23 for the SET list and 2 for the WHERE pair. Under OR ABORT, a
        // constraint violation stops the statement and throws, and the enclosing transaction in
        // updateEmail or updateEmails then rolls back every change made in it.
        return "UPDATE OR ABORT `Email` SET `emailId` = ?,`isUnRead` = ?,`isFlagged` = ?,`isContainAttachment` = ?,`dateLong` = ?,`snippet` = ?,`subject` = ?,`accountEmail` = ?,`body` = ?,`date` = ?,`fromAddress` = ?,`fromName` = ?,`subjectRemoveAccent` = ?,`fromNameRemoveAccent` = ?,`snippetRemoveAccent` = ?,`folderName` = ?,`type` = ?,`toAddress` = ?,`ccAddress` = ?,`bccAddress` = ?,`attachFiles` = ?,`emailServerId` = ?,`syncWithServerState` = ? WHERE `emailId` = ? AND `folderName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Email value) {
        // Indexes 1 to 23 bind the same values in the same order as the insert adapters, so the
        // three bind bodies must be changed together.
        if (value.emailId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.emailId);
        }
        final int _tmp;
        _tmp = value.isUnRead ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFlagged ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isContainAttachment ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindLong(5, value.dateLong);
        if (value.snippet == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.snippet);
        }
        if (value.subject == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.subject);
        }
        if (value.accountEmail == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accountEmail);
        }
        if (value.body == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.date);
        }
        if (value.fromAddress == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fromAddress);
        }
        if (value.fromName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromName);
        }
        if (value.subjectRemoveAccent == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.subjectRemoveAccent);
        }
        if (value.fromNameRemoveAccent == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.fromNameRemoveAccent);
        }
        if (value.snippetRemoveAccent == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.snippetRemoveAccent);
        }
        if (value.folderName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.folderName);
        }
        stmt.bindLong(17, value.type);
        final String _tmp_3 = EmailContactConvert.fromArrayList(value.toAddress);
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = EmailContactConvert.fromArrayList(value.ccAddress);
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = EmailContactConvert.fromArrayList(value.bccAddress);
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final String _tmp_6 = EmailAttachmentConvert.fromArrayList(value.attachFiles);
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_6);
        }
        if (value.emailServerId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.emailServerId);
        }
        stmt.bindLong(23, value.syncWithServerState);
        // Indexes 24 and 25 repeat emailId and folderName from the same entity. The update finds
        // the stored row by the entity's current key and sets those two columns to the values they
        // already hold. A key that matches no row updates nothing and counts 0.
        if (value.emailId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.emailId);
        }
        if (value.folderName == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.folderName);
        }
      }
    };
    this.__preparedStmtOfUpdateBodyEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only body, snippet and snippetRemoveAccent of the row with this emailId and
        // folderName. Flags, addresses, dates and sync state stay as stored.
        final String _query = "UPDATE Email SET body = ? , snippet = ? , snippetRemoveAccent = ? WHERE emailId = ? AND folderName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the account and parameter 2 is the folder. deleteEmail(String, String)
        // binds them in this order even though its own parameters come folder first.
        final String _query = "DELETE FROM Email WHERE accountEmail = ? AND folderName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllEmailsOfAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This uses exact equality, like the read queries. The account string
        // must match the stored text exactly, case included, and "%" has no special meaning. A
        // null argument deletes nothing.
        final String _query = "DELETE FROM Email WHERE accountEmail = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFilterAndSearchedEmails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The type values are part of the SQL text, so this statement needs no binding and deletes
        // the same set of rows for every account at once.
        final String _query = "DELETE FROM Email WHERE type = 2 OR type = 3";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmail_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Without a folder condition, every stored row with this emailId goes, in every folder it
        // appears in.
        final String _query = "DELETE FROM Email WHERE emailId = ?";
        return _query;
      }
    };
  }

  // Turns the current cursor row into an Email for queries whose column set is not known in
  // advance; searchEmailsWithoutBody is its only caller. Unlike the fixed queries, it tolerates
  // missing columns: getColumnIndex returns -1 for a column the query did not select, and that
  // field is skipped.
  private Email __entityCursorConverter_comCyvaraEmailDataEntityEmail(
      final Cursor cursor) {
    final Email entity;
    // The 23 indexes are looked up again on every call, so one lookup runs per row. This is the
    // price of accepting any projection.
    final int _cursorIndexOfEmailId = cursor.getColumnIndex("emailId");
    final int _cursorIndexOfIsUnRead = cursor.getColumnIndex("isUnRead");
    final int _cursorIndexOfIsFlagged = cursor.getColumnIndex("isFlagged");
    final int _cursorIndexOfIsContainAttachment = cursor.getColumnIndex("isContainAttachment");
    final int _cursorIndexOfDateLong = cursor.getColumnIndex("dateLong");
    final int _cursorIndexOfSnippet = cursor.getColumnIndex("snippet");
    final int _cursorIndexOfSubject = cursor.getColumnIndex("subject");
    final int _cursorIndexOfAccountEmail = cursor.getColumnIndex("accountEmail");
    final int _cursorIndexOfBody = cursor.getColumnIndex("body");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfFromAddress = cursor.getColumnIndex("fromAddress");
    final int _cursorIndexOfFromName = cursor.getColumnIndex("fromName");
    final int _cursorIndexOfSubjectRemoveAccent = cursor.getColumnIndex("subjectRemoveAccent");
    final int _cursorIndexOfFromNameRemoveAccent = cursor.getColumnIndex("fromNameRemoveAccent");
    final int _cursorIndexOfSnippetRemoveAccent = cursor.getColumnIndex("snippetRemoveAccent");
    final int _cursorIndexOfFolderName = cursor.getColumnIndex("folderName");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfToAddress = cursor.getColumnIndex("toAddress");
    final int _cursorIndexOfCcAddress = cursor.getColumnIndex("ccAddress");
    final int _cursorIndexOfBccAddress = cursor.getColumnIndex("bccAddress");
    final int _cursorIndexOfAttachFiles = cursor.getColumnIndex("attachFiles");
    final int _cursorIndexOfEmailServerId = cursor.getColumnIndex("emailServerId");
    final int _cursorIndexOfSyncWithServerState = cursor.getColumnIndex("syncWithServerState");

    // emailId goes to the Email constructor, so it is read first. If the column is absent or NULL,
    // the constructor receives null.
    final String _tmpEmailId;
    if (_cursorIndexOfEmailId == -1) {
      _tmpEmailId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfEmailId)) {
        _tmpEmailId = null;
      } else {
        _tmpEmailId = cursor.getString(_cursorIndexOfEmailId);
      }
    }
    entity = new Email(_tmpEmailId);
    // Each field is written only when its column is present. A search that selects, for example,
    // only emailId and subject leaves isUnRead, body, type and the rest as the Email constructor
    // set them.
    if (_cursorIndexOfIsUnRead != -1) {
      final int _tmp;
      // A NULL stored in an integer column reads as 0 from an Android cursor, so a NULL flag comes
      // back as false, not as an error.
      _tmp = cursor.getInt(_cursorIndexOfIsUnRead);
      entity.isUnRead = _tmp != 0;
    }
    if (_cursorIndexOfIsFlagged != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsFlagged);
      entity.isFlagged = _tmp_1 != 0;
    }
    if (_cursorIndexOfIsContainAttachment != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsContainAttachment);
      entity.isContainAttachment = _tmp_2 != 0;
    }
    if (_cursorIndexOfDateLong != -1) {
      // dateLong is read as a long with no NULL check. A NULL stored here reads as 0.
      entity.dateLong = cursor.getLong(_cursorIndexOfDateLong);
    }
    if (_cursorIndexOfSnippet != -1) {
      if (cursor.isNull(_cursorIndexOfSnippet)) {
        entity.snippet = null;
      } else {
        entity.snippet = cursor.getString(_cursorIndexOfSnippet);
      }
    }
    if (_cursorIndexOfSubject != -1) {
      if (cursor.isNull(_cursorIndexOfSubject)) {
        entity.subject = null;
      } else {
        entity.subject = cursor.getString(_cursorIndexOfSubject);
      }
    }
    if (_cursorIndexOfAccountEmail != -1) {
      if (cursor.isNull(_cursorIndexOfAccountEmail)) {
        entity.accountEmail = null;
      } else {
        entity.accountEmail = cursor.getString(_cursorIndexOfAccountEmail);
      }
    }
    if (_cursorIndexOfBody != -1) {
      if (cursor.isNull(_cursorIndexOfBody)) {
        entity.body = null;
      } else {
        entity.body = cursor.getString(_cursorIndexOfBody);
      }
    }
    if (_cursorIndexOfDate != -1) {
      if (cursor.isNull(_cursorIndexOfDate)) {
        entity.date = null;
      } else {
        entity.date = cursor.getString(_cursorIndexOfDate);
      }
    }
    if (_cursorIndexOfFromAddress != -1) {
      if (cursor.isNull(_cursorIndexOfFromAddress)) {
        entity.fromAddress = null;
      } else {
        entity.fromAddress = cursor.getString(_cursorIndexOfFromAddress);
      }
    }
    if (_cursorIndexOfFromName != -1) {
      if (cursor.isNull(_cursorIndexOfFromName)) {
        entity.fromName = null;
      } else {
        entity.fromName = cursor.getString(_cursorIndexOfFromName);
      }
    }
    if (_cursorIndexOfSubjectRemoveAccent != -1) {
      if (cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
        entity.subjectRemoveAccent = null;
      } else {
        entity.subjectRemoveAccent = cursor.getString(_cursorIndexOfSubjectRemoveAccent);
      }
    }
    if (_cursorIndexOfFromNameRemoveAccent != -1) {
      if (cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
        entity.fromNameRemoveAccent = null;
      } else {
        entity.fromNameRemoveAccent = cursor.getString(_cursorIndexOfFromNameRemoveAccent);
      }
    }
    if (_cursorIndexOfSnippetRemoveAccent != -1) {
      if (cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
        entity.snippetRemoveAccent = null;
      } else {
        entity.snippetRemoveAccent = cursor.getString(_cursorIndexOfSnippetRemoveAccent);
      }
    }
    if (_cursorIndexOfFolderName != -1) {
      if (cursor.isNull(_cursorIndexOfFolderName)) {
        entity.folderName = null;
      } else {
        entity.folderName = cursor.getString(_cursorIndexOfFolderName);
      }
    }
    // type is copied as the raw int, without checking its range. Any stored value passes through
    // unchanged.
    if (_cursorIndexOfType != -1) {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfType);
      entity.type = _tmp_3;
    }
    // When the column is present but holds NULL, the converter is called with null, and its
    // result, whatever it returns for null, is assigned to the field.
    if (_cursorIndexOfToAddress != -1) {
      final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmp_4;
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfToAddress)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfToAddress);
      }
      _tmp_4 = EmailContactConvert.fromString(_tmp_5);
      entity.toAddress = _tmp_4;
    }
    if (_cursorIndexOfCcAddress != -1) {
      final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmp_6;
      final String _tmp_7;
      if (cursor.isNull(_cursorIndexOfCcAddress)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getString(_cursorIndexOfCcAddress);
      }
      _tmp_6 = EmailContactConvert.fromString(_tmp_7);
      entity.ccAddress = _tmp_6;
    }
    if (_cursorIndexOfBccAddress != -1) {
      final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmp_8;
      final String _tmp_9;
      if (cursor.isNull(_cursorIndexOfBccAddress)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = cursor.getString(_cursorIndexOfBccAddress);
      }
      _tmp_8 = EmailContactConvert.fromString(_tmp_9);
      entity.bccAddress = _tmp_8;
    }
    // Attachments follow the same path as the three address lists, but through
    // EmailAttachmentConvert.
    if (_cursorIndexOfAttachFiles != -1) {
      final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmp_10;
      final String _tmp_11;
      if (cursor.isNull(_cursorIndexOfAttachFiles)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getString(_cursorIndexOfAttachFiles);
      }
      _tmp_10 = EmailAttachmentConvert.fromString(_tmp_11);
      entity.attachFiles = _tmp_10;
    }
    if (_cursorIndexOfEmailServerId != -1) {
      if (cursor.isNull(_cursorIndexOfEmailServerId)) {
        entity.emailServerId = null;
      } else {
        entity.emailServerId = cursor.getString(_cursorIndexOfEmailServerId);
      }
    }
    if (_cursorIndexOfSyncWithServerState != -1) {
      final int _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfSyncWithServerState);
      entity.syncWithServerState = _tmp_12;
    }
    // The returned Email is always non-null. A row missing every column still yields an Email
    // built from a null emailId with constructor defaults elsewhere.
    return entity;
  }

  // Returns an empty list because both converters are called through static methods in this class,
  // so the database never has to supply converter instances.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is never
  // reached and endTransaction rolls back every row of the batch, so a list is stored entirely or
  // not at all.
  @Override
  public List<Long> insertAll(final List<Email> emails) {
    // Guards against calling this blocking method from inside a suspending transaction. The check
    // runs before any statement work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the order of the input list, one per Email. Under REPLACE, a collision
      // still yields a new row id, because the old row is deleted and a new one written.
      List<Long> _result = __insertionAdapterOfEmail.insertAndReturnIdsList(emails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id of the written row. An empty input is impossible here, and a null Email
  // fails inside the adapter's bind.
  @Override
  public long insertOne(final Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmail.insertAndReturnId(email);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Entities that collide with a stored row keep the stored values and report -1 in their slot.
  // For example, inserting [new, existing, new] yields [id, -1, id], and only two rows are
  // written.
  @Override
  public List<Long> insertAllNotReplace(final List<Email> emails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfEmail_1.insertAndReturnIdsList(emails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns -1 when the Email collided with a stored row and was skipped, so callers can tell
  // "already present" from "inserted".
  @Override
  public long insertOneNotReplace(final Email email) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmail_1.insertAndReturnId(email);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns 1 when a row with this emailId and folderName existed, and 0 otherwise. If the
  // uniqueness rules of the table allow duplicate pairs, the count can be higher.
  @Override
  public int deleteEmail(final Email email) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the bound DELETE and returns the number of rows it changed. _total starts at
      // 0, so the result is that count itself.
      _total +=__deletionAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs one DELETE per entity and sums the counts. For [A, A, B], where A and B
  // exist, the result is 1 + 0 + 1 = 2, because the second A finds nothing left. All deletes
  // commit or roll back together.
  @Override
  public int deleteEmails(final List<Email> emails) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfEmail.handleMultiple(emails);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows rewritten, 0 when no row has the entity's emailId and folderName. A
  // constraint violation throws, and the transaction rolls the row back.
  @Override
  public int updateEmail(final Email email) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfEmail.handle(email);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sums the per-entity counts like deleteEmails does, inside one transaction, so a violation on
  // the third Email undoes the first two updates as well.
  @Override
  public int updateEmails(final List<Email> emails) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfEmail.handleMultiple(emails);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The parameters arrive as key first, then content, but the SQL wants content first. Calling it
  // with ("id7", "INBOX", "<p>hi</p>", "hi", "hi") binds body=1, snippet=2, snippetRemoveAccent=3,
  // emailId=4, folderName=5, and returns 1 if that row exists, or 0 if it does not.
  @Override
  public int updateBodyEmail(final String emailId, final String folderName, final String body,
      final String snippet, final String snippetRemoveAccent) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and stays owned by this call until release
    // in finally. A second caller in the meantime gets a separate compiled statement rather than
    // this busy one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBodyEmail.acquire();
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    if (snippet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snippet);
    }
    _argIndex = 3;
    if (snippetRemoveAccent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, snippetRemoveAccent);
    }
    _argIndex = 4;
    if (emailId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailId);
    }
    _argIndex = 5;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    // Binding happens outside the transaction because it only fills the statement. The transaction
    // wraps just the execution, so the write commits only when setTransactionSuccessful is
    // reached.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release comes after endTransaction and runs even if execution threw. Without it, the
      // compiled statement would never be marked free for reuse.
      __preparedStmtOfUpdateBodyEmail.release(_stmt);
    }
  }

  // The parameters come folder first, yet accountEmail is bound to index 1 and folderName to index
  // 2, following the SQL order. Passing the arguments to this method in the wrong order deletes
  // nothing rather than the wrong rows, unless an account and a folder share a name.
  @Override
  public int deleteEmail(final String folderName, final String accountEmail) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmail.acquire();
    int _argIndex = 1;
    // A null account or folder binds NULL, and because "= NULL" never matches, the method returns
    // 0.
    if (accountEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmail.release(_stmt);
    }
  }

  // Returns how many rows were removed across all folders and types for the account. Rows filed
  // under other accounts are untouched.
  @Override
  public int deleteAllEmailsOfAccount(final String accountEmail) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEmailsOfAccount.acquire();
    int _argIndex = 1;
    if (accountEmail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountEmail);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEmailsOfAccount.release(_stmt);
    }
  }

  // The count from executeUpdateDelete is discarded, so callers cannot tell whether any type 2 or
  // 3 rows existed.
  @Override
  public void deleteAllFilterAndSearchedEmails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFilterAndSearchedEmails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFilterAndSearchedEmails.release(_stmt);
    }
  }

  // Returns the number of rows removed in all folders. For example, an emailId stored under both
  // an inbox and an archive folder gives 2.
  @Override
  public int deleteEmail(final String emailId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmail_1.acquire();
    int _argIndex = 1;
    if (emailId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, emailId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmail_1.release(_stmt);
    }
  }

  // Emits full rows of type 1, body and serialized lists included, with the largest dateLong
  // first. Rows with equal dateLong come out in no guaranteed order.
  @Override
  public LiveData<List<Email>> getListEmailsWithBody(final String accountEmail,
      final String folderName) {
    // accountEmail and folderName must match exactly. A null for either
    // argument matches no row, because a comparison with NULL is never true.
    final String _sql = "SELECT * FROM Email WHERE accountEmail = ? AND folderName =? AND type = 1 ORDER BY dateLong DESC";
    // The statement is bound here, once, and every later rerun of the callable executes it with
    // these same two values. Changing the account or folder therefore needs a new call, and so a
    // new LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // While the LiveData has an active observer, any write to the Email table through this
    // database invalidates it and runs call() again off the main thread. Each run delivers a new
    // list. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        // Each evaluation opens a fresh cursor on the same bound statement. A failure inside
        // call() leaves the previous value in place for observers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a column is missing. With SELECT * every entity column
          // is present, so the fixed indexes are looked up once per run instead of once per row.
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
          final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
          final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
          final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
          final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
          final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          // getCount sizes the list up front, so growth never reallocates it.
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            // The Email is built from emailId first, and every other field is then assigned
            // directly. A non-null field in this query gets the stored value, and a NULL gets
            // null.
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _item.accountEmail = null;
            } else {
              _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _item.body = null;
            } else {
              _item.body = _cursor.getString(_cursorIndexOfBody);
            }
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _item.date = null;
            } else {
              _item.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _item.fromAddress = null;
            } else {
              _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _item.fromName = null;
            } else {
              _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
              _item.subjectRemoveAccent = null;
            } else {
              _item.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
              _item.fromNameRemoveAccent = null;
            } else {
              _item.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
              _item.snippetRemoveAccent = null;
            } else {
              _item.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _item.toAddress = _tmpToAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCcAddress)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
            }
            _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
            _item.ccAddress = _tmpCcAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBccAddress)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
            }
            _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
            _item.bccAddress = _tmpBccAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
            }
            _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
            _item.attachFiles = _tmpAttachFiles;
            if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
              _item.emailServerId = null;
            } else {
              _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
            }
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            _result.add(_item);
          }
          // An empty result gives an empty list, never null, so observers can check isEmpty
          // without a null check.
          return _result;
        } finally {
          // The cursor is closed at the end of every run, but the bound statement stays open for
          // the next run.
          _cursor.close();
        }
      }

      // The bound statement is released only when the callable is garbage collected, so it stays
      // alive as long as the LiveData holding it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Selects 15 of the 23 columns. body, the three accent-free fields, ccAddress, bccAddress,
  // attachFiles and emailServerId are not read, and those fields keep whatever the Email
  // constructor set. Rows must have type 1 and are ordered by dateLong, largest first.
  @Override
  public LiveData<List<Email>> getListEmailsWithoutBody(final String accountEmail,
      final String folderName) {
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = ? AND folderName = ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These indexes cover only the 15 selected columns. Adding a field read without adding
          // it to the SELECT list makes getColumnIndexOrThrow throw on the first run.
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _item.date = null;
            } else {
              _item.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _item.accountEmail = null;
            } else {
              _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _item.fromAddress = null;
            } else {
              _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _item.fromName = null;
            } else {
              _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            // Only the To list is rebuilt here. Cc, Bcc and attachments are not selected, so the
            // list view never pays for converting them.
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _item.toAddress = _tmpToAddress;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            _result.add(_item);
          }
          // Returns the same partial Email objects on every run. Code that needs the body must
          // load the row again, for example through getEmailById.
          return _result;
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

  // Matches rows flagged as 1 in the given account and folder. Unlike getListEmailsWithoutBody, it
  // has no type condition, so rows of any type appear as long as they are flagged.
  @Override
  public LiveData<List<Email>> filerFlaggedEmailsWithoutBody(final String accountEmail,
      final String folderName) {
    // isFlagged is stored as 1 or 0 by the insert adapters, so "= 1" selects exactly the rows
    // written with isFlagged true.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = ? AND folderName = ? AND isFlagged = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // Observes the whole Email table, so changing the flag of any row, even in another account,
    // reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _item.date = null;
            } else {
              _item.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _item.accountEmail = null;
            } else {
              _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _item.fromAddress = null;
            } else {
              _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _item.fromName = null;
            } else {
              _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            // As in the other body-less lists, the To list is decoded through the converter while
            // Cc, Bcc and attachments stay unread.
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _item.toAddress = _tmpToAddress;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            _result.add(_item);
          }
          return _result;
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

  // Same 15-column projection and ordering as the flagged filter, but it selects rows whose
  // isUnRead is 1, again with no type condition.
  @Override
  public LiveData<List<Email>> filterUnreadEmailsWithoutBody(final String accountEmail,
      final String folderName) {
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = ? AND folderName = ? AND isUnRead = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // Marking a row read through updateEmail invalidates the table, and on the next run that row
    // drops out of this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _item.date = null;
            } else {
              _item.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _item.accountEmail = null;
            } else {
              _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _item.fromAddress = null;
            } else {
              _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _item.fromName = null;
            } else {
              _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _item.toAddress = _tmpToAddress;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            _result.add(_item);
          }
          return _result;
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

  // Selects rows whose isContainAttachment is 1. The attachFiles column itself is not read, so the
  // emitted objects carry the flag but not the attachment list.
  @Override
  public LiveData<List<Email>> filterAttachmentEmailsWithoutBody(final String accountEmail,
      final String folderName) {
    // The filter looks only at the stored boolean, not at whether attachFiles holds anything. A
    // row with the flag 0 and a non-empty list is left out.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = ? AND folderName = ? AND isContainAttachment = 1 ORDER BY dateLong DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    // Like the other LiveData filters, this one binds its two arguments once and reruns on every
    // change to the Email table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            _item = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _item.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _item.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _item.isContainAttachment = _tmpIsContainAttachment;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _item.folderName = null;
            } else {
              _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _item.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _item.date = null;
            } else {
              _item.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _item.snippet = null;
            } else {
              _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _item.subject = null;
            } else {
              _item.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _item.accountEmail = null;
            } else {
              _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _item.fromAddress = null;
            } else {
              _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _item.fromName = null;
            } else {
              _item.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _item.toAddress = _tmpToAddress;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _item.syncWithServerState = _tmpSyncWithServerState;
            _result.add(_item);
          }
          return _result;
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

  // Runs a query built by the caller, so the SQL, its arguments and its column set are all decided
  // outside this class. Rows pass through the tolerant cursor converter because the projection is
  // not known here.
  @Override
  public LiveData<List<Email>> searchEmailsWithoutBody(final SupportSQLiteQuery query) {
    // Only the Email table is observed. If the caller's query also reads other tables, changes to
    // them alone do not rerun it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<List<Email>>() {
      @Override
      public List<Email> call() throws Exception {
        // Every evaluation executes the caller's query object again with its own bound arguments,
        // so that object must stay valid for the lifetime of the LiveData.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Email _item;
            // Columns missing from the caller's projection leave their fields at constructor
            // values rather than throwing, unlike the fixed queries above.
            _item = __entityCursorConverter_comCyvaraEmailDataEntityEmail(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // A blocking single-row lookup by the key pair. It returns null when no row matches and reads
  // only the first row if several do.
  @Override
  public Email getEmailById(final String emailId, final String folder) {
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (emailId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, emailId);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // The guard runs after binding but before the query touches the database. Binding alone does
    // no database work.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
      final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
      final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final Email _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result. Any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _result = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _result.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _result.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _result.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _result.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _result.snippet = null;
        } else {
          _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _result.subject = null;
        } else {
          _result.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _result.accountEmail = null;
        } else {
          _result.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _result.body = null;
        } else {
          _result.body = _cursor.getString(_cursorIndexOfBody);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _result.fromAddress = null;
        } else {
          _result.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _result.fromName = null;
        } else {
          _result.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
          _result.subjectRemoveAccent = null;
        } else {
          _result.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
          _result.fromNameRemoveAccent = null;
        } else {
          _result.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
          _result.snippetRemoveAccent = null;
        } else {
          _result.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _result.folderName = null;
        } else {
          _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _result.toAddress = _tmpToAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcAddress)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
        }
        _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
        _result.ccAddress = _tmpCcAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccAddress)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
        }
        _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
        _result.bccAddress = _tmpBccAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
        }
        _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
        _result.attachFiles = _tmpAttachFiles;
        if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
          _result.emailServerId = null;
        } else {
          _result.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        }
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _result.syncWithServerState = _tmpSyncWithServerState;
      } else {
        // null is the only signal for "not found"; no exception is thrown.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released as soon as the cursor is closed, because this query runs once
      // and is never re-executed.
      _statement.release();
    }
  }

  // Emits the full row for this key and reruns on every Email table change. It emits null while
  // the row is absent, for example after deleteEmail removes it, and a new Email once the row is
  // inserted again.
  @Override
  public LiveData<Email> getLiveEmailById(final String id, final String folder) {
    final String _sql = "SELECT * FROM Email  WHERE emailId = ? AND folderName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // The Callable returns a single Email rather than a list. A rerun after an unrelated write
    // still delivers a new object with equal contents.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Email"}, false, new Callable<Email>() {
      @Override
      public Email call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
          final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
          final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
          final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
          final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
          final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
          final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
          final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
          final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
          final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
          final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
          final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
          final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
          final Email _result;
          // Only the first matching row is converted, as in getEmailById.
          if(_cursor.moveToFirst()) {
            final String _tmpEmailId;
            if (_cursor.isNull(_cursorIndexOfEmailId)) {
              _tmpEmailId = null;
            } else {
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            }
            _result = new Email(_tmpEmailId);
            final boolean _tmpIsUnRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
            _tmpIsUnRead = _tmp != 0;
            _result.isUnRead = _tmpIsUnRead;
            final boolean _tmpIsFlagged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
            _tmpIsFlagged = _tmp_1 != 0;
            _result.isFlagged = _tmpIsFlagged;
            final boolean _tmpIsContainAttachment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
            _tmpIsContainAttachment = _tmp_2 != 0;
            _result.isContainAttachment = _tmpIsContainAttachment;
            final long _tmpDateLong;
            _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
            _result.dateLong = _tmpDateLong;
            if (_cursor.isNull(_cursorIndexOfSnippet)) {
              _result.snippet = null;
            } else {
              _result.snippet = _cursor.getString(_cursorIndexOfSnippet);
            }
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _result.subject = null;
            } else {
              _result.subject = _cursor.getString(_cursorIndexOfSubject);
            }
            if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
              _result.accountEmail = null;
            } else {
              _result.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
            }
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _result.body = null;
            } else {
              _result.body = _cursor.getString(_cursorIndexOfBody);
            }
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _result.date = null;
            } else {
              _result.date = _cursor.getString(_cursorIndexOfDate);
            }
            if (_cursor.isNull(_cursorIndexOfFromAddress)) {
              _result.fromAddress = null;
            } else {
              _result.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
            }
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _result.fromName = null;
            } else {
              _result.fromName = _cursor.getString(_cursorIndexOfFromName);
            }
            if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
              _result.subjectRemoveAccent = null;
            } else {
              _result.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
              _result.fromNameRemoveAccent = null;
            } else {
              _result.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
              _result.snippetRemoveAccent = null;
            } else {
              _result.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
            }
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _result.folderName = null;
            } else {
              _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.type = _tmpType;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToAddress)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
            }
            _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
            _result.toAddress = _tmpToAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCcAddress)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
            }
            _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
            _result.ccAddress = _tmpCcAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfBccAddress)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
            }
            _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
            _result.bccAddress = _tmpBccAddress;
            final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
            }
            _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
            _result.attachFiles = _tmpAttachFiles;
            if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
              _result.emailServerId = null;
            } else {
              _result.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
            }
            final int _tmpSyncWithServerState;
            _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
            _result.syncWithServerState = _tmpSyncWithServerState;
          } else {
            _result = null;
          }
          return _result;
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

  // Builds its SQL at call time because the number of ids varies. For ids ["a", "b"] it produces
  // "... emailId IN (?,?) AND folderName =? ORDER BY dateLong DESC" with 3 arguments: "a" at 1,
  // "b" at 2, and the folder at 3.
  @Override
  public List<Email> getListMailByIds(final List<String> ids, final String folderName) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Email WHERE emailId IN (");
    // ids must not be null, since size() is called on it directly. Its size fixes both the
    // placeholder count and the folder index.
    final int _inputSize = ids.size();
    // appendPlaceholders writes one "?" per id, separated by commas. With 0 ids it writes nothing,
    // and the folder then binds at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderName =");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY dateLong DESC");
    final String _sql = _stringBuilder.toString();
    // The total number of arguments, the ids plus the folder, must stay within SQLite's limit on
    // host parameters in one statement. A very long list fails when the query is compiled.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null entry binds NULL, and since IN never matches NULL, it finds no row. Duplicate ids do
    // not duplicate results, because IN tests membership once per row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Reset explicitly rather than taken from the loop, so the folder always lands right after the
    // last id.
    _argIndex = 1 + _inputSize;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
      final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
      final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      // The result follows dateLong, largest first, not the order of ids. Ids with no stored row
      // are simply absent from the list.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item_1;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item_1 = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _item_1.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item_1.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _item_1.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item_1.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item_1.snippet = null;
        } else {
          _item_1.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item_1.subject = null;
        } else {
          _item_1.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _item_1.accountEmail = null;
        } else {
          _item_1.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item_1.body = null;
        } else {
          _item_1.body = _cursor.getString(_cursorIndexOfBody);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item_1.date = null;
        } else {
          _item_1.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _item_1.fromAddress = null;
        } else {
          _item_1.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _item_1.fromName = null;
        } else {
          _item_1.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
          _item_1.subjectRemoveAccent = null;
        } else {
          _item_1.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
          _item_1.fromNameRemoveAccent = null;
        } else {
          _item_1.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
          _item_1.snippetRemoveAccent = null;
        } else {
          _item_1.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item_1.folderName = null;
        } else {
          _item_1.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.type = _tmpType;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _item_1.toAddress = _tmpToAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcAddress)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
        }
        _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
        _item_1.ccAddress = _tmpCcAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccAddress)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
        }
        _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
        _item_1.bccAddress = _tmpBccAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
        }
        _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
        _item_1.attachFiles = _tmpAttachFiles;
        if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
          _item_1.emailServerId = null;
        } else {
          _item_1.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        }
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item_1.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every full row of the account and folder whose sync state is 1 and whose emailServerId
  // is NULL or an empty string. Together with getListDraftEmailForUpdate, it splits the
  // sync-state-1 rows of a folder into two lists with no overlap and nothing left out.
  @Override
  public List<Email> getListDraftEmailForSave(final String accountEmail, final String folder) {
    // Both tests are needed because "emailServerId = ''" alone is false for NULL. A row with
    // emailServerId NULL and one with '' both match here.
    final String _sql = "SELECT * FROM Email WHERE accountEmail = ? AND folderName =? AND ( emailServerId IS NULL OR emailServerId = '' ) AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // Runs on the calling thread. The list is complete when the method returns, and later writes
    // do not change it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
      final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
      final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      // Rows come back as full entities, body and attachment list included, ordered by dateLong
      // with the largest first.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _item.accountEmail = null;
        } else {
          _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _item.fromAddress = null;
        } else {
          _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _item.fromName = null;
        } else {
          _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
          _item.subjectRemoveAccent = null;
        } else {
          _item.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
          _item.fromNameRemoveAccent = null;
        } else {
          _item.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
          _item.snippetRemoveAccent = null;
        } else {
          _item.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _item.toAddress = _tmpToAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcAddress)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
        }
        _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
        _item.ccAddress = _tmpCcAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccAddress)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
        }
        _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
        _item.bccAddress = _tmpBccAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
        }
        _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
        _item.attachFiles = _tmpAttachFiles;
        if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
          _item.emailServerId = null;
        } else {
          _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        }
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects the complement of getListDraftEmailForSave within sync state 1: emailServerId must be
  // neither NULL nor empty. For example, with ids null, '' and "s1" in one folder, the save query
  // returns the first two rows and this one returns only the third.
  @Override
  public List<Email> getListDraftEmailForUpdate(final String accountEmail, final String folder) {
    // "emailServerId != ''" alone would already be false for NULL, but the explicit IS NOT NULL
    // states the rule in the SQL itself.
    final String _sql = "SELECT * FROM Email WHERE accountEmail = ? AND folderName =? AND emailServerId IS NOT NULL AND emailServerId != '' AND syncWithServerState = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    // Blocking query with the same exact account and folder rules as
    // getListDraftEmailForSave.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
      final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
      final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      // Built and filled exactly like the save list, so both lists carry complete entities.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _item.accountEmail = null;
        } else {
          _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _item.fromAddress = null;
        } else {
          _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _item.fromName = null;
        } else {
          _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
          _item.subjectRemoveAccent = null;
        } else {
          _item.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
          _item.fromNameRemoveAccent = null;
        } else {
          _item.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
          _item.snippetRemoveAccent = null;
        } else {
          _item.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _item.toAddress = _tmpToAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcAddress)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
        }
        _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
        _item.ccAddress = _tmpCcAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccAddress)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
        }
        _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
        _item.bccAddress = _tmpBccAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
        }
        _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
        _item.attachFiles = _tmpAttachFiles;
        if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
          _item.emailServerId = null;
        } else {
          _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        }
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A blocking read of type 1 rows that returns at most 30 rows: the 30 largest dateLong values.
  // Older rows of the folder are not reachable through this method.
  @Override
  public List<Email> getListEmailsNormal(final String accountEmail, final String folder) {
    // LIMIT applies after ORDER BY, so the cap keeps the newest rows by dateLong rather than an
    // arbitrary 30.
    final String _sql = "SELECT * FROM Email WHERE accountEmail = ? AND folderName =? AND type = 1 ORDER BY dateLong DESC LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfSubjectRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectRemoveAccent");
      final int _cursorIndexOfFromNameRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "fromNameRemoveAccent");
      final int _cursorIndexOfSnippetRemoveAccent = CursorUtil.getColumnIndexOrThrow(_cursor, "snippetRemoveAccent");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfCcAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ccAddress");
      final int _cursorIndexOfBccAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "bccAddress");
      final int _cursorIndexOfAttachFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "attachFiles");
      final int _cursorIndexOfEmailServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailServerId");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      // getCount is at most 30 here, so the list never exceeds that size.
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _item.accountEmail = null;
        } else {
          _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _item.body = null;
        } else {
          _item.body = _cursor.getString(_cursorIndexOfBody);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _item.fromAddress = null;
        } else {
          _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _item.fromName = null;
        } else {
          _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        if (_cursor.isNull(_cursorIndexOfSubjectRemoveAccent)) {
          _item.subjectRemoveAccent = null;
        } else {
          _item.subjectRemoveAccent = _cursor.getString(_cursorIndexOfSubjectRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFromNameRemoveAccent)) {
          _item.fromNameRemoveAccent = null;
        } else {
          _item.fromNameRemoveAccent = _cursor.getString(_cursorIndexOfFromNameRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfSnippetRemoveAccent)) {
          _item.snippetRemoveAccent = null;
        } else {
          _item.snippetRemoveAccent = _cursor.getString(_cursorIndexOfSnippetRemoveAccent);
        }
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _item.toAddress = _tmpToAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpCcAddress;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCcAddress)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCcAddress);
        }
        _tmpCcAddress = EmailContactConvert.fromString(_tmp_4);
        _item.ccAddress = _tmpCcAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpBccAddress;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfBccAddress)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfBccAddress);
        }
        _tmpBccAddress = EmailContactConvert.fromString(_tmp_5);
        _item.bccAddress = _tmpBccAddress;
        final java.util.ArrayList<com.cyvara.email.data.entity.EmailAttachmentFile> _tmpAttachFiles;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfAttachFiles)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfAttachFiles);
        }
        _tmpAttachFiles = EmailAttachmentConvert.fromString(_tmp_6);
        _item.attachFiles = _tmpAttachFiles;
        if (_cursor.isNull(_cursorIndexOfEmailServerId)) {
          _item.emailServerId = null;
        } else {
          _item.emailServerId = _cursor.getString(_cursorIndexOfEmailServerId);
        }
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The blocking form of getListEmailsWithoutBody: same 15 columns, same type 1 filter and same
  // ordering, but run once on the calling thread with no row limit.
  @Override
  public List<Email> getListEmailsNormalWithoutBody(final String accountEmail,
      final String folderName) {
    // Unlike getListEmailsNormal, it has no LIMIT, so every type 1 row of the folder is returned,
    // just without the heavy columns.
    final String _sql = "SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = ? AND folderName = ? AND type = 1 ORDER BY dateLong DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountEmail == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountEmail);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfIsUnRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnRead");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsContainAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainAttachment");
      // The index lookups follow the SELECT list order, not the entity's column order. Only names
      // matter to getColumnIndexOrThrow, so reordering the SELECT is harmless.
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfDateLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLong");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfSnippet = CursorUtil.getColumnIndexOrThrow(_cursor, "snippet");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfAccountEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEmail");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfToAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "toAddress");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSyncWithServerState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncWithServerState");
      final List<Email> _result = new ArrayList<Email>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Email _item;
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item = new Email(_tmpEmailId);
        final boolean _tmpIsUnRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnRead);
        _tmpIsUnRead = _tmp != 0;
        _item.isUnRead = _tmpIsUnRead;
        final boolean _tmpIsFlagged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        _tmpIsFlagged = _tmp_1 != 0;
        _item.isFlagged = _tmpIsFlagged;
        final boolean _tmpIsContainAttachment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsContainAttachment);
        _tmpIsContainAttachment = _tmp_2 != 0;
        _item.isContainAttachment = _tmpIsContainAttachment;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _item.folderName = null;
        } else {
          _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final long _tmpDateLong;
        _tmpDateLong = _cursor.getLong(_cursorIndexOfDateLong);
        _item.dateLong = _tmpDateLong;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfSnippet)) {
          _item.snippet = null;
        } else {
          _item.snippet = _cursor.getString(_cursorIndexOfSnippet);
        }
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _item.subject = null;
        } else {
          _item.subject = _cursor.getString(_cursorIndexOfSubject);
        }
        if (_cursor.isNull(_cursorIndexOfAccountEmail)) {
          _item.accountEmail = null;
        } else {
          _item.accountEmail = _cursor.getString(_cursorIndexOfAccountEmail);
        }
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _item.fromAddress = null;
        } else {
          _item.fromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _item.fromName = null;
        } else {
          _item.fromName = _cursor.getString(_cursorIndexOfFromName);
        }
        final java.util.ArrayList<com.cyvara.email.data.entity.Contact> _tmpToAddress;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToAddress)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToAddress);
        }
        _tmpToAddress = EmailContactConvert.fromString(_tmp_3);
        _item.toAddress = _tmpToAddress;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpSyncWithServerState;
        _tmpSyncWithServerState = _cursor.getInt(_cursorIndexOfSyncWithServerState);
        _item.syncWithServerState = _tmpSyncWithServerState;
        _result.add(_item);
      }
      // Returns partial Email objects: fields outside the projection keep constructor values, so
      // writing one back through updateEmail would overwrite the unread columns with those values.
      return _result;
    } finally {
      _cursor.close();
      // The one-shot statement is released together with the cursor once the list is built.
      _statement.release();
    }
  }
}
