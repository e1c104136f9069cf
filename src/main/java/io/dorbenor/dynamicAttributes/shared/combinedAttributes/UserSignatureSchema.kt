/*
 * Declares the typed keys that make up a user signature and builds a composition type for each
 * participant, whose instances come back wrapped as UserSignature. Each key is a DynamicValueType
 * with a string name and a TEXT or DATE_TIME value type. composingTypes lists the keys a
 * composition is built from.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import io.dorbenor.shared.domain.common.AttributeValueType

object UserSignatureSchema {
    val USER_AGENT = DynamicValueType.create("userAgent").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNER_IP = DynamicValueType.create("signerIp").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNATURE = DynamicValueType.create("signature").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNATURE_TIME_STAMP = DynamicValueType.create("signatureTimeStamp").ofValueType(AttributeValueType.DATE_TIME).build<DateTime>()
    /**
     * Holds three of the four keys; SIGNER_IP is not among them.
     */
    val composingTypes: List<DynamicType<*>> = listOf(SIGNATURE, USER_AGENT, SIGNATURE_TIME_STAMP)
    val concreteType = "user_signature"

    /**
     * The participant id is part of the type name, so "p7" gives "subtask:p7" and each participant
     * gets its own type.
     */
    fun getParticipantSignature(participantId: String): WrappedDynamicType<UserSignature> =
        DynamicCompositionType.create("subtask:$participantId")
            .composedOf(composingTypes).buildWrapped(UserSignature::class)
}
