/*
 * Names action-description fields with their server paths. The other EntityField members keep the
 * interface's own implementations, since no constant overrides them.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ActionDescriptionField(override val serverPath: String) : EntityField {
    TITLE("title"),
    PRIORITY("priority"),
    GROUP_ID("groupId"),
    CONVERSATION_TEMPLATE_ID("conversationTemplateId"),
    PUBLISH_STATE("publishState"),
    ACCESS_LEVEL("accessLevel")
}
