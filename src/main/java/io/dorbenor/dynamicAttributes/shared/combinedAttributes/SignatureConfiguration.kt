/*
 * Wraps a composed attribute to hold a signing setup: a session id, a result id and a list of
 * signers, each signer stored as a nested composed attribute. The secondary constructor starts
 * from an empty BaseComposedAttribute and writes each field through set. The signers getter turns
 * the nested attributes back into Signer objects, and setSigners does the reverse. Both directions
 * use the same SignerAttributeSchema keys, so a key added or renamed in one must be changed in the
 * other.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema.RESULT_ID
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema.SESSION_ID
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignatureConfigurationSchema.SIGNERS
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNATURE_TYPE
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_EMAIL
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_ID
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_LABEL
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_NAME
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_NR
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.SignerAttributeSchema.SIGNER_PHONE_NUMBER
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import io.dorbenor.shared.domain.dtos.signing.Signer
import kotlinx.serialization.Serializable

@Serializable
class SignatureConfiguration : WrappedAttribute {
    constructor(attribute: ComposedAttribute) : super(attribute)

    /**
     * A null or empty signer list leaves SIGNERS unset, and the getter then gives an empty list,
     * so both inputs read back the same.
     */
    constructor(sessionId: String?, resultId: String?, signers: List<Signer>?) : this(
        BaseComposedAttribute()
    ) {
        set(SESSION_ID, sessionId)
        set(RESULT_ID, resultId)
        if (!signers.isNullOrEmpty()) setSigners(signers)
    }

    val sessionId get() = get(SESSION_ID)

    val resultId get() = get(RESULT_ID)

    /**
     * If SIGNERS is absent this returns an empty list, never null. Each call builds new Signer
     * objects, so editing a returned Signer does not change the stored attribute; write changes
     * back with setSigners.
     */
    val signers
        get() = get(SIGNERS)?.map {
            Signer(
                it[SIGNER_ID],
                it[SIGNER_NAME],
                it[SIGNER_EMAIL],
                it[SIGNER_LABEL],
                it[SIGNER_PHONE_NUMBER],
                it[SIGNATURE_TYPE] ?: "FES", // default signature type when none is stored
                it[SIGNER_NR] // defaults to null if not set
            )
        } ?: listOf()

    /**
     * Replaces the whole stored list: each Signer becomes a new BaseComposedAttribute with its
     * seven fields. A signer stored with a null signatureType reads back as "FES".
     */
    fun setSigners(signers: List<Signer>) =
        set(SIGNERS, signers.map {
            BaseComposedAttribute().apply {
                set(SIGNER_NAME, it.name)
                set(SIGNER_ID, it.id)
                set(SIGNER_EMAIL, it.email)
                set(SIGNER_LABEL, it.label)
                set(SIGNATURE_TYPE, it.signatureType)
                set(SIGNER_PHONE_NUMBER, it.phoneNumber)
                set(SIGNER_NR, it.signatureNumber)
            }
        })

}
