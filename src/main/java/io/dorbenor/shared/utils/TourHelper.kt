/*
 * Decides which onboarding tour to show next by reading boolean "viewed" settings from the
 * settings store. Candidate keys come from a fixed list, from a stored set of branding tour names,
 * or from a stored company tour name, and names are turned into keys at runtime by
 * createBooleanSetting. Each candidate is read through getOrDefault, and a candidate is kept while
 * its flag is false. The kept keys are sorted by defaultPriority, highest first, and the first one
 * is returned. All of this runs as chained Operation values, so callers get an Operation rather
 * than a direct result.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.constants.BrandingSetting
import io.dorbenor.shared.domain.setting.constants.DefaultTourSettings
import io.dorbenor.shared.domain.setting.constants.EinsUndEinsSetting
import io.dorbenor.shared.domain.setting.constants.DorbenorBoxSetting
import io.dorbenor.shared.domain.setting.constants.IOSSettings
import io.dorbenor.shared.domain.setting.constants.LexOfficeSetting
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.extensions.getByKey
import io.dorbenor.shared.utils.extensions.getOrDefault
import kotlin.jvm.JvmField

class TourHelper(@JvmField val settingService: StorageService<SettingApiDTO<*>>) {

    companion object {

        /**
         * These are the fixed candidates for inline tours. sortedByDescending is stable, so keys
         * with equal priority keep the order they have here.
         */
        @JvmField
        val INLINE_TOUR_SETTINGS: List<SettingKeyInterface<Boolean>> =
            listOf<SettingKeyInterface<Boolean>>(
                BrandingSetting.SUGGEST_TO_REDEEM_POINTS_VIEWED,
                DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED,
                IOSSettings.IOS_CAPTURED_FIRST_DOCUMENT,
                DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED,
                MobileSettings.MOBILE_SUGGEST_USE_WEBAPP,
                MobileSettings.MOBILE_SUGGEST_USE_PINCODE,
                IOSSettings.IOS_SUGGEST_IMPROVE_ANALYSIS_FEATURE_TOUR,
                LexOfficeSetting.LEXOFFICE_BOX_TOUR_VIEWED,
                LexOfficeSetting.LEXOFFICE_SUGGEST_TAG_TOUR_VIEWED,
                EinsUndEinsSetting.WEB_DE_EMAIL_TOUR_VIEWED,
                EinsUndEinsSetting.WEB_DE_WEBDAV_TOUR_VIEWED,
                EinsUndEinsSetting.GMX_EMAIL_TOUR_VIEWED,
                EinsUndEinsSetting.GMX_WEBDAV_TOUR_VIEWED,
                DorbenorBoxSetting.BOX_ACTIVATION_TOUR_VIEWED
            )
    }

    fun getBrandingTourSettingKeys(): Operation<List<SettingKeyInterface<Boolean>>> =
        settingService.getByKey(BrandingSetting.BRANDING_SPECIAL_TOUR_NAMES).map {
            if (it == null) {
                emptyList()
            } else {
                (it.value as Set<*>).map {
                    createBooleanSetting(it.toString(), 600)
                }
            }
        }

    fun getInlineTour(): Operation<SettingKeyInterface<Boolean>?> {
        // Branding keys are appended after the fixed list, but their place in the result comes
        // from priority sorting, not from list order. The result is null once every candidate has
        // been viewed.
        return getBrandingTourSettingKeys().flatMap { brandingTour ->
            val list = INLINE_TOUR_SETTINGS + brandingTour
            getNextTourFromList(list)
        }
    }

    fun getWelcomeTour(): Operation<SettingKeyInterface<Boolean>?> {
        // There is only ever one candidate here, so the result is that key while it is unviewed,
        // and null after it has been viewed.
        return settingService.getByKey(BrandingSetting.SIGNUP_COMPANY_TOUR_NAME).flatMap { tourSetting ->
            val tourKey = if (tourSetting?.value != null) {
                // The stored value names the company tour.
                createBooleanSetting(tourSetting.value)
            } else {
                // This fallback is used when no company tour name is stored or its value is null.
                IOSSettings.IOS_FIRST_OPENING_TOUR_VIEWED
            }
            getNextTourFromList(listOf(tourKey))
        }
    }

    fun getNextTourFromList(possibleTours: List<SettingKeyInterface<Boolean>>): Operation<SettingKeyInterface<Boolean>?> {
        return getAllAvailableTours(possibleTours).map { possibleTourKeys ->
            possibleTourKeys.firstOrNull()
        }
    }

    fun getAllAvailableTours(possibleTours: List<SettingKeyInterface<Boolean>>): Operation<List<SettingKeyInterface<Boolean>>> {
        // All reads are started first and then joined with combineAll. Viewed tours become null
        // and are dropped, and the rest are ranked. For example, A(priority 0, false), B(600,
        // false) and C(0, true) give [B, A].
        val tourOperations = mutableListOf<Operation<SettingKeyInterface<Boolean>?>>()
        // a tour is still available while its "viewed" setting is false
        possibleTours.forEach { tourKey ->
            tourOperations.add(settingService.getOrDefault(tourKey).map {
                if (!it) {
                    tourKey
                } else null
            })
        }
        return Operations.combineAll(tourOperations).map { possibleKeys ->
            possibleKeys.filterNotNull().sortedByDescending { it.defaultPriority }
        }
    }

    /**
     * The key, type, priority and default value are fixed when the object is built. With the
     * defaults, a name becomes a boolean key with priority 0 and default value false.
     */
    fun createBooleanSetting(key: String, priority: Int = 0, value: Boolean = false) =
        object : SettingKeyInterface<Boolean> {
            override val key: String = key
            override val type: AttributeValueType = AttributeValueType.BOOLEAN
            override val defaultPriority: Int = priority
            override val defaultValue = value
            val valueClassType = Boolean::class
        }

}
