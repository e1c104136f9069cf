/*
 * Turns conversation-info states from the view model into screen states for a conversation
 * timeline. Construction starts collecting the view model's state flow, and onViewCreated asks the
 * view model to fetch the conversation. A Loaded state makes getHistory read the history through
 * the wrapper's helper and emit either an empty state or the full timeline. The history is kept in
 * a field so onMilestoneClick can map a clicked position back to an entry.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.ui.HistoryEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ConversationTimelinePresenter(
    private val conversationId: String,
    private val viewModel: CommunicationInfoViewModel,
    private val teamLoginInfoProvider: TeamLoginInfoProvider,
    scope: CoroutineScope
) : Presenter(scope) {

    /**
     * Created on first access; with default settings it has no replay or buffer, so a state
     * emitted while nobody collects is dropped.
     */
    private val mutableScreenState: MutableSharedFlow<ConversationTimelineState> by lazy {
        MutableSharedFlow()
    }

    val screenState: SharedFlow<ConversationTimelineState>
        get() = mutableScreenState

    /**
     * Null until getHistory runs, and replaced on every Loaded state, becoming null if the wrapper
     * or its helper is missing.
     */
    private var history: List<HistoryEntry>? = null

    sealed class ConversationTimelineState {
        data class ShowTimeline(
            val userCompanyId: String,
            val conversationWrapper: ConversationWrapper,
            val history: List<HistoryEntry>
        ) : ConversationTimelineState()

        data class NavigateToTaskList(val conversationId: String) : ConversationTimelineState()
        data class ShowError(val msgKey: String) : ConversationTimelineState()
        data class ShowEmptyState(val historyEntry: HistoryEntry) : ConversationTimelineState()
    }

    init {
        // Collection lasts while scope is active and handles states one at a time, so getHistory
        // for one Loaded state finishes before the next state is handled.
        scope.launch {
            viewModel.getConversationInfoState().collect {
                onConversationStateChanged(it)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch's outcome comes back through the collected state flow, not as a return value.
        scope.launchDefault {
            viewModel.fetchConversation(conversationId)
        }
    }

    /**
     * Must only be called once getHistory has stored a history; positions outside 0 until its size
     * are ignored.
     */
    fun onMilestoneClick(position: Int) {
        if (position >= 0 && position < history!!.size) {
            val milestoneEntry = history!![position]
            // Only REQUEST_DOCUMENTS entries act, e.g. a click on such an entry at position 2
            // emits NavigateToTaskList for this presenter's conversationId.
            when (milestoneEntry.type) {
                MessageType.REQUEST_DOCUMENTS -> {
                    scope.launch {
                        mutableScreenState.emit(
                            ConversationTimelineState.NavigateToTaskList(
                                conversationId = conversationId
                            )
                        )
                    }
                }
                else -> {
                    // other milestone types are ignored
                }
            }
        }
    }

    suspend fun onConversationStateChanged(state: CommunicationInfoViewModel.ConversationInfoState) {
        // NotFound and ShowError each map to ShowError with a localized message; any other
        // non-Loaded state emits nothing.
        if (state is CommunicationInfoViewModel.ConversationInfoState.Loaded) {
            getHistory()
        } else if (state == CommunicationInfoViewModel.ConversationInfoState.NotFound) {
            mutableScreenState.emit(ConversationTimelineState.ShowError(StringResourceHelper.getString(SharedKeys.key_conversation_not_found)))
        } else if (state == CommunicationInfoViewModel.ConversationInfoState.ShowError) {
            mutableScreenState.emit(ConversationTimelineState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
        }
    }

    suspend fun getHistory() {
        val conversationWrapper = viewModel.conversationWrapper
        val helper = conversationWrapper?.conversationHelper
        history = helper?.getHistory()?.execute()
        // One entry gives ShowEmptyState with that entry, three give ShowTimeline, and a null or
        // empty history emits nothing.
        if (!history.isNullOrEmpty()) {
            if (history!!.size <= 1) {
                mutableScreenState.emit(ConversationTimelineState.ShowEmptyState(historyEntry = history!!.first()))
            } else {
                val wrapper = viewModel.conversationWrapper
                // If the view model has no wrapper at this point, no timeline state is emitted.
                if (wrapper != null) {
                    mutableScreenState.emit(
                        ConversationTimelineState.ShowTimeline(
                            userCompanyId = teamLoginInfoProvider.getUserCompanyId(),
                            conversationWrapper = wrapper,
                            history = history!!
                        )
                    )
                }
            }
        }
    }
}
