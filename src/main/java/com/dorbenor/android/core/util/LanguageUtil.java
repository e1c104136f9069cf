/*
 * Reads the JVM default locale and reduces its language to a short lowercase code, returned as it
 * is, limited to German or English, or mapped to the Language enum.
 */
package com.dorbenor.android.core.util;

import androidx.annotation.NonNull;

import io.dorbenor.core.shared.enums.Language;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Current language code, taken from the default locale and cut to two letters.
     */
    @NonNull
    public static String getCurrentLanguage() {
        String languageCode = Locale.getDefault().getLanguage().toLowerCase();
        // A three-letter code such as "fil" is cut to "fi"; a code shorter than two letters passes
        // through unchanged.
        if (languageCode.length() > 1) {
            return languageCode.substring(0, 2);
        }else {
            return languageCode;
        }


    }

    /**
     * German if the default locale is German, otherwise English.
     */
    @NonNull
    public static String getCurrentLanguageDefault() {
        @NonNull String language = Locale.GERMAN.getLanguage();
        // Compares without regard to case, so only a German default locale keeps "de", and any
        // other language falls back to "en".
        if (!Locale.getDefault().getLanguage().equalsIgnoreCase(language)) {
            language = Locale.ENGLISH.getLanguage();
        }
        if (language.length() > 1) {
            return language.substring(0, 2).toLowerCase();
        }

        return language.toLowerCase();
    }

    @NonNull
    public static Language getCurrentLang() {
        // Goes through getCurrentLanguage, so the enum receives the cut code.
        return Language.Companion.fromLanguageCode(getCurrentLanguage());
    }
}
