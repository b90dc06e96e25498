/*
 * Captures the default locale's language and country once, at class load, and derives two values
 * from them. One is a resource-qualifier-style string; the other is a numeric language code. A
 * later change of locale is not reflected.
 */
package com.miui.weather.util;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleHelper {
    public static final String country = Locale.getDefault().getCountry();
    public static final String language = Locale.getDefault().getLanguage();
    public static String info;

    static {
        // For example, "zh" with "CN" gives "zh-rCN", and "en" with no country gives "en".
        if (language == null || language.length() <= 0) {
            info = null;
        } else if (country == null || country.length() <= 0) {
            info = language;
        } else {
            info = language + "-r" + country;
        }
    }

    /**
     * Gives 1 for English, 2 for Chinese in TW, and 0 otherwise, including zh-CN, Chinese with no
     * country and every other language.
     */
    public static int getLanguage() {
        int lang = 0;
        if (language.equals("en")) {
            lang = 1;
        }
        if (language.equals("zh") && !TextUtils.isEmpty(country)) {
            if (country.equals("TW")) {
                lang = 2;
            }
            if (country.equals("CN")) {
                lang = 0;
            }
        }
        return lang;
    }
}
