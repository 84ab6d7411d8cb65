/*
 * Orders emails newest first by their dateLong timestamps; equal timestamps compare as 0, so a
 * stable sort keeps their input order.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import java.util.Comparator;

public final class DateDescComparator implements Comparator<Email> {

  @Override
  public int compare(Email jme, Email jme2) {
    if (jme.dateLong > jme2.dateLong) {
      return -1;
    } else if (jme.dateLong < jme2.dateLong) {
      return 1;
    } else {
      return 0;
    }
  }
}
