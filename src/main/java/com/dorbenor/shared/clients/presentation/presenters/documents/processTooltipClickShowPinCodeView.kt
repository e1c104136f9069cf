package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * Every call emits again, and duplicates are not filtered here.
 */
suspend fun InboxPresenter.processTooltipClickShowPinCodeView() {
    _inboxState.emit(InboxPresenter.InboxState.ShowPinCodeView)
}
