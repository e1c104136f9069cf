/*
 * Runs a screen that removes one participant from a conversation by turning the view model's
 * states into RemoveParticipantState events on a shared flow. At construction it starts collecting
 * the view model's participant and conversation flows, and onViewCreated shows the name and
 * requests the conversation. When the conversation loads, its helper decides whether removal is
 * allowed, and that flag gates onRemoveConfirmed, which disables the button, shows progress and
 * asks the view model to remove. The outcome returns through the participant flow and either
 * dismisses the screen or shows an error and restores the button.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class RemoveParticipantPresenter(
    private val participantId: String,
    private val participantName: String,
    private val conversationId: String,
    private val viewModel: CommunicationInfoViewModel,
    scope: CoroutineScope
) : Presenter(scope) {

    /**
     * Starts false, so confirmations are ignored until onConversationLoaded has asked the helper;
     * error paths re-send this value to restore the button.
     */
    private var isRemoveParticipantAllowed = false

    sealed class RemoveParticipantState {
        data class ShowParticipantInfo(val participantName: String) : RemoveParticipantState()
        data class SetRemoveButtonState(val isAllowed: Boolean) : RemoveParticipantState()
        data class ShowError(val msgKey: String) : RemoveParticipantState()
        data class DismissWithError(val msgKey: String) : RemoveParticipantState()
        object ShowProgress : RemoveParticipantState()
        object Dismiss : RemoveParticipantState()
    }

    /**
     * With no replay or buffer, emit suspends until collectors take each event, and events emitted
     * while nothing collects are lost, so the view needs to collect screenState before
     * onViewCreated.
     */
    private val _screenState: MutableSharedFlow<RemoveParticipantState> by lazy { MutableSharedFlow() }

    val screenState: SharedFlow<RemoveParticipantState>
        get() = _screenState


    init {
        // Each flow is collected in its own coroutine, as collecting never completes
        scope.launch {
            viewModel.getParticipantState().collect { onParticipantStateChanged(it) }
        }
        scope.launch {
            viewModel.getConversationInfoState().collect { onConversationStateChanged(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        scope.launch {
            // The name comes from the constructor, so it can be shown while the conversation is
            // still being fetched.
            _screenState.emit(RemoveParticipantState.ShowParticipantInfo(participantName))
            withContext(Dispatchers.Default) {
                // The result is not read here; it arrives through the getConversationInfoState
                // collector started in init.
                viewModel.fetchConversation(conversationId)
            }
        }
    }

    /**
     * When removal is not allowed, the call does nothing and emits nothing; otherwise the button
     * is turned off and only error paths turn it back on.
     */
    fun onRemoveConfirmed(keepDocuments: Boolean, keepHistory: Boolean = false) {
        if (isRemoveParticipantAllowed) {
            scope.launch {
                _screenState.emit(RemoveParticipantState.SetRemoveButtonState(false))
                removeParticipant(keepDocuments, keepHistory)
            }
        }
    }

    suspend fun onParticipantStateChanged(state: CommunicationInfoViewModel.ParticipantState) {
        when (state) {
            is CommunicationInfoViewModel.ParticipantState.Removed -> {
                with(state.participant) {
                    // Success needs both ids to match, so a Removed event for another participant,
                    // a null participant or another conversation shows an unknown failure instead;
                    // the return skips re-enabling the button on a dismissing screen.
                    if (this?.id == participantId && state.conversationDto.id == conversationId) {
                        _screenState.emit(RemoveParticipantState.Dismiss)
                        return
                    } else _screenState.emit(
                        RemoveParticipantState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                        )
                    )
                }
            }
            is CommunicationInfoViewModel.ParticipantState.NoInternet -> _screenState.emit(
                RemoveParticipantState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_no_internet)
                )
            )
            is CommunicationInfoViewModel.ParticipantState.ShowError -> _screenState.emit(
                RemoveParticipantState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
            else -> return
        }
        // Reached only after an error state, restoring the button to the last flag computed from
        // the helper.
        _screenState.emit(RemoveParticipantState.SetRemoveButtonState(isRemoveParticipantAllowed))
    }

    /**
     * Loaded recomputes the permission, NotFound and ShowError close the screen with a message,
     * and any other state is ignored.
     */
    suspend fun onConversationStateChanged(state: CommunicationInfoViewModel.ConversationInfoState) =
        when (state) {
            is CommunicationInfoViewModel.ConversationInfoState.Loaded -> onConversationLoaded()
            CommunicationInfoViewModel.ConversationInfoState.NotFound -> _screenState.emit(
                RemoveParticipantState.DismissWithError(
                    StringResourceHelper.getString(SharedKeys.key_conversation_not_found)
                )
            )
            CommunicationInfoViewModel.ConversationInfoState.ShowError -> _screenState.emit(
                RemoveParticipantState.DismissWithError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
            else -> {}
        }

    suspend fun onConversationLoaded() {
        val helper = viewModel.conversationWrapper?.conversationHelper
        // True only when the helper exists and execute() yields true, so a missing helper or a
        // null or false result keeps removal disallowed.
        isRemoveParticipantAllowed =
            helper?.canParticipantBeRemoved(participantId)?.execute() == true
        _screenState.emit(RemoveParticipantState.SetRemoveButtonState(isRemoveParticipantAllowed))
    }

    suspend fun removeParticipant(keepDocuments: Boolean, keepHistory: Boolean) {
        val helper = viewModel.conversationWrapper?.conversationHelper
        // When the helper or the participant is missing, the view model is never called; an error
        // is shown and the button restored.
        helper?.getParticipant(participantId)?.let { participant ->
            _screenState.emit(RemoveParticipantState.ShowProgress)
            withContext(Dispatchers.IO) {
                // Runs on IO; the outcome is not returned here but reported through the
                // participant state flow, handled by onParticipantStateChanged.
                viewModel.removeParticipant(conversationId, participant, keepDocuments, keepHistory)
            }
        } ?: let {
            _screenState.emit(
                RemoveParticipantState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
            _screenState.emit(RemoveParticipantState.SetRemoveButtonState(isRemoveParticipantAllowed))
        }
    }
}
