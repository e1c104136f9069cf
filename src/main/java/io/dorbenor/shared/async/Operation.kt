/*
 * Asynchronous value reported through onData or onError. The callback and Observer forms of
 * execute both funnel into the abstract two-lambda form. map, flatMap, onErrorReturn and with each
 * wrap the receiver in a new Operation that runs it only when executed and forwards cancel to it.
 * Cancelling the outermost wrapper therefore reaches the source.
 */
package io.dorbenor.shared.async

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

abstract class Operation<out T> {
    companion object {
        /**
         * Delivers data synchronously, so onData runs before execute returns, and cancel has no
         * effect.
         */
        fun <T> just(data: T): Operation<T> {
            return object : Operation<T>() {
                override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) = onData(data)
                override fun cancel() {
                    /* nothing to do */
                }
            }
        }
    }

    /**
     * used internally to keep a job
     */
    var job: Job? = null

    fun execute(callback: (T?, Throwable?) -> Unit) = execute(object : Observer<@UnsafeVariance T> {
        override fun onData(data: @UnsafeVariance T) = callback(data, null)
        override fun onError(throwable: Throwable) = callback(null, throwable)
    })

    fun execute(observer: Observer<@UnsafeVariance T>) = execute(observer::onData, observer::onError)

    abstract fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit)
    /**
     * Cancels the stored coroutine job if one was set, and returns null when job is null.
     */
    open fun cancel(): Unit? = job?.cancel()

    /**
     * A throw from mapper or from the downstream onData is caught and sent to onError, so onError
     * can follow a partly run onData.
     */
    fun <M> map(mapper: (T) -> M): Operation<M> {
        val self = this
        return object : Operation<M>() {
            override fun execute(onData: (M) -> Unit, onError: (Throwable) -> Unit) {
                self.execute({
                    try {
                        onData(mapper(it))
                    } catch (e: Exception) {
                        onError(e)
                    }
                }, onError)
            }

            override fun cancel() = self.cancel()
        }
    }

    fun <M> flatMap(mapper: (T) -> Operation<M>): Operation<M> {
        val self = this
        return object : Operation<M>() {
            /**
             * Volatile so that a cancel from another thread sees the inner operation once mapper
             * has produced it. Before that point, cancel reaches only the upstream.
             */
            @Volatile
            var secondOperation: Operation<M>? = null

            override fun execute(onData: (M) -> Unit, onError: (Throwable) -> Unit) {
                self.execute({ data ->
                    try {
                        secondOperation = mapper(data)
                        secondOperation?.execute(onData, onError)
                    } catch (e: Exception) {
                        onError(e)
                    }
                }, onError)
            }

            /**
             * The upstream's CancellationException is held back so the inner operation is still
             * cancelled, then rethrown. Other exception types from self.cancel propagate at once
             * and skip the inner cancel.
             */
            override fun cancel() {
                var cancellationException: CancellationException? = null
                try {
                    self.cancel()
                } catch (e: CancellationException) {
                    cancellationException = e
                }
                secondOperation?.cancel()
                if (cancellationException != null) {
                    throw cancellationException
                }
            }
        }

    }

    fun onErrorReturnValue(fallback: @UnsafeVariance T) = onErrorReturn { fallback }

    /**
     * Turns any upstream error into data: with fallback { 0 }, a failure delivers 0 to onData and
     * onError is never called.
     */
    fun onErrorReturn(fallbackFunction: (Throwable) -> @UnsafeVariance T): Operation<T> = object : Operation<T>() {
        override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) {
            this@Operation.execute(onData) {
                onData(fallbackFunction(it))
            }
        }

        override fun cancel() = this@Operation.cancel()
    }

    /**
     * Runs onResult before forwarding the value. If onResult throws, the value is not forwarded
     * and the exception goes to onError.
     */
    fun with(onResult: (T) -> Unit): Operation<T> = object : Operation<T>() {
        override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) {
            this@Operation.execute({
                try {
                    onResult(it)
                    onData(it)
                } catch (e: Exception) {
                    onError(e)
                }
            }, onError)
        }

        override fun cancel() = this@Operation.cancel()
    }
}
