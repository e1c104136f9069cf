/*
 * License setting a floor: a wanted value passes when it is at least limitValue, and the plain
 * allowed flag is not supported.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.utils.ObjectStringBuilder

class MinimumLimitLicense(
    key: FeatureKey<MinimumLimitLicense>,
    var limitValue: Int,
) : FeatureLicense(key), NumberLimit {

    override val allowed: Boolean
        get() = throw UnsupportedOperationException()

    /**
     * With limitValue 3, wanted 3 passes and 2 fails.
     */
    override fun isAllowed(wanted: Int) = wanted >= limitValue

    override fun toString() = ObjectStringBuilder(MinimumLimitLicense::class.simpleName!!)
        .add<FeatureKey<*>>(::key)
        .add("className", MinimumLimitLicense::class.simpleName)
        .add<Int>(::limitValue)
        .toString()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires an exact class match, so a FixedLimitLicense with the same key and value is
        // never equal.
        if (o == null || MinimumLimitLicense::class != o::class) return false
        if (!super.equals(o)) return false

        val that = o as MinimumLimitLicense

        return limitValue == that.limitValue
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + limitValue
        return result
    }
}
