/*
 * Defines a variable controller tied to a conversation that can derive task-level controllers and
 * look up task results by key.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface

interface ConversationVariableController : VariableController {
    fun forTask(taskHelper: TaskResultHolder): TaskVariableController
    val conversation: ConversationInterface
    /**
     * The result is nullable, so callers must handle a missing attribute.
     */
    fun result(taskIdentifier: String, key: String): Attribute?
}
