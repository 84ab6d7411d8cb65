/*
 * Declares Room queries that read, insert, update and delete Signature rows, including lookup and
 * signature-only update by account email.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cyvara.email.data.entity.Signature;

import java.util.List;

@Dao
public interface SignatureDao {

    @Query("SELECT * FROM Signature")
    List<Signature> getAllAccountsNormal();

    @Insert
    void insertAll(Signature... accounts);

    /**
     * REPLACE overwrites a conflicting row; returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(Signature account);

    @Update
    int updateSignature(Signature account);

    @Delete
    void deleteSignature(Signature account);

    /**
     * Changes only the signature column; returns rows changed, 0 if no account email matches.
     */
    @Query("UPDATE Signature SET signature = :signature WHERE accountEmail = :accountEmail")
    int updateSignatureByAccountEmail(String signature, String accountEmail);

    /**
     * Matches the whole address exactly; null if absent.
     */
    @Query("SELECT * FROM Signature WHERE accountEmail = :email")
    Signature getNormalAccountByEmail(String email);
}
