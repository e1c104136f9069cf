package io.dorbenor.shared.domain.limit

import com.soywiz.klock.DateTime

/**
 * ConsumableLicense is a FeatureLicense with numbered Limit.
 */
class ConsumableLicense internal constructor(
	key: FeatureKey<ConsumableLicense>,
	val allowedMaximum: Int,
	val refreshCycle: RefreshCycle? = null,
	var used: Int? = null,
	val expireDate: DateTime? = null,
	val expireSetting: ExpireSetting? = null
) : FeatureLicense(key), NumberLimit {

	//check if this license is a filled up license instance
	val isFilledUp
		get() = used != null

	//check if this license is expired, only works with filled up license
	val isExpired : Boolean
		get() {
			// Only a filled-up license, with used set, can be judged; otherwise this throws.
			if (!isFilledUp) {
				throw IllegalArgumentException(
					"calling isExpired is only possible with filled up ConsumableLicense."
				)
			}
			//if there is expireDate, calculate expired
			//otherwise by default it never expire
			expireDate?.let{
				// Compared against the clock on each read, so the result can turn from false to
				// true later.
				return (DateTime.now() > it)
			}
			// Without expireDate the license never expires, whatever expireSetting holds.
			return false
		}

	//total remaining limit value, only works with filled up license
	val remaining
		get() : Int {
			if (!isFilledUp) {
				throw IllegalArgumentException(
					"calling getRemaining is only possible with filled up ConsumableLicense."
				)
			}
			//if the license is not expired, remaining = maximum - used
			//otherwise it is 0
			val remaining = if(!isExpired){
				// used is non-null here, as checked above. Clamped at zero, so maximum 10 and used
				// 12 give 0, not -2.
				maxOf(0, allowedMaximum - used!!)
			} else {
				// An expired license has nothing left, however little was used.
				0
			}
			return remaining
		}

	//the license is allowed to use, only works with filled up license
	override val allowed : Boolean
		get() {
			// Needs at least one unit left, so maximum 5 and used 5 give false.
			if (!isFilledUp) {
				throw IllegalArgumentException(
					"calling isAllowed is only possible with filled up ConsumableLicense."
				)
			}
			//if not expired and still have remaining values, it is still allowed
			return !isExpired && remaining > 0
		}

	//limit value refers to the remaining count of this license, only works with filled up license
	val limitValue: Int
		get() = remaining

	//check if the wanted of this license is allowed
	override fun isAllowed(wanted: Int): Boolean = wanted <= remaining

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ConsumableLicense) return false
		if (!super.equals(other)) return false

		if (allowedMaximum != other.allowedMaximum) return false
		if (refreshCycle != other.refreshCycle) return false
		if (used != other.used) return false
		if (expireDate != other.expireDate) return false
		if (expireSetting != other.expireSetting) return false
		// Derived values are compared only after every stored field matches; isExpired reads the
		// clock.
		if (isFilledUp != other.isFilledUp) return false
		if (isExpired != other.isExpired) return false
		if (remaining != other.remaining) return false
		if (allowed != other.allowed) return false
		if (limitValue != other.limitValue) return false

		return true
	}

	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + allowedMaximum
		result = 31 * result + (refreshCycle?.hashCode() ?: 0)
		result = 31 * result + (used ?: 0)
		result = 31 * result + (expireDate?.hashCode() ?: 0)
		result = 31 * result + (expireSetting?.hashCode() ?: 0)
		result = 31 * result + (isFilledUp.hashCode())
		result = 31 * result + (isExpired.hashCode())
		result = 31 * result + remaining
		result = 31 * result + (allowed.hashCode())
		result = 31 * result + limitValue
		return result
	}


	override fun toString(): String {
		return "ConsumableLicense(allowedMaximum=$allowedMaximum, refreshCycle=$refreshCycle, used=$used, expireDate=$expireDate, expireSetting=$expireSetting, isFilledUp=$isFilledUp, isExpired=$isExpired, remaining=$remaining, allowed=$allowed, limitValue=$limitValue)"
	}

}
