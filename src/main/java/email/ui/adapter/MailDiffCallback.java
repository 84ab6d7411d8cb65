/*
 * Diffs two lists of mail id strings for RecyclerView updates, where identity and content both
 * mean equal strings. An entry is therefore either unchanged or reported as removed and inserted,
 * never as changed in place.
 */
package email.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MailDiffCallback extends DiffUtil.Callback {
    public final List<String> newList;
    public final List<String> oldList;

    public MailDiffCallback(List<String> oldList, List<String> newList) {
        // Only oldList is checked; newList is stored as given.
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        return Intrinsics.areEqual(this.oldList.get(i), this.newList.get(i2));
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        return Intrinsics.areEqual(this.oldList.get(i), this.newList.get(i2));
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
