package io.dorbenor.shared.utils.extensions

import io.dorbenor.core.shared.validation.constraints.Email
import io.ktor.util.StringValuesBuilder

/**
 * Blank pieces are dropped before the limit is applied, and text beyond the limit is discarded,
 * not appended. With limit 3, " a b  c d" gives [a, b, c].
 */
fun String.splitWithWhitespace(limit: Int = 3, omitEmpty: Boolean = true, trimResults: Boolean = true): List<String> =
    splitter("\\s+".toRegex(), limit, omitEmpty, trimResults)

/**
 * Splits a string using a delimiter
 *
 * @param delimiter Delimiter used to split
 * @param limit Maximum count of entries returned, ignored if negative
 * @param omitEmpty Omit blank entries after split
 * @param trimResults Call trim() on every split result
 */
internal fun String.splitter(delimiter: Regex, limit: Int, omitEmpty: Boolean, trimResults: Boolean) = this
    .split(delimiter)
    .run { if (omitEmpty) filter { it.isNotBlank() } else this }
    .run { if (trimResults) map { it.trim() } else this }
    .run { if (limit >= 0) take(limit) else this }

/**
 * Strips all non DTAUS chars from a string
 */
fun String.toDTAUS(): String = replace(Regex("[^0-9:a-zäüößA-ZÄÜÖ\\s\\.,&\\-\\+\\*%/$]"), "")

/**
 * The entry is skipped entirely if either the key or the value is null.
 */
fun StringValuesBuilder.appendSkipNull(key: String?, value: String?) {
    if (key != null && value != null) append(key, value)
}

fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this

/**
 * Empty input returns false without running the pattern.
 */
fun String.isEmail(): Boolean = isNotEmpty() && Email.PATTERN.matches(this)
