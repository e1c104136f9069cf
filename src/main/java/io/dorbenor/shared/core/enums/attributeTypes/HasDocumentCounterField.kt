/*
 * Gives the single document counter field the server path "documentCounter" as an EntityField.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class HasDocumentCounterField(
    override val serverPath: String
) : EntityField {
    DOCUMENT_COUNTER("documentCounter")
}
