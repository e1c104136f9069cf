/*
 * Static lookups of strings, plurals, fonts, dimensions, booleans, colors, drawables and the
 * current locale, each read through the Context that DorbenorCore.getAppContext() returns, so that
 * context must be ready before any call. Integer overloads take resource ids directly. The String
 * overloads first resolve a resource name to an id at runtime, and when the name is unknown they
 * return the name itself.
 */
package com.dorbenor.android.core.helpers;

import static com.dorbenor.android.core.DorbenorCore.getAppContext;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.dorbenor.shared.clients.extensions.ExceptionKt;

import java.util.Locale;

public class ResourceHelper {

    /**
     * An id of 0 means no resource and yields an empty string without touching Resources; any
     * other unknown id throws Resources.NotFoundException.
     */
    public static String get(@StringRes int resId) {
        if (resId == 0) {
            return "";
        } else {
            return getAppContext().getResources().getString(resId);
        }
    }

    /**
     * formatArgs fill the string's format specifiers, e.g. "%1$d files" with 3 gives "3 files"; a
     * 0 id returns an empty string.
     */
    public static String getFormatted(@StringRes int resId, Object... formatArgs) {
        if (resId == 0) {
            return "";
        } else {
            return getAppContext().getResources().getString(resId, formatArgs);
        }
    }

    /**
     * There is no 0 guard here; quantity picks the locale's plural form, so 1 and 5 may select
     * different texts.
     */
    public static String get(@PluralsRes int pluralKey, int quantity) {
        return getAppContext().getResources().getQuantityString(pluralKey, quantity);
    }

    public static Typeface getFont(@FontRes int fontKey) {
        return ResourcesCompat.getFont(getAppContext(), fontKey);
    }

    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static String get(String key) {
        // getIdentifier returns 0 when no string with this name exists in the app package, which
        // the > 0 test treats as missing.
        int resId = getAppContext().getResources().getIdentifier(key, "string", getAppContext().getPackageName());
        if (resId > 0) {
            try {
                return get(resId);
            } catch (Resources.NotFoundException ex) {
                ExceptionKt.log("ResourceHelper : ResourcesNotFoundException for key " + key);
                ExceptionKt.log(ex);
                return key;
            }
        }

        return key;
    }

    public static String getPlural(String pluralKey, int quantity) {
        int resId = getAppContext().getResources().getIdentifier(pluralKey, "plurals", getAppContext().getPackageName());
        if (resId > 0) {
            try {
                return get(resId, quantity);
            } catch (Resources.NotFoundException ex) {
                ExceptionKt.log("ResourceHelper : ResourcesNotFoundException for pluralKey " + pluralKey);
                ExceptionKt.log(ex);
                return pluralKey;
            }
        }

        return pluralKey;
    }

    public static boolean getBoolean(@BoolRes int resId) {
        return getAppContext().getResources().getBoolean(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getAppContext(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getAppContext(), resId);
    }

    public static Locale getLocale() {
        // Before API 24 only Configuration.locale exists; from API 24 on, entry 0 of the
        // LocaleList is the top preferred locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return getAppContext().getResources().getConfiguration().locale;
        }

        return getAppContext().getResources().getConfiguration().getLocales().get(0);
    }
}
