/*
 * Publishes, for each task identifier of the conversation, that task's latest result message's
 * step results under the identifier.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

private class ConversationResultAttributes(private val controller: FullVariableController) :
    (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        // mapNotNull drops identifiers that have no result message yet, so tasks without results
        // leave no key.
        controller.conversation.ask().getTaskIdentifiers().mapNotNull {
            controller.conversation.ask().getLastResultMessageWithIdentifier(it)
        }.forEach {
            // Assumes a message found by identifier carries that identifier; a null one throws
            // here.
            val identifier = it.identifier!!
            attributes.setAttribute(identifier, it.stepResults)
        }
    }
}

internal fun FullVariableController.conversationResultsSource(): (BaseComposedAttribute) -> Unit = ConversationResultAttributes(this)
