/*
 * Extension that emits the show-address-tour state into the presenter's inbox state flow.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

suspend fun InboxPresenter.onTagTooltipClickShowAddressTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowAddressTour)
}
