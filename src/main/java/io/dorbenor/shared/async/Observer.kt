/*
 * Callback pair that receives an asynchronous result or its failure.
 */
package io.dorbenor.shared.async

interface Observer<T> {
    fun onData(data: T)
    fun onError(throwable: Throwable)
}
