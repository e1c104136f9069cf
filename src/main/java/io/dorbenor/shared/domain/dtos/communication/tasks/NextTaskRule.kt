/*
 * Serializable rule pairing an optional condition, which uses a custom serializer and defaults to
 * null, with a result path and a next step key.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.serialization.serializer.attributes.DynamicAttributeConstraintSerializer
import kotlinx.serialization.Serializable

@Serializable
data class NextTaskRule(
    @Serializable(with = DynamicAttributeConstraintSerializer::class)
    var condition: DynamicAttributeConstraint? = null,
    var resultPath: String,
    var nextStepKey: String
) {
    /**
     * The new rule shares the same condition object, so changes made to that constraint appear in
     * both rules.
     */
    fun copy(): NextTaskRule = NextTaskRule(condition, resultPath, nextStepKey)
}
