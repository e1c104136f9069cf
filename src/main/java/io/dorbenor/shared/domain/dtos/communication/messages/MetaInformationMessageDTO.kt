/*
 * Holds a hidden META_INFORMATION message whose payload is a mutable string-to-string map, read
 * and written through the keys in its companion object. Serialization goes through a custom
 * serializer rather than the generated one. The map values join the base class's variable
 * handling: they are reported as text strings needing variables and get rewritten when resolved
 * replacements arrive. `copy` duplicates the map and base attributes so the copy can be changed on
 * its own.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.serialization.serializer.communication.MetaInformationMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * @param information information map.
 */
@Serializable(with = MetaInformationMessageSerializer::class)
class MetaInformationMessageDTO(var information: MutableMap<String, String> = mutableMapOf()) : MessageDTO(MessageType.META_INFORMATION), HasVisibility {

    /**
     * Fixed to false, so this message type always reports itself as not visible.
     */
    override val visible = false

    /**
     * Turns a read-only map into a new mutable map for the primary constructor, then sets
     * senderId, which is a base class property and not a constructor parameter.
     */
    constructor(information: Map<String, String>, senderId: String? = null) : this(information.toMutableMap()) {
        this.senderId = senderId
    }

    fun addInformation(key: String, info: String) {
        information[key] = info
    }

    /**
     * Starts from the map the base class getter returns and adds every information value with type
     * TEXT, so map values take part in variable resolution alongside the base strings.
     */
    override val stringsWithVariables: MutableMap<String, AttributeValueType> get() {
        val resolvedVariablesAndTypes = super.stringsWithVariables
        for (info in information.values) {
            resolvedVariablesAndTypes[info] = AttributeValueType.TEXT
        }
        return resolvedVariablesAndTypes
    }

    override fun toStringHelper(): ObjectStringBuilder<*> {
        return super.toStringHelper().add(this::information)
    }

    /**
     * After the base replacements, each map value is run through VariableHelper.replaceVariables
     * with the same replacements, while keys stay untouched.
     */
    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        super.replaceResolvedVariables(replacements)
        //Todo what happens if there are multiple translated variables
        information.replaceAll { _, value -> VariableHelper.replaceVariables(value, replacements) }
    }

    /**
     * Only logs a warning here, since variables might still be replaced later.
     */
    override fun removeUnresolvedVariables() {
        // The base removal still runs; only the map values are left as they are, and the warning
        // is logged each time.
        super.removeUnresolvedVariables()
        log.warn { "Trying to remove unresolved variables in ${this::class.simpleName}, not allowed here, as variables might be replaced later." }
    }

    fun copy(): MetaInformationMessageDTO {
        // toMutableMap builds a new map, so later addInformation calls on either object do not
        // show up in the other.
        val metaInformationMessageDTO = MetaInformationMessageDTO(information.toMutableMap())
        metaInformationMessageDTO.copyBaseAttributes(this)
        return metaInformationMessageDTO
    }

    companion object {
        private const val serialVersionUID = -1414423097843986504L

        const val ACCEPTED_TERMS_OF_SERVICE_META_KEY_PREFIX = "accepted-terms-of-service:"
        const val EXPIRATION_DISABLED_KEY_PREFIX = "expiration-disabled:"
        const val FOLDER_ID_KEY = "thinkowl:folder-id-key"
        const val CASE_ID_KEY = "thinkowl:case-id"
        const val INTENT_ID_KEY = "thinkowl:intent-id-key"
        const val BUSINESS_PROCESS_DEFINITION_KEY = "thinkowl:process-definition-key"
        const val CUSTOM_INVITE_TEMPLATE_NAME = "custom-invite-template-name"
        const val CUSTOM_UPDATE_TEMPLATE_NAME = "custom-update-template-name"
        const val CUSTOM_ACTION_INVITE_TEMPLATE_NAME = "custom-action-template-name"
        const val DYNAMIC_ACTION_DESCRIPTION = "dynamic-action-description"
        const val DYNAMIC_ACTION_NAME = "dynamic-action-name"
        const val DORBENOR_ONBOARDING_CONVERSATION = "dorbenor:onboarding-conversation"
        const val THINKOWL_EXTERNAL_ID = "thinkowl:external_id"
        const val CONTACT_MAINTENANCE_COMPANY_ID = "contact-maintenance-company-id"
        const val CONTACT_MAINTENANCE_CONTACT_ID = "contact-maintenance-contact-id"
        const val START_TASK_KEY = "dorbenor:tasks:startTask"
        const val TRIGGERING_ACTION_ID = "dorbenor:action:id"
        const val ENABLE_CHATBOT = "thinkowl:enable-chatbot"

        private val log: Logger = getLogger(this)
    }
}
