/*
 * Boolean setting keys whose priorities come from three constants: 0 for plain settings and 500 as
 * the base for the rest. Entries default to false unless they pass defaultValue = true.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val LEXOFFICE_SETTINGS_PRIORITY = 0
private const val LEXOFFICE_TOUR_VIEWED_PRIORITY = 500
private const val LEXOFFICE_TOUR_PRIORITY = 500

enum class LexOfficeSetting(
    override val key: String,
    override val defaultPriority: Int,
    override val defaultValue: Boolean = false,
) : SettingKeyInterface<Boolean> {

    LEXOFFICE_POC_USER("LEXOFFICE_POC_USER", LEXOFFICE_SETTINGS_PRIORITY),
    /**
     * Priority is 500 * 2 = 1000, the highest in this enum.
     */
    LEXOFFICE_DASHBOARD_CONNECTED(
        "LEXOFFICE_DASHBOARD_CONNECTED", LEXOFFICE_TOUR_VIEWED_PRIORITY * 2
    ),
    LEXOFFICE_BUY_BOX("LEXOFFICE_BUY_BOX", LEXOFFICE_SETTINGS_PRIORITY),
    /**
     * 500 + 40 gives 540, and the entry below gets 500 + 50 = 550. Both default to true, so they
     * read as true until a value is stored.
     */
    LEXOFFICE_SUGGEST_TAG_TOUR_VIEWED(
        "LEXOFFICE_SUGGEST_TAG_TOUR_VIEWED",
        LEXOFFICE_TOUR_PRIORITY + 40,
        defaultValue = true
    ),
    LEXOFFICE_BOX_TOUR_VIEWED(
        "LEXOFFICE_BOX_TOUR_VIEWED",
        LEXOFFICE_TOUR_PRIORITY + 50,
        defaultValue = true
    );

    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
