/*
 * Source of filled licenses by key, plus consumption of consumable ones.
 */
package io.dorbenor.shared.domain.limit

interface LicenseProvider {
    fun consume(key: FeatureKey<ConsumableLicense>)
    fun <LicenseType : FeatureLicense> getFilled(key: FeatureKey<LicenseType>): LicenseType?
}
