/*
 * Attribute standing for an absent value, built with a null value type.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

class NullAttribute(override val value: Any? = null) : ValueAttribute<Any?>(null) {
    /**
     * Ignoring value and modification time, any two NullAttribute instances count as equal,
     * matching the constant result of hashCodeWithoutModified.
     */
    override fun equalWithoutModified(other: Attribute?) = this === other || (other != null && other is NullAttribute)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullAttribute) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun hashCodeWithoutModified() = 0

    override fun toString(): String {
        return "NullAttribute(value=$value)"
    }
}
