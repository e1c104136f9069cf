package com.dorbenor.android.presenters

import io.reactivex.functions.Consumer

/**
* Wraps a Kotlin function as an RxJava Consumer
* */
internal class FunctionConsumer(
    private val function: (Long) -> Unit
) : Consumer<Long> {
    /**
     * The timer tick is passed through unchanged to the wrapped function.
     */
    override fun accept(long: Long) = function(long)
}
