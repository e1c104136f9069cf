/*
 * Helpers for dotted variable paths and {{...}} placeholders: splitting paths and "||"
 * alternatives, joining parts with dots while skipping nulls, and wrapping a path in braces.
 */
package io.dorbenor.shared.utils

object Variables {

    fun split(variable: String?): List<String> {
        return if (variable.isNullOrEmpty()) {
            listOf()
        } else {
            variable.split(".")
        }
    }

    fun splitOr(orVariable: String): List<String> {
        return orVariable.split("||")
    }

    fun path(vararg parts: String?) = path(parts.filterNotNull())
    fun path(parts: List<String?>) = parts.filterNotNull().joinToString(".")

    fun wrap(vararg parts: String?): String = "{{${path(*parts)}}}"

    /**
     * The optional surrounding whitespace does not restrict matching, so any {{...}} anywhere in
     * the string counts.
     */
    fun isOrContainsVariable(variableString: String): Boolean = Regex("\\s*\\{\\{.*?\\}\\}\\s*").containsMatchIn(variableString)

}
