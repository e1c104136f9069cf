/*
 * Drives a screen for changing one participant's role in a conversation and for starting that
 * participant's removal. The init block subscribes to the view model's conversation-info and
 * participant flows. It turns each update into a ParticipantRoleState, emitted on a shared flow
 * that the view collects. onViewCreated emits the current participant info and then asks the view
 * model to fetch the conversation; the Loaded result decides whether removal is offered or the
 * screen is dismissed. Role clicks only change selectedRole locally, and the view model receives
 * the role only in onDoneClick.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Role
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * participantId and conversationId select which removal and membership updates concern this
 * screen; scope is passed to Presenter and is also used here for every launch.
 */
class ParticipantRolePresenter(
    val participantId: String,
    val participantName: String,
    val conversationId: String,
    currentRole: Role,
    val viewModel: CommunicationInfoViewModel,
    scope: CoroutineScope,
) : Presenter(scope) {
    /**
     * Starts as currentRole, is overwritten by onRoleClick, and is read when info is re-emitted
     * and by onDoneClick.
     */
    var selectedRole: Role = currentRole

    val screenState: MutableSharedFlow<ParticipantRoleState> by lazy {
        // With no replay and no extra buffer, emit suspends until each current collector takes the
        // value, and states emitted while nothing collects are lost.
        MutableSharedFlow()
    }
    val screenStateFlow: SharedFlow<ParticipantRoleState>
        get() = screenState

    /**
     * Collection begins at construction, before onViewCreated, so view-model updates are handled
     * from the start, but any state emitted before the view subscribes is dropped.
     */
    init {
        scope.launch {
            viewModel.getConversationInfoState().collect {
                onConversationStateChanged(it)
            }
        }
        scope.launch {
            viewModel.getParticipantState().collect {
                onParticipantStateChanged(it)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        scope.launch {
            screenState.emit(
                ParticipantRoleState.ShowParticipantInfo(
                    participantId,
                    participantName,
                    selectedRole,
                ),
            )
        }
        // The fetch result comes back through the conversation-info flow collected in init, not as
        // a return value.
        scope.launchDefault {
            viewModel.fetchConversation(conversationId)
        }
    }

    fun onRemoveParticipantClick() {
        scope.launch {
            // A null wrapper, as before the first fetch completes, falls to the else branch and
            // navigates to conversation-participant removal.
            when (viewModel.conversationWrapper?.conversation?.presentation) {
                ConversationPresentation.DORBENOR_SPACE -> {
                    screenState.emit(
                        ParticipantRoleState.NavigateToRemoveSpaceParticipant(
                            participantId,
                            participantName,
                            conversationId,
                        ),
                    )
                }
                else -> {
                    screenState.emit(
                        ParticipantRoleState.NavigateToRemoveConversationParticipant(
                            participantId,
                            participantName,
                            conversationId,
                        ),
                    )
                }
            }
        }
    }

    fun onRoleClick(role: Role) {
        selectedRole = role
        scope.launch {
            screenState.emit(
                ParticipantRoleState.ShowParticipantInfo(
                    participantId,
                    participantName,
                    selectedRole,
                ),
            )
        }
    }

    /**
     * Returns false whenever conversationWrapper or its conversation is null.
     */
    fun isDorbenorSpace(): Boolean = viewModel.conversationWrapper?.conversation?.presentation == ConversationPresentation.DORBENOR_SPACE

    fun onDoneClick() {
        scope.launch {
            // Dismiss is emitted before setRole runs, so the screen closes without waiting for the
            // role change; setRole then runs on Dispatchers.Default.
            screenState.emit(ParticipantRoleState.Dismiss)
            withContext(Dispatchers.Default) {
                viewModel.setRole(participantId, selectedRole)
            }
        }
    }

    suspend fun onConversationStateChanged(state: CommunicationInfoViewModel.ConversationInfoState) {
        // Any conversation state other than the three handled here emits nothing.
        when (state) {
            is CommunicationInfoViewModel.ConversationInfoState.Loaded -> onConversationLoaded(
                state.conversation,
            )
            is CommunicationInfoViewModel.ConversationInfoState.NotFound -> {
                screenState.emit(
                    ParticipantRoleState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_conversation_not_found),
                    ),
                )
            }
            is CommunicationInfoViewModel.ConversationInfoState.ShowError -> {
                screenState.emit(
                    ParticipantRoleState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure),
                    ),
                )
            }
            else -> {
                // do nothing here
            }
        }
    }

    suspend fun onParticipantStateChanged(state: CommunicationInfoViewModel.ParticipantState) {
        when {
            state == CommunicationInfoViewModel.ParticipantState.NoInternet -> {
                screenState.emit(
                    ParticipantRoleState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_no_internet,
                        ),
                    ),
                )
            }
            state is CommunicationInfoViewModel.ParticipantState.Removed -> {
                val participant = state.participant
                // Removals of other participants or from other conversations are ignored; a null
                // participant never matches, so it never dismisses.
                if (participant?.id == participantId && state.conversationDto.id == conversationId) {
                    screenState.emit(ParticipantRoleState.Dismiss)
                }
            }
            state is CommunicationInfoViewModel.ParticipantState.ShowError -> {
                screenState.emit(
                    ParticipantRoleState.ShowError(
                        state.msg ?: StringResourceHelper.getString(
                            SharedKeys.key_unknown_failure,
                        ),
                    ),
                )
            }
            state is CommunicationInfoViewModel.ParticipantState.Loaded -> {
                // The != true test treats a null wrapper or helper like a missing id, so the
                // screen is dismissed unless the participant list is confirmed to contain this
                // participant.
                if (viewModel.conversationWrapper?.conversationHelper?.getAllParticipantIds()?.contains(participantId) != true) {
                    screenState.emit(ParticipantRoleState.Dismiss)
                }
            }
        }
    }

    suspend fun onConversationLoaded(wrapper: ConversationWrapper) {
        // Membership and the removal permission come from the passed wrapper, while the title
        // choice reads viewModel.conversationWrapper through isDorbenorSpace.
        if (!wrapper.conversationHelper.getAllParticipantIds().contains(participantId)) {
            screenState.emit(ParticipantRoleState.Dismiss)
        } else {
            // canParticipantBeRemoved is awaited with execute() inside this suspend function, so
            // the state is emitted only after the permission is known.
            screenState.emit(
                ParticipantRoleState.RemoveUserAllowed(
                    titleKey = if (isDorbenorSpace()) {
                        StringResourceHelper.getString(SharedKeys.key_remove_participant_from_space)
                    } else {
                        StringResourceHelper.getString(SharedKeys.key_remove_user)
                    },
                    isAllowed = wrapper.conversationHelper.canParticipantBeRemoved(participantId)
                        .execute(),
                ),
            )
        }
    }

    /**
     * ShowError.msgKey and RemoveUserAllowed.titleKey hold text already resolved through
     * StringResourceHelper, not keys.
     */
    sealed class ParticipantRoleState {
        data class RemoveUserAllowed(val titleKey: String, val isAllowed: Boolean) :
            ParticipantRoleState()

        data class ShowError(val msgKey: String) : ParticipantRoleState()
        data class ShowParticipantInfo(
            val participantId: String,
            val participantName: String,
            val selectedRole: Role,
        ) : ParticipantRoleState()

        data class NavigateToRemoveSpaceParticipant(
            val participantId: String,
            val participantName: String,
            val conversationId: String,
        ) : ParticipantRoleState()

        data class NavigateToRemoveConversationParticipant(
            val participantId: String,
            val participantName: String,
            val conversationId: String,
        ) : ParticipantRoleState()

        /**
         * Being a single object, every Dismiss emission is the same value; the shared flow still
         * delivers each one.
         */
        object Dismiss : ParticipantRoleState()
    }
}
