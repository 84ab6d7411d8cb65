/*
 * Orders Email objects newest first by dateLong, e.g. 200 sorts before 100, and equal dates
 * compare as 0; the constructor argument is ignored.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

public class DateDescComparator implements Comparator {

    public DateDescComparator(MailManager javaMailClient) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Email email1 = (Email) o1;
        Email email2 = (Email) o2;
        return Long.compare(email2.dateLong, email1.dateLong);
    }
}
