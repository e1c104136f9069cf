/*
 * Each invoke returns a new SyncApiStatus MutableSharedFlow with no replay or buffer, so progress
 * values emitted without subscribers are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.provider.SyncApiStatus
import kotlinx.coroutines.flow.MutableSharedFlow

internal object SyncProgressStateFactory : () -> MutableSharedFlow<SyncApiStatus> {
    override fun invoke(): MutableSharedFlow<SyncApiStatus> = MutableSharedFlow()
}
