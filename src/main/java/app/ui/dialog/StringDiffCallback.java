/*
 * A DiffUtil item callback for lists of strings. Both overridden checks cast the items to String
 * and compare them with y.e_2.d, so the two checks always give the same answer.
 */
package app.ui.dialog;

import androidx.recyclerview.widget.DiffUtil;

public final class StringDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean a(Object oldObject, Object newObject) {
        String oldItem = (String) oldObject;
        String newItem = (String) newObject;
        return y.e_2.d(oldItem, newItem);
    }

    @Override
    public boolean b(Object oldObject, Object newObject) {
        String oldItem = (String) oldObject;
        String newItem = (String) newObject;
        return y.e_2.d(oldItem, newItem);
    }
}
