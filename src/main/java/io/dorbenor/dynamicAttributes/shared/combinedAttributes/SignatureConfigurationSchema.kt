/*
 * Defines the keys a SignatureConfiguration reads and writes: two text ids and a list of signer
 * compositions. It also builds the composition type that ties these keys to the wrapper class.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object SignatureConfigurationSchema {
    val SESSION_ID = DynamicValueType.create("sessionId").ofValueType(AttributeValueType.TEXT).build<String>()
    val RESULT_ID = DynamicValueType.create("resultId").ofValueType(AttributeValueType.TEXT).build<String>()
    /**
     * Each element of this list follows SignerAttributeSchema.SIGNER_ATTRIBUTE, so elements are
     * read as ComposedAttribute.
     */
    val SIGNERS = DynamicListType.create("signers").ofDynamicListType(SignerAttributeSchema.SIGNER_ATTRIBUTE).build<ComposedAttribute>()

    val composingTypes: List<DynamicType<*>> = listOf(
        SESSION_ID,
        RESULT_ID,
        SIGNERS
    )
    val concreteType = "signature_result"
    /**
     * Built from composingTypes, so a key left out of that list is not part of this composition.
     */
    val SIGNATURE_CONFIGURATION = DynamicCompositionType.create("signatureConfiguration")
        .composedOf(composingTypes)
        .buildWrapped(SignatureConfiguration::class)
}
