/*
 * Adapts a two-argument lambda to Observer: data arrives with a null error, and failures arrive
 * with null data.
 */
package io.dorbenor.shared.async

object Observers {
    fun <T> from(onResult: (T?, Throwable?) -> Unit) = object : Observer<T> {
        override fun onData(data: T) = onResult(data, null)
        override fun onError(throwable: Throwable) = onResult(null, throwable)
    }
}
