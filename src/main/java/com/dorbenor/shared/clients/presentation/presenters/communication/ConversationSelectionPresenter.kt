/*
 * Drives a screen for choosing conversations to share documents into. It turns each
 * conversation-fetch state from the view model into a screen state, and turns user actions
 * (selecting, searching, creating a conversation) into view-model calls. The view holds no
 * selection: after each change the presenter reads the selection back from the view model. Before
 * showing conversations, it filters them and tags each one with whether a document being shared is
 * already there and whether adding documents is permitted.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationSelectionPresenter.ConversationSelectionState.*
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.utils.ExtendedConversationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ConversationSelectionPresenter(
    private val documentsToShare: List<String>,
    private val viewModel: ContactOrConversationViewModel,
    scope: CoroutineScope,
) : Presenter(scope) {

    /**
     * With no arguments the flow has no replay and no extra buffer, so any state emitted while the
     * view is not collecting is dropped rather than delivered later.
     */
    private val screenState: MutableSharedFlow<ConversationSelectionState> by lazy {
        MutableSharedFlow()
    }

    init {
        // Collection starts at construction and lasts as long as the scope. Every state the view
        // model publishes goes through onFetchConversationStateChanged.
        scope.launch {
            viewModel.conversationsState.collect(::onFetchConversationStateChanged)
        }
    }

    fun getScreenState(): SharedFlow<ConversationSelectionState> = screenState

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch is started only after the base class has handled view creation. Results come
        // back through the collector started in init, not from this call.
        scope.launchDefault {
            viewModel.getParticipantConversations()
        }
    }

    fun clearSelection() {
        viewModel.clearSelectedConversation()
    }

    fun updateSelectedItems(conversations: List<ConversationDTO>) {
        viewModel.setSelectedConversation(conversations)
        // The emitted list is read back from the view model, so the view gets what the view model
        // actually keeps after applying the new selection.
        updateViewState(SelectionChanged(viewModel.selectedConversations))
    }

    fun onAddConversationClick() {
        updateViewState(NavigateToCreateConversation(documentsToShare))
    }

    fun onSearchRequest(query: String) {
        scope.launchDefault {
            viewModel.searchConversation(query)
        }
    }

    fun onEndSearchRequest() {
        scope.launchDefault {
            viewModel.cancelSearchConversation()
        }
    }

    /**
     * Each emit runs in its own coroutine, so callers never suspend even when emit has to wait for
     * a slow collector.
     */
    fun updateViewState(state: ConversationSelectionState) {
        scope.launch {
            screenState.emit(state)
        }
    }

    fun showConversations(
        conversations: List<ConversationWrapper>,
        isSearchActive: Boolean,
    ) {
        updateViewState(
            ShowConversations(
                getConvInfoItems(conversations),
                viewModel.selectedConversations,
                isSearchActive,
            )
        )
        // The selection is re-sent after the list is rebuilt, so selection-dependent parts of the
        // view refresh together with the new items.
        updateViewState(SelectionChanged(viewModel.selectedConversations))
    }

    fun getConvInfoItems(conversations: List<ConversationWrapper>): List<ConversationStateInfo> {
        val convStateInfo = mutableListOf<ConversationStateInfo>()
        // Expired conversations, conversations restricted because an account is not activated, and
        // pending invitations are all dropped. For example, an active conversation whose
        // invitation flag is true is still left out.
        conversations.filter {
            it.conversationHelper.isExpired()
                .not() && it.conversationDTO.restrictionReason != RestrictionReason.ACCOUNT_NOT_ACTIVATED
                    && it.conversationDTO.invitation.not()
        }.forEach {
            try {
                // Only a result of exactly true grants the right to add documents, so a null or
                // false result both mark the item as not allowed. The item is added even when an
                // error is reported.
                it.conversationHelper.checkPermission(Permissions.Documents.ADD).execute { result, error ->
                    val alreadyShared = isAlreadyShared(it.conversationHelper)
                    convStateInfo.add(
                        ConversationStateInfo(
                            it,
                            alreadyShared,
                            result == true
                        )
                    )
                    error?.let { e -> log(e.message!!) }
                }
            } catch (e: Exception) {
                log(e.message ?: e.toString())
                // conversations whose permission check fails are left out of the list
            }
        }
        return convStateInfo
    }

    fun isAlreadyShared(conversationHelper: ExtendedConversationHelper): Boolean {
        val documentIds = conversationHelper.documentIds
        // Any single overlap counts. With documentsToShare [a, b] and documentIds [b, c] the
        // result is true. An empty documentsToShare always gives false.
        return documentsToShare.any { documentIds.contains(it) }
    }

    fun shareToConversations(message: String) {
        updateViewState(NotifyShare(message))
    }

    fun onFetchConversationStateChanged(state: ContactOrConversationViewModel.FetchConversationsState) {
        when (state) {
            ContactOrConversationViewModel.FetchConversationsState.Empty -> updateViewState(
                ShowNoConversation
            )

            is ContactOrConversationViewModel.FetchConversationsState.Loaded -> showConversations(
                state.conversations,
                false
            )

            is ContactOrConversationViewModel.FetchConversationsState.LoadedSearchResults -> showConversations(
                state.searchResults,
                true
            )

            // The error state carries the text returned by StringResourceHelper for the
            // unknown-failure key.
            ContactOrConversationViewModel.FetchConversationsState.Error -> updateViewState(
                ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            )

            ContactOrConversationViewModel.FetchConversationsState.Loading -> {
                // While a search is active, Loading shows no progress, so the current results stay
                // on screen until the search result state arrives.
                if (viewModel.isSearchConvActive().not()) {
                    updateViewState(ShowProgress)
                }
            }

            is ContactOrConversationViewModel.FetchConversationsState.NothingFound -> {
                updateViewState(ShowNoConversationsSearch(state.searchQuery))
            }

            else -> {}
        }
    }

    /**
     * These are the states the view receives through getScreenState, one per render or navigation
     * event.
     */
    sealed class ConversationSelectionState {

        data class ShowConversations(
            val conversations: List<ConversationStateInfo>,
            val selectedConv: List<ConversationDTO>,
            val isSearchActive: Boolean,
        ) : ConversationSelectionState()

        data class NotifyShare(val message: String) : ConversationSelectionState()

        data class SelectionChanged(val selectedSpaces: List<ConversationDTO>) :
            ConversationSelectionState()

        data class NavigateToCreateConversation(val documentsToShare: List<String>) :
            ConversationSelectionState()

        data class ShowNoConversationsSearch(val searchQuery: String) : ConversationSelectionState()

        object ShowNoConversation : ConversationSelectionState()

        object ShowProgress : ConversationSelectionState()

        data class ShowError(val msgKey: String) : ConversationSelectionState()
    }
}
