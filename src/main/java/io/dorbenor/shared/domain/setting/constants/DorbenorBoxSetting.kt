/*
 * Two Boolean setting keys at priority 400. Unlike most key enums here, the value defaults to true
 * unless an entry passes otherwise.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val DASHBOARD_TAB_DOCUMENTS_PRIORITY = 400

enum class DorbenorBoxSetting(
    override val key: String,
    override val defaultPriority: Int,
    override val defaultValue: Boolean = true
) :
    SettingKeyInterface<Boolean> {
    BOX_ACTIVATION_TOUR_VIEWED(
        "boxActivationTourViewed",
        DASHBOARD_TAB_DOCUMENTS_PRIORITY
    ),
    /**
     * Both entries rely on the default true, so getValueOrDefault returns true while nothing is
     * stored.
     */
    BOX_PURCHASE_TOUR_VIEWED("boxPurchaseTourViewed", DASHBOARD_TAB_DOCUMENTS_PRIORITY);

    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
