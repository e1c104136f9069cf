package com.dorbenor.shared.clients.domain

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The default flow has no replay and no buffer, so emits made while nothing is collecting are
 * lost.
 */
abstract class BaseDeleteDataUseCase<T>(
    val resultSharedFlow: MutableSharedFlow<T> = MutableSharedFlow())
