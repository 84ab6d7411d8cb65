/*
 * Sorts emails by descending dateLong, returning -1, 1 or 0 by comparison rather than subtraction,
 * so no overflow arises.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

public final class EmailDateOrderComparator implements Comparator<Email> {
    @Override
    public final int compare(Email o1, Email o2) {
        return o1.dateLong > o2.dateLong ? -1 : o1.dateLong < o2.dateLong ? 1 : 0;
    }
}
