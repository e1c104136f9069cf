/*
 * Extends the conversation controller with a lookup of a task result attribute by key.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute

interface TaskVariableController : ConversationVariableController {

    fun result(key: String): Attribute?

}
