/*
 * Joins map entries as key=value pairs separated by &, e.g. a=1&b=2.
 */
package io.dorbenor.shared.utils.extensions

fun Map<String, String>.joinToString(
    entrySeparator: String = "&",
    valueSeparator: String = "=",
) =
    entries.joinToString(entrySeparator) { "${it.key}$valueSeparator${it.value}" }
