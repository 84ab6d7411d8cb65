/*
 * Orders emails newest first by dateLong, with equal values comparing as 0; example: 200 sorts
 * before 100.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

public final class EmailDateDescComparator implements Comparator<Email> {

    @Override
    public final int compare(Email e1, Email e2) {
        return e1.dateLong > e2.dateLong ? -1 : e1.dateLong < e2.dateLong ? 1 : 0;
    }
}
