/*
 * License capping a number: a wanted value passes when it is at most limitValue, so callers use
 * isAllowed rather than allowed.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.utils.ObjectStringBuilder

class FixedLimitLicense(
    key: FeatureKey<FixedLimitLicense>,
    var limitValue: Int,
) : FeatureLicense(key), NumberLimit {

    /**
     * There is no yes/no answer without a value; LicenseVerifyService rejects this type before
     * reading the flag.
     */
    override val allowed: Boolean
        get() = throw UnsupportedOperationException()

    /**
     * With limitValue 5, wanted 5 passes and 6 fails.
     */
    override fun isAllowed(wanted: Int) = wanted <= limitValue

    override fun toString() = ObjectStringBuilder(FixedLimitLicense::class.simpleName!!)
        .add<FeatureKey<*>>(::key)
        .add("className", FixedLimitLicense::class.simpleName)
        .add<Int>(::limitValue)
        .toString()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || FixedLimitLicense::class != o::class) return false
        if (!super.equals(o)) return false

        val that = o as FixedLimitLicense

        return limitValue == that.limitValue
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes limitValue into the base hash, matching the extra field that equals compares.
        result = 31 * result + limitValue
        return result
    }
}
