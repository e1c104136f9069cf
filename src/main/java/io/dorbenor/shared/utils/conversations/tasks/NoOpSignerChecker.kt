/*
 * A SignerChecker that always lets the current user sign, reports no missing signers and returns
 * allSigners unchanged as its signers.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.signing.Signer

internal class NoOpSignerChecker(private val currentSigner: Signer, private val allSigners: List<Signer>) : SignerChecker {

    /**
     * Any call fails at once with UnsupportedOperationException, so no Operation is ever returned.
     */
    override fun inviteMissingSignersWithMessage(message: String?): Operation<ConversationDTO> {
        throw UnsupportedOperationException("noOp SignerChecker doesn't support inviting others")
    }

    override val missingSigners: List<Signer> = emptyList()
    override val canCurrentUserSign = true
    override val signers: List<Signer> = allSigners
}
