/*
 * Maps variable-bearing strings to their value types and takes resolved replacements keyed by
 * string.
 */
package io.dorbenor.shared.domain

import io.dorbenor.shared.domain.common.AttributeValueType

interface HasVariables {
    val stringsWithVariables: Map<String, AttributeValueType>
    fun replaceResolvedVariables(replacements: Map<String, String>)
}
