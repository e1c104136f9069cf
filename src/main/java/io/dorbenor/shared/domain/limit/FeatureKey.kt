/*
 * Typed key string naming which license type a lookup yields; create rejects a keyId it has seen
 * before, while createUnsafe skips that check.
 */
package io.dorbenor.shared.domain.limit

import kotlinx.serialization.Serializable

@Serializable
class FeatureKey<LicenseType : FeatureLicense> internal constructor(
    val keyId: String,
) {

    companion object {

        /**
         * Holds every keyId ever passed to create; add returns false on a repeat, so error throws
         * IllegalStateException.
         */
        private val UNIQUE_KEY_VERIFIER = mutableSetOf<String>()
        fun <LicenseType : FeatureLicense> createUnsafe(keyId: String): FeatureKey<LicenseType> =
            FeatureKey(keyId)

        fun <LicenseType : FeatureLicense> create(
            keyId: String,
        ): FeatureKey<LicenseType> = if (UNIQUE_KEY_VERIFIER.add(keyId)) {
            createUnsafe(keyId)
        } else {
            error("there was already a create-call for keyId $keyId")
        }
    }
}
