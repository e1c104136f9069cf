/*
 * Declares the contract for a company connection setting. Identity-like members such as publicId,
 * ask and foreignAccountSetting are read-only, while title, bonus points, tours, branding,
 * conversation settings, i18n texts and login options can be reassigned by callers.
 */
package io.dorbenor.shared.domain.dtos.company.interfaces

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelper
import io.dorbenor.shared.enums.TourType

interface CompanyConnectionSettingInterface {
    var attributes: BaseComposedAttribute
    var companyId: String
    val publicId: String
    var title: String?
    var description: String?
    val ask: CompanyConnectionSettingHelper
    val foreignAccountSetting: ForeignAccountSettingInterface?
    var initialBonusPoints: Int
    /**
     * Nullable, so callers must treat a missing tour map apart from an empty one.
     */
    var tours: Map<TourType, List<String>>?
    var enableBranding: Boolean
    var mainConversationSettings: ConversationSettingInterface?
    var customI18nTexts: MutableMap<String, String>
    var preferredLoginOptions: List<String>
}
