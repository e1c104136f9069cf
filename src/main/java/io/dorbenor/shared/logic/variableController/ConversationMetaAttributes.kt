/*
 * Copies the conversation's current attributes into a composed attribute each time it is invoked,
 * and conversationMetaSource exposes this as a function.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

private class ConversationMetaAttributes(private val controller: FullVariableController) :
    (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        // Each entry is written under its own key, so names from the conversation can replace keys
        // already present on the target.
        controller.conversation.ask().getCurrentAttributes().forEach { attributes[it.key] = it.value }
    }
}

internal fun FullVariableController.conversationMetaSource(): (BaseComposedAttribute) -> Unit = ConversationMetaAttributes(this)
