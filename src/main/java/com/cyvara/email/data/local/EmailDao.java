/*
 * Declares the Room queries that read, write and delete rows of the Email table. Reads scoped by
 * account and folder come in two forms: LiveData lists that Room re-runs whenever the Email table
 * changes, and plain lists or objects that run once on the calling thread. The "WithoutBody"
 * queries select a fixed column subset, and the draft queries split pending rows by whether they
 * have a server id.
 */
package com.cyvara.email.data.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.cyvara.email.data.entity.Email;

import java.util.List;

@Dao
public interface EmailDao {

    /**
     * accountEmail is an exact match here and in the other account queries.
     */
    @Query("SELECT * FROM Email WHERE accountEmail = :accountEmail AND folderName =:folderName AND type = 1 ORDER BY dateLong DESC")
    LiveData<List<Email>> getListEmailsWithBody(String accountEmail, String folderName);

    /**
     * Only the listed columns are read, so Email fields for other columns, such as body and
     * emailServerId, keep their Java defaults; passing such an object to updateEmail writes those
     * defaults back over the stored row.
     */
    @Query("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName AND type = 1 ORDER BY dateLong DESC")
    LiveData<List<Email>> getListEmailsWithoutBody(String accountEmail, String folderName);

    /**
     * The attachment, unread and flagged filters drop the type = 1 condition, so they return
     * matching rows of every type in the folder.
     */
    @Query("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName AND isContainAttachment = 1 ORDER BY dateLong DESC ")
    LiveData<List<Email>> filterAttachmentEmailsWithoutBody(String accountEmail, String folderName);

    @Query("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName AND isUnRead = 1 ORDER BY dateLong DESC ")
    LiveData<List<Email>> filterUnreadEmailsWithoutBody(String accountEmail, String folderName);

    @Query("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName AND isFlagged = 1 ORDER BY dateLong DESC ")
    LiveData<List<Email>> filerFlaggedEmailsWithoutBody(String accountEmail, String folderName);

    /**
     * The caller builds the whole SQL and its result columns must map onto Email fields;
     * observedEntities makes the LiveData re-run it when the Email table changes.
     */
    @RawQuery(observedEntities = Email.class)
    LiveData<List<Email>> searchEmailsWithoutBody(SupportSQLiteQuery query);

    /**
     * Ids with no row in this folder are simply absent, so the result can be shorter than the id
     * list.
     */
    @Query("SELECT * FROM Email WHERE emailId IN (:ids) AND folderName =:folderName ORDER BY dateLong DESC")
    List<Email> getListMailByIds(List<String> ids, String folderName);

    /**
     * Returns null when no row matches both the id and the folder.
     */
    @Query("SELECT * FROM Email  WHERE emailId = :emailId AND folderName =:folderName")
    Email getEmailById(String emailId, String folderName);

    @Query("SELECT * FROM Email  WHERE emailId = :emailId AND folderName =:folderName")
    LiveData<Email> getLiveEmailById(String emailId, String folderName);

    /**
     * REPLACE removes any row that conflicts on a key and inserts the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(Email email);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<Email> emails);

    /**
     * IGNORE keeps the existing conflicting row and returns -1 for that insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertOneNotReplace(Email email);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertAllNotReplace(List<Email> emails);

    @Update
    int updateEmail(Email email);

    @Update
    int updateEmails(List<Email> emails);

    /**
     * Touches only the body and both snippet columns of the matching row; flags and other fields
     * stay as stored.
     */
    @Query("UPDATE Email SET body = :body , snippet = :snippet , snippetRemoveAccent = :snippetRemoveAccent WHERE emailId = :emailId AND folderName = :folderName")
    int updateBodyEmail(String body, String snippet, String snippetRemoveAccent, String emailId, String folderName);

    @Delete
    int deleteEmail(Email email);

    @Delete
    int deleteEmails(List<Email> emails);

    /**
     * Removes rows with this id in every folder and account.
     */
    @Query("DELETE FROM Email WHERE emailId = :emailId")
    int deleteEmail(String emailId);

    @Query("DELETE FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName")
    int deleteEmail(String accountEmail, String folderName);

    @Query("DELETE FROM Email WHERE accountEmail = :accountEmail")
    int deleteAllEmailsOfAccount(String accountEmail);

    /**
     * Together with getListDraftEmailForUpdate this splits rows with syncWithServerState = 1: here
     * those whose emailServerId is null or empty, there those with a non-empty one.
     */
    @Query("SELECT * FROM Email WHERE accountEmail = :accountEmail AND folderName =:folderName AND ( emailServerId IS NULL OR emailServerId = '' ) AND syncWithServerState = 1 ORDER BY dateLong DESC")
    List<Email> getListDraftEmailForSave(String accountEmail, String folderName);

    @Query("SELECT * FROM Email WHERE accountEmail = :accountEmail AND folderName =:folderName AND emailServerId IS NOT NULL AND emailServerId != '' AND syncWithServerState = 1 ORDER BY dateLong DESC")
    List<Email> getListDraftEmailForUpdate(String accountEmail, String folderName);

    /**
     * Same filter as getListEmailsWithBody, but run once and capped at the 30 newest by dateLong.
     */
    @Query("SELECT * FROM Email WHERE accountEmail = :accountEmail AND folderName =:folderName AND type = 1 ORDER BY dateLong DESC LIMIT 30")
    List<Email> getListEmailsNormal(String accountEmail, String folderName);

    @Query("DELETE FROM Email WHERE type = 2 OR type = 3")
    void deleteAllFilterAndSearchedEmails();

    @Query("SELECT emailId, isUnRead, isFlagged, isContainAttachment, folderName, dateLong, date, snippet, subject, accountEmail, fromAddress, fromName, toAddress, type, syncWithServerState FROM Email WHERE accountEmail = :accountEmail AND folderName = :folderName AND type = 1 ORDER BY dateLong DESC")
    List<Email> getListEmailsNormalWithoutBody(String accountEmail, String folderName);
}
