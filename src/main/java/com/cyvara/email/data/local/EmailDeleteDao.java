/*
 * Declares the Room operations on EmailDelete rows, each holding an email id, account, folder and
 * delete time. Inserts replace on a key conflict and return row ids. Deletes work by entity or by
 * emailDeleteID and return the number of rows removed, and one query lists a single account's
 * rows.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyvara.email.data.entity.EmailDelete;

import java.util.List;

@Dao
public interface EmailDeleteDao {
    /**
     * REPLACE means re-inserting an entity whose emailDeleteID already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(EmailDelete emailDelete);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<EmailDelete> list);

    @Delete
    int deleteEmail(EmailDelete emailDelete);

    @Query("DELETE FROM EmailDelete WHERE emailDeleteID = :emailDeleteID ")
    int deleteEmail(int emailDeleteID);

    @Delete
    int deleteEmails(List<EmailDelete> list);

    /**
     * The account string must match exactly. Rows come back oldest deleteTime first.
     */
    @Query("SELECT * FROM EmailDelete WHERE accountEmail = :accountEmail ORDER BY deleteTime ASC ")
    List<EmailDelete> getEmailDelete(String accountEmail);
}
