package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Same buffering as BaseFetchDataUseCase: the newest result is replayed, and emit never suspends.
 */
abstract class BaseFetchListDataUseCase<T>(
    val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.DROP_OLDEST),
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default) {
    var job: Job? = null

    val scope by lazy { CoroutineScope(dispatcher) }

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

    abstract suspend fun execute()

    open suspend fun onChange(result: T) {
        resultSharedFlow.emit(result)
    }

    /**
     * Unlike BaseFetchDataUseCase, job is not reset, so it keeps referencing the cancelled Job.
     */
    open fun cleanUp() {
        job?.cancel()
    }
}
