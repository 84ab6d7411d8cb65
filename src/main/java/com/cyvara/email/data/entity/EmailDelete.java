package com.cyvara.email.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An email deleted locally that is still to be deleted from the server folder apiFolder.
 */
@Entity(tableName = "EmailDelete")
public class EmailDelete {
    @PrimaryKey(autoGenerate = true)
    public int emailDeleteID;
    public String emailId;
    public String accountEmail;
    public String apiFolder;
    public long deleteTime;
}
