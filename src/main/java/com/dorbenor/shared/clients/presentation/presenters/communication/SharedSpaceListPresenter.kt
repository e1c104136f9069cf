/*
 * Shows the shared-space variant of the communication list. It asks the view model only for
 * space-type conversations for the company, reorders the results and emits them as state events
 * for the view. A collector started at construction reacts to a newly created space by storing its
 * id and asking the view to add participants. When built with the create flag, the view is sent to
 * space creation on creation, if creation is permitted.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SharedSpaceListPresenter(
    val companyId: String?,
    viewModel: CommunicationListViewModel,
    scope: CoroutineScope,
    private val goToCreateSharedSpaces: Boolean = false,
) : CommunicationListPresenter(companyId, viewModel, scope) {

    init {
        scope.launch {
            // This collector runs for the scope's lifetime, so every later Created state is
            // handled, not just the first.
            viewModel.getAddSpaceState().collect { onAddSpaceStateChanged(it) }
        }
    }
    override fun getConversations() {
        scope.launchDefault {
            val conversationPresentation = ConversationPresentation.DORBENOR_SPACE
            viewModel.getConversations(
                conversationPresentation,
                companyId = companyId,
            )
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val createDorbenorSpaceAllowed = isCreateDorbenorSpaceAllowed()
        // Both checks are needed, so a caller who asks for creation without permission just sees
        // the list.
        if (goToCreateSharedSpaces && createDorbenorSpaceAllowed)
            scope.launch {
                _communicationState.emit(CommunicationListState.NavigateToCreateSharedSpace)
            }
    }

    /**
     * Any state other than Created is ignored.
     */
    suspend fun onAddSpaceStateChanged(addNewSpaceState: CommunicationListViewModel.AddSharedSpaceState) {
        when (addNewSpaceState) {
            is CommunicationListViewModel.AddSharedSpaceState.Created -> {
                onNewSharedSpaceCreated(addNewSpaceState.sharedSpaceDTO)
            }
            else -> {}
        }
    }

    suspend fun onNewSharedSpaceCreated(sharedSpaceDTO: ConversationDTO) {
        newCreatedSharedSpaceId = sharedSpaceDTO.id
        _communicationState.emit(CommunicationListState.AddNewParticipants(sharedSpaceDTO))
    }

    /**
     * Sorting on a Boolean puts false before true, and a conversation with null state counts as
     * unread. The sort is stable, so each group keeps its incoming order.
     */
    override suspend fun showCommunications(list: List<ConversationWrapper>) {
        // Unread conversations come first
        val finalList = list.sortedBy { it.conversationDTO.state?.read == true }
        _communicationState.emit(CommunicationListState.ShowCommunications(mapToHashMap(finalList)))
        _communicationState.emit(CommunicationListState.UpdateSortView(viewModel.getSortCriteria()))
    }
}
