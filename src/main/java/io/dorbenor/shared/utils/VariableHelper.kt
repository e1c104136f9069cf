/*
 * Fills {{name}} placeholders in text templates from string maps, strips placeholders left
 * unresolved and lists the names a template uses. The pieces chain as toStringMap for the values,
 * then replaceVariables, then removeUnresolvedVariables, and replaceVariablesAndRemoveUnresolved
 * joins the last two. Each operation exists as a String extension plus a @JvmName-renamed plain
 * function that takes the string as its first argument, so both call styles reach the same code.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

object VariableHelper {
    fun String?.replaceVariablesFromNullable(replacements: Map<String, String>) =
        this?.replaceVariables(replacements)

    // the same four functions for callers that pass the string as the first argument
    @JvmName("replaceVariablesFromNullableIn")
    fun replaceVariablesFromNullable(template: String?, replacements: Map<String, String>) =
        template.replaceVariablesFromNullable(replacements)

    @JvmName("replaceVariablesIn")
    fun replaceVariables(template: String, replacements: Map<String, String>) = template.replaceVariables(replacements)

    @JvmName("removeUnresolvedVariablesFromNullableIn")
    fun removeUnresolvedVariablesFromNullable(string: String?) = string.removeUnresolvedVariablesFromNullable()

    @JvmName("removeUnresolvedVariablesIn")
    fun removeUnresolvedVariables(string: String) = string.removeUnresolvedVariables()

    /**
     * Replaces every literal "{{key}}" one key at a time in map iteration order, so a value that
     * itself contains "{{other}}" can be filled by a later key. Only a processed template is
     * trimmed: "Hi {{name}} " with name set to "Ann" gives "Hi Ann", but with an empty map the
     * trailing space stays.
     */
    fun String.replaceVariables(replacements: Map<String, String>) =
        if (this.isNotEmpty() && replacements.isNotEmpty()) {
            var resolvedTemplate = this
            val keys = replacements.keys.toMutableList()
            // The sorted copy is not used; keys are replaced in map order
            keys.sortedBy { it.count { it == '{' } }
            keys.forEach { key ->
                val value = replacements[key] ?: ""
                resolvedTemplate = resolvedTemplate.replace("{{$key}}", value)
            }

            resolvedTemplate.trim { it <= ' ' }
        } else {
            this
        }

    fun toStringMap(map: Map<String, Any>): Map<String, String> {
        val stringMap = mutableMapOf<String, String>()
        map.forEach { (key, value) -> stringMap[key] = toString(value) }
        return stringMap
    }

    /**
     * DateTime is checked before Date and reduced to its date part, so the time of day does not
     * reach the output.
     */
    fun toString(obj: Any): String = when (obj) {
        is DateTime -> DateUtil.toString(obj.date)
        is Date -> DateUtil.toString(obj)
        else -> obj.toString()
    }

    fun replaceVariablesAndRemoveUnresolved(stringWithVariables: String, replacements: Map<String, String>) =
        stringWithVariables.replaceVariables(replacements).removeUnresolvedVariables()

    fun String?.removeUnresolvedVariablesFromNullable() = this?.removeUnresolvedVariables()

    /**
     * Works line by line after dropping trailing empty lines. Each placeholder and the whitespace
     * around it becomes a split point, trailing empty pieces are dropped, and the rest join with
     * one space. Example: "Dear {{title}} Smith,\n{{sig}}\n\n" gives "Dear Smith,\n", because the
     * placeholder-only line becomes empty but is kept.
     */
    fun String.removeUnresolvedVariables(): String {
        val lines = this.split("\n".toRegex()).let {
            val lastContentLineIndex = it.indexOfLast { it.isNotEmpty() }
            if (lastContentLineIndex == -1) {
                return@let emptyList<String>()
            }
            it.subList(0, lastContentLineIndex + 1)
        }
        val processedLines = lines.map { line ->
            val segments = line.split("\\s*\\{\\{.*?\\}\\}\\s*".toRegex()).let {
                val lastContentLineIndex = it.indexOfLast { it.isNotEmpty() }
                if (lastContentLineIndex == -1) {
                    return@let emptyList<String>()
                }
                it.subList(0, lastContentLineIndex + 1)
            }
            segments.joinToString(" ").trim()
        }.filterNot { it.matches("\\s*\\{\\{.*?\\}\\}\\s*".toRegex()) && it.isEmpty() }
        return processedLines.joinToString("\n")
    }

    /**
     * Collects the text between each "{{" and its "}}". When another "{{" opens before the first
     * "}}", the end moves to the next "}}" and the first inner name is added as well. Example:
     * "{{a{{b}} c}}" gives "a{{b}} c" and "b".
     */
    fun extractVariableNames(string: String): Set<String> {
        val template = string
        val variableNames = mutableSetOf<String>()

        if (template.isEmpty()) return variableNames

        var startIndex = template.indexOf("{{")

        while (startIndex != -1) {
            var endIndex = template.indexOf("}}", startIndex)

            // Handle nested placeholders
            if (template.indexOf("{{", startIndex + 1) != -1 && template.indexOf("{{", startIndex + 1) < endIndex) {
                val nestedEndIndex =
                    template.indexOf("}}", endIndex + 1) // Look for the next closing braces
                // Reached only when no later "}}" exists and a "{{" follows; endIndex then becomes
                // -1, so nothing is recorded and the scan stops.
                if (nestedEndIndex == -1 && template.indexOf("{{", endIndex) != -1) {
                    // If the next closing braces are not found, look for the next opening braces
                    val nextOpeningIndex = template.indexOf("{{", endIndex)
                    if (nextOpeningIndex != -1 && template.indexOf("}}", endIndex) < nextOpeningIndex) {
                        endIndex = template.indexOf("}}", endIndex + 1)
                    }

                }

                if (nestedEndIndex != -1) {
                    endIndex = nestedEndIndex // Update endIndex to the last closing braces
                }
            }

            if (endIndex != -1) {
                val variableName = template.substring(startIndex + 2, endIndex)
                variableNames.add(variableName)

                // Check if there are nested variables to extract
                val nestedVariableStartIndex = variableName.indexOf("{{")
                if (nestedVariableStartIndex != -1) {
                    val nestedVariableName = variableName.substring(
                        startIndex = nestedVariableStartIndex + 2,
                        endIndex = variableName.indexOf("}}")
                    )
                    variableNames.add(nestedVariableName)
                }
            }

            // Searching on from endIndex skips inner placeholders that were already handled with
            // their outer one.
            startIndex = if (endIndex != -1) template.indexOf("{{", endIndex) else -1
        }

        return variableNames
    }
}
