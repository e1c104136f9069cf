package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The default flow has no replay and no buffer, so emits made while nothing is collecting are
 * lost.
 */
abstract class BaseDeleteDataUseCase<T>(
    val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow()) {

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

    open fun cleanUp() {}
}
