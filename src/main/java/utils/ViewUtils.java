/*
 * Turns colour codes into colour ints, lightens or darkens colours channel by channel while
 * keeping alpha, and builds tinted drawables and a pressed-state colour list whose pressed shade
 * comes from getDarkerColor.
 */
package utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ViewUtils {

    /**
     * Only null falls back. A non-null code that fails to parse gives 0, which is fully
     * transparent.
     */
    public static int getColor(@Nullable String code, @ColorInt int fallbackColor){
        if(code == null){
            return fallbackColor;
        }
        return parseColor(code, false);
    }

    /**
     * A three-character code has each character doubled, so "f0a" becomes "ff00aa". forceAlpha
     * prefixes "ff" to make a six-digit code opaque, so an eight-digit code fails to parse.
     * Unparsable codes are logged and return 0.
     */
    public static int parseColor(String code, boolean forceAlpha) {
        int color = 0;
        if (code != null) {
            try {

                if (code.trim().length() == 3) {
                    code = String.format("%c%c%c%c%c%c", code.charAt(0), code.charAt(0), code.charAt(1), code.charAt(1), code.charAt(2), code.charAt(2));
                }

                if (forceAlpha) {
                    color = Color.parseColor("#ff" + code.replace("#", ""));
                } else {
                    color = Color.parseColor("#" + code.replace("#", ""));
                }
            } catch (IllegalArgumentException e) {
                Log.d("ViewUtils", "getColor exception for code: " + code);
            }
        }
        return color;
    }

    /**
     * Moves each channel toward 255 by factor: factor 0.5 on red 100 gives (0.5·100/255 + 0.5)·255
     * = 177.5, truncated to 177.
     */
    public static int getLighterColor(int color, float factor) {
        float oppFactor = 1 - factor;
        float resRed = (oppFactor * (float) Color.red(color) / 255 + factor) * 255;
        float resGreen = (oppFactor * (float) Color.green(color) / 255 + factor) * 255;
        float resBlue = (oppFactor * (float) Color.blue(color) / 255 + factor) * 255;
        return Color.argb(Color.alpha(color), (int) resRed, (int) resGreen, (int) resBlue);
    }

    /**
     * Scales each channel by factor, so 0.7 turns 200 into 140.
     */
    public static int getDarkerColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    public static Drawable getDrawableWithTint(Context context, int color, int resId) {
        Drawable scanHereIcon = ContextCompat.getDrawable(context, resId).mutate();
        scanHereIcon = DrawableCompat.wrap(scanHereIcon);
        DrawableCompat.setTint(scanHereIcon, color);
        return scanHereIcon;
    }

    /**
     * The pressed state set comes first because ColorStateList picks the first set that matches.
     * The empty set matches every state and acts as the default.
     */
    public static ColorStateList getPrimaryColorSelector(Context context, int activeColor) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        }, new int[]{
                getDarkerColor(activeColor, 0.7f),
                activeColor
        });
    }
}
