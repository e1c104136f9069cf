/*
 * Reads subscription details from store product id strings: getRenewalFrequency maps the third
 * underscore-separated segment to a renewal term, and getPlanType matches fixed prefixes to an
 * account type. Both are stateless and independent of each other.
 */
package io.dorbenor.shared.inAppPurchase

import io.dorbenor.shared.accountType.AccountTypeId2023

object PurchaseHelper {
	fun getRenewalFrequency(productId: String): RenewalFrequency {
		// For example "personal_smart_1y" splits into three segments and its "1y" gives YEARLY;
		// segments after the third are ignored.
		val list = productId.split("_")
		// Ids with fewer than three segments, such as "personal_basic", have no term code.
		if (list.size < 3) {
			return RenewalFrequency.UNKNOWN
		}
		if (list[2].equals("1m", ignoreCase = true)) return RenewalFrequency.MONTHLY
		if (list[2].equals("1y", ignoreCase = true)) return RenewalFrequency.YEARLY
		return RenewalFrequency.UNKNOWN
	}

	/**
	 * Prefixes are matched ignoring case, so ids with extra suffixes still match; monthly and
	 * yearly ids give the same type, and unlisted ids give null.
	 */
	fun getPlanType(productId: String): AccountTypeId2023? = when {
		productId.startsWith("dorbenor_699_1m", ignoreCase = true) -> {
			AccountTypeId2023.Basic
		}
		productId.startsWith("personal_basic_1y", ignoreCase = true) -> {
			AccountTypeId2023.Basic
		}
		productId.startsWith("personal_smart_1m", ignoreCase = true) -> {
			AccountTypeId2023.Smart
		}
		productId.startsWith("personal_smart_1y", ignoreCase = true) -> {
			AccountTypeId2023.Smart
		}
		productId.startsWith("personal_family_1m", ignoreCase = true) -> {
			AccountTypeId2023.Family
		}
		productId.startsWith("personal_family_1y", ignoreCase = true) -> {
			AccountTypeId2023.Family
		}
		productId.startsWith("business_premium_1m", ignoreCase = true) -> {
			AccountTypeId2023.Premium
		}
		productId.startsWith("business_premium_1y", ignoreCase = true) -> {
			AccountTypeId2023.Premium
		}
		productId.startsWith("business_professional_1m", ignoreCase = true) -> {
			AccountTypeId2023.Professional
		}
		productId.startsWith("business_professional_1y", ignoreCase = true) -> {
			AccountTypeId2023.Professional
		}
		productId.startsWith("business_enterprise_1m", ignoreCase = true) -> {
			AccountTypeId2023.Enterprise
		}
		productId.startsWith("business_enterprise_1y", ignoreCase = true) -> {
			AccountTypeId2023.Enterprise
		}
		else -> {
			null
		}
	}
}
