/*
 * Drives a role-assignment step for invited participants. On view creation it starts collecting
 * the view model's role state before it asks for assignable roles. Each role result becomes a
 * screen state listing every selected company and invited email, each with a role. Screen states
 * go out through a shared flow. The done and remove actions write back to the view model and may
 * emit a finalizing or cleared state.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

open class BaseParticipantInviteInfoPresenter(scope: CoroutineScope, val viewModel: ContactOrConversationViewModel, private val isLastAction: Boolean = true) : Presenter(scope) {
    /**
     * This flow has no replay and no buffer. A value emitted while nothing collects is lost, and
     * emit suspends until the current collectors have taken it.
     */
    private val screenState: MutableSharedFlow<ParticipantInviteInfoState> = MutableSharedFlow()

    fun getScreenState(): SharedFlow<ParticipantInviteInfoState> = screenState

    sealed class ParticipantInviteInfoState {
        data class ShowConversationRoles(
            val participantInviteInfo: List<ParticipantInviteInfo>,
            val allowedRoles: List<Role>,
            val authenticationFactor: List<AuthenticationFactor>,
        ) : ParticipantInviteInfoState()

        object ShowSelectionCleared : ParticipantInviteInfoState()

        data class ShowSharedSpaceRoles(
            val participantInviteInfo: List<ParticipantInviteInfo>,
            val allowedRoles: List<Role>,
        ) : ParticipantInviteInfoState()

        data class FinalizeInvites(val participants: List<ParticipantInviteInfo>) : ParticipantInviteInfoState()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // This collection runs for as long as the scope lives.
        scope.launch { viewModel.conversationRoleState.collect { onRoleStateChanged(it) } }
        getRoles()
    }

    open fun getRoles() {
        launchDefault(scope) {
            viewModel.getAssignableRoles()
        }
    }

    /**
     * Only the conversation and shared-space role results produce a screen state. Any other state
     * is ignored.
     */
    suspend fun onRoleStateChanged(conversationRoleState: ContactOrConversationViewModel.GetConversationRolesState) {
        when (conversationRoleState) {
            is ContactOrConversationViewModel.GetConversationRolesState.ConversationRoles -> screenState.emit(
                ParticipantInviteInfoState.ShowConversationRoles(
                    participantInviteInfo = getParticipants(conversationRoleState.defaultRole),
                    allowedRoles = conversationRoleState.roles,
                    authenticationFactor = conversationRoleState.authFactors,
                ),
            )

            is ContactOrConversationViewModel.GetConversationRolesState.SharedSpaceRoles -> screenState.emit(
                ParticipantInviteInfoState.ShowSharedSpaceRoles(
                    participantInviteInfo = getParticipants(conversationRoleState.defaultRole),
                    allowedRoles = conversationRoleState.roles,
                ),
            )
            else -> Unit
        }
    }

    /**
     * Companies are listed first, then emails, each in its source's iteration order. A participant
     * whose id already appears in inviteList keeps that earlier role. Otherwise it gets
     * defaultRole, so if inviteList is null every entry gets defaultRole.
     */
    fun getParticipants(defaultRole: Role): List<ParticipantInviteInfo> {
        val roleMap = mutableListOf<ParticipantInviteInfo>()
        viewModel.selectedCompanies.values.forEach {
            // The company's fId is the participant id, which is also the key used to look up an
            // earlier role.
            val companyId = it.company.fId
            // Keep the role already chosen for this participant, if any
            val role = viewModel.inviteList?.firstOrNull { part -> part.participant.id == companyId }
                ?.role
            roleMap.add(
                ParticipantInviteInfo(
                    participant = Participant(companyId, it.company.companyName, ParticipantType.COMPANY),
                    role = role ?: defaultRole,
                    email = it.company.mainContact?.email,
                    teamCompany = it.teamCompany,
                ),
            )
        }
        viewModel.invitedEmails.forEach {
            // invitedEmails holds lower-cased addresses, the ids the earlier choice is stored under.
            val role = viewModel.inviteList?.firstOrNull { part -> part.participant.id == it }
                ?.role
            // An external invitee uses its email as both id and display name and carries no email
            // or team-company value.
            roleMap.add(
                ParticipantInviteInfo(
                    participant = Participant(it, it, ParticipantType.EXTERNAL),
                    role = role ?: defaultRole,
                ),
            )
        }
        return roleMap
    }

    fun onDoneClick(updatedInviteInfo: List<ParticipantInviteInfo>) {
        // If isLastAction is false, the invites are always stored and finalized. If it is true,
        // they are stored only when at least one participant is still selected, so a done click
        // with an empty selection does nothing.
        if (!isLastAction || viewModel.selectedParticipants.isNotEmpty()) {
            viewModel.inviteList = updatedInviteInfo
            scope.launch {
                screenState.emit(ParticipantInviteInfoState.FinalizeInvites(updatedInviteInfo))
            }
            // The emitted list is the argument itself, so reset running before the launched
            // emission does not change what collectors receive.
            if (isLastAction) {
                viewModel.reset()
            }
        }
    }

    fun onRemoveClick(participantId: String) {
        viewModel.removeSelection(participantId)
        // ShowSelectionCleared is emitted only after the removal empties the selection. Earlier
        // removals emit nothing.
        if (viewModel.selectedParticipants.isEmpty()) {
            scope.launch {
                screenState.emit(ParticipantInviteInfoState.ShowSelectionCleared)
            }
        }
    }
}
