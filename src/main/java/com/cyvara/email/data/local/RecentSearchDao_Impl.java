/*
 * Room implementation of RecentSearchDao that wraps each write in its own transaction and maps
 * query rows into new RecentSearch objects. Two insertion adapters share one binding layout,
 * searchString then time, and differ only in conflict handling: insertAll uses the OR ABORT
 * statement and insertOne the OR REPLACE one. Deletion and the read query use the database
 * directly, with statements built once in the constructor.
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

import com.cyvara.email.data.entity.RecentSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentSearchDao_Impl implements RecentSearchDao {
    private final RoomDatabase __db;

    // OR REPLACE adapter, used only by insertOne.
    private final EntityInsertionAdapter<RecentSearch> __insertionAdapterOfRecentSearch;

    // OR ABORT adapter, used only by insertAll.
    private final EntityInsertionAdapter<RecentSearch> __insertionAdapterOfRecentSearch_1;

    private final EntityDeletionOrUpdateAdapter<RecentSearch> __deletionAdapterOfRecentSearch;

    public RecentSearchDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentSearch = new EntityInsertionAdapter<RecentSearch>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RecentSearch` (`searchString`,`time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentSearch value) {
                if (value.searchString == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.searchString);
                }
                stmt.bindLong(2, value.time);
            }
        };
        this.__insertionAdapterOfRecentSearch_1 = new EntityInsertionAdapter<RecentSearch>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `RecentSearch` (`searchString`,`time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentSearch value) {
                if (value.searchString == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.searchString);
                }
                stmt.bindLong(2, value.time);
            }
        };
        this.__deletionAdapterOfRecentSearch = new EntityDeletionOrUpdateAdapter<RecentSearch>(__db) {
            @Override
            public String createQuery() {
                // Room's @Delete matches on the primary key, so searchString is the table's key
                // and rows are deleted by their text alone.
                return "DELETE FROM `RecentSearch` WHERE `searchString` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentSearch value) {
                if (value.searchString == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.searchString);
                }
            }
        };
    }

    @Override
    public void insertAll(final RecentSearch... recentSearches) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Under OR ABORT, a search whose text is already stored throws.
            // setTransactionSuccessful is then skipped and endTransaction rolls back every row of
            // the call. For example, passing three searches where the third duplicates a stored
            // one leaves none of the three saved.
            __insertionAdapterOfRecentSearch_1.insert(recentSearches);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertOne(final RecentSearch recentSearch) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Saving text that is already stored replaces the old row, so saving it again with a
            // newer time moves it to the front of getListRecentSearch. The returned value is the
            // rowid of the written row.
            final long _result = __insertionAdapterOfRecentSearch.insertAndReturnId(recentSearch);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRecentSearch(final RecentSearch recentSearch) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle's deleted-row count is discarded. A null searchString binds NULL, and "=
            // NULL" matches no row.
            __deletionAdapterOfRecentSearch.handle(recentSearch);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<RecentSearch> getListRecentSearch() {
        final String _sql = "SELECT * FROM RecentSearch ORDER BY time DESC LIMIT 30";
        // Zero bind arguments. Rows come back newest time first, and LIMIT 30 caps the list, so
        // older searches stay in the table but are not returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSearchString = CursorUtil.getColumnIndexOrThrow(_cursor, "searchString");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Presized from the cursor's row count, which is at most 30. An empty table gives an
            // empty list, never null.
            final List<RecentSearch> _result = new ArrayList<RecentSearch>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RecentSearch _item;
                _item = new RecentSearch();
                if (_cursor.isNull(_cursorIndexOfSearchString)) {
                    _item.searchString = null;
                } else {
                    _item.searchString = _cursor.getString(_cursorIndexOfSearchString);
                }
                // time is read without a null check, so a NULL stored there comes back as 0.
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Room uses this list to learn which type converters the DAO needs; this DAO needs none.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
