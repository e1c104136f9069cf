package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Nothing here stops repeated clicks from emitting this state again.
 */
suspend fun InboxPresenter.processTooltipClickShowWebAppTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowWebAppTour)
}
