package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Same state as onTagTooltipClickShowAddressTour emits.
 */
suspend fun InboxPresenter.processTooltipClickShowAddressTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowAddressTour)
}
