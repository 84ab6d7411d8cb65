/*
 * Compose screen started by another app's share, send-to or view intent. onCreate builds an Email
 * in memory from the intent. The text extra becomes the body, the subject extra becomes the
 * subject, and recipients come from the intent data or the EXTRA_EMAIL array, depending on the
 * action. Stream uris become attachment paths: files inside this app's data directory are skipped,
 * and vCard streams are first copied to a .vcf file. The body, subject, recipients and attachments
 * are then written into the views reached through findViewCached.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.mail.util.EmailDomainUtils;
import app.ui.dialog.FileUtils;
import app.ui.support.StringUtils;
import app.ui.support.UriPathResolver;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ComposeFromOtherAppActivity extends ComposeMailActivity {

    // Views already looked up by id
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Only uris with no scheme or the file scheme, and with a non-null path, can pass; content
     * uris return false here. Both paths are made canonical, so parts such as .. are resolved
     * before the prefix test.
     */
    private boolean isAppPrivateFile(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ((scheme != null && !"file".equalsIgnoreCase(scheme)) || uri.getPath() == null) {
            return false;
        }
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String target = new File(uri.getPath()).getCanonicalPath();
        // Adding the separator keeps a sibling folder from matching. With dataDir
        // /data/user/0/pkg, the target /data/user/0/pkg2/a.txt fails the test, while
        // /data/user/0/pkg/files/a.txt passes.
        return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
    }

    /**
     * Copies the content behind the uri into ContactsRestore.vcf at the root of external storage,
     * replacing any earlier copy, and returns that path. The whole stream is held in memory first,
     * then decoded and encoded again as UTF-8. Any failure, including a null descriptor caught by
     * requireNonNull, is reported to Crashlytics and returns an empty string.
     */
    public final String writeVcfToStorage(Uri uri) {
        try (AssetFileDescriptor fileDescriptor =
                    this.getApplicationContext()
                            .getContentResolver().openAssetFileDescriptor(uri, "r")) {
            Objects.requireNonNull(fileDescriptor);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (FileInputStream inputStream = fileDescriptor.createInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                // Reads up to 8192 bytes at a time until read returns -1. For example, a
                // 20000-byte stream could arrive as 8192, 8192 and 3616 bytes.
                while ((count = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
            }
            String result = new String(bytes.toByteArray(), Charsets.UTF_8);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "ContactsRestore.vcf";
            // The false argument opens the file to overwrite it rather than append to it.
            try (FileOutputStream outStream = new FileOutputStream(path, false)) {
                byte[] data = result.getBytes(Charsets.UTF_8);
                outStream.write(data);
            }
            return path;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent receivedIntent = getIntent();
        // A missing text extra becomes an empty body rather than null.
        String sharedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText == null) {
            sharedText = "";
        }
        if (EmailDomainUtils.isNotEmpty(sharedText)) {
            // Newlines become <br/> tags before the body later passes through
            // StringUtils.toSpanned. This is done only for non-empty text.
            sharedText = StringsKt.replace(sharedText, "\n", "<br/>", false);
        }
        String action = receivedIntent.getAction();
        String type = receivedIntent.getType();

        // Collects stream uris. ACTION_SEND gives at most one, ACTION_SEND_MULTIPLE adds every uri
        // in its list, and other actions give none.
        ArrayList<Uri> intentExtraUris = new ArrayList<>();

        if (StringsKt.equals(action, Intent.ACTION_SEND, false)) {
            Uri uri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                intentExtraUris.add(uri);
            }
        } else if (StringsKt.equals(action, Intent.ACTION_SEND_MULTIPLE, false)) {
            ArrayList<Uri> listUri = receivedIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (listUri != null) {
                intentExtraUris.addAll(CollectionsKt.toMutableList(listUri));
            }
        }

        // The email id is the current time in milliseconds, as a string.
        Email email = new Email(String.valueOf(System.currentTimeMillis()));
        email.body = sharedText;

        try {
            // Runs once; a break skips the EXTRA_EMAIL fallback once the SENDTO data gave a recipient
            for (int i = 0; i < 1; i++) {
                email.subject = receivedIntent.getStringExtra(Intent.EXTRA_SUBJECT);
                if (StringsKt.equals(action, Intent.ACTION_VIEW, false)) {
                    String sentTo = receivedIntent.getDataString();
                    if (EmailDomainUtils.isNotEmpty(sentTo)) {
                        Objects.requireNonNull(sentTo);
                        if (sentTo.length() > 7) {
                            sentTo = sentTo.substring(7);
                            if (email.toAddress != null) {
                                email.toAddress.add(new Contact(sentTo));
                            }
                        }
                    }
                } else if (StringsKt.equals(action, Intent.ACTION_SENDTO, false)) {
                    Uri data = receivedIntent.getData();
                    if (data != null) {
                        String sentTo = data.getSchemeSpecificPart();
                        if (EmailDomainUtils.isNotEmpty(sentTo)) {
                            if (email.toAddress != null) {
                                email.toAddress.add(new Contact(sentTo));
                                break;
                            }
                        } else {
                            String[] data2 = receivedIntent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                            if (data2 != null) {
                                for (String address : data2) {
                                    email.toAddress.add(new Contact(address));
                                }
                                break;
                            }
                        }
                    }
                    String[] addresses = receivedIntent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                    if (addresses != null) {
                        for (String address : addresses) {
                            email.toAddress.add(new Contact(address));
                        }
                    }
                } else {
                    String[] data = receivedIntent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                    if (data != null) {
                        for (String address : data) {
                            email.toAddress.add(new Contact(address));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is recorded, and onCreate goes on with whatever subject and
            // recipients were set before it.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        final ArrayList<EmailAttachmentFile> messageAttachmentFile = new ArrayList<>();
        if (!intentExtraUris.isEmpty()) {
            for (Uri uri : intentExtraUris) {
                try {
                    // Files inside this app's data directory are left out of the attachments.
                    if (isAppPrivateFile(uri)) {
                        continue;
                    }
                    // A vCard stream whose path does not contain .vcf is first copied to a .vcf
                    // file by writeVcfToStorage. A null uri path makes requireNonNull throw, so
                    // that uri is skipped through the catch below.
                    if (StringsKt.equals(type, "text/x-vcard", false)
                            && !StringsKt.contains(Objects.requireNonNull(uri.getPath()), ".vcf", false)) {
                        String pathVcf = writeVcfToStorage(uri);
                        EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                        emailAttachmentFile.path = pathVcf;
                        emailAttachmentFile.id = "0";
                        messageAttachmentFile.add(emailAttachmentFile);
                        continue;
                    }
                    // Other uris are turned into a file path by UriPathResolver. Every attachment
                    // built in this loop gets the id 0.
                    String inputPath = UriPathResolver.resolvePath(this.getApplicationContext(), uri);
                    EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                    emailAttachmentFile.path = inputPath;
                    emailAttachmentFile.id = "0";
                    messageAttachmentFile.add(emailAttachmentFile);
                } catch (Exception e) {
                    // A failure skips only the current uri, and the remaining uris are still
                    // processed.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        // The attachments are stored on the email as a new list, which the loop further down reads
        // back from email.attachFiles.
        email.attachFiles = new ArrayList<>(messageAttachmentFile);

        // The body is converted with toSpanned, trimmed and inserted at the start of the compose
        // field, ahead of any text already there. The subject field then takes focus.
        if (EmailDomainUtils.isNotEmpty(email.body)) {
            String mContent = StringUtils.toSpanned(email.body).toString();
            String sysContent = StringsKt.trim(mContent).toString();
            EditText edt = (EditText) findViewCached(R.id.edt_compose_mail);
            Editable editable = edt.getText();
            editable.insert(0, sysContent);
            EditText edtSubject = (EditText) findViewCached(R.id.edt_subject);
            edtSubject.requestFocus();
        }
        EditText mEdtSubject = (EditText) findViewCached(R.id.edt_subject);
        // The subject is set whether or not the body branch ran.
        mEdtSubject.setText(email.subject);

        // Each recipient gathered above is added to the To view one at a time.
        if (email.toAddress != null) {
            for (Contact c : email.toAddress) {
                ReceptionInputView itemTo = (ReceptionInputView) findViewCached(R.id.item_to);
                itemTo.addContact(c);
            }
        }

        // Each attachment is copied into a new object rather than added as it is.
        Iterable<EmailAttachmentFile> messageAttachmentFileIterable = email.attachFiles;
        for (Object item : messageAttachmentFileIterable) {
            final EmailAttachmentFile emailAttachmentFile = (EmailAttachmentFile) item;
            final EmailAttachmentFile attachmentFile = new EmailAttachmentFile();

            // path falls back to pathDownloaded, and pathDownloaded falls back to path, so when
            // either is set both end up holding a value.
            String tmpPath = emailAttachmentFile.path;
            if (tmpPath == null) {
                tmpPath = emailAttachmentFile.getPathDownloaded();
            }
            attachmentFile.path = tmpPath;

            tmpPath = emailAttachmentFile.getPathDownloaded();
            if (tmpPath == null) {
                tmpPath = emailAttachmentFile.path;
            }
            attachmentFile.setPathDownloaded(tmpPath);

            if (EmailDomainUtils.isNotEmpty(attachmentFile.path)) {
                // The name is the part after the last slash, so
                // /storage/emulated/0/Download/report.pdf gives report.pdf. A path with no slash
                // is used whole as the name.
                if (StringsKt.contains(attachmentFile.path, "/", false)) {
                    List<String> attachmentNamePart =
                            StringsKt.split(attachmentFile.path, new String[]{"/"}, false, 0);
                    attachmentFile.name =
                            attachmentNamePart.get(attachmentNamePart.size() - 1);
                } else {
                    attachmentFile.name = attachmentFile.path;
                }

                // Video files also get a thumbnail from FileUtils.getVideoThumbnail.
                if (FileUtils.isVideoFile(attachmentFile.path)) {
                    attachmentFile.thumbnail = FileUtils.getVideoThumbnail(attachmentFile.path);
                }

                // Only a file that exists on disk is added. A missing file and an empty path both
                // end in the same not-success toast.
                if (new File(attachmentFile.path).exists()) {
                    addAttachment(attachmentFile);
                } else {
                    showToastRes(R.string.lbl_get_file_not_success);
                }
            } else {
                String msg = getString(R.string.lbl_get_file_not_success);
                showToast(msg);
            }
        }
    }

    /**
     * Views are cached in viewCache by id once found. A lookup that returns null is not stored and
     * is retried on the next call.
     */
    @Override
    public final View findViewCached(int id) {
        LinkedHashMap<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

}
