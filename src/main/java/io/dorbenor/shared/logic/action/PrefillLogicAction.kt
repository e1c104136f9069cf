package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

/**
 * This action reads the value from an existing statement, and fills it into a field
 *
 * @param statement The name of the statement we want to read
 * @param readOnly if true, filled in value is read only
 */
@Serializable
internal data class PrefillLogicAction(
    override val step: String,
    override val key: String,
    val statement: String,
    val readOnly: Boolean
) : FormFieldLogicAction() {
    /**
     * The one statement this action reads is its only entry in statements.
     */
    override val statements: Set<String> = setOf(statement)
}
