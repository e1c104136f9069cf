/*
 * Maps a tag's stored color string to a palette index from 0 to 9 and turns that index back into a
 * default color string. getTagColorNumber compares the uppercased color against the v3 palettes
 * first, then the iOS array, then the v2, v1 and v0 Android arrays, and finally a fixed table;
 * getTagColor feeds the resulting index into getColor(int). The two remaining getColor overloads
 * parse the color string itself into an int, substituting a fixed string when it is null.
 */
package com.dorbenor.android.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.shared.clients.data.model.document.Tag;
import com.dorbenor.shared.clients.data.model.document.filters.TagFilter;

import java.util.List;

import io.dorbenor.shared.ui.DefaultColor;

public final class TagUtils {

    public TagUtils(){}

    /**
     * Each array has ten entries, lining up with indices 0 to 9, the same range getTagColorNumber
     * returns.
     */
    public static final int[] COLOR_RESOURCES_IOS = {
            R.color.tag_ios_v3_color_1,
            R.color.tag_ios_v3_color_2,
            R.color.tag_ios_v3_color_3,
            R.color.tag_ios_v3_color_4,
            R.color.tag_ios_v3_color_5,
            R.color.tag_ios_v3_color_6,
            R.color.tag_ios_v3_color_7,
            R.color.tag_ios_v3_color_8,
            R.color.tag_ios_v3_color_9,
            R.color.tag_ios_v3_color_10
    };

    public static final int[] COLOR_RESOURCES_WEB = {
            R.color.tag_web_v3_color_1,
            R.color.tag_web_v3_color_2,
            R.color.tag_web_v3_color_3,
            R.color.tag_web_v3_color_4,
            R.color.tag_web_v3_color_5,
            R.color.tag_web_v3_color_6,
            R.color.tag_web_v3_color_7,
            R.color.tag_web_v3_color_8,
            R.color.tag_web_v3_color_9,
            R.color.tag_web_v3_color_10
    };

    /**
     * Returns 0 for a null tag, a null color or any color no palette knows, so 0 stands for both a
     * real match and the default.
     */
    public static int getTagColorNumber(Tag tag, Context context) {

        if (tag == null) return 0;

        String tagColor = tag.getColor();

        if (tagColor == null) {
            return 0;
        }

        // Uppercasing makes matching case-insensitive only against palette entries that are
        // themselves uppercase; the three v3 lists are uppercased below, but the resource string
        // arrays are compared as stored.
        tagColor = tagColor.toUpperCase();

        final Resources resources = context.getResources();

        // Built through getColor(int), which strips the first character; DefaultColor's list needs
        // at least ten entries or this throws IndexOutOfBoundsException.
        final String[] v3Colors = {
                getColor(0),
                getColor(1),
                getColor(2),
                getColor(3),
                getColor(4),
                getColor(5),
                getColor(6),
                getColor(7),
                getColor(8),
                getColor(9),
        };
        // Each resource array is read below at fixed indices 0 to 9, so each needs at least ten
        // entries.
        final String[] v0Colors = resources.getStringArray(R.array.tag_colors_v0);
        final String[] v1Colors = resources.getStringArray(R.array.tag_colors_v1);
        final String[] v2Colors = resources.getStringArray(R.array.tag_colors_v2);
        final String[] iosColors = resources.getStringArray(R.array.tag_colors_ios);
        // Each color resource is read as a string and loses its first three characters before
        // comparison.
        final String[] iosV3Colors = {
                resources.getString(COLOR_RESOURCES_IOS[0]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[1]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[2]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[3]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[4]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[5]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[6]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[7]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[8]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_IOS[9]).substring(3).toUpperCase()
        };
        final String[] webV3Colors = {
                resources.getString(COLOR_RESOURCES_WEB[0]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[1]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[2]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[3]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[4]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[5]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[6]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[7]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[8]).substring(3).toUpperCase(),
                resources.getString(COLOR_RESOURCES_WEB[9]).substring(3).toUpperCase()
        };

        // Checking v3 colors before others
        for (int i = 0; i<10; i++) {
            // For each index all three v3 palettes are tried before moving on, so a color listed
            // at different indices in different palettes resolves to the lowest index.
            if (v3Colors[i].equals(tagColor) || iosV3Colors[i].equals(tagColor) || webV3Colors[i].equals(tagColor)) {
                return i;
            }
        }

        // checking iOS colors
        for (int i = 0; i<10; i++) {
            // iOS entries are compared with tagColor directly, while the older Android arrays
            // below are compared against tagColor with a leading '#' added.
            if (iosColors[i].equals(tagColor)) {
                return i;
            }
        }

        // checking Android colors
        for (int i = 0; i<10; i++) {
            // The v2 list is tried before v1 and v0, so a color present in several generations
            // returns its v2 index.
            if (v2Colors[i].equals("#" + tagColor)) {
                return i;
            }
        }

        for (int i = 0; i<10; i++) {
            if (v1Colors[i].equals("#" + tagColor)) {
                return i;
            }
        }

        for (int i = 0; i<10; i++) {
            if (v0Colors[i].equals("#" + tagColor)) {
                return i;
            }
        }

        // Fixed table consulted only after every palette misses. Example: a tag stored as "23957c"
        // is uppercased to "23957C" and, if no palette lists it, returns 1.
        if (tagColor.equals("FF641F")) {
            return 0;
        } else if (tagColor.equals("23957C")) {
            return 1;
        } else if (tagColor.equals("1B8CAC")) {
            return 2;
        } else if (tagColor.equals("80B50D")) {
            return 3;
        } else if (tagColor.equals("C8AF3B")) {
            return 4;
        } else if (tagColor.equals("BB5BFF")) {
            return 5;
        } else if (tagColor.equals("FF37AD")) {
            return 6;
        } else if (tagColor.equals("365FE4")) {
            return 7;
        } else if (tagColor.equals("B4B4B4")) {
            return 8;
        } else if (tagColor.equals("2B2B2B")) {
            return 9;
        } else {
            //If no color matches, we return a default one
            return 0;
        }

    }

    /**
     * Strips the first character and uppercases the rest; an index outside the default list
     * throws, though getTagColorNumber only produces 0 to 9.
     */
    public static String getColor(int tagNumber) {
        List<String> DEFAULT_TAG_COLORS = DefaultColor.INSTANCE.getTAG_COLORS();
        return DEFAULT_TAG_COLORS.get(tagNumber).substring(1).toUpperCase();
    }

    /**
     * Normalizes any stored tag color to the matching default palette entry; a null tag yields
     * getColor(0).
     */
    public static String getTagColor(Tag tag, Context context) {
        return getColor(getTagColorNumber(tag, context));
    }

    /**
     * Parses the tag's own color string rather than a palette index, using the fixed string when
     * the color is null; the tag itself must not be null.
     */
    public static int getColor(Tag tag) {
        int color;
        if (tag.getColor() == null) {
            color = ColorUtil.parseColor("#929291", false);
        } else {
            color = ColorUtil.parseColor(tag.getColor(), false);
        }
        return color;
    }

    /**
     * Same parsing and fallback as getColor(Tag), applied to a filter's color.
     */
    public static int getColor(TagFilter tagFilter) {
        int color;
        if (tagFilter.getColor() == null) {
            color = ColorUtil.parseColor("#929291", false);
        } else {
            color = ColorUtil.parseColor(tagFilter.getColor(), false);
        }
        return color;
    }
}
