/*
 * Specializes the communication list presenter for conversations: it asks the view model for
 * conversation-type items for the given company and publishes the results as two ordered updates
 * on the inherited communication state.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import kotlinx.coroutines.CoroutineScope

class ConversationListPresenter(val companyId: String?,
                                viewModel: CommunicationListViewModel,
                                scope: CoroutineScope)
    : CommunicationListPresenter(companyId, viewModel, scope) {

    /**
     * Returns without waiting, because the view model request runs in a coroutine launched on the
     * shared scope.
     */
    override fun getConversations() {
        scope.launchDefault {
            viewModel.getConversations(ConversationPresentation.CONVERSATION, companyId)
        }
    }

    override suspend fun showCommunications(list: List<ConversationWrapper>) {
        // Emits the mapped list before the sort criteria, so observers get the sort view update
        // after the new communications.
        _communicationState.emit(CommunicationListPresenter.CommunicationListState.ShowCommunications(communications = mapToHashMap(list)))
        _communicationState.emit(CommunicationListPresenter.CommunicationListState.UpdateSortView(viewModel.getSortCriteria()))
    }
}
