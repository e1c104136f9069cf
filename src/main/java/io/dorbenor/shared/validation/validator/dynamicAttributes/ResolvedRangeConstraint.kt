/*
 * Carries a range constraint's resolved begin and end values, either of which may be null,
 * together with its inverted flag.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

data class ResolvedRangeConstraint(
    public val beginValue: Any?,
    public val endValue: Any?,
    public val inverted: Boolean,
) {
    /**
     * These hand-written members compare, hash and print the same three fields a data class would
     * generate from its constructor, while copy and the component functions still come from the
     * data class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolvedRangeConstraint) return false

        if (beginValue != other.beginValue) return false
        if (endValue != other.endValue) return false
        if (inverted != other.inverted) return false

        return true
    }

    override fun hashCode(): Int {
        var result = beginValue?.hashCode() ?: 0
        result = 31 * result + (endValue?.hashCode() ?: 0)
        result = 31 * result + inverted.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResolvedRangeConstraint(beginValue=$beginValue, endValue=$endValue, inverted=$inverted)"
    }
}
