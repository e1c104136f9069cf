/*
 * Checks and enforces licenses fetched from a LicenseProvider. Single keys are tested by their
 * allowed flag, or by isAllowedNumberLimit for number limits, and enforceAndUse also consumes a
 * consumable license once it is permitted. Chain variants try each key in order and succeed with
 * the first that passes, otherwise they report the main key.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger

class LicenseVerifyService(val provider: LicenseProvider) {
    private val log: Logger = getLogger()

    fun <LicenseType : FeatureLicense> get(key: FeatureKey<LicenseType>): LicenseType? =
        provider.getFilled(key)

    fun isAllowed(key: FeatureKey<*>): Boolean {
        val feature = get(key)
        return if (feature == null) {
            // A missing license is logged with a stack trace and counted as not allowed rather
            // than thrown.
            log.error(Exception("automatic stacktrace")) { "no license for key $key " }
            false
        } else {
            if (feature is FixedLimitLicense) throw UnsupportedOperationException("FixedLimitLicense $key needs a value to be checked against")
            feature.allowed
        }
    }

    fun enforceAndUse(key: FeatureKey<*>) {
        // Unlike isAllowed, a missing license here is an error, not a denial.
        val feature = get(key) ?: throw NullPointerException("Feature license with key '${key.keyId}' does not exist.")
        if (feature is FixedLimitLicense) throw UnsupportedOperationException("FixedLimitLicense $key needs a value to be checked against")
        // Consumption happens only after allowed is true, so a denied license is never consumed.
        if (feature.allowed) {
            // number limits will only be checked and increased if the limit is not yet exceeded
            if (feature is ConsumableLicense) provider.consume(key as FeatureKey<ConsumableLicense>)
        } else throw LicenseException(key)
    }

    fun <T> enforceNumberLimit(key: FeatureKey<T>, wanted: Int) where T : FeatureLicense, T : NumberLimit {
        if (!isAllowedNumberLimit(key, wanted)) throw LicenseException(key)
    }

    fun isAllowedNumberLimit(key: FeatureKey<*>, wanted: Int): Boolean {
        val feature = get(key)
        // A null lookup also fails this check, so a missing number license throws
        // UnsupportedOperationException.
        if (feature !is NumberLimit) throw UnsupportedOperationException("FeatureLicense $key must be a NumberLimit to be checked against a value")
        return feature.isAllowed(wanted)
    }

    fun enforceAndUse(chain: LicenseChain) = enforceAndUse(chain, null)
    fun enforceAndUse(chain: LicenseChain, wantedValues: Map<FeatureKey<FixedLimitLicense>, Int>?): FeatureKey<*> {
        wantedValues.orEmpty().let { values ->
            chain.licenseKeys.forEach { key ->
                try {
                    // Keys with a wanted value are checked as number limits and never consumed;
                    // other keys go through enforceAndUse and may be consumed. Only
                    // LicenseException moves on to the next key, and any other exception escapes.
                    // Example: for keys A and B where A is denied and B allowed, B is returned.
                    if (key in values) enforceNumberLimit(key as FeatureKey<FixedLimitLicense>, values[key]!!)
                    else enforceAndUse(key)
                    // key does not throw an exception, so the current key lets us proceed
                    return key
                } catch (_: LicenseException) {
                    // key throws exception, therefore the exception is ignored and the
                    // next key in chain will be checked
                }
            }
        }
        // no key found which lets us through, throwing exception with main key
        throw LicenseException(chain.mainLicenseKey)
    }

    fun isAllowed(chain: LicenseChain) = isAllowed(chain, null)
    /**
     * Number-limit keys need an entry in wantedValues; without one, isAllowed(key) throws
     * UnsupportedOperationException instead of returning false.
     */
    fun isAllowed(chain: LicenseChain, wantedValues: Map<FeatureKey<*>, Int>?): Boolean {
        val values = wantedValues.orEmpty()
        chain.licenseKeys.forEach { key ->
            val allowed = when(key) {
                in values -> isAllowedNumberLimit(key, values[key]!!)
                else -> isAllowed(key)
            }
            // Returns on the first permitting key, so later keys are never looked up.
            if (allowed) return true
        }
        return false
    }
}
