package io.dorbenor.shared.domain.limit

import kotlinx.serialization.Serializable

/**
 * ExpireBegin of the [ExpireSetting] when this setting should be 'ticked',
 * decrease until expire
 */
@Serializable
enum class ExpireBegin {
	/**
	 * Serialized by name, so renaming a constant breaks stored data.
	 */
	REGISTER,
	FIRST_USE
}
