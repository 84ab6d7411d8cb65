/*
 * A Room entity recording that one address is blocked for one account, along with a timestamp.
 */
package com.cyvara.email.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BlackContact {
    @PrimaryKey
    @NonNull
    public String primaryKey;
    public String blackEmail;
    @NonNull
    public String accountEmail;

    public long dateLong;

    public BlackContact(String blackEmail, @NonNull String accountEmail, long dateLong) {
        this.primaryKey = blackEmail + accountEmail;
        this.blackEmail = blackEmail;
        this.accountEmail = accountEmail;
        this.dateLong = dateLong;
    }
}
