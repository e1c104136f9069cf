/*
 * Holds a resolved range whose begin and end are each optional RangeValue bounds that carry their
 * own inclusiveness. A null bound leaves that side of the range open.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

class ResolvedIncludingRange private constructor(
    public val beginValue: RangeValue?,
    public val endValue: RangeValue?
) {
    /**
     * Raw bounds are wrapped only when non-null, so a flag given for a missing bound is dropped,
     * and both flags default to inclusive. For example, (1, null, false) gives begin RangeValue(1,
     * false) and a null end.
     */
    constructor(
        beginValue: Any?,
        endValue: Any?,
        includingBeginValue: Boolean = true,
        includingEndValue: Boolean = true
    ) : this(
        beginValue?.let { RangeValue(it, includingBeginValue) },
        endValue?.let { RangeValue(it, includingEndValue) }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolvedIncludingRange) return false

        // Equality compares the wrapped bounds, so the same values with different inclusiveness
        // make unequal ranges.
        if (beginValue != other.beginValue) return false
        if (endValue != other.endValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = beginValue?.hashCode() ?: 0
        result = 31 * result + (endValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResolvedIncludingRange(beginValue=$beginValue, endValue=$endValue)"
    }
}
