package com.dorbenor.android.core.extension

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.dorbenor.shared.clients.extensions.log
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern

/**
 * Retrieves the initial letters from this string.
 * If the string is null or blank then the return value will be "".
 * If there are 2 or more words, the first letters of the first two words are returned in uppercase,
 * otherwise the uppercased first letter of the single word.
 *
 * @return The initial letters of the string.
 */
fun String?.getInitialLetters(): String {
    return if(this == null || this.trim().isEmpty()) "" else {

        val words = ArrayList<String>()
        // Splitting on single spaces leaves empty parts for repeated spaces. These are dropped, so
        // "blue  sky" gives "BS".
        for (word in this.split(" ")) {
            if (word.isNotEmpty()) {
                words.add(word)
            }
        }
        if (words.size > 1 &&  words[1].isNotEmpty())
            ("" + words[0][0] + words[1][0]).uppercase(Locale.getDefault())
        else
            words[0][0].uppercaseChar().toString()

    }
}

/**
 * Converts this string to an array of strings using a specific delimiter.
 * Trailing empty parts are dropped.
 *
 * @return An array of strings resulting from splitting the string.
 */
fun String.createArrayfromString(): Array<String> {
    val separator = "{:}"
    // Braces are regex metacharacters, so the separator is quoted to be matched literally.
    val words = this.split(Pattern.quote(separator).toRegex())
    // Trailing empty parts are dropped: "a{:}b{:}{:}" gives ["a", "b"], and input with only empty
    // parts gives an empty array.
    words.lastOrNull { it.isNotEmpty() }?.let {
        return words.dropLastWhile { it1 ->
            it1 != it
        }.toTypedArray()
    }
    return emptyList<String>().toTypedArray()
}

/**
 * Converts a string representation of a Unicode character to a CharArray.
 *
 * @return A CharArray representing the Unicode character.
 * @throws IllegalArgumentException if the string is not a valid Unicode character.
 */
fun String.getUTF16Char():CharArray {
    // Only 6 or 7 characters are accepted. The first two are skipped and the rest is parsed as
    // hex: "U+00E9" becomes code point 0xE9 and one char, while a 5-digit code point above 0xFFFF
    // gives a surrogate pair.
    if (this.length < 6 || this.length > 7) {
        throw IllegalArgumentException("Not a valid string")
    }
    return Character.toChars(this.substring(2).toInt(16))
}

/**
 * Converts this HTML-formatted string to a Spanned object.
 *
 * @return A Spanned object representing the formatted HTML string.
 */
fun String.fromHTML(): Spanned {
    // FROM_HTML_MODE_LEGACY keeps the same parsing on API 24 and later as the deprecated call on
    // older versions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

/**
 * Converts this array of strings to a single string using a specific delimiter.
 *
 * @return A single string resulting from joining the array elements with a delimiter.
 */
fun Array<String>.createStringFromArray(): String {
    // The separator goes only between elements, so an empty array gives "". An element that itself
    // contains "{:}" splits into several when read back by createArrayfromString.
    val separator = "{:}"
    val sb = StringBuilder()
    var i = 0
    for (s in this){
        sb.append(s);
        if (i < this.size-1)
            sb.append(separator);
        i+=1
    }
    return sb.toString()
}

/**
 * Removes the grouping separator from this string.
 *
 * @param decimalFormatSymbols The DecimalFormatSymbols object defining the format symbols.
 * @return The string with the grouping separator removed.
 */
fun String.removeNumberFormat(decimalFormatSymbols: DecimalFormatSymbols): String {
    // Only the grouping separator is removed: with ',' as separator, "1,234,567.5" becomes
    // "1234567.5".
    return if (this.isEmpty()) this
    else this.replace(decimalFormatSymbols.groupingSeparator.toString(), "")
}

/**
 * Applies a bold style to the first case-insensitive occurrence of the specified substring within this text.
 *
 * @param highlightedText The substring to be highlighted.
 * @return A CharSequence with the specified substring highlighted.
 */
fun String.getHighlightedString(highlightedText: String): CharSequence {
    val spannableString = SpannableString(this)
    val textLowerCase = this.lowercase(Locale.getDefault())
    val highlightedTextLowerCase = highlightedText.lowercase(Locale.getDefault())

    // The search compares lowercased copies in the default locale, and only the first match is
    // bolded.
    val startIndex = textLowerCase.indexOf(highlightedTextLowerCase)
    if (startIndex != -1) {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            startIndex + highlightedText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

/**
 * Decodes this URL string.
 *
 * @return The decoded URL string, or null if decoding fails.
 */
fun String.decodeUrl(): String? {
    return try {
        // '+' is decoded to a space. A malformed '%' escape gives null, as an unsupported
        // encoding does.
        URLDecoder.decode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.log()
        null
    } catch (e: IllegalArgumentException) {
        e.log()
        null
    }
}

/**
 * Makes the first occurrence of [link] within this text clickable and underlined.
 */
fun String.toSpannableText(link: String, onClick: () -> Unit): SpannableString {
    val spannableText = SpannableString(this)
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick.invoke()
        }

        // super is not called, so the text keeps its own colour instead of the link colour and is
        // only underlined.
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.isUnderlineText = true
        }
    }
    // The search is case-sensitive. If link does not occur, the text is returned without a span.
    val linkIndex = this.indexOf(link)
    if (linkIndex >= 0) {
        spannableText.setSpan(clickableSpan, linkIndex, linkIndex + link.length, 0)
    }
    return spannableText
}

/**
 * The same functions for callers that pass the string as an argument.
 */
object StringUtils {
    fun getInitialLetters(text: String?) = text.getInitialLetters()
    fun createArrayfromString(text: String) = text.createArrayfromString()
    fun getUTF16Char(text: String) = text.getUTF16Char()
    fun fromHTML(text: String) = text.fromHTML()
    fun createStringFromArray(array: Array<String>) = array.createStringFromArray()
    @JvmStatic
    fun removeNumberFormat(text: String, decimalFormatSymbols: DecimalFormatSymbols) =
        text.removeNumberFormat(decimalFormatSymbols)
    fun decodeUrl(text: String) = text.decodeUrl()
}
