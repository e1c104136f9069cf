package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfiguration
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.AddParticipantsDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.participants.ParticipantWithRole
import io.dorbenor.shared.domain.dtos.signing.Signer
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.UserHelper

/**
 * Checks the signers of a request against the conversation: a signer is missing while it is not a
 * participant (a signer known only by email has no participant id). Missing signers are invited
 * through the server, which returns the conversation with them; that conversation is stored and
 * handed to [updateConversation].
 */
internal class CallingSignerChecker(
    private val remoteSigners: List<Signer>,
    private val apiCallHelper: ApiCallHelper,
    private var conversationDTO: ConversationDTO,
    private val userHelper: UserHelper,
    private val conversationStorage: StorageService<ConversationDTO>,
    private val signatureConfiguration: SignatureConfiguration?,
    private val updateConversation: (ConversationDTO) -> Unit,
) : SignerChecker {

    override val signers: List<Signer>
        get() = remoteSigners

    override val missingSigners: List<Signer>
        get() = signers.filter { signer ->
            val id = signer.id
            id == null || conversationDTO.participants.none { it.id == id.lowercase() }
        }

    /**
     * Signers are invited by email, with their phone number for a second factor; a missing signer
     * without email can't be invited and stays missing.
     */
    override fun inviteMissingSignersWithMessage(message: String?): Operation<ConversationDTO> {
        val invited = missingSigners.mapNotNull { signer ->
            signer.email?.let { email ->
                val participant = StaticConversationHelper.toExternalParticipant(email, signer.name)
                ParticipantWithRole(participant.id, participant.name, participant.type, conversationDTO.defaultRole).apply {
                    phoneNumber = signer.phoneNumber
                }
            }
        }
        return apiCallHelper.conversationApi
            .addParticipant(conversationDTO.publicId, AddParticipantsDTO(invited, invitationText = message))
            .flatMap { conversationStorage.put(it) }
            .map { conversation ->
                conversationDTO = conversation
                updateConversation(conversation)
                conversation
            }
    }

    /**
     * The current user may sign when the signers of the configuration, or of the request, name
     * them.
     */
    override val canCurrentUserSign: Boolean
        get() = (signatureConfiguration?.signers?.takeIf { it.isNotEmpty() } ?: signers)
            .any { it.id == userHelper.userCompanyId }
}
