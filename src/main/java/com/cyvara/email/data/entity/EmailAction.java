package com.cyvara.email.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A change made to an email locally (see ActionEmailEnum) that is still to be done on the server.
 */
@Entity(tableName = "EmailAction")
public class EmailAction {
    @PrimaryKey(autoGenerate = true)
    public int emailActionID;
    @NonNull
    public String emailId = "";
    public int action;
    public boolean isRead;
    public boolean isFlagged;
    public String fromFolder;
    public String toFolder;
    public long createTime;
    public String accountEmail;
}
