/*
 * A Room entity for one message in one folder. The key is emailId plus folderName, so the same
 * message can be a separate row in several folders. Folder checks ask AccountManager for the
 * current account's folders. The class is Parcelable, and its write and read methods must keep
 * fields in the same order.
 */
package com.cyvara.email.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.cyvara.email.data.local.account.AccountManager;

import java.util.ArrayList;

@Entity(tableName = "Email", primaryKeys = {"emailId", "folderName"})
public class Email implements Parcelable {

    // Unique only together with folderName.
    @NonNull
    public String emailId;
    public boolean isUnRead;
    public boolean isFlagged;
    public boolean isContainAttachment;
    public long dateLong;

    @NonNull
    public String snippet = "";
    public String subject = "";
    @NonNull
    public String accountEmail;
    public String body = "";
    public String date;
    public String fromAddress;
    public String fromName = "";
    // These are copied and parcelled with their source fields, but nothing in this class derives
    // them.
    public String subjectRemoveAccent;
    public String fromNameRemoveAccent;
    public String snippetRemoveAccent;
    @NonNull
    public String folderName;
    public int type;

    // The three address lists are not parcelled, so after unparcelling they are null;
    // numberOfReceiveMails handles that case.
    public ArrayList<Contact> toAddress;
    public ArrayList<Contact> ccAddress;
    public ArrayList<Contact> bccAddress;
    public ArrayList<EmailAttachmentFile> attachFiles;
    public String emailServerId;

    // action, isSaveLocal and isSelected are @Ignore, so Room never stores them, though they are
    // parcelled and copied.
    @Ignore
    public int action;
    @Ignore
    public boolean isSaveLocal;

    @Ignore
    public boolean isSelected = false;

    public int syncWithServerState;

    @Ignore
    public Email(Email email) {
        emailId = email.emailId;
        isUnRead = email.isUnRead;
        isFlagged = email.isFlagged;
        isContainAttachment = email.isContainAttachment;
        dateLong = email.dateLong;
        snippet = email.snippet;
        subject = email.subject;
        accountEmail = email.accountEmail;
        body = email.body;
        date = email.date;
        fromAddress = email.fromAddress;
        fromName = email.fromName;
        folderName = email.folderName;
        type = email.type;

        toAddress = email.toAddress;
        ccAddress = email.ccAddress;
        bccAddress = email.bccAddress;
        attachFiles = email.attachFiles;
        action = email.action;
        isSaveLocal = email.isSaveLocal;
        emailServerId = email.emailServerId;
        isSelected = email.isSelected;
        syncWithServerState = email.syncWithServerState;
        subjectRemoveAccent = email.subjectRemoveAccent;
        fromNameRemoveAccent = email.fromNameRemoveAccent;
        snippetRemoveAccent = email.snippetRemoveAccent;
    }

    // Joins the id and file name, e.g. "abc" and "a.pdf" give "abc/a.pdf".
    public String getSaveFolderAttach(String fileName) {
        return emailId + "/" + fileName;
    }

    public int getFolderType() {
        return AccountManager.INSTANCE.getFolderType(folderName);
    }

    public boolean isOutbox() {
        // Compares with the apiName of the current account's folder from getFolderNeed, and
        // returns false when that folder is null. isSent and isSpam follow the same pattern.
        final EmailFolder outbox = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(6);
        return outbox != null && outbox.apiName.equals(folderName);
    }

    public boolean isSent() {
        final EmailFolder sent = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(2);
        return sent != null && sent.apiName.equals(folderName);

    }

    public boolean isSpam() {
        EmailFolder spam = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(4);
        return spam != null && spam.apiName.equals(this.folderName);
    }

    // Counts To and Cc only, with null lists counting as zero, e.g. 2 To, 1 Cc and 3 Bcc give 3.
    public int numberOfReceiveMails() {
        int count = 0;

        if(toAddress != null) count += toAddress.size();
        if(ccAddress != null) count += ccAddress.size();

        return count;
    }

    // Reads must follow writeToParcel's order exactly; a new field needs the same position in both
    // methods.
    public Email(Parcel in) {
        emailId = in.readString();
        isUnRead = in.readByte() != 0;
        isFlagged = in.readByte() != 0;
        isContainAttachment = in.readByte() != 0;
        dateLong = in.readLong();
        snippet = in.readString();
        subject = in.readString();
        accountEmail = in.readString();
        body = in.readString();
        date = in.readString();
        fromAddress = in.readString();
        fromName = in.readString();
        subjectRemoveAccent = in.readString();
        fromNameRemoveAccent = in.readString();
        snippetRemoveAccent = in.readString();
        folderName = in.readString();
        type = in.readInt();
        // A null list written by writeTypedList comes back as null, not empty.
        attachFiles = in.createTypedArrayList(EmailAttachmentFile.CREATOR);
        emailServerId = in.readString();
        syncWithServerState = in.readInt();
        isSelected = in.readByte() != 0;
        isSaveLocal = in.readByte() != 0;
        action = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeByte((byte) (isUnRead ? 1 : 0));
        dest.writeByte((byte) (isFlagged ? 1 : 0));
        dest.writeByte((byte) (isContainAttachment ? 1 : 0));
        dest.writeLong(dateLong);
        dest.writeString(snippet);
        dest.writeString(subject);
        dest.writeString(accountEmail);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(fromAddress);
        dest.writeString(fromName);
        dest.writeString(subjectRemoveAccent);
        dest.writeString(fromNameRemoveAccent);
        dest.writeString(snippetRemoveAccent);
        dest.writeString(folderName);
        dest.writeInt(type);
        dest.writeTypedList(attachFiles);
        dest.writeString(emailServerId);
        dest.writeInt(syncWithServerState);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isSaveLocal ? 1 : 0));
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Android uses this to rebuild Email objects and arrays from a Parcel.
    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };

    // Starts all four lists empty. accountEmail and folderName are declared @NonNull but are left
    // null here, so they must be set before the row is saved.
    public Email(@NonNull String emailId) {
        this.emailId = emailId;
        toAddress = new ArrayList<>();
        bccAddress = new ArrayList<>();
        ccAddress = new ArrayList<>();
        attachFiles = new ArrayList<>();
    }
};
