/*
 * Loads documents by id from a variable controller and turns each into a simple object. invoke
 * accepts one id or a list of ids and sends each through loadDocument, which reads the
 * "documents.<id>" variable and converts it only when it is a composed attribute.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.toSimpleObject
import io.dorbenor.shared.logic.variableController.VariableController

class DocumentLoader() : PreLoadableFunction<Any?> {
    private val log = getLogger()
    override val name = "document"
    override val parameterRegexes = listOf(FunctionProvider.IdRegex.pattern)

    override suspend fun invoke(variableController: VariableController, arguments: List<Any?>): Any? {
        log.debug { "loading document: ${arguments[0]}" }
        // Only the first argument is read, so an empty argument list makes arguments[0] throw.
        val document = arguments[0]
        return when (document) {
            is List<*> -> {
                // Non-string elements are dropped: for ["a", 5, "b"] two lookups run and a
                // two-element list is returned, whose entries may be null.
                val ids = document.filterIsInstance<String>()
                ids.map { loadDocument(variableController, it) }
            }
            is String -> {
                loadDocument(variableController, document)
            }
            else -> {
                null
            }
        }
    }

    suspend fun loadDocument(variableController: VariableController, documentId: String): Any? {
        val result = variableController.get("documents.$documentId") ?: return null
        if (result !is ComposedAttribute) {
            // The new exception only supplies a stack trace for the log; nothing is thrown, and
            // the caller gets null.
            log.error(Exception("automatic stacktrace")) { "variable controller returned document but is not composed attribute" }
            return null
        }
        return result.toSimpleObject()
    }
}
