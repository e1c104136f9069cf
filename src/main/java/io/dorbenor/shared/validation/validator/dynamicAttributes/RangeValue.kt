/*
 * Wraps a single range bound together with a flag saying whether the bound itself belongs to the
 * range.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

class RangeValue(
    public val value: Any, // We assume the comparable implements the compare function with a suitable type system
    public val includingValue: Boolean
) : Comparable<RangeValue> {
    /**
     * Ordering looks only at the bound value, so two bounds that differ only in includingValue
     * compare as 0 while equals still tells them apart.
     */
    override fun compareTo(other: RangeValue) = value.compareTo(other.value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RangeValue) return false

        if (value != other.value) return false
        if (includingValue != other.includingValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + includingValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "RangeValue(value=$value, includingValue=$includingValue)"
    }
}
