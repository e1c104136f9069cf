/*
 * Defines how a statement is evaluated into a string through an async Operation, plus helpers that
 * read that string as a boolean condition or as template text. Both helpers default to a handler
 * from asExceptionHandler, which maps a failure to a fallback result. The companion also builds a
 * regex alternation from the filter types' names.
 */
package io.dorbenor.shared.logic.execution

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.LoggerFactory
import io.dorbenor.shared.logic.execution.filter.types

interface StatementExecutor {
    fun evaluate(
        exceptionHandler: (Exception) -> String,
        variables: MutableMap<String, Any?>.() -> Unit
    ): Operation<String>

    //Be a bit more fault-tolerant than fail fast here.
    fun evaluateCondition(
        exceptionHandler: (Exception) -> String = asExceptionHandler(
            logErrors = true,
            failOnException = false,
            defaultResult = "false"
        ),
        variables: MutableMap<String, Any?>.() -> Unit = {}
    ): Operation<Boolean> {
        return evaluate(exceptionHandler, variables).map {
            // toBooleanStrict accepts only "true" or "false" after trimming; any other text, such
            // as "yes", makes it throw.
            it.trim().toBooleanStrict()
        }
    }

    fun evaluateTemplate(
        exceptionHandler: (Exception) -> String = asExceptionHandler(
            logErrors = true,
            failOnException = false,
            defaultResult = ""
        ),
        variables: MutableMap<String, Any?>.() -> Unit = {}
    ): Operation<String> = evaluate(exceptionHandler, variables)

    companion object {
        // For types named A and B this yields "(?:A|B)", a non-capturing group; the names are
        // inserted as they are, without escaping.
        val responseTypeRegex =
            types.joinToString(prefix = "(?:", postfix = ")", separator = "|") { it.name }
        private val log = LoggerFactory.getLogger(StatementExecutor::class)

        // Unexpected exceptions are logged if logErrors is set and rethrown if failOnException is
        // set; an ExpectedLiquidSyntaxException, or any exception that is not rethrown, yields
        // defaultResult.
        fun asExceptionHandler(
            logErrors: Boolean,
            failOnException: Boolean,
            defaultResult: String
        ) = { e: Exception ->
            if (e !is ExpectedLiquidSyntaxException) {
                if (logErrors) {
                    log.error(e) { e.message ?: "error parsing liquid statement" }
                }
                if (failOnException) {
                    throw e
                }
            }
            defaultResult
        }
    }
}
