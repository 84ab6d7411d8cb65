package com.cyvara.email.data.entity;

import android.content.Context;

import com.cyvara.email.R;

import javax.mail.URLName;

/**
 * A mail folder of an account. folderType: 1 inbox, 2 sent, 3 drafts, 4 spam, 5 trash,
 * 6 the local outbox, 7 any other folder. apiName is the folder's full name on the server.
 */
public class EmailFolder {
    public String displayName;
    public String parentName;
    public String apiName;
    public String[] attrs;
    // The server handle is not stored with the account's folder list.
    public transient URLName urlName;
    public int folderType;

    public EmailFolder() {
    }

    public EmailFolder(String displayName, String parentName, String apiName, String[] attrs,
                       URLName urlName, int folderType) {
        this.displayName = displayName;
        this.parentName = parentName;
        this.apiName = apiName;
        this.attrs = attrs;
        this.urlName = urlName;
        this.folderType = folderType;
    }

    /**
     * The special folders show their label in the current language; others keep their own name.
     */
    public String getDisplayName(Context context) {
        switch (folderType) {
            case 1:
                return context.getString(R.string.lbl_folder_inbox);
            case 2:
                return context.getString(R.string.lbl_folder_sent);
            case 3:
                return context.getString(R.string.lbl_folder_drafts);
            case 4:
                return context.getString(R.string.lbl_folder_spam);
            case 5:
                return context.getString(R.string.lbl_folder_trash);
            case 6:
                return context.getString(R.string.outbox);
            default:
                return displayName;
        }
    }
}
