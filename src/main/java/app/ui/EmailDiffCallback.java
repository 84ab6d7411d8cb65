/*
 * Compares an old and a new list for a list differ, reporting both sizes and two per-position
 * checks. With mode 0 both checks apply e_2.d to whole items; any other mode treats entries as
 * Email, where one check matches ids alone and the other also requires equal folder, snippet,
 * flag, read state, date and subject.
 */
package app.ui;

import androidx.recyclerview.widget.r_2;

import com.cyvara.email.data.entity.Email;

import java.util.List;

import y.e_2;

public final class EmailDiffCallback extends r_2.b_2 {
    // 0 compares plain items, any other value compares Email items.
    public final int mode;
    public final List<Object> oldList;
    public final List<Object> newList;

    public EmailDiffCallback(List oldList, List newList, int mode) {
        this.mode = mode;
        // Mode 1 only changes the label passed to e_2.k with the old list.
        if (mode != 1) {
            e_2.k(oldList, "oldList");
        } else {
            e_2.k(oldList, "oldEmails");
        }
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int e() {
        return this.oldList.size();
    }

    @Override
    public int d() {
        return this.newList.size();
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        if (mode == 0) {
            return e_2.d(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
        }
        Email newEmail = (Email) this.newList.get(newItemPosition);
        Email oldEmail = (Email) this.oldList.get(oldItemPosition);
        // Example: an email that only went from unread to read passes the id check in b but fails
        // here.
        return e_2.d(newEmail.emailId, oldEmail.emailId) && e_2.d(newEmail.folderName, oldEmail.folderName) && e_2.d(newEmail.snippet, oldEmail.snippet) && newEmail.isFlagged == oldEmail.isFlagged && newEmail.isUnRead == oldEmail.isUnRead && newEmail.dateLong == oldEmail.dateLong && e_2.d(newEmail.subject, oldEmail.subject);
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        if (mode == 0) {
            return e_2.d(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
        }
        Email newEmail = (Email) this.newList.get(newItemPosition);
        return e_2.d(((Email) this.oldList.get(oldItemPosition)).emailId, newEmail.emailId);
    }
}
