@file:JvmName("ListUtil")

package com.dorbenor.android.core.extension

/**
 * Converts a list to a comma-separated string.
 * @return The comma-separated string representation of the list, or null if the list is empty.
 */
fun List<*>.toCommaSeparatedString(): String? {
    val stringBuilder = StringBuilder()
    for (item in this) {
        stringBuilder.append(item)
        stringBuilder.append(", ")
    }
    // An empty list gives null, not an empty string. For [1, 2] the builder holds "1, 2, " and the
    // trailing separator is cut, giving "1, 2".
    if (stringBuilder.isNotEmpty()) {
        // get the last index of ", " in the stringbuilder
        val lastSeparatorIndex = stringBuilder.lastIndexOf(", ")
        if (lastSeparatorIndex >= 0)
            stringBuilder.replace(lastSeparatorIndex, lastSeparatorIndex + 2, "")
        return stringBuilder.toString()
    }
    return null
}

/**
 * Splits a list into batches.
 * If the list size is smaller than the batch size, it returns a single batch holding the list itself, otherwise splits the list into batches.
 * @return List of batches.
 */
fun List<*>.toBatches(batchSize: Int): List<List<*>> {
    // A list shorter than batchSize is returned whole as one batch, so an empty list gives one
    // empty batch. Otherwise 5 items with batchSize 2 give batches of 2, 2 and 1. chunked throws
    // when batchSize is zero or less.
    return if (this.size < batchSize) {
        listOf(this)
    } else this.chunked(batchSize)
}
