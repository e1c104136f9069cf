/*
 * Exposes three document fields as action-condition fields by copying every path of the matching
 * DocumentField.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * realField is a plain constructor parameter, so only the copied paths outlive construction.
 */
@Serializable
enum class ActionConditionField(realField: EntityField) : EntityField {
    AMOUNT(DocumentField.BILLING_INFORMATION_AMOUNT),
    ISSUE_DATE(DocumentField.ISSUE_DATE),
    SENDER(DocumentField.SENDER);

    // Paths are copied once from the referenced document field
    override val clientPath = realField.clientPath
    override val serverPath = realField.serverPath
    override val apiPath = realField.apiPath
    override val searchPath = realField.searchPath
    override val parts = realField.parts
}
