/*
 * Each invoke creates a separate add-space state MutableSharedFlow with default settings, meaning
 * no replay and no buffer, so emit suspends for subscribers.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object AddSpaceStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.AddSharedSpaceState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.AddSharedSpaceState> =
        MutableSharedFlow()
}
