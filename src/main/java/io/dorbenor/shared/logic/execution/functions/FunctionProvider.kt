/*
 * Builds one instance of each expression function and exposes them together in Functions, with the
 * ThinkOwl-backed functions sharing the injected service. The companion regexes restrict the
 * parameter text those functions accept.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.thinkowl.ThinkOwlService

class FunctionProvider(thinkOwlService: ThinkOwlService) {
    private val MetaInformation = StringLoaderFunction(
        "metaInformation",
        DorbenorVariableRegex
    ) { variableController, variable ->
        require(variableController is ConversationVariableController)
        variableController.conversation.ask().getMetaInformation(variable)
    }
    private val ThinkOwlField = ThinkOwlCaseFieldFunction(thinkOwlService)
    private val ThinkOwlInnerTableField = ThinkOwlInnerTableFieldDummyFunction()
    private val ResultLoader = ResultLoader()
    private val DocumentLoader = DocumentLoader()
    val Functions = listOf(
        MetaInformation, ThinkOwlField, ResultLoader, DocumentLoader, ThinkOwlInnerTableField,
    )

    companion object {
        // Allows letters, digits and the characters . : , # + * / _ - in variable names.
        internal val DorbenorVariableRegex = Regex("[a-zA-Z0-9.:,#+*/_-]+")
        // Stricter than DorbenorVariableRegex: letters and digits only.
        internal val IdRegex = Regex("[a-zA-Z0-9]+")
    }
}
