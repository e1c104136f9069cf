/*
 * Decides how a statement string is evaluated and records which controller functions and variables
 * the statements reference. prepareStatement and prepareStatements scan the text and register
 * every match on the shared TaskVariableController. forStatement then either returns a no-op
 * executor, or preloads that same controller before handing it to a Liquid executor.
 */
package io.dorbenor.shared.logic.execution

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.logic.variableController.TaskVariableController

class ConversationLogicExecutor(
    val variableController: TaskVariableController
) {

    fun forStatement(statement: String): Operation<StatementExecutor> {
        // Only statements whose trimmed text opens with {{ are treated as templates; " {{x}}"
        // qualifies, while "{% if %}" or an empty string gets the no-op executor without
        // preloading.
        return if (!statement.trim().startsWith("{{")) {
            Operations.just(NoOpStatementExecutor(statement))
        }
        else {
            preloadData().map {
                LiquidStatementExecutor(
                    statement,
                    variableController
                )
            }
        }
    }

    fun preloadData(): Operation<Unit> =
        Operations.fromSuspended { variableController.preload() }


    fun prepareStatement(statement: String) {
        // Builds a pattern of the form name\s*\(\s*("p1")\s*,\s*("p2")\s*\) from the parameter
        // regexes, so a function attr with the single regex [a-z]+ matches attr( "id" ) and
        // captures "id" with its quotes.
        variableController.supportedFunctions.forEach { fun2Register ->
            val str = fun2Register.parameterRegexes.joinToString(
                prefix = "${fun2Register.name}\\s*\\(\\s*(\"",
                separator = "\")\\s*,\\s*(\"",
                postfix = "\")\\s*\\)"
            )
            val matches = str.toRegex().findAll(statement)
            matches.forEach {
                // Drops the whole-match group and strips the quotes that each capture group
                // includes, turning "id" into id.
                val params = it.groupValues.drop(1).map { it.removeSurrounding("\"") }
                variableController.register(fun2Register, params)
            }
        }
        // Every match of every supported variable regex is registered, so a name used twice in one
        // statement is passed to register twice.
        variableController.supportedVariables.flatMap {
            it.findAll(statement).toList()
        }.forEach {
            variableController.register(it.value)
        }
    }

    fun prepareStatements(statements: List<String>) {
        statements.forEach {
            prepareStatement(it)
        }
    }
}
