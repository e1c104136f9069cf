/*
 * Defines the per-signer keys used for each element of the signers list in SignatureConfiguration.
 * Six fields are text and the signer number is an integer. Together they form the SIGNER_ATTRIBUTE
 * composition.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object SignerAttributeSchema {
    val SIGNER_ID = DynamicValueType.create("id").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNER_NAME = DynamicValueType.create("name").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNER_EMAIL = DynamicValueType.create("email").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNER_LABEL = DynamicValueType.create("label").ofValueType(AttributeValueType.TEXT).build<String>()
    val SIGNATURE_TYPE = DynamicValueType.create("type").ofValueType(AttributeValueType.TEXT).build<String>()
    /**
     * The only non-text field, stored as INTEGER and read back as a nullable Int when absent.
     */
    val SIGNER_NR = DynamicValueType.create("nr").ofValueType(AttributeValueType.INTEGER).build<Int>()
    val SIGNER_PHONE_NUMBER = DynamicValueType.create("phoneNumber").ofValueType(AttributeValueType.TEXT).build<String>()

    /**
     * Lists all seven signer keys. A new signer field must be added here and also read and written
     * in SignatureConfiguration.
     */
    val composingTypes: List<DynamicType<*>> = listOf(SIGNER_ID, SIGNER_NAME, SIGNER_EMAIL, SIGNER_LABEL, SIGNER_PHONE_NUMBER, SIGNER_NR, SIGNATURE_TYPE)
    private val concreteType = "signer_type"
    /**
     * Used as the element type of SignatureConfigurationSchema.SIGNERS.
     */
    val SIGNER_ATTRIBUTE = DynamicCompositionType.create("signerAttribute")
        .composedOf(composingTypes)
        .build<ComposedAttribute>()
}
