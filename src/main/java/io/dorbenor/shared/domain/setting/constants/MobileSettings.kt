/*
 * Declares the mobile apps' setting keys as SettingKey constants, each with its value type and
 * default, and leaving the default priority at 0. The type argument is inferred from the default,
 * but the AttributeValueType is passed separately, so the two must be kept in step by hand:
 * BOOLEAN goes with false, INTEGER with 1 or 50, LONG with 0L.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKey

/**
 * Settings of the mobile apps; each key is its name.
 */
object MobileSettings {
    /**
     * Each key string repeats its property name, and that string is what SettingKey keeps as key
     * and returns from toString, so renaming the property alone leaves the key unchanged.
     */
    val MOBILE_SUGGEST_USE_WEBAPP = SettingKey("MOBILE_SUGGEST_USE_WEBAPP", AttributeValueType.BOOLEAN, false)
    val MOBILE_SUGGEST_USE_PINCODE = SettingKey("MOBILE_SUGGEST_USE_PINCODE", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_WIFI_ONLY = SettingKey("MOBILE_PREF_WIFI_ONLY", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_ENHANCE_IMAGES = SettingKey("MOBILE_PREF_ENHANCE_IMAGES", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_ENHANCE_THUMBNAILS = SettingKey("MOBILE_PREF_ENHANCE_THUMBNAILS", AttributeValueType.BOOLEAN, false)
    /**
     * 1 is GRAY, 2 is COLOR.
     */
    val MOBILE_PREF_ENHANCEMENT_METHOD = SettingKey("MOBILE_PREF_ENHANCEMENT_METHOD", AttributeValueType.INTEGER, 1)
    /**
     * An INTEGER key with default 50, inferred as SettingKey<Int>; nothing here limits its range.
     */
    val MOBILE_PREF_ENHANCEMENT_STRENGTH = SettingKey("MOBILE_PREF_ENHANCEMENT_STRENGTH", AttributeValueType.INTEGER, 50)
    val MOBILE_PREF_CAMERA_AUTO_CAPTURE = SettingKey("MOBILE_PREF_CAMERA_AUTO_CAPTURE", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_HANDS_FREE_MODE = SettingKey("MOBILE_PREF_HANDS_FREE_MODE", AttributeValueType.BOOLEAN, false)
    /**
     * The key string stays identical to the property name even when long, so the declaration wraps
     * onto two lines.
     */
    val MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE =
        SettingKey("MOBILE_PREF_RESTART_CAMERA_AFTER_HANDS_FREE_MODE", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED =
        SettingKey("MOBILE_PREF_ACTIVATE_FLASHLIGHT_ON_FILEEEBOX_DETECTED", AttributeValueType.BOOLEAN, false)
    val MOBILE_PREF_BE_A_HERO_TOUR_SHOWN = SettingKey("MOBILE_PREF_BE_A_HERO_TOUR_SHOWN", AttributeValueType.BOOLEAN, false)
    val MOBILE_LEAVE_CONVERSATION_DIALOG_VIEWED =
        SettingKey("MOBILE_LEAVE_CONVERSATION_DIALOG_VIEWED", AttributeValueType.BOOLEAN, false)
    val SHOW_APP_RATING_REQUEST = SettingKey("SHOW_APP_RATING_REQUEST", AttributeValueType.BOOLEAN, false)
    /**
     * A counter rather than a flag: INTEGER starting at 0, unlike the boolean keys around it.
     */
    val ANDROID_APP_RATING_DISPLAY_COUNT = SettingKey("ANDROID_APP_RATING_DISPLAY_COUNT", AttributeValueType.INTEGER, 0)
    /**
     * Epoch milliseconds of the last rating request.
     */
    val ANDROID_LAST_APP_RATING_REQUEST = SettingKey("ANDROID_LAST_APP_RATING_REQUEST", AttributeValueType.LONG, 0L)
}
