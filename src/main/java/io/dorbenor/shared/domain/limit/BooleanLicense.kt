/*
 * Feature license that is simply allowed or denied, serialized through FeatureLicenseSerializer.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.serialization.serializer.FeatureLicenseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeatureLicenseSerializer::class)
class BooleanLicense(key: FeatureKey<BooleanLicense>, override val allowed: Boolean) : FeatureLicense(key) {
	/**
	 * Equality and hash use only allowed, so licenses with different keys but the same flag
	 * compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		other as BooleanLicense
		return allowed == other.allowed
	}

	override fun hashCode() = allowed.hashCode()

	override fun toString(): String {
		return "BooleanLicense(allowed=$allowed)"
	}
}
