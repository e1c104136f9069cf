/*
 * Maps reminder fields to server-side query paths; each constant is serializable and carries its
 * path through the EntityField contract.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ReminderField(override val serverPath: String) : EntityField {
    CREATED("created"),
    DESCRIPTION("description"),
    DETAILED_DESCRIPTION("detailedDescription"),
    START_DATE("startDate"),
    DOCUMENT_TITLE("documentTitle"),
    DOCUMENT_ID("documentId"),
    END_DATE("endDate"),
    DONE("done"),
    ASSIGNEES("assignees"),
}
