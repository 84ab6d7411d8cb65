/*
 * Tells DiffUtil how two email lists relate: a row keeps its identity when its emailId matches,
 * and counts as unchanged only when a fixed set of shown fields also match. The constructor stores
 * both lists as given, without copying.
 */
package adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.data.entity.Email;

import java.util.List;
import java.util.Objects;

public final class EmailDiffCallback extends DiffUtil.Callback {
    public final List<Email> newList;
    public final List<Email> oldList;

    public EmailDiffCallback(@NonNull List<? extends Email> oldEmails, @NonNull List<? extends Email> newEmails) {
        this.oldList = (List<Email>) oldEmails;
        this.newList = (List<Email>) newEmails;
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }

    @SuppressLint({"DiffUtilEquals"})
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Compares id, folder, snippet, flag, unread state, timestamp and subject; a change only
        // to a field outside this set, such as isSelected or fromName, leaves the row reported as
        // unchanged, so DiffUtil dispatches no change for it.
        Email email = (Email) this.newList.get(newItemPosition);
        Email email2 = (Email) this.oldList.get(oldItemPosition);
        return Objects.equals(email.emailId, email2.emailId)
                && Objects.equals(email.folderName, email2.folderName)
                && Objects.equals(email.snippet, email2.snippet)
                && email.isFlagged == email2.isFlagged
                && email.isUnRead == email2.isUnRead
                && email.dateLong == email2.dateLong
                && Objects.equals(email.subject, email2.subject);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Email email = (Email) this.newList.get(newItemPosition);
        return Objects.equals(this.oldList.get(oldItemPosition).emailId, email.emailId);
    }

}
