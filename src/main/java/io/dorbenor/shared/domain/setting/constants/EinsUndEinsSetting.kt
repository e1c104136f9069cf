/*
 * Boolean setting keys at priority 500 whose constructor has no default for defaultValue, so each
 * entry states it explicitly.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val DEFAULT_DASHBOARD_PRIORITY = 500

enum class EinsUndEinsSetting(
    override val key: String,
    override val defaultPriority: Int,
    override val defaultValue: Boolean
) :
    SettingKeyInterface<Boolean> {
    /**
     * The four email and WebDAV entries default to true, so getValueOrDefault reports them as true
     * until a value is stored.
     */
    GMX_EMAIL_TOUR_VIEWED("GMX_EMAIL_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY, true),
    WEB_DE_EMAIL_TOUR_VIEWED("WEB_DE_EMAIL_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY, true),
    GMX_WEBDAV_TOUR_VIEWED("GMX_WEBDAV_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY, true),
    WEB_DE_WEBDAV_TOUR_VIEWED("WEB_DE_WEBDAV_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY, true),
    /**
     * This is the only entry here that defaults to false.
     */
    ONLY_EINS_UND_EINS_SSO_CONNECTED(
        "ONLY_EINS_UND_EINS_SSO_CONNECTED",
        DEFAULT_DASHBOARD_PRIORITY,
        false
    );

    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
