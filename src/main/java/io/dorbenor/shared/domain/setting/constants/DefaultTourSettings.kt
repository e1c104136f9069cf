/*
 * Boolean setting keys that default to false, with priorities given as offsets from a base of 500.
 * Entries without an explicit offset get exactly 500.
 */
package io.dorbenor.shared.domain.setting.constants

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.setting.SettingKeyInterface
import kotlin.reflect.KClass

private const val DEFAULT_DASHBOARD_PRIORITY = 500

enum class DefaultTourSettings(
    override val key: String,
    override val defaultPriority: Int,
    override val defaultValue: Boolean = false,
) : SettingKeyInterface<Boolean> {
    /**
     * 500 + 30 gives 530. WELCOME_TOUR_TAGS_VIEWED gets 510 and
     * WELCOME_TOUR_TAGS_VIEWED_IN_TAG_SCREEN gets 550.
     */
    WELCOME_PROVIDE_ADDRESS_VIEWED("WelcomeTourAddressViewed", DEFAULT_DASHBOARD_PRIORITY + 30),
    WELCOME_TOUR_TAGS_VIEWED("WelcomeTourTagsViewed", DEFAULT_DASHBOARD_PRIORITY + 10),
    CONTACT_SENDER_INBOX_TOUR_SHOWN(
        "ContactSenderInboxTourShown", DEFAULT_DASHBOARD_PRIORITY
    ),
    DASHBOARD_GET_STARTED_TOUR_SHOWN(
        "DashboardGetStartedTourShown", DEFAULT_DASHBOARD_PRIORITY
    ),
    WELCOME_TOUR_TAGS_VIEWED_IN_TAG_SCREEN(
        "WelcomeTourTagsViewedInTagScreen", DEFAULT_DASHBOARD_PRIORITY + 50
    ),
    /**
     * Two entries share this line. Both take priority 500 and default false, and their key strings
     * match their constant names.
     */
    TAG_INFO_TOUR_VIEWED("TAG_INFO_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY), DEVICES_INFO_TOUR_VIEWED(
        "DEVICES_INFO_TOUR_VIEWED", DEFAULT_DASHBOARD_PRIORITY
    ),
    DISPLAY_TOUR_SETTING_ID("displayTourSettingId", DEFAULT_DASHBOARD_PRIORITY);

    override val type: AttributeValueType = AttributeValueType.BOOLEAN
    val valueClassType: KClass<Boolean> = Boolean::class
}
