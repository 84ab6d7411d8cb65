/*
 * Binds a list of Email objects to RecyclerView rows whose content can be swiped aside to reveal
 * actions. onCreateViewHolder picks the end layout for the final position and passes the view to
 * the overridable createViewHolder hook. onBindViewHolder first registers the row's
 * SwipeRevealLayout in the shared SwipeGroupState under the email id and restores its saved open
 * or closed state; only then does it call the holder's bind, which fills text, colors and icons.
 * Clicks and long clicks go by position to an optional MailActionListener, and the last opened or
 * sliding layout is kept so closeOpenLayout can close it.
 */
package mail.list.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeGroupState;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeGroupStateListener;
import com.cyvara.email.userinterface.customview.swipereveallayout.SwipeRevealLayout;

import app.ui.dialog.AvatarUtils;
import app.ui.dialog.MailUtils;
import app.ui.dialog.NonBreakingTransformationMethod;
import g2.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses change row behaviour by overriding createViewHolder and returning their own
 * MailViewHolder subclass.
 */
public class MailListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes: the last position uses VIEW_TYPE_END, whose layout carries a progress bar,
     * and every other position uses VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_END = 1;
    public MailActionListener actionListener;
    /**
     * While true, the end row shows its progress bar when bound; clearLoading resets it and
     * rebinds that row.
     */
    public boolean loading;
    /**
     * Entries may be null, and such rows skip all swipe bookkeeping. The adapter only redraws rows
     * after a notify call, so replacing this list needs one.
     */
    public List<? extends Email> emails = new ArrayList<>();
    /**
     * Written by every holder's swipe listener on open or slide and left unchanged on close, so it
     * can name a layout that is already closed.
     */
    public SwipeRevealLayout openLayout;
    /**
     * Read in every bind: false locks swiping on each row as it is bound.
     */
    public boolean dragEnabled = true;
    /**
     * Shared by all rows. It keys layouts, saved states and open ids by email id, so swipe state
     * follows the email rather than the recycled view.
     */
    public final SwipeGroupState swipeStateManager = new SwipeGroupState();

    /**
     * Used by the avatar click; does nothing while no listener is set.
     */
    public void notifySelected(int position) {
        if (actionListener != null) {
            actionListener.onItemSelected(position);
        }
    }

    public final void clearLoading() {
        loading = false;
        // Rebinds only the last row, the end row that holds the progress bar, so that its bind
        // hides the bar.
        notifyItemChanged(emails.size() - 1);
    }

    public interface MailActionListener {
        void onActionEvent(ActionEvent event, int position);

        void onContentClick(int position);

        void onItemSelected(int position);
    }

    /**
     * Hook for subclasses; the base holder keeps every button visible.
     */
    public MailViewHolder createViewHolder(View itemView) {
        return new MailViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.emails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With three emails, position 2 returns VIEW_TYPE_END and positions 0 and 1 return
        // VIEW_TYPE_ITEM.
        return (position != emails.size() - 1) ? VIEW_TYPE_ITEM : VIEW_TYPE_END;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MailViewHolder viewHolder = (MailViewHolder) holder;
        SwipeGroupState manager = swipeStateManager;
        SwipeRevealLayout layout = viewHolder.itemView.findViewById(R.id.swipe_layout);
        Email email = emails.get(position);
        // A null entry skips the swipe registration; bind then stores the position and returns
        // early.
        if (email == null) {
            viewHolder.bind(position);
            return;
        }
        String id = email.emailId;
        // A layout measured fewer than two times is asked to lay out again before its state is
        // restored.
        if (layout.measureCount < 2) {
            layout.requestLayout();
        }
        // A recycled layout may still be mapped under the id of the email it showed before.
        // Removing that entry first leaves each layout under one id only.
        manager.layouts.values().remove(layout);
        manager.layouts.put(id, layout);
        layout.bound = true;
        layout.dragHelper.reset();
        // A new listener carrying the current id and layout replaces the one from this view's
        // previous bind.
        layout.setDragStateChangeListener(new SwipeGroupStateListener(manager, id, layout));
        // Restore the saved swipe state of this email, closed by default
        if (!manager.states.containsKey(id)) {
            manager.states.put(id, 0);
            layout.close(false);
        } else {
            int state = manager.states.get(id);
            // Stored states 0, 1 and 4 close the row, and any other value opens it. An email seen
            // for the first time is recorded as 0.
            if (state != 0 && state != 1 && state != 4) {
                layout.open(false);
            } else {
                layout.close(false);
            }
        }

        // bind runs after this line and calls setLockDrag again with !dragEnabled, so that later
        // call decides the final lock.
        layout.setLockDrag(manager.openIds.contains(id));
        swipeStateManager.exclusiveMode = true;
        // Called last, so the holder works on a layout that is already opened or closed, then sets
        // its lock, background and content.
        viewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain every id the holder looks up, because the holder uses
        // findViewById results directly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                viewType == VIEW_TYPE_END ? R.layout.item_inbox_email_end : R.layout.item_inbox_email,
                parent,
                false
        );
        return createViewHolder(itemView);
    }

    /**
     * One row's views. The same instance is rebound as rows are recycled, so position and email
     * always describe the latest bind.
     */
    public class MailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int position;
        public Email email;

        public MailViewHolder(View itemView) {
            super(itemView);

            // The non-breaking transformation is set once at construction, because these text
            // views are reused across binds.
            TextView[] textViewArray = new TextView[]{
                    itemView.findViewById(R.id.tv_mail_sender),
                    itemView.findViewById(R.id.tv_time),
                    itemView.findViewById(R.id.tv_subject),
                    itemView.findViewById(R.id.tv_short_mail_content)
            };

            for (TextView textView : textViewArray) {
                textView.setTransformationMethod(NonBreakingTransformationMethod.getInstance());
            }

            SwipeRevealLayout swipeLayout = itemView.findViewById(R.id.swipe_layout);
            // Writes the shared adapter field, so after any open or slide, openLayout names this
            // row's layout.
            swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onSwipeOpened(SwipeRevealLayout layout) {
                    openLayout = layout;
                }

                @Override
                public void onSwipeClosed(SwipeRevealLayout layout) {
                }

                @Override
                public void onSwipeSlide(SwipeRevealLayout layout, float slideOffset) {
                    openLayout = layout;
                }
            });
        }

        /**
         * A null entry returns right after position and email are set. The views and listeners
         * from the row's previous bind then stay as they were.
         */
        public void bind(int position) {
            this.position = position;
            email = emails.get(position);
            if (email == null) return;

            // Listeners are attached again on each bind. onClick routes by view id, so one holder
            // serves all five views.
            ViewUtils.setOnClickListeners(
                    this,
                    new View[]{
                            itemView.findViewById(R.id.btn_more),
                            itemView.findViewById(R.id.img_important),
                            itemView.findViewById(R.id.btn_delete),
                            itemView.findViewById(R.id.rl_avatar_container),
                            itemView.findViewById(R.id.view_main_container)
                    }
            );
            // Only the main container reacts to a long press.
            itemView.findViewById(R.id.view_main_container).setOnLongClickListener(this);

            SwipeRevealLayout swipeLayout = itemView.findViewById(R.id.swipe_layout);
            int bgColor;
            // Background priority is selected, then flagged, then normal, so a mail that is both
            // selected and flagged gets the selected color.
            if (email.isSelected) {
                Context context = itemView.getContext();
                bgColor = getAttrColor(
                        context,
                        R.attr.bg_item_mail_selected
                );
            } else {
                if (email.isFlagged) {
                    Context context = itemView.getContext();
                    bgColor = getAttrColor(
                            context,
                            R.attr.bg_item_mail_flag
                    );
                } else {
                    Context context = itemView.getContext();
                    bgColor = getAttrColor(
                            context,
                            R.attr.bg_item_mail_normal
                    );
                }
            }
            swipeLayout.setBackgroundColor(bgColor);
            swipeLayout.setLockDrag(!dragEnabled);

            // Only the end row has progressBar_item_end, and it shows only while loading is true.
            if (getItemViewType(position) == 1) {
                itemView.findViewById(R.id.progressBar_item_end).setVisibility(
                        loading ? View.VISIBLE : View.GONE
                );
            }

            ((ImageButton) itemView.findViewById(R.id.btn_read)).setImageResource(
                    email.isUnRead ? R.drawable.icswipecirclecheckcloseemail_svg : R.drawable.icswipecirclecheckopenemail_svg
            );

            // Unread mail gets a bold subject and sender in bg_white_black; read mail gets normal
            // weight in tv_color_mail_sender_read. Both branches set every property, so a recycled
            // row keeps no styling from its previous email.
            if (email.isUnRead) {
                ((TextView) itemView.findViewById(R.id.tv_subject)).setTextColor(
                        getAttrColor(
                                itemView.getContext(),
                                R.attr.bg_white_black
                        )
                );
                ((TextView) itemView.findViewById(R.id.tv_mail_sender)).setTextColor(
                        getAttrColor(
                                itemView.getContext(),
                                R.attr.bg_white_black
                        )
                );

                ((TextView) itemView.findViewById(R.id.tv_subject)).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.BOLD
                );
                ((TextView) itemView.findViewById(R.id.tv_mail_sender)).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.BOLD
                );
            } else {
                ((TextView) itemView.findViewById(R.id.tv_subject)).setTextColor(
                        getAttrColor(
                                itemView.getContext(),
                                R.attr.tv_color_mail_sender_read
                        )
                );
                ((TextView) itemView.findViewById(R.id.tv_mail_sender)).setTextColor(
                        getAttrColor(
                                itemView.getContext(),
                                R.attr.tv_color_mail_sender_read
                        )
                );

                ((TextView) itemView.findViewById(R.id.tv_subject)).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.NORMAL
                );
                ((TextView) itemView.findViewById(R.id.tv_mail_sender)).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.NORMAL
                );
            }

            // The sender line is the display text of an Account filled with the from address and
            // name, each replaced by an empty string when null.
            Account senderAccount = new Account();
            senderAccount.setAccountEmail(email != null && email.fromAddress != null ? email.fromAddress : "");
            senderAccount.setFullName(email != null && email.fromName != null ? email.fromName : "");
            ((TextView) itemView.findViewById(R.id.tv_mail_sender)).setText(
                    senderAccount.getDisplayInfo()
            );
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(
                    MailUtils.formatTimestamp(
                            itemView.getContext(),
                            email.dateLong
                    )
            );
            ((TextView) itemView.findViewById(R.id.tv_subject)).setText(
                    email.subject == null || email.subject.isEmpty() ? itemView.getContext().getString(R.string.msg_no_subject_mail) : email.subject
            );
            ((TextView) itemView.findViewById(R.id.tv_short_mail_content)).setText(
                    email.snippet == null || email.snippet.isEmpty() ? "" : email.snippet
            );
            // These icons follow the unread, attachment and flag states; the flag icon is also one
            // of the click targets registered above.
            ViewUtils.setVisibleIf(
                    itemView.findViewById(R.id.imv_status),
                    email.isUnRead
            );
            ViewUtils.setVisibleIf(
                    itemView.findViewById(R.id.imv_clip),
                    email.isContainAttachment
            );
            ViewUtils.setVisibleIf(
                    itemView.findViewById(R.id.img_important),
                    email.isFlagged
            );

            // The avatar is keyed by the same display text as the sender line, built again in a
            // second Account.
            ImageView imageView = itemView.findViewById(R.id.imv_avatar_letter);
            Account avatarAccount = new Account();
            avatarAccount.setAccountEmail(email != null && email.fromAddress != null ? email.fromAddress : "");
            avatarAccount.setFullName(email != null && email.fromName != null ? email.fromName : "");
            String sender = avatarAccount.getDisplayInfo();
            AvatarUtils.setAvatar(imageView, sender);

            // While the mail is selected, the check icon replaces both avatar views.
            boolean isSelected = email.isSelected;
            ViewUtils.showIf(itemView.findViewById(R.id.ic_check_item_inbox), isSelected);
            ViewUtils.showIf(itemView.findViewById(R.id.img_avatar_email), !isSelected);
            ViewUtils.showIf(itemView.findViewById(R.id.imv_avatar_letter), !isSelected);
        }

        @Override
        public void onClick(View v) {
            // A null view yields -1, which matches no id, so nothing happens.
            int viewId = v != null ? v.getId() : -1;

            // Buttons report an ActionEvent with the position from the last bind. The avatar
            // reports selection, and the main area reports a content click.
            if (viewId == R.id.btn_more) {
                if (actionListener != null) {
                    actionListener.onActionEvent(ActionEvent.MORE, position);
                }
            } else if (viewId == R.id.img_important) {
                if (actionListener != null) {
                    actionListener.onActionEvent(ActionEvent.FLAGGED, position);
                }
            } else if (viewId == R.id.btn_delete) {
                if (actionListener != null) {
                    actionListener.onActionEvent(ActionEvent.DELETE, position);
                }
            } else if (viewId == R.id.rl_avatar_container) {
                notifySelected(position);
            } else if (viewId == R.id.view_main_container) {
                if (actionListener != null) {
                    actionListener.onContentClick(position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (actionListener != null) {
                actionListener.onItemSelected(position);
            }
            // Returning true consumes the long press, so the main container's click listener does
            // not also fire.
            return true;
        }
    }

    /**
     * Does nothing until some row has been opened or slid.
     */
    public final void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.close(false);
        }
    }

    // Resolves a color attribute from the current theme
    private static int getAttrColor(Context context, int attr) {
        // With resolveRefs true, an attribute that points at a color resource is followed to its
        // final value, so data holds the color int and not a reference.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
