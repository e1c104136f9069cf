/*
 * Fills a composed attribute with the controller's conversation title and public id, and
 * conversationSource hands this filler out as a plain function.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

private class ConversationBasicAttributes(private val controller: FullVariableController) :
    (BaseComposedAttribute) -> Unit {
    override fun invoke(attributes: BaseComposedAttribute) {
        // Both values are read from the controller at invocation, not at construction, so each
        // call sees the current conversation.
        attributes["title"] = controller.conversation.title
        attributes["id"] = controller.conversation.publicId
    }
}

internal fun FullVariableController.conversationSource(): (BaseComposedAttribute) -> Unit = ConversationBasicAttributes(this)
