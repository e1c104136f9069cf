/*
 * Resolves a fixed list of variable expressions into an ordered map, using resolvers registered
 * per root level, an optional fallback resolver, and a function resolver registered under the
 * "functions" root. The constructor splits the list into function calls, recognized by
 * FunctionResolver prefixes, and plain variables. Resolvers must be added before resolveToMap is
 * called, because resolution reads resolverMap and defaultResolver at that time. Plain variables
 * are resolved first and their operations combined. Their string forms are then substituted into
 * each function call, which is executed synchronously against dynamicType.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations.combineAllBlocking
import io.dorbenor.shared.async.Operations.just
import io.dorbenor.shared.async.Operations.nothing
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.VariableHelper.replaceVariables
import io.dorbenor.shared.utils.VariableHelper.toStringMap
import io.dorbenor.shared.utils.Variables.split
import io.dorbenor.shared.utils.Variables.splitOr
import io.dorbenor.shared.utils.variables.DefaultVariableResolver
import io.dorbenor.shared.utils.variables.FunctionResolver
import io.dorbenor.shared.utils.variables.FunctionVariableResolver
import io.dorbenor.shared.utils.variables.VariableResolver

/**
 * This class resolves all provided variables to a map.
 * Multiple variable roots can be provided.
 *
 */
public class VariableResolveHandler(variableList: List<String>) {
    private val log = getLogger(this)
    private val functionVariables: List<String>
    private val variables: List<String>
    /**
     * Keyed by root level, the first part of a split variable. A resolver covering several root
     * levels gets one entry per level, and a later registration for the same level replaces the
     * earlier one.
     */
    private val resolverMap: MutableMap<String, VariableResolver> = mutableMapOf()
    public var defaultResolver: DefaultVariableResolver? = null

    /**
     * A dynamic type on which functions are operating.
     */
    public var dynamicType: DynamicType<*>? = null

    init {
        if (variableList.isEmpty()) {
            throw IllegalStateException("Variables need to be provided if willing to resolve them!")
        }
        // Function calls are kept apart so they can run only after plain variables are known.
        // Their texts may embed those variables, which replaceVariables fills in.
        val result = variableList.partition { value -> FunctionResolver.SUPPORTED_PREFIXES.any { value.startsWith(it) } }
        functionVariables = result.first
        variables = result.second
    }

    public fun addVariableResolver(resolver: VariableResolver) {
        resolver.supportedVariableRootLevels.forEach { rootLevel ->
            if (resolverMap.containsKey(rootLevel)) {
                log.warn { "Overwriting existing resolver for root level: $rootLevel" }
            }
            resolverMap[rootLevel] = resolver
        }
    }

    public fun addDefaultVariableResolver(defaultResolver: DefaultVariableResolver) {
        this.defaultResolver = defaultResolver
    }

    /**
     * Each plain variable yields exactly one operation, in list order, so results can later be
     * matched to variables by index.
     */
    public fun resolveToMap(): Operation<Map<String, Any>> {
        val resolveOperations = variables.map {
            val orVariables = Variables.splitOr(it)
            if (orVariables.size <= 1) {
                log.debug { "Found single variable $it" }
                it.resolveSingleVariable()
            } else {
                log.debug { "Found OR variable $it" }
                orVariables.resolveOrVariables()
            }
        }
        return variables.resolveVariables(resolveOperations)
    }

    /**
     * The receiver is the plain-variable list whose order matches resolveOperations. Variables
     * that resolve to null are dropped from the map, and LinkedHashMap keeps the remaining entries
     * in input order.
     */
    private fun List<String>.resolveVariables(resolveOperations: List<Operation<Any?>>): Operation<Map<String, Any>> =
        combineAllBlocking(resolveOperations).map { resolveResults ->
            val variablesMap = LinkedHashMap<String, Any>(this.size)
            this.indices.forEach { i ->
                val variable = this[i]
                val resolved = resolveResults[i]
                if (null != resolved) {
                    log.debug { "Resolved variable '$variable' to '$resolved'" }
                    variablesMap[variable] = resolved
                }
            }
            variablesMap
        }.map { variablesMap: LinkedHashMap<String, Any> ->
            val replacements = VariableHelper.toStringMap(variablesMap)
            log.debug { "variables: ${replacements.keys}" }

            // Each function call is executed with only plain-variable values substituted, so one
            // function's result is not fed into another.
            functionVariables.forEach {
                val executableVariable = it.replaceVariables(replacements)

                // With no "functions" resolver registered, the safe call yields null and the
                // function variable is simply left out of the map.
                val functionResolver = resolverMap["functions"] as FunctionVariableResolver?
                val functionResult = functionResolver?.resolveFunctionSync(executableVariable, dynamicType)
                if (functionResult != null) {
                    // store the result under both the original and the replaced function call
                    variablesMap[it] = functionResult
                    variablesMap[executableVariable] = functionResult
                }
            }

            variablesMap
        }

    /**
     * Builds a chain where each alternative is resolved only if every earlier one produced null.
     * The first non-null result is passed through unchanged. The list has more than one entry
     * here, so the final non-null assertion holds.
     */
    private fun List<String>.resolveOrVariables(): Operation<Any?> {
        var combinedOperation: Operation<Any?>? = null
        this.forEach { orVariable ->
            combinedOperation = combinedOperation?.let {
                it.flatMap { result ->
                    if (result != null) just(result) else orVariable.resolveSingleVariable()
                }
            } ?: orVariable.resolveSingleVariable()
        }
        return combinedOperation!!
    }

    private fun String.resolveSingleVariable(): Operation<Any?> {
        // An empty alternative, such as one left by a stray OR separator, resolves through
        // nothing() without consulting any resolver.
        if (this.isEmpty()) return nothing()

        val variableParts = Variables.split(this)
        if (variableParts.isEmpty()) {
            log.warn { "Incomplete variable $this" }
            return nothing() // illegal variable
        }

        log.debug { "Trying to resolve $this" }

        val isFunction = FunctionResolver.SUPPORTED_PREFIXES.any { prefix ->
            this.startsWith(prefix)
        }
        if (isFunction) {
            // Unlike the safe cast used for function calls, this cast expects a "functions"
            // resolver to be registered whenever an alternative carries a function prefix.
            val functionResolver = resolverMap["functions"] as FunctionVariableResolver
            return functionResolver.resolveFunction(this, dynamicType)
        }

        val root: String = variableParts.first()
        val variableResolver = resolverMap[root]

        if (null != variableResolver) {
            // A bare root such as a single-part variable reaches its resolver as an empty list,
            // while the fallback below always receives the full parts.
            val finalVariableParts = if (variableParts.size > 1) {
                variableParts
            } else {
                emptyList()
            }
            return variableResolver.resolveVariable(finalVariableParts)
                .flatMap { if (it == null && null != defaultResolver) { log.info { "Found fallback variable resolver." }; defaultResolver!!.resolveFallback(variableParts) } else just(it) }
        } else {
            if (null != defaultResolver) {
                log.info { "Found fallback variable resolver." }
                return defaultResolver!!.resolveFallback(variableParts)
            }
            log.warn { "I have no idea how to resolve variable starting with $root" }
            // An unresolvable root yields an empty string rather than null, so the variable is
            // still stored in the result map instead of being dropped.
            return just("")
        }
    }
}
