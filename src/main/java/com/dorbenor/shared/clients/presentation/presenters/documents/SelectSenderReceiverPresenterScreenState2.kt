package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each read builds a new flow with default settings: no replay, no buffer.
 */
private val SelectSenderReceiverPresenter.screenState: MutableSharedFlow<SelectSenderReceiverPresenter.SenderReceiverViewState>
    get() = MutableSharedFlow()
