/*
 * Ordered list of alternative license keys with one main key, which is reported when none of them
 * grants access.
 */
package io.dorbenor.shared.domain.limit

class LicenseChain private constructor() {
    lateinit var licenseKeys: List<FeatureKey<*>>
    lateinit var mainLicenseKey: FeatureKey<*>

    companion object {
        fun of(mainIndex: Int, vararg keys: FeatureKey<*>): LicenseChain {
            if (keys.isEmpty())
                throw IllegalArgumentException("Keys may not be empty.")
            // mainIndex must be below keys.size; with 2 keys, index 2 is rejected here.
            if (keys.size <= mainIndex)
                throw IllegalArgumentException("Main license key index out of bounds.")
            return LicenseChain().apply {
                licenseKeys = keys.asList()
                mainLicenseKey = licenseKeys[mainIndex]
            }
        }
    }
}
