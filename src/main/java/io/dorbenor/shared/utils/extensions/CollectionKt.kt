/*
 * Maps a null or empty collection to null, otherwise returns it unchanged.
 */
package io.dorbenor.shared.utils.extensions

fun <T : Collection<*>?> T.emptyToNull(): T? = if (this == null || this.isEmpty()) {
    null
} else {
    this
}
