/*
 * Room data access for Account rows, looked up by their accountEmail column. It has inserts,
 * deletes, an update, a count and lookups. Each query comes in two forms: a LiveData form that
 * re-emits when the table changes, and a plain form that returns a single result to the caller.
 */
package com.cyvara.email.data.local;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cyvara.email.data.entity.Account;

import java.util.List;

@Dao
public interface AccountDao {

    /**
     * Under REPLACE, a row that clashes on a key is deleted and the new one is inserted. The
     * returned long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(Account account);

    /**
     * With no strategy given, Room aborts on conflict, so one duplicate key makes the whole call
     * fail.
     */
    @Insert
    void insertAll(Account... accounts);

    @Delete
    void deleteAccount(Account account);

    /**
     * Returns how many rows were removed, which is 0 when the account's key matches no row.
     */
    @Delete
    int deleteAccountWithResult(Account account);

    /**
     * The row is matched by primary key. The result is the number of rows changed, 0 if none
     * matched.
     */
    @Update
    int updateAccount(Account account);

    @Query("SELECT * FROM Account")
    LiveData<List<Account>> getAllAccounts();

    @Query("SELECT * FROM Account WHERE accountEmail = :email")
    LiveData<Account> getAccountByEmail(String email);

    /**
     * An exact match, like getAccountByEmail. Returns null when no row matches.
     */
    @Query("SELECT * FROM Account WHERE accountEmail = :email")
    Account getNormalAccountByEmail(String email);

    /**
     * COUNT(accountEmail) skips rows whose accountEmail is NULL, so the result can be lower than
     * the table's row count.
     */
    @Query("SELECT COUNT(accountEmail) FROM Account")
    int getCountAccount();

    @Query("SELECT * FROM Account")
    List<Account> getAllAccountsNormal();

    @Query("DELETE FROM Account")
    void deleteAllAccount();
}
