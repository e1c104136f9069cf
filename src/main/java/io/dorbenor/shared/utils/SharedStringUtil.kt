/*
 * Stateless string helpers split dotted paths into trimmed segments, capitalise words, take
 * suffixes, join nullable strings with separators and substitute map entries into text. Nulls in
 * joined collections are dropped before joining. Splitting a null or empty path yields an empty
 * list.
 */
package io.dorbenor.shared.utils

import kotlin.math.max

object SharedStringUtil {

    fun splitDottedPath(path: String?): List<String> = path.splitDottedPathExtension()

    /**
     * Empty segments are removed before trimming, so a blank segment survives as an empty string:
     * "a. .b" gives ["a", "", "b"].
     */
    val DOTTED_PATH_SPLITTER: (String) -> List<String> = {
        it.split(".").filter { it.isNotEmpty() }.map { it.trim() }
    }

    fun String?.splitDottedPathExtension(): List<String> =
        if (this == null || this.isEmpty()) listOf() else DOTTED_PATH_SPLITTER(this)

    /**
     * Upper-cases a letter only when the character before it was not a letter, and lower-cases
     * everything else, so "hELLO wORLD-x" becomes "Hello World-X".
     */
    fun capitalize(string: String): String {
        if (string.isEmpty()) return string
        var capitalizeNext = false
        val cap = StringBuilder()
        for (nextChar in string) {
            val nextIsLetter = nextChar.isLetter()
            if (!capitalizeNext && nextIsLetter)
                cap.append(nextChar.uppercaseChar())
            else
                cap.append(nextChar.lowercaseChar())
            capitalizeNext = nextIsLetter
        }
        return cap.toString()
    }

    /**
     * The whole word is lower-cased before only its first character is title-cased, so "mcDONALD"
     * becomes "Mcdonald".
     */
    fun capitalizeFirstLetter(word: String) =
        word.lowercase().let { if (it.isNotEmpty()) it[0].titlecase() + it.substring(1) else it }

    /**
     * Returns the suffix of length [len] if string is longer than [len], otherwise returns the string itself.
     */
    fun right(str: String, len: Int) =
        if (len < 0) "" else if (str.length > len) str.substring(str.length - len) else str

    fun Any.lc() = toString().lowercase()

    /**
     * joins the given [strings] with ", " between all elements but the last two and "&" between the last two elements
     * Examples:
     *  - given ["one", "two", "three"] returns "one, two & three"
     *  - given ["one", "two"] returns "one & two"
     *  - given ["one"] returns "one"
     *  - given [] returns ""
     */
    fun joinWithAnd(strings: Collection<String?>) = joinWithSeparators(strings, ", ", " & ")

    /**
     * Nulls are filtered separately in the head and in the last two elements, so ["a", "b", null]
     * gives "a, b".
     */
    fun joinWithSeparators(strings: Collection<String?>, initialSeparator: String, finalSeparator: String): String =
        when {
            strings.isEmpty() ->
                ""
            else -> {
                val listStrings = strings.toList()
                // max keeps the start index at 0 when the list has only one element.
                val twoLastElements = listStrings.subList(max(0, listStrings.size - 2), listStrings.size).let {
                    it.filterNotNull().joinToString(finalSeparator)
                }

                if (listStrings.size > 2) {
                    val rest = listStrings.subList(0, listStrings.size - 2).let {
                        it.filterNotNull().joinToString(initialSeparator)
                    }
                    "$rest$initialSeparator$twoLastElements"
                } else {
                    twoLastElements
                }
            }
        }

    fun joinWithSeparator(vararg strings: String?, separator: String) =
        strings.filterNotNull().joinToString(separator)

    fun joinWithSeparator(strings: Collection<String?>, separator: String) =
        strings.filterNotNull().joinToString(separator)

    /**
     * Entries are applied in the map's iteration order, and each one rewrites every occurrence in
     * text already changed by earlier entries, so a later key can match text inserted by an
     * earlier value.
     */
    fun replaceValues(stringVal: String, replacements: Map<String, String>): String {
        var result = stringVal
        when {
            stringVal.isEmpty() -> {
                // ignore
            }
            else -> {
                replacements.forEach {
                    when {
                        result.contains(it.key) -> result = result.replace(it.key, it.value)
                    }
                }
            }
        }
        return result
    }

    /**
     * In the Kotlin literal "\\\\DOT\\\\", each "\\\\" is two backslash characters, so the
     * replacement text has two backslashes on each side.
     */
    val REPLACEMENTS = mapOf("." to "\\\\DOT\\\\", "@" to "\\\\AT\\\\")

    /**
     * Matches an underscore followed by one lowercase ASCII letter, such as the "_b" in "a_b".
     */
    val SnakeCasePattern = "_[a-z]".toRegex()
}
