/*
 * Derives hex color strings for display. Color codes are normalized by stripping a leading hash.
 * Text color is chosen from a color's weighted brightness. Company colors are picked from a fixed
 * palette by hashing the name. The argument-taking functions delegate to the extension forms for
 * callers that pass the value directly.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.ui.DefaultColor

import kotlin.math.abs

object ColorUtil {
    private val log = getLogger(this)

    /**
     * Returns a hex code without a hash. Invalid input is logged and yields "000000".
     */
    fun String.getBackgroundTextColor(): String {
        val colorCode = removeLeadingHash()
        if (!colorCode.isValidColorCode()) {
            log.error(Exception("automatic stacktrace")) { "Invalid color code: $this. Returning 000000 (black) as default color." }
            return ("#000000").removeLeadingHash()
        }

        // Expands shorthand, so "abc" becomes "aabbcc".
        val colorCodeFull = if (colorCode.length == 3) {
            "${colorCode[0]}${colorCode[0]}${colorCode[1]}${colorCode[1]}${colorCode[2]}${colorCode[2]}"
        } else {
            colorCode
        }

        val red = colorCodeFull.substring(0, 2).toInt(16)
        val green = colorCodeFull.substring(2, 4).toInt(16)
        val blue = colorCodeFull.substring(4, 6).toInt(16)

        // The weighted brightness is subtracted from 1. So "ffffff" gives 0, below 0.25, and black
        // text. "000000" gives 1, and white text.
        val luminance = 1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255

        val textColor = if (luminance < 0.25) "#000000" else "#ffffff"

        return textColor.removeLeadingHash()
    }

    fun String.isValidColorCode(): Boolean {
        return this.isNotEmpty() && this.matches(Regex("[\\da-fA-F]{3}|[\\da-fA-F]{6}"))
    }

    fun String.removeLeadingHash() = if (this.startsWith("#")) this.substring(1) else this

    /**
     * A null name yields "#0CA678". Otherwise the same name always maps to the same palette entry.
     * abs turns a negative hashCode remainder into a valid index.
     */
    fun String?.getCompanyColor(): String {
        if (this == null) return "#0CA678"
        val hash = this.hashCode()
        val index = abs(hash % DefaultColor.COMPANY_COLORS.size)
        return DefaultColor.COMPANY_COLORS[index]
    }

    fun String?.getCompanyColorWithoutHash(): String {
        return getCompanyColor().removeLeadingHash()
    }

    // the same two for callers that pass the color or name as the argument
    @JvmName("getBackgroundTextColorOf")
    fun getBackgroundTextColor(colorCode: String): String = colorCode.getBackgroundTextColor()

    @JvmName("getCompanyColorWithoutHashOf")
    fun getCompanyColorWithoutHash(name: String?): String = name.getCompanyColorWithoutHash()

    @JvmName("getCompanyColorOf")
    fun getCompanyColor(name: String?): String = name.getCompanyColor()

    @JvmName("removeLeadingHashOf")
    fun removeLeadingHash(colorCode: String): String = colorCode.removeLeadingHash()
}
