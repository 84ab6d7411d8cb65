/*
 * Stores Contact rows and reads the whole table back, with no filter and no order.
 */
package com.cyvara.email.data.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cyvara.email.data.entity.Contact;

import java.util.List;

@Dao
public interface ContactDao {
    /**
     * A contact that clashes on a key replaces the stored row. One id is returned per element.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<Contact> contact);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOne(Contact contact);

    @Query("SELECT * FROM Contact")
    List<Contact> getContacts();
}
