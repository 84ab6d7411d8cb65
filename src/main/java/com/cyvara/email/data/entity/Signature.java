/*
 * Room entity with accountEmail as primary key, so each address has at most one signature row.
 */
package com.cyvara.email.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signature text of one account.
 */
@Entity(tableName = "Signature")
public class Signature {
    @PrimaryKey
    @NonNull
    public String accountEmail = "";
    public String signature;
}
