/*
 * Creates a new activation-email state MutableSharedFlow on every invoke; with no replay or extra
 * buffer, late subscribers never see earlier emissions.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object SendActivationEmailStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.SendActivationEmailState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.SendActivationEmailState> =
        MutableSharedFlow()
}
