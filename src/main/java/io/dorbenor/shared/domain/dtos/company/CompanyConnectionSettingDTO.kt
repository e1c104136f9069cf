/*
 * Holds one company's connection settings as a serializable object that mixes plain fields with
 * values kept in a typed attribute map. Several properties have no backing field: they read and
 * write through the get/set operators into attributes and supply a default when a key is missing.
 * Equality, hash code and the text form use the same subset of fields and leave out
 * allowedSecondAuthFactors, onboardingVersion and foreignAccountSetting.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.company.interfaces.CompanyConnectionSettingInterface
import io.dorbenor.shared.domain.dtos.company.interfaces.ConversationSettingInterface
import io.dorbenor.shared.enums.TourType
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.company.ConversationSettingInterfaceSerializer
import kotlinx.serialization.Serializable

@Serializable
class CompanyConnectionSettingDTO(
    override var companyId: String
) : BaseDTO(), CompanyConnectionSettingInterface {

    var testerEmails: List<String> = mutableListOf()
    var allowedSecondAuthFactors: List<AuthenticationFactor>? = null
    /**
     * A null value counts as old handling, the same as the legacy text (see useOldHandling).
     */
    var onboardingVersion: String? = null

    override var tours: Map<TourType, List<String>>? = mutableMapOf()
    /**
     * Uses a custom serializer and also stores the attribute-backed properties below, so replacing
     * this object also replaces their values.
     */
    @Serializable(with = ComposedAttributeSerializer::class) override var attributes: BaseComposedAttribute = BaseComposedAttribute()

    @Serializable(with = ConversationSettingInterfaceSerializer::class)
    override var mainConversationSettings: ConversationSettingInterface? = null

    override var foreignAccountSetting: ForeignAccountSettingDTO? = null

    override var customI18nTexts: MutableMap<String, String> = mutableMapOf()

    override var title: String? = null

    override var description: String? = null

    // Only an unset or legacy onboarding version uses the old handling
    val useOldHandling: Boolean get() = onboardingVersion == null || onboardingVersion == LEGACY_VERSION_TEXT

    /**
     * A missing key reads as 0, so a stored 0 and an unset key cannot be told apart here.
     */
    override var initialBonusPoints: Int
        get() = get(CompanyConnectionSettingAttributes.INITIAL_BONUS_POINTS) ?: 0
        set(value) = set(CompanyConnectionSettingAttributes.INITIAL_BONUS_POINTS, value)

    /**
     * A missing key reads as an empty list.
     */
    override var preferredLoginOptions: List<String>
        get() = get(CompanyConnectionSettingAttributes.PREFERRED_LOGIN_OPTIONS) ?: listOf()
        set(value) = set(CompanyConnectionSettingAttributes.PREFERRED_LOGIN_OPTIONS, value)

    override var enableBranding: Boolean
        get() = get(CompanyConnectionSettingAttributes.ENABLE_BRANDING) ?: false
        set(value) = set(CompanyConnectionSettingAttributes.ENABLE_BRANDING, value)

    /**
     * Evaluated on each access from the current state; this class keeps no cached helper.
     */
    override val ask: CompanyConnectionSettingHelper get() = CompanyConnectionSettingHelper.of(this)

    /**
     * Looks the key up in attributes, typed by the key's type parameter. The property getters
     * above turn a null result into their defaults.
     */
    operator fun <Type : Any?> get(key: DynamicType<Type>): Type? {
        return attributes[key]
    }

    /**
     * Writes straight into attributes, so the attribute-backed property setters depend on this.
     */
    operator fun <Type : Any?> set(key: DynamicType<Type>, value: Type) {
        attributes[key] = value
    }

    /**
     * The javaClass check means an instance of a subclass never equals an instance of this class,
     * and super.equals adds the state held by BaseDTO.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CompanyConnectionSettingDTO

        if (companyId != other.companyId) return false
        if (testerEmails != other.testerEmails) return false
        if (tours != other.tours) return false
        if (attributes != other.attributes) return false
        if (mainConversationSettings != other.mainConversationSettings) return false
        if (customI18nTexts != other.customI18nTexts) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Folds the same fields as equals with the factor 31, and a null field adds 0. This keeps
     * equal objects at equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + testerEmails.hashCode()
        result = 31 * result + (tours?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        result = 31 * result + (mainConversationSettings?.hashCode() ?: 0)
        result = 31 * result + customI18nTexts.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CompanyConnectionSettingDTO(companyId='$companyId', testerEmails=$testerEmails, tours=$tours, " +
            "attributes=$attributes, mainConversationSettings=$mainConversationSettings, " +
            "customI18nTexts=$customI18nTexts, title=$title, description=$description)"
    }

    /**
     * useOldHandling compares against LEGACY_VERSION_TEXT. The other constants are not used in
     * this class.
     */
    companion object {
        const val CURRENT_LAYOUT_VERSION_TEXT = "v1"
        const val CURRENT_ONBOARDING_VERSION_TEXT = "v1"
        const val LEGACY_VERSION_TEXT = "legacy"

        const val HEADER_STYLE_COLOR_TEXT = "color"
        const val HEADER_STYLE_IMAGE_TEXT = "image"
    }
}
