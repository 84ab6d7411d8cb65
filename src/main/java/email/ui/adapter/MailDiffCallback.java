package email.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import runtime.Checks;

/**
 * Diffs two lists of mail ids by equality. Both item tests use the same check, so an id found in
 * both lists counts as unchanged.
 */
public final class MailDiffCallback extends DiffUtil.Callback {
    public final List<String> newList;
    public final List<String> oldList;

    public MailDiffCallback(List<String> oldList, List<String> newList) {
        Checks.checkNotNullParameter(oldList, "oldList");
        this.oldList = oldList;
        // newList is not null-checked. A null fails at the first size or get call.
        this.newList = newList;
    }

    @Override
    public final boolean a(int i, int i2) {
        return Checks.areEqual(this.oldList.get(i), this.newList.get(i2));
    }

    @Override
    public final boolean b(int i, int i2) {
        return Checks.areEqual(this.oldList.get(i), this.newList.get(i2));
    }

    @Override
    public final int d() {
        // Size of the new list.
        return this.newList.size();
    }

    @Override
    public final int e() {
        // Size of the old list.
        return this.oldList.size();
    }
}
