package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nordatro.baixue.touch_weighing.constant.Keys;
import com.nordatro.baixue.touch_weighing.constant.LanguageConstant;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app language: stored as language and country (prefs SP_LANGUAGE_SET), "en_US" when none.
 */
public class LanguageUtil {

    /**
     * The languages offered, in the order the parameters screen lists them.
     */
    public static final Map<String, Locale> supportAllLanguages = new LinkedHashMap<>();

    static {
        supportAllLanguages.put(LanguageConstant.ENGLISH, Locale.US);
        supportAllLanguages.put(LanguageConstant.CHINESE, Locale.SIMPLIFIED_CHINESE);
        supportAllLanguages.put(LanguageConstant.THAI, new Locale("th", "TH"));
        supportAllLanguages.put(LanguageConstant.RUSSIAN, new Locale("ru", "RU"));
    }

    /**
     * A context whose resources use the stored language (API 24 and later).
     */
    public static Context attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(getLocalSetLanguage(context)));
        return context.createConfigurationContext(configuration);
    }

    public static String getLocalSetLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Keys.SP_LANGUAGE_SET, Context.MODE_PRIVATE);
        String language = sp.getString(Keys.KEYS_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return LanguageConstant.ENGLISH;
        }
        return language + "_" + sp.getString(Keys.KEYS_COUNTRY, "");
    }

    /**
     * Stores a name such as "ru_RU" as language "ru" and country "RU"; an empty name is ignored.
     */
    public static void saveLocalSetLanguage(Context context, String languageName) {
        if (TextUtils.isEmpty(languageName)) {
            return;
        }
        String[] parts = languageName.split("_");
        SharedPreferences.Editor editor = context.getSharedPreferences(Keys.SP_LANGUAGE_SET, Context.MODE_PRIVATE).edit();
        editor.putString(Keys.KEYS_LANGUAGE, parts[0]);
        editor.putString(Keys.KEYS_COUNTRY, parts.length > 1 ? parts[1] : "");
        editor.apply();
    }

    /**
     * Switches the resources of the context and of the application in place (below API 24).
     */
    @SuppressWarnings("deprecation")
    public static void updateApplicationLocale(Context context, String languageName) {
        Locale locale = getLocale(languageName);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    private static Locale getLocale(String languageName) {
        Locale locale = supportAllLanguages.get(languageName);
        return locale != null ? locale : Locale.US;
    }
}
