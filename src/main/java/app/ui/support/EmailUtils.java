/*
 * Static helpers for the mail screens: feedback mail, day-relative timestamp formatting, email
 * list transforms, HTML wrapping for display, a rate-app prompt gate, sign-in config persistence
 * and decoding of MIME encoded words. formatTimestamp relies on getStartOfToday, isWithinNextDay
 * and getMonthName. saveSignInConfigs and getSignInConfigs share a preference key of
 * "KEY_CONFIG_SIGNIN" plus the mail domain. One shared progress dialog lives in a static field and
 * is cleared by dismissProgressDialog.
 */
package app.ui.support;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.SignInConfigs;
import app.ui.dialog.SignInConfigsToken;
import app.ui.dialog.SignInConfigsTypeToken;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

import app.mail.util.EmailDomainUtils;

public final class EmailUtils {

    /**
     * Shared by every caller. dismissProgressDialog resets it to null after closing it.
     */
    public static ProgressDialog progressDialog;

    /**
     * True once leaving the app has been asked for but not yet carried out.
     */
    private static boolean exitPending;

    public static boolean isExitPending() {
        return exitPending;
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. The subject reads
     * "<feedback> : <app name>". A null context returns without doing anything.
     */
    public static void sendFeedbackEmail(Context context) {
        if (context == null) {
            return;
        }

        // Joins the log parts with " | "; the result is not used.
        Object[] logParts = {"SettingActivity", "feedback: "};
        if (logParts.length != 0) {
            StringBuilder logBuilder = new StringBuilder();
            for (Object part : logParts) {
                if (part != null) {
                    logBuilder.append(part);
                    logBuilder.append(" | ");
                }
            }
        }
        String subject = getString2(context, R.string.feedback) + " : " + context.getResources().getString(R.string.app_name);
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.lbl_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    /** Midnight at the start of the current day, in local time, in milliseconds. */
    public static long getStartOfToday() {
        // Uses the default time zone, so "today" follows the device clock and zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Reads from the application's resources, so no Context is needed, but the colour comes from
     * the app-wide resources rather than an activity theme.
     */
    public static int getColor(int colorRes) {
        return BaseApplication.getInstance().getResources().getColor(colorRes);
    }


    /**
     * Any exception from dismissing, such as a dialog whose window is already gone, is printed and
     * swallowed. The field is nulled either way, so a second call does nothing.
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
     * Produces one "Key: value" line each. If the package lookup fails, a fallback line replaces
     * the three version lines, and the Build fields are still appended.
     */
    public static String getDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("Locale: ").append(Locale.getDefault()).append('\n');
        try {
            if (context != null) {
                PackageInfo pi;
                pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                builder.append("Package: ").append(pi.packageName).append('\n');
                builder.append("Version: ").append(pi.versionName).append('\n');
                builder.append("VersionCode: ").append(pi.versionCode)
                        .append('\n');
            } else
                builder.append("Context == null\n");

        } catch (Exception e) {
            if (context != null)
                builder.append("Could not get Version information for")
                        .append(context.getPackageName()).append('\n');
        }
        builder.append("Phone Model:").append(Build.MODEL).append('\n');
        builder.append("Android Version:").append(Build.VERSION.RELEASE)
                .append('\n');
        builder.append("Board: ").append(Build.BOARD).append('\n');
        builder.append("Brand: ").append(Build.BRAND).append('\n');
        builder.append("Device: ").append(Build.DEVICE).append('\n');
        builder.append("Host: ").append(Build.HOST).append('\n');
        builder.append("ID: ").append(Build.ID).append('\n');
        builder.append("Model: ").append(Build.MODEL).append('\n');
        builder.append("Product:").append(Build.PRODUCT).append('\n');
        builder.append("Type: ").append(Build.TYPE).append('\n');
        return builder.toString();
    }

    /**
     * True for a mailTs inside a half-open window. The window starts at getStartOfToday() and is 86,400,000
     * ms (1000 × 60 × 60 × 24) long.
     */
    public static boolean isWithinNextDay(long mailTs) {
        long currentTs = getStartOfToday();
        // For example, if today starts at 1,000,000 ms, then 1,000,000 is inside the window and
        // 87,400,000 is outside.
        return mailTs >= currentTs && mailTs < getStartOfToday() + 1 * 1000L * 60 * 60 * 24;
    }

    /**
     * An empty argument list counts as false, not as vacuously all non-null.
     */
    public static boolean allNotNull(Object... args) {
        if (args.length == 0) return false;

        for (Object arg : args) {
            if (arg == null) return false;
        }

        return true;
    }

    public static String getMonthName(long time) {
        Date date = new Date(time);
        date.setTime(time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int month = calendar.get(Calendar.MONTH);
        // The month names use the default locale, and Calendar.MONTH is zero-based. For example,
        // March is index 2 and gives months[2].
        String[] months = new DateFormatSymbols().getMonths();
        // The month array can carry a 13th, undecimber entry. The guard keeps the index within the
        // twelve regular months.
        return month <= 11 ? months[month] : "";
    }

    /**
     * Keeps the input order and returns the same Email objects, not copies. The input list is left
     * untouched.
     */
    public static List<Email> filterUnread(List<Email> listPer) {
        List<Email> lstp = new ArrayList<>();
        for (int i = 0; i < listPer.size(); i++) {
            final Email tmp2 = listPer.get(i);
            if (tmp2.isUnRead) {
                lstp.add(tmp2);
            }
        }
        return lstp;
    }

    /**
     * Each element goes through the Email copy constructor, so edits to the result do not go
     * through the original references.
     */
    public static List<Email> copyEmails(List<Email> mailList) {
        List<Email> lstE = new ArrayList<>();
        for (final Email mailC : mailList) {
            lstE.add(new Email(mailC));
        }
        return lstE;

    }

    /**
     * Gives one BlackContact per email, with sender, account and date, in input order. Repeated
     * senders are not merged.
     */
    public static List<BlackContact> toBlackContacts(List<Email> list) {
        List<BlackContact> blackContacts = new ArrayList<>();
        for (Email email : list) {
            blackContacts.add(new BlackContact(email.fromAddress, email.accountEmail, email.dateLong));
        }
        return blackContacts;
    }

    /**
     * Returns a new list without the first element. Null, empty or one-element input gives an
     * empty list, and [a, b, c] gives [b, c].
     */
    public static List dropFirst(List list) {
        List temp = new ArrayList<>();
        if (list != null && 1 < list.size()) {
            for (int i = 1; i < list.size(); i++) {
                temp.add(list.get(i));
            }
        }
        return temp;
    }

    public static ArrayList<String> getEmailIds(List<Email> mList) {
        final ArrayList<String> lists = new ArrayList<>();
        for (Email mail : mList) {
            lists.add(mail.emailId);
        }
        return lists;
    }

    /**
     * Today gives a clock time. Yesterday gives the localised "yesterday" string. Other days give
     * "dd Month", with ", yyyy" added when the year differs from now. For example, 5 March 2023
     * seen in 2024 gives "05 March, 2023". Non-positive times or a null context give "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(Context context, long utcMailTime) {
        if (utcMailTime <= 0 || context == null) {
            return "";
        }

        if (isWithinNextDay(utcMailTime)) {
            SimpleDateFormat format;

            // Follows the system 12/24-hour setting, for example "14:05" or "02:05 PM".
            if (DateFormat.is24HourFormat(context)) {
                format = new SimpleDateFormat("HH:mm");
            } else {
                format = new SimpleDateFormat("hh:mm a");
            }

            return format.format(utcMailTime);
        } else {
            long currentTs = getStartOfToday();
            // Yesterday is the half-open window [start of today − 86,400,000 ms, start of today).
            long yesterdayTs = currentTs - 1 * 1000L * 60 * 60 * 24;
            boolean isYesterday = yesterdayTs <= utcMailTime && utcMailTime < getStartOfToday();
            if (isYesterday) {
                return context.getString(R.string.title_yesterday);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(utcMailTime);

            //Include the year when the mail is not from the current year
            if (calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
                return new SimpleDateFormat("dd").format(utcMailTime)
                        + " "
                        + getMonthName(utcMailTime) + ","
                        + " "
                        + new SimpleDateFormat("yyyy").format(utcMailTime);
            } else {
                return new SimpleDateFormat("dd").format(utcMailTime)
                        + " "
                        + getMonthName(utcMailTime);
            }
        }
    }

    /**
     * Prepends a style block and a viewport tag. The style wraps long words and keeps images
     * within the screen width. Quoted replies are then rewritten as a div with a blue left border.
     */
    public static String wrapHtml(String html) {
        String prefix = "";

        //Due to the user-scalable flag, the users can zoom the mail content
        prefix += "<style>body {word-break: break-all; word-break: break-word} img{display: inline;height: auto;max-width: 100%;}</style> <meta name=\"viewport\" content=\"width=device-width, "
                + "user-scalable=yes\"/>";

        String result = prefix + html;

        // String replace is exact and case-sensitive, so only this exact cite tag is rewritten.
        result = result.replace("<blockquote type=\"cite\">", "<div style=\"border-left: 1px solid #4b89dc;"
                + "padding-left: 4px;margin-left:3px;margin-right: 1px;\">");
        result = result.replace("</blockquote>", "</div>");
        return result;
    }

    /**
     * Each call increments the stored exit count, so it should run once per exit. It returns true
     * only when the count before incrementing is a multiple of 3 (0, 3, 6…) and at least 180,000
     * ms have passed since the stored show time. This method only reads that time.
     */
    public static boolean shouldShowRateApp() {
        SharedPreference sharedPreference = SharedPreference.INSTANCE;
        //check show dialog rate app
        long countExitApp = sharedPreference.getCountExitApp();
        sharedPreference.setCountExitApp(countExitApp + 1);
        if (countExitApp % 3 == 0) {
            long lastTimeShowDialog = sharedPreference.getTimeToShowRateApp();
            if ((System.currentTimeMillis() - lastTimeShowDialog < 3 * 60 * 1000)) {// less than 3 minutes have passed
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Null or empty on either side gives false. For example, ("A", "a") is false and ("a", "b") is
     * true.
     */
    public static boolean isDifferentIgnoreCase(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return !a.equalsIgnoreCase(b);
    }

    /**
     * A null config is ignored. The JSON goes under a key per mail domain, so a later save for the
     * same domain overwrites the earlier one.
     */
    public static void saveSignInConfigs(SignInConfigs signInConfigs) {
        if (signInConfigs == null) return;
        String keyPrefs = "KEY_CONFIG_SIGNIN" + signInConfigs.getMail_domain();
        Gson gson = new Gson();
        Type type = new SignInConfigsToken().getType();
        EmailPreferences.INSTANCE.saveSigningConfig(gson.toJson(signInConfigs, type), keyPrefs);
    }

    /**
     * The key uses the domain of the address, and it must match the mail_domain used in
     * saveSignInConfigs for the stored config to be found. Gson gives null when nothing is stored,
     * and any parse or lookup exception also gives null.
     */
    public static SignInConfigs getSignInConfigs(String emailAddress) {
        String keyPrefs = "KEY_CONFIG_SIGNIN" + EmailDomainUtils.getDomain(emailAddress);
        try {

            Gson gson = new Gson();
            Type type = new SignInConfigsTypeToken().getType();
            return gson.fromJson(EmailPreferences.INSTANCE.getSigningConfig(keyPrefs), type);

        } catch (Exception e) {
            // Joins the log parts with " | "; the result is not used.
            Object[] logParts = {"Utils", "getSignInConfigsFromPrefs: error ", e.getMessage()};
            if (logParts.length != 0) {
                StringBuilder logBuilder = new StringBuilder();
                for (Object part : logParts) {
                    if (part != null) {
                        logBuilder.append(part);
                        logBuilder.append(" | ");
                    }
                }
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds RFC 2047 encoded words of the form =?charset?encoding?text?= and replaces each with
     * MimeUtility's decoded text. Input without such words comes back unchanged.
     */
    public static String decodeMimeWords(String src) {
        Pattern pattern = Pattern.compile("=\\?([^?]+)\\?([^?]+)\\?([^?]+)\\?=");
        Matcher mather = pattern.matcher(src);
        ArrayList<String> list = new ArrayList<String>();
        // All matches are collected first, so the replacements never change the string the matcher
        // is scanning.
        while (mather.find()) {
            list.add(mather.group(0));
        }
        if (list.size() > 0) {
            try {
                for (String sItem : list) {
                    src = src.replace(sItem, MimeUtility.decodeText(sItem));
                }
            } catch (Exception ex) {
            }
        }
        return src;
    }
}
