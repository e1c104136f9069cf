/*
 * Declares thinkOwlInnerTableField with the same two argument patterns as thinkOwlField, but its
 * loader always returns null. The patterns live in the companion object and can be read without an
 * instance.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.variableController.VariableController
import io.dorbenor.shared.thinkowl.ThinkOwlCaseFieldType
import kotlin.text.Regex

class ThinkOwlInnerTableFieldDummyFunction : PreLoadableFunction<String?> {
	override val name = "thinkOwlInnerTableField"
	override val parameterRegexes = Companion.parameterRegexes

	// dummy loader: always yields null
	override suspend fun invoke(variableController: VariableController, arguments: List<*>) = null

	companion object {
		val parameterRegexes = listOf(
			Regex("[a-zA-Z0-9: _-]+").pattern,
			ThinkOwlCaseFieldType.values().joinToString("|", "(?:", ")") { it.name }
		)
	}
}
