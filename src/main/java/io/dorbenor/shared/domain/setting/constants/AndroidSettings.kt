/*
 * Lists Android-only Boolean setting keys. Every entry shares default false, priority 0 and type
 * BOOLEAN, so only the stored key string differs between them.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val DEFAULT_PRIORITY = 0

// PRIORITY : ALL ANDROID SETTINGS HAVE 0 (DEFAULT)

enum class AndroidSettings(override val key: String) : SettingKeyInterface<Boolean> {
    ANDROID_CAPTURED_FIRST_DOCUMENT("ANCapturedFirstDocument"),
    ORDER_PAGES_INFO_SHOWN("ANOrderPagesInfoShown"),
    DELETE_PAGES_INFO_SHOWN("ANDeletePagesInfoShown"),
    Android_Hands_Free_Mode("ANHandsFreeMode"),
    /**
     * SettingService.set uses this key string as the DTO id, so changing the string writes under a
     * different id.
     */
    APP_RATED("Android_AppRated");

    override val defaultValue: Boolean = false
    override val defaultPriority: Int = DEFAULT_PRIORITY
    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
