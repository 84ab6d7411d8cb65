/*
 * Holds a list of mail provider entries mapped from JSON by Gson, where each @SerializedName gives
 * the JSON key of its field. Each Provider carries match lists, server lists and mailbox folder
 * names. Its methods read only the first IMAP or SMTP server entry to give a host name, port and
 * connection type code, and copy folder names into an Account.
 */
package com.cyvara.email.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailProvidersWrapper {

    /**
     * Stays null until Gson fills it, and getProviders returns it as is, so callers must handle
     * null.
     */
    @Expose
    @SerializedName("provider")
    public List<Provider> provider = null;

    public List<Provider> getProviders() {
        return provider;
    }

    public class Provider {
        @Expose
        @SerializedName("domain-match")
        public List<String> domainMatch = null;
        @Expose
        @SerializedName("domain-exclude")
        public List<String> domainExclude = null;
        @Expose
        @SerializedName("mx-match")
        public List<String> mxMatch = null;
        @Expose
        @SerializedName("servers")
        public Servers servers;
        @Expose
        @SerializedName("mailboxes")
        public Mailboxes mailboxes;

        /**
         * All four folders are gated on the sent folder alone: an account whose sent folder name
         * is already non-empty keeps its draft, spam and trash names too. Values the JSON left out
         * are copied as null.
         */
        public void initAccountFolders(Account account) {
            if (mailboxes != null
                    && TextUtils.isEmpty(account.getFolderNameSent())
            ) {
                account.setFolderNameSent(mailboxes.sentmail);
                account.setFolderNameDraft(mailboxes.drafts);
                account.setFolderNameSpam(mailboxes.spam);
                account.setFolderNameTrash(mailboxes.trash);
            }
        }
        /**
         * Requires servers to be non-null, but tolerates a missing or empty IMAP list by returning
         * an empty string.
         */
        public String getImapHostName() {
            if (servers.imap != null && !servers.imap.isEmpty()) {
                return servers.imap.get(0).hostname;
            }
            return "";
        }

        /**
         * Unlike the IMAP getter, this has no guard: servers must be non-null and hold at least
         * one SMTP entry, or this throws.
         */
        public String getSMTPHostName() {
            return servers.smtp.get(0).hostname;
        }

        // Connection type code: 2 when STARTTLS is declared or no SMTP server is listed, else 4
        public int getSMTPConnectionType() {
            if (servers.smtp != null && !servers.smtp.isEmpty()) {
                // Only whether the starttls key is present matters, not its value, so an entry
                // with "starttls": false still yields 2.
                if (servers.smtp.get(0).starttls != null)
                    return 2;
                else
                    return 4;
            }
            return 2;
        }
        /**
         * port is an Integer, so a first SMTP entry without a "port" key throws
         * NullPointerException on unboxing to int.
         */
        public  int getSMTPPort() {
            return servers.smtp.get(0).port;
        }
    }

    public class Servers{
        @Expose
        @SerializedName("imap")
        public List<Imap> imap = null;
        @Expose
        @SerializedName("pop")
        public List<Pop> pop = null;
        @Expose
        @SerializedName("smtp")
        public List<Smtp> smtp = null;
    }

    public class Smtp{
        @Expose
        @SerializedName("hostname")
        public String hostname;
        /**
         * The JSON key is matched literally, spaces and all.
         */
        @Expose
        @SerializedName("hostname - 2")
        public String hostname2;
        @Expose
        @SerializedName("port")
        public Integer port;
        @Expose
        @SerializedName("tls")
        public Boolean tls;
        @Expose
        @SerializedName("ssl")
        public Boolean ssl;
        @Expose
        @SerializedName("starttls")
        public Boolean starttls;
    }

    public class Pop{
        @Expose
        @SerializedName("hostname")
        public String hostname;
        @Expose
        @SerializedName("port")
        public Integer port;
        @Expose
        @SerializedName("ssl")
        public Boolean ssl;
    }

    public class Imap{
        @Expose
        @SerializedName("hostname")
        public String hostname;
        @Expose
        @SerializedName("port")
        public Integer port;
        @Expose
        @SerializedName("ssl")
        public Boolean ssl;
        @Expose
        @SerializedName("starttls")
        public Boolean starttls;
    }

    public class Mailboxes{
        @Expose
        @SerializedName("sentmail")
        public String sentmail;
        @Expose
        @SerializedName("spam")
        public String spam;
        @Expose
        @SerializedName("allmail")
        public String allmail;
        @Expose
        @SerializedName("important")
        public String important;
        @Expose
        @SerializedName("drafts")
        public String drafts;
        @Expose
        @SerializedName("trash")
        public String trash;
        @Expose
        @SerializedName("starred")
        public String starred;
    }

}
