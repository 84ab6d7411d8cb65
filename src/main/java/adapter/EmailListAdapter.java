/*
 * Binds a list of emails to RecyclerView rows with swipe-to-reveal actions. onCreateViewHolder
 * picks a layout by view type, giving the last row a variant with a progress bar, and builds the
 * holder through the overridable createViewHolder. onBindViewHolder first registers the row's
 * swipe layout with the shared SwipeGroupManager under the email's id and restores its open or
 * closed state, then hands off to EmailViewHolder.bindEmail for text, colours and icons. Clicks
 * and long-clicks become EmailActionListener calls carrying the position stored at the last bind.
 * The emails list, isLoading and dragEnabled are read at bind time, so changes show only after the
 * affected rows are rebound.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeGroupManager;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeRevealLayout;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeStateListener;

import app.ui.support.AvatarUtils;
import app.ui.support.EmailUtils;
import app.ui.support.NonBreakingTransformation;
import utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class EmailListAdapter extends RecyclerView.Adapter {
    /**
     * Applied in bindEmail as the inverse of each row's drag lock; with false, every row bound
     * afterwards refuses swipes.
     */
    public boolean dragEnabled = true;
    /**
     * Receives row actions; each call site checks for null, so with no listener taps do nothing.
     */
    public EmailActionListener listener;
    /**
     * Read only when binding the last row, to show or hide its progress bar; hideLoading clears it
     * and rebinds that row.
     */
    public boolean isLoading;
    /**
     * Holds the layout of the most recently swiped row, set by each holder's swipe listener at
     * swipe start and end; a cancelled swipe leaves it unchanged.
     */
    public SwipeRevealLayout openSwipeLayout;
    /**
     * Indexed directly by adapter position; null entries are allowed, and their rows are bound
     * without touching any view.
     */
    public List<Email> emails = new ArrayList<>();
    /**
     * Shared by all rows and keyed by emailId, so swipe state follows the email rather than the
     * recycled view showing it.
     */
    public final SwipeGroupManager swipeStateManager = new SwipeGroupManager();

    public void closeOpenItem() {
        // Closes only the layout recorded by the swipe listeners; nothing happens before any row
        // has been swiped.
        SwipeRevealLayout layout = this.openSwipeLayout;
        if (layout != null) {
            layout.close(false);
        }
    }

    /**
     * Forgets every row's swipe state, so rows are bound closed again.
     */
    public void resetItemStates() {
        swipeStateManager.openStates.clear();
    }

    @Override
    public int getItemCount() {
        return this.emails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position gets type 1, which selects the layout with the loading
        // indicator. For 5 emails, position 4 is type 1 and positions 0 to 3 are type 0; with an
        // empty list no position matches -1.
        return position == this.emails.size() - 1 ? 1 : 0;
    }

    public void toggleSelection(int position) {
        EmailActionListener it = this.listener;
        if (it != null) {
            it.onItemSelected(position);
        }
    }

    /**
     * Subclasses override this to supply a holder subclass while keeping the same inflation and
     * binding.
     */
    public EmailViewHolder createViewHolder(@NonNull View view) {
        return new EmailViewHolder(view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutRes = viewType == 1 ? R.layout.item_inbox_email_end : R.layout.item_inbox_email;
        View itemView = inflater.inflate(layoutRes, parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmailViewHolder emailHolder = (EmailViewHolder) holder;
        SwipeGroupManager manager = this.swipeStateManager;
        // Looked up directly rather than through the holder's cache; both item layouts need a
        // swipe_layout, since it is dereferenced below without a null check.
        SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) emailHolder.itemView.findViewById(R.id.swipe_layout);
        Email email = (Email) this.emails.get(position);
        // A null entry skips all swipe bookkeeping; bindEmail then only records the position.
        if (email == null) {
            emailHolder.bindEmail(position);
            return;
        }
        String emailId = email.emailId;
        Objects.requireNonNull(manager);
        if (swipeRevealLayout.layoutCount < 2) {
            swipeRevealLayout.requestLayout();
        }

        /* Unbind whatever id this recycled layout was showing before */
        manager.layouts.values().remove(swipeRevealLayout);

        /* Bind new layout */
        manager.layouts.put(emailId, swipeRevealLayout);
        // Cancels any drag left over from the email this recycled view showed before, so it does
        // not carry over to the new one.
        swipeRevealLayout.aborted = true;
        swipeRevealLayout.dragHelper.abort();
        // Each bind installs a fresh listener tied to this email's id, so state changes are
        // recorded for the email now shown, not the previous one.
        swipeRevealLayout.setDragStateChangeListener(new SwipeStateListener(manager, emailId, swipeRevealLayout));
        // A first-seen id is recorded as state 0 and shown closed. Stored states 0, 1 and 4 also
        // bind closed; any other stored state binds open.
        if (!manager.openStates.containsKey(emailId)) {
            /* Item hasn't been tracked yet */
            manager.openStates.put(emailId, 0);
            swipeRevealLayout.close(false);
        } else if (manager.openStates.get(emailId).intValue() == 0 || manager.openStates.get(emailId).intValue() == 1 || manager.openStates.get(emailId).intValue() == 4) {
            swipeRevealLayout.close(false);
        } else {
            swipeRevealLayout.open(false);
        }
        // The lock here comes from openIds, but bindEmail runs afterwards and sets the lock on the
        // same layout again from dragEnabled, so that later value is the one left on the row.
        swipeRevealLayout.setLockDrag(manager.openIds.contains(emailId));
        this.swipeStateManager.exclusive = true;
        emailHolder.bindEmail(position);
    }

    /**
     * Holds one row's views and turns its taps into listener calls. email and position are
     * overwritten on each bind, so handlers report the position from the last bind rather than
     * asking the adapter.
     */
    public class EmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public Email email;
        public int position;
        /**
         * Initialised before the constructor body runs, so the constructor's lookups can use it;
         * subclasses that override findCachedView use their own cache instead.
         */
        public LinkedHashMap viewCache = new LinkedHashMap();

        @Override
        public void onClick(View v) {
            // A null view yields a null id, which matches no branch, so nothing is dispatched; any
            // id not listed is ignored as well.
            Integer viewId = v != null ? v.getId() : null;
            if (viewId != null && viewId.intValue() == R.id.btn_more) {
                EmailActionListener emailActionListener = EmailListAdapter.this.listener;
                if (emailActionListener != null) {
                    emailActionListener.onActionClicked(ActionEvent.MORE, position);
                }
            } else if (viewId != null && viewId.intValue() == R.id.img_important) {
                EmailActionListener emailActionListener = EmailListAdapter.this.listener;
                if (emailActionListener != null) {
                    emailActionListener.onActionClicked(ActionEvent.FLAGGED, position);
                }
            } else if (viewId != null && viewId.intValue() == R.id.btn_delete) {
                EmailActionListener emailActionListener = EmailListAdapter.this.listener;
                if (emailActionListener != null) {
                    emailActionListener.onActionClicked(ActionEvent.DELETE, position);
                }
            } else if (viewId != null && viewId.intValue() == R.id.rl_avatar_container) {
                // The avatar area toggles selection rather than opening the mail.
                toggleSelection(position);
            } else if (viewId != null && viewId.intValue() == R.id.view_main_container) {
                EmailActionListener emailActionListener = EmailListAdapter.this.listener;
                if (emailActionListener != null) {
                    emailActionListener.onMailClicked(position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Long-pressing routes to the same selection callback as the avatar; returning true
            // consumes the press so no click follows it.
            EmailActionListener emailActionListener = EmailListAdapter.this.listener;
            if (emailActionListener != null) {
                emailActionListener.onItemSelected(position);
            }
            return true;
        }

        public EmailViewHolder(@NonNull View itemView) {
            super(itemView);

            // Called from the constructor, so these lookups run through any subclass override of
            // findCachedView before that subclass's own fields are initialised.
            TextView[] textViews = new TextView[]{
                    (TextView) findCachedView(R.id.tv_mail_sender),
                    (TextView) findCachedView(R.id.tv_time),
                    (TextView) findCachedView(R.id.tv_subject),
                    (TextView) findCachedView(R.id.tv_short_mail_content)
            };

            TextView textView;
            int length = textViews.length;
            int index = 0;
            // All four text views get the non-breaking transformation once per holder; each must
            // be present in both layouts, since none is null-checked.
            while (index < length) {
                textView = textViews[index];
                textView.setTransformationMethod(NonBreakingTransformation.getInstance());
                index++;
            }

            ((SwipeRevealLayout) findCachedView(R.id.swipe_layout)).setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onSwipeStart(SwipeRevealLayout sv) {
                    // Records which layout is being swiped so closeOpenItem can close it later.
                    openSwipeLayout = sv;
                }

                @Override
                public void onSwipeCancel() {
                }

                @Override
                public void onSwipeEnd(SwipeRevealLayout sv) {
                    openSwipeLayout = sv;
                }
            });
        }

        public View findCachedView(int viewId) {
            LinkedHashMap cache = this.viewCache;
            // A lookup that finds nothing is not cached, so the next call searches the item view
            // again and null is returned in the meantime.
            View view = (View) cache.get(viewId);
            if (view == null) {
                View itemView = this.itemView;
                if (itemView != null) {
                    view = itemView.findViewById(viewId);
                    if (view != null) {
                        cache.put(viewId, view);
                        return view;
                    }
                }
                view = null;
            }
            return view;
        }

        @SuppressLint({"SetTextI18n"})
        public void bindEmail(int position) {
            // Stored before the null check, so even an empty slot updates the position the click
            // handlers report.
            this.position = position;
            Email email = (Email) EmailListAdapter.this.emails.get(position);
            this.email = email;
            if (email != null) {
                // Registers this holder on the five tappable views; onClick then tells them apart
                // by id.
                ViewUtils.setOnClickListeners(this, new View[]{
                        (ImageButton) findCachedView(R.id.btn_more),
                        (ImageView) findCachedView(R.id.img_important),
                        (ImageButton) findCachedView(R.id.btn_delete),
                        (RelativeLayout) findCachedView(R.id.rl_avatar_container),
                        (RelativeLayout) findCachedView(R.id.view_main_container)});
                ((RelativeLayout) findCachedView(R.id.view_main_container)).setOnLongClickListener(this);

                Context context;
                TypedValue typedValue = new TypedValue();
                // Background precedence is selected, then flagged, then normal: a mail both
                // selected and flagged gets the selected colour. The resolved attribute's data is
                // used directly as the colour value.
                if (this.email.isSelected) {
                    context = this.itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.bg_item_mail_selected, typedValue, true);
                } else if (this.email.isFlagged) {
                    context = this.itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.bg_item_mail_flag, typedValue, true);
                } else {
                    context = this.itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.bg_item_mail_normal, typedValue, true);
                }
                ((SwipeRevealLayout) findCachedView(R.id.swipe_layout)).setBackgroundColor(typedValue.data);

                ((SwipeRevealLayout) findCachedView(R.id.swipe_layout)).setLockDrag(!dragEnabled);
                // Only the last-row layout has progressBar_item_end. isLoading shows it.
                if (EmailListAdapter.this.getItemViewType(position) == 1) {
                    ((ProgressBar) findCachedView(R.id.progressBar_item_end)).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }

                ((ImageButton) findCachedView(R.id.btn_read)).setImageResource(
                        this.email.isUnRead
                                ? R.drawable.icswipecirclecheckcloseemail_svg
                                : R.drawable.icswipecirclecheckopenemail_svg
                );

                // Unread mail gets bold (style 1) sender and subject in the bg_white_black colour;
                // read mail gets normal weight (style 0) in tv_color_mail_sender_read. Both
                // branches set colour and style because a recycled view keeps the previous row's
                // look.
                if (this.email.isUnRead) {
                    TypedValue it = new TypedValue();
                    context = itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.bg_white_black, it, true);
                    ((TextView) findCachedView(R.id.tv_subject)).setTextColor(it.data);
                    it = new TypedValue();
                    context = itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.bg_white_black, it, true);
                    ((TextView) findCachedView(R.id.tv_mail_sender)).setTextColor(it.data);
                    ((TextView) findCachedView(R.id.tv_subject)).setTypeface(Typeface.DEFAULT, 1);
                    ((TextView) findCachedView(R.id.tv_mail_sender)).setTypeface(Typeface.DEFAULT, 1);
                } else {
                    typedValue = new TypedValue();
                    context = itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.tv_color_mail_sender_read, typedValue, true);
                    ((TextView) findCachedView(R.id.tv_subject)).setTextColor(typedValue.data);
                    typedValue = new TypedValue();
                    context = itemView.getContext();
                    context.getTheme().resolveAttribute(R.attr.tv_color_mail_sender_read, typedValue, true);
                    ((TextView) findCachedView(R.id.tv_mail_sender)).setTextColor(typedValue.data);
                    ((TextView) findCachedView(R.id.tv_subject)).setTypeface(Typeface.DEFAULT, 0);
                    ((TextView) findCachedView(R.id.tv_mail_sender)).setTypeface(Typeface.DEFAULT, 0);
                }

                Email senderEmail = this.email;
                // A throwaway Account carries the sender address and name, with null fields turned
                // into empty strings, so its getDisplayInfo provides the sender label.
                Account senderAccount = new Account();
                senderAccount.setAccountEmail(senderEmail == null || senderEmail.fromAddress == null ? "" : senderEmail.fromAddress);
                senderAccount.setFullName(senderEmail == null || senderEmail.fromName == null ? "" : senderEmail.fromName);
                ((TextView) findCachedView(R.id.tv_mail_sender)).setText(senderAccount.getDisplayInfo());
                ((TextView) findCachedView(R.id.tv_time)).setText(
                        EmailUtils.formatTimestamp(itemView.getContext(), this.email.dateLong));

                TextView textView = (TextView) findCachedView(R.id.tv_subject);
                email = this.email;
                String str = email.subject;
                String string;
                // A missing or empty subject shows the lbl_no_subject_mail string; a missing
                // snippet below shows empty text, which also clears any snippet left from the
                // previous row.
                if ((str == null || str.length() == 0)) {
                    string = itemView.getContext().getString(R.string.lbl_no_subject_mail);
                } else {
                    email = this.email;
                    string = email.subject;
                }
                textView.setText(string);

                TextView textView2 = (TextView) findCachedView(R.id.tv_short_mail_content);
                email = this.email;
                String str2 = email.snippet;
                String string2;
                if ((str2 == null || str2.length() == 0)) {
                    string2 = "";
                } else {
                    email = this.email;
                    string2 = email.snippet;
                }
                textView2.setText(string2);

                // The status, attachment and flag icons follow the unread, attachment and flagged
                // fields through ViewUtils.setVisibilityFlag.
                ViewUtils.setVisibilityFlag(
                        (ImageView) findCachedView(R.id.imv_status),
                        this.email.isUnRead);
                ViewUtils.setVisibilityFlag(
                        (ImageView) findCachedView(R.id.imv_clip),
                        this.email.isContainAttachment);
                ViewUtils.setVisibilityFlag(
                        (ImageView) findCachedView(R.id.img_important),
                        this.email.isFlagged);

                ImageView imvAvatarLetter = (ImageView) findCachedView(R.id.imv_avatar_letter);
                Email avatarEmail = this.email;
                // The avatar is derived from the same display text as the sender label, built here
                // a second time the same way.
                Account avatarAccount = new Account();
                avatarAccount.setAccountEmail(avatarEmail == null || avatarEmail.fromAddress == null ? "" : avatarEmail.fromAddress);
                avatarAccount.setFullName(avatarEmail == null || avatarEmail.fromName == null ? "" : avatarEmail.fromName);
                String displayInfo = avatarAccount.getDisplayInfo();
                AvatarUtils.setAvatar(imvAvatarLetter, displayInfo);

                // Selection swaps the check mark in for both avatar views; INVISIBLE keeps their
                // space so the row layout does not shift.
                boolean selected = this.email.isSelected;
                ((ImageView) findCachedView(R.id.ic_check_item_inbox)).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                ((CircleImageView) findCachedView(R.id.img_avatar_email)).setVisibility(!selected ? View.VISIBLE : View.INVISIBLE);
                ((ImageView) findCachedView(R.id.imv_avatar_letter)).setVisibility(!selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void hideLoading() {
        // Clears the flag and rebinds only the last row, the one whose layout has the progress
        // bar.
        isLoading = false;
        notifyItemChanged(emails.size() - 1);
    }

    /**
     * Callbacks receive positions stored at bind time; onActionClicked carries MORE, FLAGGED or
     * DELETE.
     */
    public interface EmailActionListener {
        void onActionClicked(ActionEvent actionEvent, int position);

        void onItemSelected(int position);

        void onMailClicked(int position);
    }

}
