package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Same state as onTagTooltipClickShowAddressTour emits.
 */
suspend fun InboxPresenter.processTooltipClickShowAddressTour() {
    inboxState.emit(InboxPresenter.InboxState.ShowAddressTour)
}
