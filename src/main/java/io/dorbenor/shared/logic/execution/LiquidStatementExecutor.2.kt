package io.dorbenor.shared.logic.execution

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.TaskVariableController
import io.dorbenor.shared.logic.variableController.VariableController

/**
 * Fills the template context with plain versions of the known variables, turning each composed
 * attribute into a map. A missing or absent variable is stored as null under its key.
 */
fun VariableController.addToKorte(result: MutableMap<String, Any?>) {
    result["currentUser"] = (getOrNull("currentUser") as ComposedAttribute?).toSimpleObject()
    result["documents"] = (getOrNull("documents") as ComposedAttribute?).toSimpleObject()
    if (this is ConversationVariableController) {
        // "currentcase" is only added when the conversation carries the case-id meta information.
        if (conversation.ask().getMetaInformation("thinkowl:case-id") != null) {
            result["currentcase"] = (getOrNull("currentcase") as ComposedAttribute?).toSimpleObject()
        }
        result["customer"] = (getOrNull("customer") as ComposedAttribute?).toSimpleObject()
        result["conversation"] = (getOrNull("conversation") as ComposedAttribute?).toSimpleObject()
        result["company"] = (getOrNull("company") as ComposedAttribute?).toSimpleObject()
    }
    if (this is TaskVariableController) {
        result["results"] = (getOrNull("results") as ComposedAttribute?).toSimpleObject()
    }
}
