/*
 * Forwards each participant state from the collected flow to the presenter's
 * onParticipantStateChanged, and suspends until the presenter handles it.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantStateCollector(
    private val presenter: CommunicationInfoPresenter
) : FlowCollector<CommunicationInfoViewModel.ParticipantState> {
    override suspend fun emit(value: CommunicationInfoViewModel.ParticipantState) = presenter.onParticipantStateChanged(value)
}
