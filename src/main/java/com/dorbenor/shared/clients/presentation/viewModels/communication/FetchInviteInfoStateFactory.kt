/*
 * Each invoke returns a new invite-info state MutableSharedFlow with zero replay and zero extra
 * buffer, so values emitted with no active collector disappear.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchInviteInfoStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.FetchInviteInfoState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.FetchInviteInfoState> =
        MutableSharedFlow()
}
