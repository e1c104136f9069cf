/*
 * Starts and checks identity verification processes for a requested action inside a conversation,
 * always naming the NECT provider. Each operation has two forms: one takes a conversation ID,
 * loads the ConversationDTO from storage and delegates, and the other takes the loaded DTO. The
 * DTO forms reject any action whose type is not IDENT, then forward to the ident HTTP calls.
 * startProcess also builds a redirect deep link whose shape depends on the current execution mode.
 */
package io.dorbenor.shared.ident

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.ident.IdentProcess
import io.dorbenor.shared.domain.dtos.ident.IdentProvider
import io.dorbenor.shared.domain.interfaces.ExecutionModeProvider
import io.dorbenor.shared.enums.ExecutionMode
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.http.IdentApiCalls
import io.dorbenor.shared.storage.StorageService

class IdentAPI(
    val httpHelper: ApiCallHelper,
    val executionModeProvider: ExecutionModeProvider,
    val conversationDAO: StorageService<ConversationDTO>,
) {
    fun processStatus(
        conversation: ConversationDTO,
        actionMessage: RequestActionMessageDTO,
        identAction: RequestedAction,
    ): Operation<IdentProcess> =
        if (identAction.actionType != RequestedActionType.IDENT) {
            // A wrong action type comes back as a failed Operation rather than a thrown exception.
            Operations.error(IllegalStateException("action is not of type IDENT"))
        } else {
            val identApi: IdentApiCalls = httpHelper.ident
            // The backend call uses the internal conversation id, while the redirect link below
            // uses publicId.
            identApi.processStatus(
                IdentProvider.NECT,
                conversation.id,
                actionMessage.identifier!!,
                identAction.key,
            )
        }

    fun processStatus(
        conversationId: String,
        actionMessage: RequestActionMessageDTO,
        identAction: RequestedAction,
    ): Operation<IdentProcess> =
        conversationDAO.get(conversationId)
            .flatMap { conversationDTO ->
                conversationDTO?.let {
                    // A missing conversation throws inside flatMap instead of returning
                    // Operations.error.
                    processStatus(conversationDTO, actionMessage, identAction)
                } ?: throw IllegalStateException("could not load conversation $conversationId")
            }

    fun startProcess(conversationId: String, actionMessage: RequestActionMessageDTO, identAction: RequestedAction, forceNewProcess: Boolean): Operation<IdentProcess> =
        conversationDAO.get(conversationId)
            .flatMap { conversationDTO ->
                conversationDTO?.let {
                    startProcess(conversationDTO, actionMessage, identAction, forceNewProcess)
                } ?: throw IllegalStateException("could not load conversation $conversationId")
            }

    fun startProcess(conversation: ConversationDTO, actionMessage: RequestActionMessageDTO, identAction: RequestedAction, forceNewProcess: Boolean): Operation<IdentProcess> {
        // The three branches map each mode to a link root: a standard builder, one with the
        // Dorbenor protocol, or null.
        val rootUrl = when (executionModeProvider.executionMode) {
            ExecutionMode.WEBAPP_MOBILE -> DorbenorDeepLinkBuilder.create()
            ExecutionMode.MOBILE_CLIENT -> DorbenorDeepLinkBuilder.createWithDorbenorProtocol()
            ExecutionMode.WEBAPP_PC -> null // no redirect link in this mode
        }
        // The safe-call chain turns a null root into a null redirectUrl and skips identifier!! in
        // that mode; otherwise the path nests conversation, action identifier and step key.
        val redirectUrl: String? = rootUrl?.conversations()
            ?.forConversation(conversation.publicId)
            ?.forAction(actionMessage.identifier!!)
            ?.forStep(identAction.key)
            ?.build()
            ?.toString()

        // The link is built before this type check, so a null identifier can throw before a
        // non-IDENT action is rejected.
        return if (identAction.actionType != RequestedActionType.IDENT) {
            Operations.error(IllegalStateException("action is not of type IDENT"))
        } else {
            val identApi: IdentApiCalls = httpHelper.ident
            identApi.startProcess(
                IdentProvider.NECT,
                conversation.companyId,
                redirectUrl,
                conversation.id,
                actionMessage.identifier!!,
                identAction.key,
                forceNewProcess,
            )
        }
    }
}
