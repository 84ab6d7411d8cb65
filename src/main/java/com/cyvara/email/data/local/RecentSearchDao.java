/*
 * Declares the Room operations on saved search strings. insertAll aborts on a conflict while
 * insertOne replaces. Deletion goes by the entity's primary key, and the list query returns at
 * most the 30 most recent entries by time.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyvara.email.data.entity.RecentSearch;

import java.util.List;

@Dao
public interface RecentSearchDao {

    @Insert
    void insertAll(RecentSearch...recentSearches);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(RecentSearch recentSearch);

    @Delete
    void deleteRecentSearch(RecentSearch recentSearch);

    @Query("SELECT * FROM RecentSearch ORDER BY time DESC LIMIT 30")
    List<RecentSearch> getListRecentSearch();


}
