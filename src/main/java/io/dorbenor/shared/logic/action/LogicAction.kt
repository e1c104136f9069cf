/*
 * Sealed serializable base for logic actions; the subclass is picked by its serial-name tag.
 */
package io.dorbenor.shared.logic.action

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.common.MyObjectId
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class LogicAction : HasStatements {
    /**
     * Transient, so each instance, deserialized ones included, gets a fresh id instead of one read
     * from input.
     */
    @Transient
    val fceId = MyObjectId.get().toString()

    @Transient
    override val statements: Set<String> = setOf()
}
