package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKey

/**
 * Settings of the brand (company) the user signed up with; each key is its name.
 */
object BrandingSetting {
    /**
     * Id of the company the user signed up with.
     */
    val SIGNUP_COMPANY = SettingKey<String?>("SIGNUP_COMPANY", AttributeValueType.TEXT, null)
    /**
     * Setting key of the welcome tour of the signup company.
     */
    val SIGNUP_COMPANY_TOUR_NAME = SettingKey<String?>("SIGNUP_COMPANY_TOUR_NAME", AttributeValueType.TEXT, null)
    /**
     * Setting keys of the brand's extra inline tours.
     */
    val BRANDING_SPECIAL_TOUR_NAMES = SettingKey<Set<String>?>("BRANDING_SPECIAL_TOUR_NAMES", AttributeValueType.SET, null)
    val SUGGEST_TO_REDEEM_POINTS_VIEWED = SettingKey("SUGGEST_TO_REDEEM_POINTS_VIEWED", AttributeValueType.BOOLEAN, false)
}
