package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Private to this file; suspends while emitting the text change to inboxState.
 */
private suspend fun InboxPresenter.showNoDocsText(noDocsText: String) {
    _inboxState.emit(InboxPresenter.InboxState.ChangeNoDocsText(noDocsText))
}
