/*
 * Each call returns a new MutableSharedFlow with default settings: no replay and no extra buffer.
 * Subscribers that arrive late therefore miss earlier states.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object CommunicationStateFactory : () -> MutableSharedFlow<CommunicationListPresenter.CommunicationListState> {
    override fun invoke(): MutableSharedFlow<CommunicationListPresenter.CommunicationListState> =
        MutableSharedFlow()
}
