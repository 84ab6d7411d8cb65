/*
 * Turns a stored language code into a Locale and applies it to a context's resources and the
 * process default. It also lists the supported codes by their own display names and maps a chosen
 * name back to its code. setNewLocale saves the code and then applies it, while setLocale applies
 * the code already saved through SharedPreference.INSTANCE. Throughout, "Default" means the system
 * locale.
 */
package com.cyvara.email.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyvara.email.data.local.preference.SharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LocaleHelper {
    private static final String DEFAULT_LANGUAGE = "en";
    /**
     * Codes use Android resource-qualifier form, e.g. "zh-rCN"; their order here does not matter
     * for the UI list, because getListCountries sorts it.
     */
    public static final String[] COUNTRY_CODES = { "af", "ar", "az", "be",
            "bg", "bn", "ca", "cs", "da", "de", "el", DEFAULT_LANGUAGE, "es", "et", "eu", "fa",
            "fi", "fr", "hi", "hr", "hu", "hy", "in", "is", "it", "iw", "ja",
            "km", "kn", "ko", "lo", "lt", "lv", "mk", "ml", "mn", "mr", "ms",
            "my", "nb", "ne", "nl", "pl", "pt", "ro", "ru", "si", "sk", "sl",
            "sr", "sv", "sw", "te", "th", "tr", "uk", "vi", "zh-rCN", "zh-rHK",
            "zh-rTW", "zu" };
    public static String LANGUAGE_SELECTED = "com.cyvara.emailLANGUAGE_SELECTED";

    @SuppressWarnings("deprecation")
    public static void applyLanguageForApplicationContext(Context context, String language) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        Locale locale;
        // "Default" takes the system-wide locale, not the app's current one, so a previous
        // override is undone.
        if (language.equals("Default")) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            switch (language) {
                // A bare "zh" is treated like "zh-rCN"; "zh-rHK" goes to the default branch
                // instead.
                case "zh-rCN":
                case "zh":
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh-rTW":
                    locale = Locale.TRADITIONAL_CHINESE;
                    break;
                default:
                    String[] parts = language.split("-");
                    if (parts.length > 1) {
                        // The "r" qualifier prefix is stripped only when two capital letters
                        // follow, e.g. "zh-rHK" splits to ["zh", "rHK"] and gives Locale("zh",
                        // "HK"); "pt" gives Locale("pt").
                        locale = new Locale(parts[0], parts[1].matches("r[A-Z]{2}") ? parts[1].substring(1) : parts[1]);
                    } else {
                        locale = new Locale(parts[0]);
                    }
                    break;
            }
        }
        conf.setLocale(locale);
        res.updateConfiguration(conf, null);
        // joins the values with " | "; the result is not used any further
        Object[] logValues = {"LANGUAGE", language, locale};
        if (logValues.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object value : logValues) {
                if (value != null) {
                    builder.append(value);
                    builder.append(" | ");
                }
            }
        }
    }

    /**
     * Returns the input itself when it equals "Default" ignoring case, e.g. "default" comes back
     * as "default". Otherwise it compares the name, ignoring case, with each code's self-named
     * display name, e.g. "Français" matches "fr". It falls back to "en" when nothing matches.
     */
    public static String getLanguageCodeByDisplayName(String dName) {
        String code = DEFAULT_LANGUAGE;
        Locale loc;
        if("Default".equalsIgnoreCase(dName)){
            return dName;
        }
        for (String countryCode : COUNTRY_CODES) {
            String[] parts = countryCode.split("-");
            if (parts.length > 1) {
                loc = new Locale(parts[0], parts[1]);
            } else {
                loc = new Locale(countryCode);
            }
            if (dName.equalsIgnoreCase(loc.getDisplayName(loc))) {
                code = countryCode;
                break;
            }
        }
        return code;
    }

    /**
     * Names are shown in each locale's own language and title-cased, then sorted. "Default" is
     * inserted after sorting, so it always sits at index 0.
     */
    public static ArrayList<String> getListCountries() {
        ArrayList<String> listCountries = new ArrayList<>();
        Locale loc;
        for (String countryCode : COUNTRY_CODES) {
            String[] parts = countryCode.split("-");
            if (parts.length > 1) {
                loc = new Locale(parts[0], parts[1]);
            } else {
                loc = new Locale(countryCode);
            }
            String country = toDisplayCase(loc.getDisplayName(loc));
            listCountries.add(country);
        }
        Collections.sort(listCountries);
        listCountries.add(0, "Default");
        return listCountries;
    }

    public static Context setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        return updateResources(context, language);
    }

    /**
     * Lowercases every character except the first and any that follow a space, apostrophe, hyphen
     * or slash. For example, "english (united kingdom)" becomes "English (united Kingdom)",
     * because "(" is not a delimiter.
     */
    public static String toDisplayCase(String s) {
        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized
        StringBuilder sb = new StringBuilder();
        boolean capNext = true;
        for (char c : s.toCharArray()) {
            c = capNext
                    ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);
            sb.append(c);
            capNext = (ACTIONABLE_DELIMITERS.indexOf((int) c) >= 0); // explicit cast not needed
        }
        return sb.toString();
    }

    @SuppressWarnings("deprecation")
    private static Context updateResources(Context context, String language) {
        Locale locale;
        if (language.equals("Default")) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            switch (language) {
                case "zh-rCN":
                case "zh":
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh-rTW":
                    locale = Locale.TRADITIONAL_CHINESE;
                    break;
                default:
                    String[] parts = language.split("-");
                    if (parts.length > 1) {
                        locale = new Locale(parts[0], parts[1].matches("r[A-Z]{2}") ? parts[1].substring(1) : parts[1]);
                    } else {
                        locale = new Locale(parts[0]);
                    }
                    break;
            }
        }
        // Changes Locale.getDefault for the whole process, not just this context.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Copies the configuration so the argument's own Configuration object is not altered.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // Callers must use the returned context, because the resources of the context passed in
        // are not updated here.
        context = context.createConfigurationContext(config);

        // Maps the code again and writes the locale into the new context's resources in place with
        // updateConfiguration.
        applyLanguageForApplicationContext(context, language);
        return context;
    }

    /**
     * The context is not read; the value comes from stored preferences.
     */
    public static String getLanguage(Context context) {
        return SharedPreference.INSTANCE.getLanguageSelected();
    }

    public static int getSelectedLanguagePosition(){
        return SharedPreference.INSTANCE.getSelectedLanguagePos();
    }

    @SuppressLint("ApplySharedPref")
    private static void persistLanguage(Context context, String language) {
        SharedPreference.INSTANCE.setLanguageSelected(language);
    }

    /**
     * Applies the saved language without saving it again.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static void setSelectedLanguagePosition(int i){
        SharedPreference.INSTANCE.setSelectedLanguagePos(i);
    }
}
