/*
 * Each invoke builds a new accept-invite state MutableSharedFlow with no replay or buffer, so
 * values emitted while nobody collects are lost.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object AcceptInviteStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.AcceptInviteState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.AcceptInviteState> =
        MutableSharedFlow()
}
