/*
 * Lists conversation template fields, each paired with the server path string it exposes as its
 * EntityField serverPath.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationTemplateField(override val serverPath: String) : EntityField {
    UNIQUE_KIND("uniqueKind"),
    CONVERSATION_SETTINGS("conversationSettings"),
    /**
     * Dotted paths name nested values, here the kind held inside conversationSettings.
     */
    CONVERSATION_SETTINGS__KIND("conversationSettings.kind"),
    CONVERSATION_SETTINGS__BPMN_KEY("conversationSettings.businessProcessKey"),
    INITIAL_BUNDLES("initialBundles"),
    TEMPLATE_ID("templateId"),
    NAME("name"),
    CONVERSATION_SETTINGS__MESSAGES___TYPE("conversationSettings.messages.type"),
}
