/*
 * Base for serializable rule conditions; each instance gets a fresh fceId at construction, and
 * that id is never serialized.
 */
package io.dorbenor.shared.logic.condition

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.common.MyObjectId
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class LogicRuleCondition : HasStatements {
    @Transient
    val fceId: String = MyObjectId.get().toString()
}
