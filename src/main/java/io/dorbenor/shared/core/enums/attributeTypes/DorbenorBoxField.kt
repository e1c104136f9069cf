/*
 * Maps each box field to the string path the server uses for it, so the field can serve as an
 * EntityField.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class DorbenorBoxField(override val serverPath: String) : EntityField {
    BOX_NR("boxNr"),
    BOX_NAME("boxName"),
    DOCUMENT_IDS("documentIds"),
    QR_CODE("qrCode"),
    PUBLIC_ACCESSIBLE("publicAccessible");
}
