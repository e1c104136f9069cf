/*
 * Exposes a conversation function named thinkOwlField that reads fields of the case linked to the
 * current conversation through ThinkOwlService. Both the single and the batched path need a
 * ConversationVariableController. They take the company id from the conversation and the case id
 * from its "thinkowl:case-id" meta information, then run the service call via execute. If either
 * id is absent they return null or an empty map.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.VariableController
import io.dorbenor.shared.thinkowl.ThinkOwlCaseFieldType
import io.dorbenor.shared.thinkowl.ThinkOwlService
import kotlin.text.Regex

class ThinkOwlCaseFieldFunction(private val thinkOwlService: ThinkOwlService) : MultiPreLoadableFunction<Any?> {
	override val name = "thinkOwlField"
	/**
	 * The first pattern allows letters, digits, colon, space, underscore and hyphen; the second is
	 * a non-capturing alternation such as (?:A|B) of every ThinkOwlCaseFieldType name, matching
	 * what valueOf expects.
	 */
	override val parameterRegexes = listOf(
		Regex("[a-zA-Z0-9: _-]+").pattern,
		ThinkOwlCaseFieldType.values().joinToString("|", "(?:", ")") { it.name }
	)

	override suspend fun invoke(variableController: VariableController, arguments: List<*>): Any? {
		require(variableController is ConversationVariableController)
		val fieldName = arguments[0] as String
		val fieldType = ThinkOwlCaseFieldType.valueOf(arguments[1] as String)
		val companyId = variableController.conversation.companyId ?: return null
		val thinkOwlCaseId = variableController.conversation.ask().getMetaInformation("thinkowl:case-id") ?: return null

		return thinkOwlService.getCaseField(companyId, thinkOwlCaseId, fieldName, fieldType).execute()
	}

	override suspend fun invokeMany(variableController: VariableController, arguments: List<List<Any?>>): Map<List<String>, Any?> {
		require(variableController is ConversationVariableController)
		@Suppress("UNCHECKED_CAST")
		val fields = (arguments as List<List<*>>).associate {
			it[0] as String to ThinkOwlCaseFieldType.valueOf(it[1] as String)
		}
		val companyId = variableController.conversation.companyId ?: return emptyMap()
		val thinkOwlCaseId = variableController.conversation.ask().getMetaInformation("thinkowl:case-id") ?: return emptyMap()

		return thinkOwlService.getCaseFields(companyId, thinkOwlCaseId, fields).execute()
	}
}
