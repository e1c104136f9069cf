/*
 * Decides what tapping delete on a list entry means and reports it as a single state on the
 * presenter's communication flow. An invitation becomes a rejection without any permission check.
 * For any other conversation, the space permissions pick delete first, then leave, then an error.
 * The DTO's presentation then splits each action into its space or conversation variant.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Permissions

suspend fun CommunicationListPresenter.handleDeleteClick(conversationWrapper: ConversationWrapper) {
    val dto = conversationWrapper.conversationDTO
    // The invitation check comes first, so an invitation never reaches the permission lookups
    // below.
    if (dto.invitation) {
        // if user want to delete an invitation it behaves like to reject an invitation
        _communicationState.emit(CommunicationListPresenter.CommunicationListState.InvitationRejected(dto))
    } else {

        // Branches are tried from top to bottom. LEAVE is queried only when DELETE is refused, so
        // a user holding both permissions always gets the delete path. Example: for a
        // non-invitation with DELETE false, LEAVE true and presentation CONVERSATION, the result
        // is LeaveConversation.
        when {
            (conversationWrapper.conversationHelper.checkPermission(Permissions.Space.DELETE).execute()) -> {
                // Only DORBENOR_SPACE yields DeleteSpace. Every other presentation falls through to
                // DeleteConversation.
                if (conversationWrapper.conversationDTO.presentation == ConversationPresentation.DORBENOR_SPACE) {
                    _communicationState.emit(
                        CommunicationListPresenter.CommunicationListState.DeleteSpace(
                            conversationWrapper.conversationDTO
                        )
                    )
                } else {
                    _communicationState.emit(
                        CommunicationListPresenter.CommunicationListState.DeleteConversation(
                            conversationWrapper.conversationDTO
                        )
                    )
                }
            }

            (conversationWrapper.conversationHelper.checkPermission(Permissions.Space.LEAVE).execute()) -> {
                // Same split as delete: DORBENOR_SPACE yields LeaveSpace, and any other presentation
                // yields LeaveConversation.
                if (conversationWrapper.conversationDTO.presentation == ConversationPresentation.DORBENOR_SPACE) {
                    _communicationState.emit(
                        CommunicationListPresenter.CommunicationListState.LeaveSpace(
                            conversationWrapper.conversationDTO
                        )
                    )
                } else {
                    _communicationState.emit(
                        CommunicationListPresenter.CommunicationListState.LeaveConversation(
                            conversationWrapper.conversationDTO
                        )
                    )
                }
            }

            else -> {
                // Reached only when both the DELETE and LEAVE checks return false. The error
                // carries the localized permission-required title string, not a longer message.
                _communicationState.emit(
                    CommunicationListPresenter.CommunicationListState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_permission_required_title
                        )
                    )
                )
            }
        }
    }
}
