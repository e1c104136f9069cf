package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Without replay, results emitted before collecting are missed; the single slot holds only the
 * newest pending one.
 */
abstract class BaseSaveDataUseCase<P, T>(val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST))
