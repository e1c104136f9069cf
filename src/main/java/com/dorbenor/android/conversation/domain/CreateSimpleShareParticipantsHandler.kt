/*
 * Callback that receives an AddParticipantsBuilder and adds every invitee from params. It attaches
 * a non-blank invitation message and commits with addAll, then saves through conversationBuilder
 * and sends the outcome to CreateSimpleShareResultHandler. params, conversationBuilder and useCase
 * are lateinit, so all three must be set before invoke runs, or access throws.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.utils.AddParticipantsBuilder
import io.dorbenor.shared.utils.ConversationAsyncBuilder

internal class CreateSimpleShareParticipantsHandler(): (Any?) -> Unit {
    lateinit var params : CreateSimpleShareConversationUseCase.Params

    lateinit var conversationBuilder : ConversationAsyncBuilder

    lateinit var useCase: CreateSimpleShareConversationUseCase
    override fun invoke(p1: Any?) {
        // The cast throws ClassCastException for any other argument and smart-casts p1 for the
        // rest of the method.
        p1 as AddParticipantsBuilder

        for (participantInviteInfo in params.participantInviteInfos) {
            val participant = participantInviteInfo.participant
            // Four branches come from company versus external and phone number present versus
            // null. Company ids go through getCompanyApiDto, which throws if the repository has no
            // entry.
            if (participant.isCompany) {
                if (participant.phoneNumber == null) {
                    p1.addCompanyParticipantWithRole(
                        useCase.getCompanyApiDto(participant.id),
                        participantInviteInfo.role
                    )
                } else {
                    p1.addCompanyParticipantWithRoleAndNumber(
                        useCase.getCompanyApiDto(participant.id),
                        participantInviteInfo.role,
                        participant.phoneNumber!!
                    )
                }
            } else {
                if (participant.phoneNumber == null) {
                    p1.addExternalParticipantWithRole(
                        participant.id,
                        participant.name ?: participant.id,
                        participantInviteInfo.role
                    )
                } else {
                    p1.addExternalParticipantWithRoleAndNumber(
                        participant.id,
                        participant.name ?: participant.id,
                        participantInviteInfo.role,
                        participant.phoneNumber!!,
                    )
                }
            }
        }
        // A null or whitespace-only message, such as "  ", adds nothing.
        if(!(params.invitationMessage.isNullOrBlank())){
            p1.withInvitationMessage(params.invitationMessage!!)
        }

        // addAll comes after every participant and the message are queued, and before the
        // conversation is built and saved.
        p1.addAll()

        conversationBuilder
            .buildAndSave()
            .execute(CreateSimpleShareResultHandler(useCase))
    }
}
