/*
 * Shows the To and Cc/Bcc recipients of one email in a mail detail screen. updateRecipients turns
 * each Contact of the email into an Account. It shows the first To and the first Cc/Bcc account in
 * a single MyLetterTextView each, and passes the lists from EmailUtils.dropFirst to a
 * MultiLetterMailsView. Bcc accounts join the Cc list only when the mail's folder name equals the
 * current account's sent folder name. The built lists stay in toAccounts and ccAccounts, and the
 * bound view fields must be set before updateRecipients runs.
 */
package com.cyvara.email.userinterface.detail.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.base.BaseCustomView;

import app.ui.support.EmailUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoToCcBccDetailMailView extends BaseCustomView {

    @BindView(R.id.tv_title_to)
    public TextView tvTitleTo;

    @BindView(R.id.tv_to_mail)
    public MyLetterTextView tvToMail;

    @BindView(R.id.tv_no_receipt)
    public TextView tvNoReceipt;

    @BindView(R.id.rlt_to)
    public RelativeLayout rltTo;

    @BindView(R.id.more_to_view)
    public MultiLetterMailsView moreToView;

    @BindView(R.id.tv_title_cc_bcc)
    public TextView tvCcBccTitle;

    @BindView(R.id.tv_cc_bcc_mail)
    public MyLetterTextView tvCcBccMail;

    @BindView(R.id.rlt_cc_bcc)
    public RelativeLayout rltCcBccView;

    @BindView(R.id.more_cc_bcc_view)
    public MultiLetterMailsView moreCcBccView;

    public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.more_info_to_cc_bcc_mail_view;
    }

    @Override
    public final void setupViews() {

    }

    /**
     * A null email returns with every view left as it was. Otherwise toAddress and ccAddress must
     * be non-null for the loops, and so must folderName. For To recipients [a, b, c], tvToMail
     * shows a and moreToView gets whatever dropFirst returns.
     */
    public final void updateRecipients(Email email) {

        if (email == null) {
            return;
        }

        ArrayList<Account> toAccounts = new ArrayList<>();

        // Each contact becomes an Account whose full name is the contact's display info and whose
        // email is the contact's address.
        for (Contact contact : email.toAddress) {
            Account account = new Account();
            account.setFullName(contact.getDisplayInfo());
            account.setAccountEmail(contact.email);
            toAccounts.add(account);
        }

        this.toAccounts = toAccounts;

        if(!toAccounts.isEmpty()) {
            tvToMail.setVisibility(VISIBLE);
            tvNoReceipt.setVisibility(GONE);
            tvToMail.setText(toAccounts.get(0));

            // moreToView is shown only when dropFirst returns a non-empty list. dropFirst is
            // called once for the test and again for the data.
            if(!EmailUtils.dropFirst(toAccounts).isEmpty()) {
                moreToView.setData(EmailUtils.dropFirst(toAccounts));
                moreToView.setVisibility(VISIBLE);
            } else {
                moreToView.setVisibility(GONE);
            }
        } else {
            tvToMail.setVisibility(GONE);
            moreToView.setVisibility(GONE);
            tvNoReceipt.setVisibility(VISIBLE);
            // With no To recipients, a placeholder text wrapped in angle brackets takes the place
            // of both To views.
            tvNoReceipt.setText("<" + getContext().getString(R.string.title_no_to_account) + ">");
        }

        ArrayList<Account> ccAccounts = new ArrayList<>();

        for (Contact contact : email.ccAddress) {
            Account account = new Account();
            account.setFullName(contact.getDisplayInfo());
            account.setAccountEmail(contact.email);
            ccAccounts.add(account);
        }

        // The field refers to the same list object, so Bcc accounts appended just below also
        // appear in ccAccounts.
        this.ccAccounts = ccAccounts;

        // Bcc recipients are only known for mails in the sent folder
        if (email.folderName.equals(getCurrentAccount().getFolderNameSent())) {
            ccAccounts.addAll(buildBccAccounts(email));
        }

        if(!ccAccounts.isEmpty()) {
            rltCcBccView.setVisibility(VISIBLE);
            // buildBccAccounts is called again only to pick the title, so the title depends on
            // whether the email has Bcc addresses, not on the sent-folder test above.
            tvCcBccTitle.setText(getContext().getString(buildBccAccounts(email).isEmpty() ? R.string.title_cc_detail : R.string.title_cc_bcc));
            tvCcBccMail.setText(ccAccounts.get(0));

            if(!EmailUtils.dropFirst(ccAccounts).isEmpty()) {
                moreCcBccView.setVisibility(VISIBLE);
                moreCcBccView.setData(EmailUtils.dropFirst(ccAccounts));
            } else {
                moreCcBccView.setVisibility(GONE);
            }
        } else {
            // With no Cc or Bcc accounts, the whole Cc/Bcc row is hidden.
            rltCcBccView.setVisibility(GONE);
        }
    }

    /**
     * A null bccAddress yields an empty list. Each Bcc address becomes the account's full name and
     * its email stays unset, so a click on that chip falls back to the display info for the email
     * extra.
     */
    public final List<Account> buildBccAccounts(Email item) {
        ArrayList<Account> bccAccounts = new ArrayList<>();

        if (item.bccAddress == null) return bccAccounts;

        for (Contact contact : item.bccAddress) {
            Account account = new Account();
            account.setFullName(contact.email);
            bccAccounts.add(account);
        }

        return bccAccounts;
    }

    /**
     * A null or empty list hides the extra To view. Each string is turned into an Account by
     * MultiLetterMailsView.setData.
     */
    public void setMoreReceiveMails(ArrayList<String> receiverMails) {
        if (receiverMails == null || receiverMails.isEmpty()) {
            moreToView.setVisibility(View.GONE);
        } else {
            moreToView.setData(receiverMails);
            moreToView.setVisibility(View.VISIBLE);
        }
    }

    public void setMoreCcBccView(ArrayList<String> ccBccViews) {
        if (ccBccViews == null || ccBccViews.isEmpty()) {
            moreCcBccView.setVisibility(View.GONE);
        } else {
            moreCcBccView.setData(ccBccViews);
            moreCcBccView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The current account is read from the AccountManager singleton on each call.
     */
    private Account getCurrentAccount() {
        return AccountManager.INSTANCE.getCurrentAccount();
    }

    public ArrayList<Account> toAccounts;

    public ArrayList<Account> ccAccounts;
}
