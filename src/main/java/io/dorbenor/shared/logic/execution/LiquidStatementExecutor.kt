/*
 * Renders a statement as a Korte template against values from a VariableController. evaluate runs
 * asynchronously and builds a fresh config on each call, with raw output, the controller's
 * functions, a matches helper and the imported filters. It fills the variable map through
 * addToKorte before applying the caller's own additions. Any exception becomes the string returned
 * by the caller's handler.
 */
package io.dorbenor.shared.logic.execution

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.filter.sum
import io.dorbenor.shared.logic.execution.filter.type
import io.dorbenor.shared.logic.execution.filter.uniq
import io.dorbenor.shared.logic.execution.liquid.addPeriod
import io.dorbenor.shared.logic.execution.liquid.date
import io.dorbenor.shared.logic.variableController.ConversationVariableController
import io.dorbenor.shared.logic.variableController.TaskVariableController
import io.dorbenor.shared.logic.variableController.VariableController
import korlibs.template.AutoEscapeMode
import korlibs.template.TeFunction
import korlibs.template.Template
import korlibs.template.TemplateConfig

class LiquidStatementExecutor(
    val statement: String,
    val variableController: VariableController
) :
    StatementExecutor {
    val log: Logger = getLogger()


    override fun evaluate(
        exceptionHandler: (Exception) -> String,
        variables: MutableMap<String, Any?>.() -> Unit
    ): Operation<String> {

        return Operations.fromSuspended {
            try {
                // Raw mode writes substituted values into the output without HTML escaping.
                val config = TemplateConfig(autoEscapeMode = AutoEscapeMode.RAW)
                // Each controller function is exposed under its own name and passes its template
                // arguments to the controller as a list.
                variableController.supportedFunctions.forEach { function ->
                    config.register(TeFunction(function.name) { s ->
                        @Suppress("UNCHECKED_CAST")
                        variableController.get(function, s as List<Any>)
                    })
                }
                // Tests the whole first argument, converted to a string, against the second;
                // matches("abc", "a.*") is true, but matches("abc", "b") is false. A non-string
                // pattern fails the cast and, like a wrong argument count, ends up in the
                // exception handler.
                config.register(TeFunction("matches") { s ->
                    if (s.size != 2) {
                        throw IllegalArgumentException("matches needs two arguments")
                    }
                    val sourceString = s[0].toDynamicString()
                    val regexString = s[1] as String
                    sourceString.matches(regexString.toRegex())
                })
                config.register(date)
                config.register(type)
                config.register(sum)
                config.register(uniq)
                config.register(addPeriod)
                val template = Template(statement, config)
                // Controller values are added first, so any key the variables lambda sets replaces
                // them; for example, a caller-supplied customer overrides the controller's.
                val map = buildMap<String, Any?> {
                    variableController.addToKorte(this)
                    variables(this)
                }
                log.debug { "template: $statement" }
                log.debug { "template variables: $map" }
                val result = template(map)
                log.debug { "template execution result: $result" }
                result
            } catch (e: Exception) {
                exceptionHandler(e)
            }
        }
    }

}

/**
 * Copies known composed attributes into a template map as simple objects. currentUser and
 * documents are written for every controller. Conversation controllers add customer, conversation
 * and company, plus currentcase only when the conversation's meta information holds a case id.
 * Task controllers add results.
 */
fun VariableController.addToKorte(result: MutableMap<String, Any?>) {
    result["currentUser"] = (getOrNull("currentUser") as ComposedAttribute?).toSimpleObject()
    result["documents"] = (getOrNull("documents") as ComposedAttribute?).toSimpleObject()
    if (this is ConversationVariableController) {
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
