/*
 * Gives conversation state fields as EntityField entries that set only serverPath.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationStateField(
    override val serverPath: String,
) : EntityField {
    /**
     * Each path is the camel-case form of its constant, e.g. SHARED_DOCUMENT_IDS becomes
     * sharedDocumentIds.
     */
    READ("read"),
    ROLE("role"),
    SHARED_DOCUMENT_IDS("sharedDocumentIds"),
    TASK_IDENTIFIERS("taskIdentifiers"),
    PERMISSIONS("permissions"),
}
