package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Queryable fields of a conversation, as the client's conversation store maps them.
 */
@Serializable
enum class ConversationField(override val serverPath: String) : EntityField {
    TYPE("type"),
    TITLE("title"),
    CHAT_PROVIDER("chatProvider"),
    POSSIBLE_ACTION("possibleAction"),
    SHARED_DOCUMENT_IDS("queryAttributes.data.sharedDocumentIds.value");
}
