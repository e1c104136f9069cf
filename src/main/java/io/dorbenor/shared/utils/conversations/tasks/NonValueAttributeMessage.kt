/*
 * Builds, when called, a message saying the attribute for a DOCUMENT step was not a value
 * attribute, naming the step by the action's key.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class NonValueAttributeMessage(private val pair: Pair<RequestedAction, Attribute?>) : () -> String {
    override fun invoke(): String {
        return "Resulting attribute for DOCUMENT step ${pair.first.key} was not a value attribute!"
    }
}
