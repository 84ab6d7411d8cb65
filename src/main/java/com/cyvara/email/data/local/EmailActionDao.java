/*
 * Stores EmailAction rows for each account address and reads them back oldest first. Rows can be
 * deleted either as entity objects or by their emailActionID alone.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyvara.email.data.entity.EmailAction;

import java.util.List;

@Dao
public interface EmailActionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<EmailAction> emailActions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(EmailAction emailAction);

    /**
     * Matches on the primary key only and returns the number of rows deleted.
     */
    @Delete
    int deleteEmail(EmailAction emailAction);

    @Delete
    int deleteEmails(List<EmailAction> emailActions);

    /**
     * Rows come back oldest createTime first.
     */
    @Query("SELECT * FROM EmailAction WHERE accountEmail = :accountEmail ORDER BY createTime ASC")
    List<EmailAction> getEmailActions(String accountEmail);

    /**
     * Deletes by raw id, so the caller needs no entity object. Returns 0 when the id does not
     * exist.
     */
    @Query("DELETE FROM EmailAction WHERE emailActionID = :emailActionID ")
    int deleteEmail(int emailActionID);
}
