package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The language the user chose for the app: 0 follows the system, 1 is Chinese, 2 English.
 */
public class LocalManageUtil {
    public static final String KEY = "select_language";

    public static final String[] LANGUAGES = {"", "zh", "en"};

    public static void saveSelectLanguage(Context context, int select) {
        preferences(context).edit().putInt(KEY, select).apply();
    }

    /**
     * The chosen language's code, e.g. "zh".
     */
    public static String getLocalSaveLanguage(Context context) {
        int select = preferences(context).getInt(KEY, 0);
        if (select <= 0 || select >= LANGUAGES.length) {
            return Locale.getDefault().getLanguage();
        }
        return LANGUAGES[select];
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SPManager.NAME, Context.MODE_PRIVATE);
    }
}
