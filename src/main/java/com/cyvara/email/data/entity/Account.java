/*
 * Room entity for one mailbox, keyed by its address. Room builds rows through the no-arg
 * constructor and the public fields, while app code uses the two-argument one. The five special
 * folders each have a name column, and every folder, the outbox included, can also come from
 * listAnotherFolder, which getFolderNeed searches by folder type.
 */
package com.cyvara.email.data.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.cyvara.email.data.local.EmailServiceProviderHelper;

import java.util.ArrayList;

/**
 * One signed-in mailbox. accountType: 1 Outlook, 2 Hotmail, 3 other (IMAP/SMTP with password).
 */
@Entity(tableName = "Account")
public class Account {
    /**
     * Initialized so an instance from the no-arg constructor already holds a non-null key.
     */
    @PrimaryKey
    @NonNull
    public String accountEmail = "";
    public int accountType;
    public long signedInTime;
    public String fullName;
    public String firstName;
    public String lastName;
    public String thumbnailUrl;
    public String password;
    public String signature;
    public String folderNameInbox;
    public String folderNameSent;
    public String folderNameDraft;
    public String folderNameSpam;
    public String folderNameTrash;
    // 1 when SMTP uses STARTTLS, 0 when it uses SSL from the start
    public int isStartTls = 1;
    /**
     * May be null; getFolderNeed checks for that and skips null entries.
     */
    public ArrayList<EmailFolder> listAnotherFolder;

    public Account() {
    }

    @Ignore
    public Account(@NonNull String accountEmail, int accountType) {
        this.accountEmail = accountEmail;
        this.accountType = accountType;
    }

    /**
     * The account's folder of this type (1 inbox, 2 sent, 3 drafts, 4 spam, 5 trash, 6 outbox),
     * or null when the folder list holds none.
     */
    public EmailFolder getFolderNeed(int folderType) {
        if (listAnotherFolder == null) return null;
        // The first match wins: with folders [inbox type 1, trash type 5, other type 7],
        // getFolderNeed(5) returns the trash folder and getFolderNeed(6) returns null.
        for (EmailFolder folder : listAnotherFolder) {
            if (folder != null && folder.folderType == folderType) return folder;
        }
        return null;
    }

    public String getFolderNameOutbox() {
        // Type 6 has no column of its own, so the outbox name is the apiName of that list entry,
        // or null when the list has none.
        EmailFolder outbox = getFolderNeed(6);
        return outbox == null ? null : outbox.apiName;
    }

    /**
     * Looked up from the address on every call, not stored on the account.
     */
    public EmailProvidersWrapper.Provider getProvider() {
        return EmailServiceProviderHelper.getInstance().getProvider(accountEmail);
    }

    /**
     * Returns the full name when it is non-empty, otherwise the address.
     */
    public String getDisplayInfo() {
        // TextUtils.isEmpty treats a null name and an empty one alike, so both fall back to the
        // address.
        return !TextUtils.isEmpty(fullName) ? fullName : accountEmail;
    }

    @NonNull
    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(@NonNull String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFolderNameInbox() {
        return folderNameInbox;
    }

    public void setFolderNameInbox(String folderNameInbox) {
        this.folderNameInbox = folderNameInbox;
    }

    public String getFolderNameSent() {
        return folderNameSent;
    }

    public void setFolderNameSent(String folderNameSent) {
        this.folderNameSent = folderNameSent;
    }

    public String getFolderNameDraft() {
        return folderNameDraft;
    }

    public void setFolderNameDraft(String folderNameDraft) {
        this.folderNameDraft = folderNameDraft;
    }

    public String getFolderNameSpam() {
        return folderNameSpam;
    }

    public void setFolderNameSpam(String folderNameSpam) {
        this.folderNameSpam = folderNameSpam;
    }

    public String getFolderNameTrash() {
        return folderNameTrash;
    }

    public void setFolderNameTrash(String folderNameTrash) {
        this.folderNameTrash = folderNameTrash;
    }
}
