/*
 * Adds a voice message to the conversation view model using the contact's name;
 * presenter.viewModel must be initialized before perform runs.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation

private class ContactCalledAction(
    private val presenter: ConversationRequestActionPresenter,
    private val contactInfo: ContactInformation,
) {
    suspend fun perform() {
        presenter.viewModel.addVoiceMessage(contactInfo.name)
    }
}
