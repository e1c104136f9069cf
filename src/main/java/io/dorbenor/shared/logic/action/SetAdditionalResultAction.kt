/*
 * Sealed base for additional-result actions: statements is the one-element set holding
 * resultStatement, recomputed on each access.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
sealed class SetAdditionalResultAction : LogicAction() {
    abstract val resultKey: String
    abstract val resultStatement: String

    override val statements: Set<String> get() = setOf(resultStatement)
}
