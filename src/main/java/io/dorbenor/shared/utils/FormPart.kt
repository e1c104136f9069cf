/*
 * Holds a named form entry with its dynamic type and group.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

data class FormPart(val name: String, val type: DynamicType<*>, val group: String)
