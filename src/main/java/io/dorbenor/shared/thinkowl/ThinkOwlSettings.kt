/*
 * Serializable holder of two string-keyed mapping tables, both empty by default and replaceable
 * because they are var.
 */
package io.dorbenor.shared.thinkowl

import kotlinx.serialization.Serializable

@Serializable
data class ThinkOwlSettings(
    /**
     * Mapped values can be null.
     */
    var taskMappings: Map<String, String?> = mutableMapOf(),
    var caseFieldMappings: Map<String, ThinkOwlCaseField> = mutableMapOf(),
)
