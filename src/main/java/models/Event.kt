package models

/**
 * A value that is handled once: contentIfNotHandled hands it out the first time and null after
 * that, while peekContent always returns it.
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
