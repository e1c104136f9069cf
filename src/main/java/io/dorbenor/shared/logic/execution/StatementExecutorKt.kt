/*
 * Converts attribute trees into plain Kotlin values. Composed attributes become maps, and value
 * attributes yield their value, with attributes nested in lists or sets converted recursively.
 * Anything that is not an attribute passes through unchanged.
 */
@file:JvmName("StatementExecutorKt")

package io.dorbenor.shared.logic.execution

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute

fun Any?.toSimpleObject(): Any? {
    // The smart cast makes this call the Attribute overload rather than a recursive call to
    // itself.
    return if (this is Attribute) toSimpleObject() else this
}

fun Attribute?.toSimpleObject(): Any? {
    return when (this) {
        is ComposedAttribute -> toMap()
        is ValueAttribute<*> -> {
            when (value) {
                is List<*> -> (value as List<*>).mapNotNull { if (it is Attribute) it.toSimpleObject() else it }
                is Set<*> -> (value as Set<*>).mapNotNull { if (it is Attribute) it.toSimpleObject() else it }
                else -> value
            }
        }

        else -> null
    }
}

fun ComposedAttribute.toMap(): Map<String, Any> {
    return attributeKeys.mapNotNull { key ->
        val value = getAttribute(key)?.toSimpleObject()
        // Keys whose converted value is null are omitted, so the map holds no null values.
        if (value == null) {
            null
        } else {
            key to value
        }
    }.toMap()
}
