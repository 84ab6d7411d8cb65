/*
 * A Room entity and Serializable value for one address with an optional name, keyed by email.
 */
package com.cyvara.email.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.ui.support.StringUtils;

import java.io.Serializable;

@Entity(tableName = "Contact")
public class Contact implements Serializable {
    @PrimaryKey
    @NonNull
    public String email;

    public String name;

    public Contact(@NonNull String email) {
        this.email = email;
    }

    @Ignore
    public Contact(@NonNull String email, String name) {
        this.email = email;
        this.name = name;
    }

    /**
     * Falls back to the email when the name is null or empty, e.g. a name of "" shows the address.
     */
    public String getDisplayInfo() {
        return !StringUtils.isEmptyOrNull(name) ? name : email;
    }
}
