package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Suspends for as long as inboxState.emit does, so call this from a coroutine that may wait.
 */
suspend fun InboxPresenter.processTooltipClickShowTagTour() {
    _inboxState.emit(InboxPresenter.InboxState.ShowTagTour)
}
