/*
 * Stores BlackContact rows that belong to an account address, with single and batch inserts and
 * deletes.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyvara.email.data.entity.BlackContact;

import java.util.List;

@Dao
public interface BlackContactDao {
    /**
     * The address must match exactly. A null argument matches no rows.
     */
    @Query("SELECT * FROM BlackContact WHERE accountEmail = :accountEmail")
    List<BlackContact> getBlackContacts(String accountEmail);

    /**
     * A clashing row is overwritten. One row id comes back for each list element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<BlackContact> contacts);

    /**
     * Under IGNORE, a row that clashes on a key is skipped and -1 is returned instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertOne(BlackContact contact);

    @Delete
    int delete(BlackContact contact);

    /**
     * Returns the total number of rows removed across the whole list.
     */
    @Delete
    int delete(List<BlackContact> contacts);
}
