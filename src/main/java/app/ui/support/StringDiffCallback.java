/*
 * DiffUtil callback for lists of plain strings, where an item's identity and its contents are the
 * same thing.
 */
package app.ui.support;

import kotlin.jvm.internal.Intrinsics;

public final class StringDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback<String> {
    @Override
    public final boolean areItemsTheSame(String obj, String obj2) {
        // Intrinsics.areEqual treats two nulls as equal.
        return Intrinsics.areEqual((String) obj, (String) obj2);
    }

    @Override
    public final boolean areContentsTheSame(String obj, String obj2) {
        return Intrinsics.areEqual((String) obj, (String) obj2);
    }
}
