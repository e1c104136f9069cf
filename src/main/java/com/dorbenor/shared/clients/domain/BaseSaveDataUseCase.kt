package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Without replay, results emitted before collecting are missed; the single slot holds only the
 * newest pending one.
 */
abstract class BaseSaveDataUseCase<P, T>(val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST)) {

    open val result: SharedFlow<T>
        get() = resultSharedFlow

    /**
     * The result flow, for callers that read it through its getter.
     */
    @JvmName("resultOf")
    fun getResult(): SharedFlow<T> = result

    /**
     * The result flow, for subclasses that call its getter by name.
     */
    @JvmName("resultSharedFlowOf")
    fun getResultSharedFlow(): MutableSharedFlow<T> = resultSharedFlow

    abstract suspend fun execute(params: P)

    open fun cleanUp() {}
}
