/*
 * Builds the regexes for supported variable names: every general, conversation and task name as a
 * literal pattern, plus patterns for result and document keys.
 */
package io.dorbenor.shared.logic.variableController

private object SupportedVariablesPatterns : () -> List<Regex> {
    /**
     * fromLiteral escapes each name, so a dot matches only a dot. The list is rebuilt on each
     * call.
     */
    override fun invoke(): List<Regex> = (
        FullVariableController.GeneralVariables
            + FullVariableController.ConversationVariables
            + FullVariableController.TaskVariables
        ).map { Regex.fromLiteral(it) } + listOf(
        Regex("conversation\\.results\\.\\w+"),
        Regex("documents\\.([a-zA-Z0-9]+)")
    )
}

internal fun supportedVariablesDefaults(): List<Regex> = SupportedVariablesPatterns()
