/*
 * Creates a new inbox-state shared flow on every call.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

object InboxStateFactory : () -> MutableSharedFlow<InboxPresenter.InboxState> {
    override fun invoke(): MutableSharedFlow<InboxPresenter.InboxState> {
        // With no replay or buffer, states emitted while nothing subscribes are dropped.
        return MutableSharedFlow()
    }
}
