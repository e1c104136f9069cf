/*
 * Pairs a typed dynamic key with its default value, and Override binds an option to the
 * replacement value that ApplicationConfig.setOverride stores.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.utils.ObjectStringBuilder

class ConfigOption<T>(
    val type: DynamicValueType<T>,
    val defaultValue: T
) {
    data class Override<T>(
        val option: ConfigOption<T>,
        val overrideValue: T,
    )

    override fun toString(): String =
        ObjectStringBuilder(this::class.simpleName!!)
            .add(this::type)
            .add(this::defaultValue)
            .toString()

    /**
     * Compares only type.key, so options sharing a key but differing in default are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ConfigOption<*>) return false

        return this.type.key == other.type.key
    }

    override fun hashCode(): Int {
        return type.key.hashCode()
    }
}
