package com.dorbenor.shared.clients.presentation.presenters.documents

/**
 * The link is forwarded as given. Empty or malformed values are not checked here.
 */
suspend fun InboxPresenter.processTooltipClickHandleRedeemLink(link: String) {
    _inboxState.emit(InboxPresenter.InboxState.HandleRedeemLink(link))
}
