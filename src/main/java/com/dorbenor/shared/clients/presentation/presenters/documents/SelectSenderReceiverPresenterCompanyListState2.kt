package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each read builds a new flow with default settings: no replay, no buffer.
 */
private val SelectSenderReceiverPresenter.companyListState: MutableSharedFlow<SelectSenderReceiverPresenter.CompanyListState>
    get() = MutableSharedFlow()
