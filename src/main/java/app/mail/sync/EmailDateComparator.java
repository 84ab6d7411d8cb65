/*
 * Orders Email objects by dateLong in descending order, so larger timestamps sort first and equal
 * ones compare as 0; both arguments must be Email.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

// newest first
public final class EmailDateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        long date1 = ((Email) o1).dateLong;
        long date2 = ((Email) o2).dateLong;
        if (date1 > date2) {
            return -1;
        }
        return date1 < date2 ? 1 : 0;
    }
}
