/*
 * Serializable enum naming how a CombinationCondition joins its nested conditions.
 */
package io.dorbenor.shared.logic.condition

import kotlinx.serialization.Serializable

@Serializable()
enum class Combination {
    And, Or,
}
