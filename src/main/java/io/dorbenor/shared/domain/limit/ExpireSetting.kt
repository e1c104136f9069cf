/*
 * Serializable value holding an expiry amount in a TimeUnit plus the ExpireBegin point it counts
 * from, compared by value.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.dateutils.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
class ExpireSetting(
	val timeUnit: TimeUnit,
	val time: Long,
	val expireBegin: ExpireBegin
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ExpireSetting) return false

		if (timeUnit != other.timeUnit) return false
		if (time != other.time) return false
		if (expireBegin != other.expireBegin) return false

		return true
	}

	/**
	 * Hashes the same three fields that equals compares, so equal settings give equal hashes.
	 */
	override fun hashCode(): Int {
		var result = timeUnit.hashCode()
		result = 31 * result + time.hashCode()
		result = 31 * result + expireBegin.hashCode()
		return result
	}

	override fun toString(): String {
		return "ExpireSetting(timeUnit=$timeUnit, time=$time, expireBegin=$expireBegin)"
	}
}
