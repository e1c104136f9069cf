/*
 * Loads a stored task result, converts it to a simple object and enforces the type named by the
 * last argument. The argument count picks the lookup: two arguments mean task id and type on a
 * task controller, and three mean case id, task id and type on a conversation controller.
 * statementUsesField separately scans statement text for a results call on a given key.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.StatementExecutor
import io.dorbenor.shared.logic.execution.toSimpleObject
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.TaskVariableController
import io.dorbenor.shared.logic.variableController.VariableController

class ResultLoader() : LiquidFunction<Any?> {
    private val log = getLogger()
    override val name = "results"
    override val parameterRegexes = listOf(
        FunctionProvider.DorbenorVariableRegex.toString() + ")(?!\\s*,\\s*(" + FunctionProvider.DorbenorVariableRegex.toString() + ")?",
        StatementExecutor.responseTypeRegex
    )

    override suspend fun invoke(variableController: VariableController, arguments: List<Any?>): Any? {
        // argumentString rebuilds the quoted call arguments as a label for enforceType; for
        // example, case "c1" and task "t1" give results("c1", "t1").
        val (argumentString, attribute) = when (arguments.size) {
            2 -> {
                val taskId = arguments[0] as String
                require(variableController is TaskVariableController)
                "\"$taskId\"" to variableController.result(taskId)
            }
            3 -> {
                val caseId = arguments[0] as String
                val taskId = arguments[1] as String
                require(variableController is ConversationVariableController)
                "\"$caseId\", \"$taskId\"" to variableController.result(caseId, taskId)
            }
            else -> {
                log.debug { "arguments: $arguments" }
                throw IllegalArgumentException("arguments are not valid")
            }
        }
        val result = attribute.toSimpleObject()
        val type = arguments.last() as String
        return with(TypedLoaderFunction) { result.enforceType("$name($argumentString)", type) }
    }

    companion object {
        /**
         * Matches only the two-argument form results("key", "<type>"), with an optional ? after
         * the type. The key is placed into the pattern unescaped, so any regex characters in it
         * act as syntax.
         */
        fun statementUsesField(statement: String, key: String): Boolean {
            return """results\s*\(\s*"$key"\s*,\s*"${StatementExecutor.responseTypeRegex}\??"\s*\)""".toRegex().find(
                statement
            ) != null
        }
    }
}
