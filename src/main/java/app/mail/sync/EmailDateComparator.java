package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

// newest first
public final class EmailDateComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        long j = ((Email) obj).dateLong;
        long j2 = ((Email) obj2).dateLong;
        // Compares instead of subtracting, so large timestamps cannot overflow. Equal dates return
        // 0.
        if (j > j2) {
            return -1;
        }
        return j < j2 ? 1 : 0;
    }
}
