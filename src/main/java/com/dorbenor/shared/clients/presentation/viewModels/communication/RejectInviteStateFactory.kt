/*
 * Each invoke builds a new reject-invite state MutableSharedFlow with no replay or buffer, so
 * values emitted before collection starts are lost.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object RejectInviteStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.RejectInviteState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.RejectInviteState> =
        MutableSharedFlow()
}
