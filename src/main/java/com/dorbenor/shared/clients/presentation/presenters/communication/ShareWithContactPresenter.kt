/*
 * Presenter for sharing a fixed list of documents with contacts or conversations, on top of the
 * contact selection flow in ContactSelectionPresenter. User actions call the view model to create
 * a conversation or share into selected ones. Outcomes come back through two view-model flows
 * collected from init. They are turned into ShareWithContactState values that the UI reads from
 * shareWithContactState.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ShareWithContactPresenter(
    val documentIds: List<String>,
    userEmail: String,
    viewModel: ContactOrConversationViewModel,
    scope: CoroutineScope
) : ContactSelectionPresenter(userEmail, null, viewModel, scope) {

    /**
     * The default MutableSharedFlow has no replay, so a state emitted while nothing is collecting
     * is lost, and emit suspends until current collectors take it.
     */
    private val _shareWithContactState: MutableSharedFlow<ShareWithContactState> by lazy { MutableSharedFlow() }
    val shareWithContactState: SharedFlow<ShareWithContactState>
        get() = _shareWithContactState

    /**
     * Both collectors run for the life of scope, so the view model's results reach the UI only
     * while scope is active.
     */
    init {
        scope.launch {
            viewModel.shareConversationState.collect {
                onConversationShareStateChanged(it)
            }
        }
        scope.launch {
            viewModel.addConversationState.collect {
                onConversationCreateStateChange(it)
            }
        }
    }

    /**
     * Creates a conversation with the given participants and attaches documentIds to it. Progress
     * is shown first, and the view-model call runs on the scope's launchDefault coroutine.
     */
    fun onCreateAndShareFinalized(
        participants: List<ParticipantInviteInfo>,
        message: String?,
        converTitle: String
    ) {
        updateViewState(ShareWithContactState.ShowProgress)
        scope.launchDefault {
            viewModel.createConversation(
                participants, message, documentIds,
                title = converTitle
            )
        }
    }

    /**
     * Creates a conversation without documents and emits no progress; the result arrives through
     * addConversationState as EndCreateFlow or ShowError.
     */
    fun onCreateFinalized(participants: List<ParticipantInviteInfo>, message: String?, converTitle: String) {
        scope.launchDefault { viewModel.createConversation(converTitle, participants, message) }
    }

    /**
     * Shares the documents with the currently selected conversations and reports completion.
     */
    fun shareToConversations(message: String?) {
        updateViewState(ShareWithContactState.ShowProgress)
        // The selection is copied before launching, so later selection changes do not affect this
        // share.
        val selectedConv = viewModel.selectedConversations.toList()
        scope.launchDefault { shareWithConversations(selectedConv, documentIds, message) }
        // Completion is emitted right after the share is launched, without waiting for it. For 3
        // documents and 2 conversations it carries (3, 2, first conversation's title).
        updateViewState(
            ShareWithContactState.NotifyComplete(documentIds.size, selectedConv.size, selectedConv[0].title)
        )
    }


    suspend fun shareWithConversations(
        selectedConv: List<ConversationDTO>,
        documentsToShare: List<String>,
        inviteMessage: String?
    ) {
        val selectedConversations = selectedConv
        viewModel.shareDocumentsToConv(
            selectedConversations,
            documentsToShare,
            null,
            inviteMessage
        )
    }

    /**
     * Created ends the creation flow and Error shows a generic failure string; any other state
     * emits nothing.
     */
    suspend fun onConversationCreateStateChange(state: ContactOrConversationViewModel.AddConversationState) {
        if (state is ContactOrConversationViewModel.AddConversationState.Created) {
            _shareWithContactState.emit(ShareWithContactState.EndCreateFlow)
        } else if (state == ContactOrConversationViewModel.AddConversationState.Error) {
            _shareWithContactState.emit(
                ShareWithContactState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            )
        }
    }

    /**
     * Reports the outcome of a single-conversation share. On Success, messageSize is always 1 and
     * firstName is that conversation's title; on Error only errorMsgKey is set.
     */
    suspend fun onConversationShareStateChanged(state: ContactOrConversationViewModel.CreateConversationState) {
        if (state == ContactOrConversationViewModel.CreateConversationState.Error) {
            _shareWithContactState.emit(
                ShareWithContactState.NotifyComplete(errorMsgKey = StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            )
        } else if (state is ContactOrConversationViewModel.CreateConversationState.Success) {
            _shareWithContactState.emit(
                ShareWithContactState.NotifyComplete(
                    documentIds.size,
                    1,
                    state.conversation.title
                )
            )
        }
    }

    /**
     * When the view model reports existing conversations for the selection, the UI is told so, and
     * the base next step is not run.
     */
    override fun onNextClick() {
        if (viewModel.hasExistingConversations()) {
            updateViewState(ShareWithContactState.NotifyConvExistsForSelection)
        } else {
            super.onNextClick()
        }
    }

    /**
     * Emits from a new coroutine so that non-suspending callers can push states.
     */
    fun updateViewState(state: ShareWithContactState) {
        scope.launch { _shareWithContactState.emit(state) }
    }

    sealed class ShareWithContactState {
        /**
         * messageSize holds a count of conversations, and errorMsgKey receives an already resolved
         * string from StringResourceHelper rather than a key.
         */
        data class NotifyComplete(
            val docSize: Int? = null,
            val messageSize: Int? = null,
            val firstName: String? = null,
            val errorMsgKey: String? = null
        ) : ShareWithContactState()

        object ShowProgress : ShareWithContactState()
        object EndCreateFlow : ShareWithContactState()
        data class ShowError(val msgKey: String) : ShareWithContactState()
        object NotifyConvExistsForSelection : ShareWithContactState()
    }
}
