/*
 * Makes a new MutableSharedFlow of recent-company states per call; with default settings, emitters
 * wait for every active subscriber and nothing is replayed.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object FetchRecentCompaniesStateFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.FetchRecentCompaniesState> {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.FetchRecentCompaniesState> {
        return MutableSharedFlow()
    }
}
