/*
 * Wraps a value that is handed out once: the first read of contentIfNotHandled returns it, and
 * every later read returns null.
 */
package com.dorbenor.android.core.data.model.misc

class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
