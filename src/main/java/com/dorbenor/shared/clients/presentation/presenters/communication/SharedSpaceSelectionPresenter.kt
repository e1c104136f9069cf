/*
 * Presenter for a screen where the user picks conversations, called spaces, to share a fixed list
 * of document ids into. The init block collects two view model flows, and onViewCreated asks the
 * view model to fetch spaces. Fetch results go through onFetchConversationState to
 * showSharedSpaces, which filters and annotates them with getSpaceInfoItems. User actions such as
 * selecting, searching, sharing and creating are forwarded to the view model, and outcomes come
 * back as SharedSpaceState values. Every state is emitted on screenState, a MutableSharedFlow with
 * no replay, so a state emitted while nothing collects is dropped.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * documentsToShare stays fixed for the presenter's life and is used both when sharing and when
 * marking spaces that already hold one of these documents.
 */
class SharedSpaceSelectionPresenter(
    val documentsToShare: List<String>,
    val viewModel: ContactOrConversationViewModel,
    scope: CoroutineScope
) : Presenter(scope) {
    sealed class SharedSpaceState {

        /**
         * All fields are nullable so one type covers both outcomes: counts and a title on success,
         * or only errorMsgKey on failure.
         */
        data class NotifyComplete(
            val docSize: Int? = null,
            val messageSize: Int? = null,
            val firstName: String? = null,
            val errorMsgKey: String? = null,
        ) : SharedSpaceState()
        data class SelectionChanged(
            val selectedSpaces: List<ConversationDTO>,
        ) : SharedSpaceState()

        /**
         * Carries the current selection along with the list so the view can re-check items after a
         * reload or search.
         */
        data class ShowSharedSpaces(
            val sharedSpaces: List<ConversationStateInfo>,
            val selectedSpaces: List<ConversationDTO>,
            val isSearchActive: Boolean,
        ) : SharedSpaceState()

        object ShowProgress : SharedSpaceState()

        object ShowNoSharedSpaces : SharedSpaceState()
        data class ShowError(val msgKey: String) : SharedSpaceState()

        object NavigateToCreateSharedSpace : SharedSpaceState()

        data class ShowNoSharedSpacesSearch(val searchQuery: String) : SharedSpaceState()

        object EndCreateSpaceFlow : SharedSpaceState()
    }
    /**
     * Evaluated once at construction, so a later change in feature availability is not seen by
     * this instance.
     */
    val isCreateSpaceAllowed = DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.CREATION)

    /**
     * Created on first access.
     */
    val screenState by lazy { MutableSharedFlow<SharedSpaceState>() }
    val screenStateFlow: SharedFlow<SharedSpaceState>
        get() = screenState

    /**
     * Both collectors start at construction and run for the life of scope, so they are already
     * collecting when onViewCreated triggers the first fetch.
     */
    init {
        scope.launch {
            viewModel.conversationsState.collect { state ->
                onFetchConversationState(state)
            }
        }
        scope.launch {
            viewModel.addConversationState.collect { onAddConversationStateChanged(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        launchDefault(scope) {
            // The result is not returned here; it arrives through conversationsState and
            // onFetchConversationState.
            viewModel.getSharedSpaces()
        }
    }

    fun onCreateSpaceFinalized(
        participants: List<ParticipantInviteInfo>,
        message: String?,
        converTitle: String,
    ) {
        launchDefault(scope) {
            // The outcome arrives through addConversationState and onAddConversationStateChanged.
            viewModel.createdSharedSpace(converTitle, participants, message)
        }
    }

    fun updateSelectedItems(conversations: List<ConversationDTO>) {
        viewModel.setSelectedConversation(conversations)
        // Emits the view model's stored selection rather than the argument, so the view shows
        // whatever the view model kept.
        updateViewState(SharedSpaceState.SelectionChanged(viewModel.selectedConversations))
    }

    fun onAddNewSpaceClick() {
        updateViewState(SharedSpaceState.NavigateToCreateSharedSpace)
    }

    fun onSearchRequest(query: String) {
        launchDefault(scope) {
            viewModel.searchConversation(query)
        }
    }

    fun onEndSearchRequest() {
        launchDefault(scope) {
            viewModel.cancelSearchConversation()
        }
    }

    fun onShareClick() {
        updateViewState(SharedSpaceState.ShowProgress)
        // Copies the selection so later selection changes do not alter what is shared or counted
        // in the report.
        val spaceList = viewModel.selectedConversations.toList()
        launchDefault(scope) {
            // Completion is reported only after the share has run; a failed share reports the error.
            try {
                shareWithDorbenorSpaces(spaceList, documentsToShare)
                // Example: 3 documents shared into 2 spaces gives NotifyComplete(3, 2, title of
                // the first space). An empty selection makes get(0) throw, and the catch then
                // reports the failure key.
                updateViewState(SharedSpaceState.NotifyComplete(documentsToShare.size, spaceList.size, spaceList.get(0).title))
            } catch (e: Exception) {
                updateViewState(SharedSpaceState.NotifyComplete(errorMsgKey = SharedKeys.key_unknown_failure))
            }
        }
    }

    /**
     * Returns without waiting, because each call launches its own coroutine to emit.
     */
    fun updateViewState(state: SharedSpaceState) {
        scope.launch {
            screenState.emit(state)
        }
    }

    suspend fun shareWithDorbenorSpaces(selectedSpaces: List<ConversationDTO>, documentsToShare: List<String>) {
        viewModel.shareDocumentsToConv(selectedSpaces, documentsToShare)
    }

    fun showSharedSpaces(
        sharedSpaces: List<ConversationWrapper>?,
        isSearchActive: Boolean,
    ) {
        // Both states are emitted in one coroutine, so SelectionChanged always comes right after
        // the list it belongs to.
        scope.launch {
            screenState.emit(
                SharedSpaceState.ShowSharedSpaces(
                    sharedSpaces = getSpaceInfoItems(sharedSpaces),
                    selectedSpaces = viewModel.selectedConversations,
                    isSearchActive = isSearchActive
                )
            )
            screenState.emit(SharedSpaceState.SelectionChanged(viewModel.selectedConversations))
        }
    }

    /**
     * Returns information status for conversations
     */
    fun getSpaceInfoItems(conversations: List<ConversationWrapper>?): List<ConversationStateInfo> {
        // Filter out expired spaces, spaces of non-activated accounts and pending invitations.
        val filteredConvs = conversations?.filter {
            // A null input leaves filteredConvs null, so the method returns an empty list.
            !it.conversationHelper.isExpired()
                && it.conversationDTO.restrictionReason != RestrictionReason.ACCOUNT_NOT_ACTIVATED
                && !it.conversationDTO.invitation
        }
        val spaceInfoItems = mutableListOf<ConversationStateInfo>()
        filteredConvs?.forEach { wrapper ->
            try {
                // A null or false permission value still adds the space, marked as unable to take
                // documents. If the permission check throws, the error is logged and that space is
                // left out.
                wrapper.conversationHelper.checkPermission(Permissions.Documents.ADD).execute { value, error ->
                    val isAlreadyShared = isAlreadyShared(wrapper.conversationHelper)
                    spaceInfoItems.add(
                        ConversationStateInfo(
                            wrapper,
                            isAlreadyShared,
                            value ?: false
                        )
                    )
                    // A callback error is logged, but the item above has already been added.
                    error?.let {
                        log(it.message ?: it.toString())
                    }
                }
            } catch (e: Exception) {
                log(e.message ?: e.toString())
            }
        }
        return spaceInfoItems
    }

    fun isAlreadyShared(helper: ExtendedConversationHelper): Boolean {
        // Example: documentIds [a, b] and documentsToShare [b, c] intersect to {b}, so this is
        // true.
        return helper.documentIds.intersect(documentsToShare).isNotEmpty()
    }

    fun onAddConversationStateChanged(state: ContactOrConversationViewModel.AddConversationState) {
        // Only Created and Error change the screen. Every other creation state is ignored.
        when (state) {
            is ContactOrConversationViewModel.AddConversationState.Created -> {
                updateViewState(SharedSpaceState.EndCreateSpaceFlow)
            }

            ContactOrConversationViewModel.AddConversationState.Error -> {
                // Unlike NotifyComplete, ShowError carries the already resolved string, not the
                // key.
                updateViewState(SharedSpaceState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }

            else -> {}
        }
    }

    fun onFetchConversationState(state: ContactOrConversationViewModel.FetchConversationsState) {
        when (state) {
            ContactOrConversationViewModel.FetchConversationsState.Empty -> {
                updateViewState(SharedSpaceState.ShowNoSharedSpaces)
            }
            ContactOrConversationViewModel.FetchConversationsState.Error -> {
                updateViewState(SharedSpaceState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is ContactOrConversationViewModel.FetchConversationsState.Loaded -> {
                // The flag tells the view whether the list comes from a search.
                showSharedSpaces(state.conversations, false)
            }
            is ContactOrConversationViewModel.FetchConversationsState.LoadedSearchResults -> {
                showSharedSpaces(state.searchResults, true)
            }
            ContactOrConversationViewModel.FetchConversationsState.Loading -> {
                // While a search is active, loading shows no progress, so the current results stay
                // on screen.
                if (!viewModel.isSearchConvActive()) {
                    updateViewState(SharedSpaceState.ShowProgress)
                }
            }
            is ContactOrConversationViewModel.FetchConversationsState.NothingFound -> {
                // Carries the query so the view can show which search found nothing.
                updateViewState(SharedSpaceState.ShowNoSharedSpacesSearch(state.searchQuery))
            }
        }
    }

}
