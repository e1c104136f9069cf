/*
 * Stand-in for the view helpers of the MaterialChipsInput library (com.pchmn.materialchips), which
 * no registry serves. Only the members the app calls, written from its callers.
 */
package com.pchmn.materialchips.util;

import android.content.Context;
import android.content.res.Resources;

public final class ViewUtil {

    private ViewUtil() {}

    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The height of the system navigation bar, or 0 when the system names none.
     */
    public static int getNavBarHeight(Context context) {
        if (context == null) return 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
