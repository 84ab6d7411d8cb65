/*
 * Room entity for recent searches: searchString is the key, so at most one row exists per text,
 * and time records when it was last used.
 */
package com.cyvara.email.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One search text typed by the user, stored once with the time it was last used.
 */
@Entity(tableName = "RecentSearch")
public class RecentSearch {
    @PrimaryKey
    @NonNull
    public String searchString = "";
    public long time;

    public RecentSearch() {
    }

    @Ignore
    public RecentSearch(@NonNull String searchString, long time) {
        this.searchString = searchString;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentSearch)) return false;
        RecentSearch that = (RecentSearch) o;
        // Equality also compares time, so two instances with the same text but different times are
        // unequal even though they share a key.
        return time == that.time && Objects.equals(searchString, that.searchString);
    }

    @Override
    public int hashCode() {
        return Objects.hash(searchString, time);
    }
}
