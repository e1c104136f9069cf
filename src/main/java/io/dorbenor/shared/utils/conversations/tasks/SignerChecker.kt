package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.signing.Signer

/**
 * Checks if the signers of the request are fulfilled
 */
interface SignerChecker {
    /**
     * Returns all signers who are able to sign the request
     */
    val signers: List<Signer>

    /**
     * Returns Signers which are not yet added to the conversation
     */
    val missingSigners: List<Signer>

    /**
     * Add invites to each user in a conversation who is missing for signing
     */
    fun inviteMissingSignersWithMessage(message: String?): Operation<ConversationDTO>

    /**
     * Returns true if the current user is allowed to sign.
     */
    val canCurrentUserSign: Boolean
}
