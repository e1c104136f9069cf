/*
 * Turns conversation-fetch results into list states and turns the user's conversation choices into
 * document filters for the screen. Results from the use case are collected in `init` and mapped by
 * `onFetchConversationsStateChange` onto `fetchConversationState`. The selection and submit
 * handlers emit onto `screenState`. `search` calls the same use case again, so new results come
 * back through that collector.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.filters.ConversationFilter
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentsUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ConversationFilterPresenter : BaseFilterPresenter() {

    /**
     * Carries the chosen conversation filter to the screen; only emitted on `screenState`.
     */
    sealed class ViewState {
        data class ShowFilter(val filter: DocumentFilter.Conversation) : ViewState()
    }

    sealed class ConvListState {
        object ShowProgress : ConvListState()
        data class ShowConversation(
            val conversations: List<ConversationWrapper>,
            val convFilter: DocumentFilter.Conversation?
        ) : ConvListState()
        object ShowNoConversations : ConvListState()
        object ShowError : ConvListState()
    }


    lateinit var useCase: FetchAllConversationsWithDocumentsUseCase
    /**
     * Attached to every `ShowConversation` state, and sent by `onSubmit` only when non-null;
     * nothing in this class assigns it.
     */
    var convFilter: DocumentFilter.Conversation? = null

    /**
     * A `MutableSharedFlow` built with defaults has no replay, so states emitted while nobody
     * collects are lost.
     */
    val fetchConversationState by lazy { MutableSharedFlow<ConvListState>() }
    val screenState by lazy { MutableSharedFlow<ViewState>() }

    init {
        // Forward every use case result to the conversation list state
        scope.launch {
            useCase.result.collect { onFetchConversationsStateChange(it) }
        }
        scope.launch {
            useCase.execute(FetchAllConversationsWithDocumentsUseCase.Params())
        }
    }


    /**
     * `Loaded` and `LoadedSearchResults` map the same way: an empty list gives
     * `ShowNoConversations`, otherwise `ShowConversation` with the current `convFilter`. Any other
     * result type is ignored.
     */
    suspend fun onFetchConversationsStateChange(result: FetchAllConversationsWithDocumentsUseCase.Result) {
        when (result) {
            is FetchAllConversationsWithDocumentsUseCase.Result.Loading -> {
                fetchConversationState.emit(ConvListState.ShowProgress)
            }
            is FetchAllConversationsWithDocumentsUseCase.Result.Loaded -> {
                if (result.conversationWrappers.isEmpty()) {
                    fetchConversationState.emit(ConvListState.ShowNoConversations)
                } else {
                    fetchConversationState.emit(
                        ConvListState.ShowConversation(
                            result.conversationWrappers,
                            convFilter
                        )
                    )
                }
            }
            is FetchAllConversationsWithDocumentsUseCase.Result.LoadedSearchResults -> {
                if (result.conversationWrappers.isEmpty()) {
                    fetchConversationState.emit(ConvListState.ShowNoConversations)
                } else {
                    fetchConversationState.emit(
                        ConvListState.ShowConversation(
                            result.conversationWrappers,
                            convFilter
                        )
                    )
                }
            }
            is FetchAllConversationsWithDocumentsUseCase.Result.Error -> {
                fetchConversationState.emit(ConvListState.ShowError)
            }
            else -> Unit
        }
    }

    /**
     * Wraps the picked conversation in `SpaceOrMessage`; `convFilter` is left unchanged.
     */
    fun onConversationSelected(conversation: ConversationFilter) {
        scope.launch {
            screenState.emit(ViewState.ShowFilter(
                DocumentFilter.Conversation.SpaceOrMessage(conversation)
            ))
        }
    }

    /**
     * Sends the `NoConversation` filter for documents with no conversation.
     */
    fun onNotAssignedSelected() {
        scope.launch {
            screenState.emit(ViewState.ShowFilter(
                DocumentFilter.Conversation.NoConversation)
            )
        }
    }

    /**
     * Does nothing when `convFilter` is null.
     */
    fun onSubmit() {
        scope.launch {
            convFilter?.let { screenState.emit(ViewState.ShowFilter(it)) }
        }
    }

    fun search(query: String) {
        scope.launch {
            // Only an empty query reloads the full list with default `Params`; a blank query such
            // as " " is not empty and still goes to `search`.
            if (query.isNotEmpty()) {
                useCase.search(query)
            } else {
                useCase.execute(FetchAllConversationsWithDocumentsUseCase.Params())
            }
        }
    }

}
