package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Sender and receiver are resolved one after the other; a null one stays null.
 */
private suspend fun SelectSenderReceiverPresenter.refreshContacts() {
    mutableScreenState.emit(
        SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState(
            getContactWithInfo(sender),
            getContactWithInfo(receiver)
        )
    )
}
