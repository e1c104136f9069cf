/*
 * Abstract base for dynamic-attribute constraints, serialized through a custom serializer.
 * Subclasses supply the type, message template and severity, and the base fills the template's
 * variables for a given attribute value type.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.serialization.serializer.attributes.DynamicAttributeConstraintSerializer
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.Serializable

@Serializable(with = DynamicAttributeConstraintSerializer::class)
abstract class DynamicAttributeConstraint {

    abstract val constraintType: ConstraintType

    abstract val messageTemplate: String

    abstract val severity: ConstraintSeverity

    fun getTypeSpecificMessageTemplate(
        type: AttributeValueType,
        additionalVariables: Map<String, String>?
    ): String {
        val template = messageTemplate
        val attributeTypeEntry = mapOf(Pair("attributeValueType", type.name.lowercase()))
        val variables = if (additionalVariables != null) {
            // Map plus keeps right-hand entries on key clashes, so a caller-supplied
            // attributeValueType is always replaced by the lowercased name of the actual type.
            additionalVariables + attributeTypeEntry
        } else {
            attributeTypeEntry
        }
        return VariableHelper.replaceVariables(template, variables)
    }

}
