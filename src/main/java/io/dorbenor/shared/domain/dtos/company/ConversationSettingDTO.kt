/*
 * Holds conversation settings, most of which are typed views over a single BaseComposedAttribute
 * store keyed by DynamicType constants. Each property getter reads through the get operator and
 * each setter writes through the set operator, so attributes and startMessages are the only stored
 * fields. The additional-permission sets read as empty when their key is missing, while the roles
 * and the other permission sets stay nullable. The Type enum links a serialized tag to its
 * concrete class, and equality looks only at the stored fields and the runtime class.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.domain.dtos.company.interfaces.ConversationSettingInterface
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
open class ConversationSettingDTO(
    val type: Type = ConversationSettingDTO.Type.CONVERSATION_SETTING,
) : ConversationSettingInterface {

    /**
     * Every delegated property lives in this store, so serializing it with the custom serializer
     * carries all of them at once.
     */
    @Serializable(with = ComposedAttributeSerializer::class)
    override var attributes: BaseComposedAttribute = BaseComposedAttribute()

    /**
     * Unlike the other properties, this one is stored directly and not in attributes.
     */
    override var startMessages: List<MessageDTO>? = null

    override var userPermissions: Set<ConversationAction>?
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.USER_PERMISSIONS)
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.USER_PERMISSIONS, value)
        }

    /**
     * This is not an override, so it is reachable only through this class and its subclasses, not
     * through the interface.
     */
    var conversationPermissions: Set<ConversationAction>?
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.CONVERSATION_PERMISSIONS)
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.CONVERSATION_PERMISSIONS, value)
        }

    override var userRole: Role?
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.USER_ROLE)
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.USER_ROLE, value)
        }

    override var companyRole: Role?
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.COMPANY_ROLE)
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.COMPANY_ROLE, value)
        }

    /**
     * Reading never yields null, because a missing key reads as emptySet().
     */
    override var defaultAdditionalPermissions: Set<String>
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.DEFAULT_ADDITIONAL_PERMISSIONS) ?: emptySet()
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.DEFAULT_ADDITIONAL_PERMISSIONS, value)
        }

    override var userAdditionalPermissions: Set<String>
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.USER_ADDITIONAL_PERMISSIONS) ?: emptySet()
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.USER_ADDITIONAL_PERMISSIONS, value)
        }

    override var companyAdditionalPermissions: Set<String>
        get() = get(CompanyConnectionSettingAttributes.ConversationAttributes.COMPANY_ADDITIONAL_PERMISSIONS) ?: emptySet()
        set(value) {
            set(CompanyConnectionSettingAttributes.ConversationAttributes.COMPANY_ADDITIONAL_PERMISSIONS, value)
        }

    /**
     * The key's type parameter fixes the result type, so callers need no cast, and a null result
     * is possible.
     */
    operator fun <T : Any> get(key: DynamicType<T>): T? = attributes[key]

    /**
     * Every property setter goes through here and passes its value, null included, unchanged to
     * attributes.set.
     */
    operator fun <T : Any> set(key: DynamicType<T>, value: T?) {
        attributes.set(key, value)
    }

    /**
     * The constructor defaults to CONVERSATION_SETTING, and each constant names the class that its
     * tag stands for.
     */
    @Serializable
    enum class Type(
        val clazz: KClass<out ConversationSettingDTO>,
    ) {
        CONVERSATION_SETTING(clazz = ConversationSettingDTO::class),
        DOCUMENT_CONVERSATION_SETTING(clazz = DocumentConversationSettingDTO::class),
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means that a subclass instance never equals a base instance,
        // even when their attributes match.
        if (javaClass != other?.javaClass) return false

        other as ConversationSettingDTO

        // The type field is left out, which leaves the attribute store and the start messages as
        // the only compared state.
        return attributes == other.attributes && startMessages == other.startMessages
    }

    override fun hashCode(): Int {
        // Starting from 1, each value multiplies by 31 and adds its hash, with null as 0; for an
        // attributes hash of 2 and null messages, this gives (1·31+2)·31+0 = 1023.
        return listOf(
            attributes,
            startMessages,
        ).fold(initial = 1) { hash, any ->
            hash * 31 + (any?.hashCode() ?: 0)
        }
    }
}
