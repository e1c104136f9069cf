/*
 * Creates a separate MutableSharedFlow of connected-company fetch states each time it is invoked;
 * default settings mean no replay, so late subscribers miss earlier values.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object FetchAllConnectedCompaniesFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.FetchAllConnectedCompaniesState> {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.FetchAllConnectedCompaniesState> {
        return MutableSharedFlow()
    }
}
