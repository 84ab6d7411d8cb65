/*
 * A recipient chip: it inflates letter_text_view into itself and shows an account's display text
 * beside an avatar image. Two margin views act as spacing and start hidden. A click on the top
 * area opens DetailContactActivity with the account's name and email, but only inside a
 * DetailMailContainerActivity and only once an account is set. size is returned by getSize for row
 * layout in MultiLetterMailsView and is not assigned in this class.
 */
package com.cyvara.email.userinterface.detail.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.userinterface.detail.DetailContactActivity;
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity;

import app.ui.support.AvatarUtils;
import app.ui.support.NonBreakingTransformation;
import app.ui.support.StringUtils;

public class MyLetterTextView extends RelativeLayout implements View.OnClickListener {

    public int size;

    public LayoutInflater inflater;
    public View rootView;

    public ImageView letterImage;
    public TextView contentText;

    public View marginBottomView;
    public View marginRightView;
    public Account account;


    public MyLetterTextView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MyLetterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public MyLetterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * With attachToRoot true, inflate returns this view itself, so rootView and this are the same
     * view. The lookups then search the inflated children.
     */
    public final void initViews() {
        rootView = inflater.inflate(R.layout.letter_text_view, this, true);
        letterImage = (ImageView) rootView.findViewById(R.id.imv_letter);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);

        rootView.findViewById(R.id.lnl_top).setOnClickListener(this);
        contentText.setTransformationMethod(NonBreakingTransformation.getInstance());
        marginBottomView = rootView.findViewById(R.id.margin_bottom);
        marginRightView = rootView.findViewById(R.id.margin_right);
        setMarginsVisible(false);
    }

    @Override
    public final void onClick(View v) {
        // A null account, for example before setText, makes the click do nothing. When the account
        // has no email, as with Bcc accounts built from an address alone, the display info is sent
        // as the email extra.
        if (getContext() instanceof DetailMailContainerActivity && account != null) {
            Activity activity = (DetailMailContainerActivity) getContext();
            String displayInfo = account.getDisplayInfo();
            String email = account.getAccountEmail() == null ? account.getDisplayInfo() : account.getAccountEmail();
            Intent intent = new Intent(activity, DetailContactActivity.class);
            intent.putExtra("BUNDLE_KEY_CONTACT_NAME", displayInfo);
            intent.putExtra("BUNDLE_KEY_CONTACT_EMAIL", email);
            activity.startActivity(intent);
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * The account must be non-null. It is stored so that a later click can open the contact
     * screen.
     */
    public void setText(Account account) {
        this.account = account;
        setText(account.getDisplayInfo());
    }

    /**
     * An empty or null text hides the avatar image. Otherwise the text is passed to AvatarUtils to
     * draw the avatar.
     */
    private void setText(final String text) {
        contentText.setText(text);
        if (!StringUtils.isEmptyOrNull(text))
            AvatarUtils.setAvatar(letterImage, text);
        else
            letterImage.setVisibility(GONE);
    }

    /**
     * Both margin views must exist in the inflated layout, or setVisibility fails on null.
     */
    public final void setMarginsVisible(boolean isVisible) {
        int newVisibility = isVisible ? View.VISIBLE : View.GONE;
        View[] marginViews = {marginBottomView, marginRightView};
        if (marginViews.length == 0) return;

        for (View marginView : marginViews) {
            marginView.setVisibility(newVisibility);
        }
    }

    public String getText() {
        return contentText.getText().toString();
    }
}
