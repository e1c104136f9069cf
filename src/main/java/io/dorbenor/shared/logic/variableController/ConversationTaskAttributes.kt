/*
 * Publishes, for each task identifier of the conversation, a nested attribute holding the title of
 * its latest request action message.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

private class ConversationTaskAttributes(private val controller: FullVariableController) :
    (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        // Identifiers with no request action message yet are dropped by mapNotNull.
        controller.conversation.ask().getTaskIdentifiers().mapNotNull {
            controller.conversation.ask().getLastRequestActionMessageWithIdentifier(it)
        }.forEach {
            val identifier = it.identifier!!
            // Each task becomes a nested attribute with only a "title" key, e.g. taskA to {title}.
            attributes.setAttribute(identifier, BaseComposedAttribute {
                set("title", it.title)
            })
        }
    }
}

internal fun FullVariableController.conversationTasksSource(): (BaseComposedAttribute) -> Unit = ConversationTaskAttributes(this)
