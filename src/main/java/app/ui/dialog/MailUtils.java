package app.ui.dialog;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.preference.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

import app.view.ViewUtils;

/**
 * Helpers for the mail screens: HTML wrapping for display, MIME subject decoding, list conversions
 * over Email, a feedback intent, a device report, timestamp formatting and the rate-app trigger.
 * formatTimestamp chooses among a clock time, a "yesterday" label and a day-month form, and the
 * last of these uses getMonthName. The progress dialog is kept in one static field, which
 * dismissProgressDialog clears.
 */
public class MailUtils {
    /**
     * Shared by all callers; dismissProgressDialog sets it back to null after dismissing.
     */
    public static ProgressDialog progressDialog;

    /**
     * Prepends CSS for word wrapping and image width, plus a viewport tag. Only the exact
     * <blockquote type="cite"> opening tag becomes a left-bordered div, yet every </blockquote> is
     * turned into </div>.
     */
    public static String wrapEmailHtml(String html) {
        return ("<style>body {word-break: break-all; word-break: break-word} img{display: inline;height: auto;max-width: 100%;}</style> <meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/>" + html).replace("<blockquote type=\"cite\">", "<div style=\"border-left: 1px solid #4b89dc;padding-left: 4px;margin-left:3px;margin-right: 1px;\">").replace("</blockquote>", "</div>");
    }

    /**
     * Returns a new list of Email objects built by the copy constructor, in the same order. Adding
     * to or removing from it leaves the input list unchanged.
     */
    public static List<Email> copyEmails(List<Email> list) {
        ArrayList arrayList = new ArrayList();
        for (Email email : list) {
            arrayList.add(new Email(email));
        }
        return arrayList;
    }

    public static String decodeSubject(String text) {
        // The three groups capture the charset, encoding and text of an encoded word such as
        // "=?UTF-8?B?...?=".
        Matcher matcher = Pattern.compile("=\\?([^?]+)\\?([^?]+)\\?([^?]+)\\?=").matcher(text);
        ArrayList arrayList = new ArrayList();
        while (matcher.find()) {
            arrayList.add(matcher.group(0));
        }
        if (arrayList.size() > 0) {
            try {
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    String encodedWord = (String) iterator.next();
                    // String.replace swaps every occurrence, so a repeated encoded word is decoded
                    // on its first pass and later passes change nothing.
                    text = text.replace(encodedWord, MimeUtility.decodeText(encodedWord));
                }
            } catch (Exception e) {
                // keep the text decoded so far
            }
        }
        return text;
    }

    /**
     * Dismisses the dialog only if it is showing and prints any failure. The field is cleared in
     * every case, so the next call does nothing.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * A null context does nothing. Otherwise it opens a mailto compose screen whose subject is
     * "<feedback title> : <app name>" with an empty body, or shows a toast when no app can handle
     * the intent.
     */
    public static void sendFeedbackEmail(Context context) {
        if (context != null) {
            DebugLog.INSTANCE.logAll("SettingActivity", "feedback: ");
            String title = context.getResources().getString(R.string.title_feedback_mail);
            String appName = context.getResources().getString(R.string.app_name);

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri uri = Uri.parse("mailto:feedback@mail.example");

            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, title + " : " + appName);
            intent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                ViewUtils.showToast(context, R.string.no_email_client_toast3, 0);
            }
        }
    }

    /**
     * Keeps only the unread emails, in their original order.
     */
    public static List<Email> filterUnread(List<Email> list) {
        List<Email> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Email email = list.get(i);
            if (email.isUnRead) {
                arrayList.add(email);
            }
        }
        return arrayList;
    }

    public static List<BlackContact> toBlackContacts(List<Email> list) {
        ArrayList arrayList = new ArrayList();
        for (Email email : list) {
            // Each email becomes a BlackContact built from its sender address, owning account and
            // date value.
            arrayList.add(new BlackContact(email.fromAddress, email.accountEmail, email.dateLong));
        }
        return arrayList;
    }

    /**
     * Reads the color through the application instance, so callers need no Context.
     */
    public static int getColorById(int id) {
        return BaseApplication.getInstance().getResources().getColor(id);
    }

    public static ArrayList<String> getEmailIds(List<Email> list) {
        ArrayList arrayList = new ArrayList();
        for (Email email : list) {
            arrayList.add(email.emailId);
        }
        return arrayList;
    }

    /**
     * Builds a newline-separated report. It starts with the default locale, then the package name
     * and versions (or a note when they cannot be read), then device and build fields from Build.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Locale: ").append(Locale.getDefault()).append('\n');
        try {
            if (context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("Package: ").append(packageInfo.packageName).append('\n');
                sb.append("Version: ").append(packageInfo.versionName).append('\n');
                sb.append("VersionCode: ").append(packageInfo.versionCode).append('\n');
            } else {
                sb.append("Context == null\n");
            }
        } catch (Exception e) {
            if (context != null) {
                sb.append("Could not get Version information for").append(context.getPackageName()).append('\n');
            }
        }
        sb.append("Phone Model:");
        sb.append(Build.MODEL).append('\n');
        sb.append("Android Version:");
        sb.append(Build.VERSION.RELEASE).append('\n');
        sb.append("Board: ");
        sb.append(Build.BOARD).append('\n');
        sb.append("Brand: ");
        sb.append(Build.BRAND).append('\n');
        sb.append("Device: ");
        sb.append(Build.DEVICE).append('\n');
        sb.append("Host: ");
        sb.append(Build.HOST).append('\n');
        sb.append("ID: ");
        sb.append(Build.ID).append('\n');
        sb.append("Model: ");
        sb.append(Build.MODEL).append('\n');
        sb.append("Product:");
        sb.append(Build.PRODUCT).append('\n');
        sb.append("Type: ");
        sb.append(Build.TYPE).append('\n');
        return sb.toString();
    }

    public static String getMonthName(Context context, long timeInMillis) {
        Date date = new Date(timeInMillis);
        date.setTime(timeInMillis);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.MONTH counts from 0, so the value is used directly as an index into
        // month_names. If the array is too short, the digit string, such as "11", is returned
        // instead.
        int month = calendar.get(Calendar.MONTH);
        String monthIndex = Integer.toString(month);

        try {
            String[] months = context.getResources().getStringArray(R.array.month_names);
            return months[month];
        } catch (ArrayIndexOutOfBoundsException e) {
            return monthIndex;
        }
    }

    public static String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }
    /**
     * True when value is at or after the first a_2.q() reading and before the second reading plus
     * a_2.e(1).
     */
    public static boolean isWithinNextDay(long value) {
        long curMilis = androidx.savedstate.a_2.q();
        long startAt = androidx.savedstate.a_2.q();
        long endAt = androidx.savedstate.a_2.e(1) +startAt;
        return value >= curMilis && value < endAt;
    }

    /**
     * No arguments gives false, and so does any null argument.
     */
    public static boolean allNotNull(Object... objects) {
        if (objects.length == 0) {
            return false;
        }
        for (Object object : objects) {
            if (object == null) return false;
        }
        return true;
    }

    /**
     * Every call stores the count plus one, but the decision uses the count read before that.
     * Counts 0, 5, 10 and so on qualify, and only when at least three minutes (180000 ms) have
     * passed since the stored show time.
     */
    public static boolean shouldShowRateApp() {
        long curCountExitApp = SharedPreference.INSTANCE.getCountExitApp();
        SharedPreference.INSTANCE.setCountExitApp(curCountExitApp + 1);
        if (curCountExitApp % 5 == 0
                &&  (System.currentTimeMillis() - SharedPreference.INSTANCE.getTimeToShowRateApp() >= 3 * 60 * 1000)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Null or empty on either side counts as not different, so ("a", "") gives false. Otherwise
     * the comparison ignores case, so ("A", "a") also gives false.
     */
    public static  boolean isDifferent(String str1, String str2) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }
        return !str1.equalsIgnoreCase(str2);
    }

    /**
     * Copies the elements from startInclusive to the end into a new list. A null list, or a start
     * at or past the size, gives an empty list.
     */
    public static <T> List<T> sublistFrom(int startInclusive, List<T> list) {
        List<T> subList = new ArrayList<>();
        if (list != null && startInclusive < list.size()) {
            for (int i = startInclusive; i < list.size(); i++) {
                subList.add(list.get(i));
            }
        }
        return subList;
    }

    /**
     * A non-positive time or a null context gives "". The first matching branch wins, so any time
     * that isWithinNextDay accepts is shown as a clock time.
     */
    public static String formatTimestamp(Context context, long timeInMillis) {
        if (timeInMillis <= 0 || context == null) {
            return "";
        }
        if (isWithinNextDay(timeInMillis)) {
            SimpleDateFormat timeFormat;
            if (DateFormat.is24HourFormat(context)) {
                // Nếu là định dạng 24 giờ, sử dụng định dạng "HH:mm"
                timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                // Nếu là định dạng 12 giờ, sử dụng định dạng "hh:mm a"
                timeFormat = new SimpleDateFormat("hh:mm a");
            }
            return timeFormat.format(timeInMillis);
        } else if (timeInMillis >= androidx.savedstate.a_2.q() - androidx.savedstate.a_2.e(1)
                && timeInMillis < androidx.savedstate.a_2.q()) {
            return context.getString(R.string.title_yesterday);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            Calendar currentDateTime = Calendar.getInstance();
            // Older times show a two-digit day and the month name. The four-digit year is added
            // only when the year differs from the current one.
            if (calendar.get(Calendar.YEAR) != currentDateTime.get(Calendar.YEAR)) {
                return new SimpleDateFormat("dd").format(timeInMillis) + " " + getMonthName(context, timeInMillis) + ", "
                        + new SimpleDateFormat("yyyy").format(timeInMillis);
            } else {
                return new SimpleDateFormat("dd").format(timeInMillis) + " " + getMonthName(context, timeInMillis);
            }
        }
    }
}
