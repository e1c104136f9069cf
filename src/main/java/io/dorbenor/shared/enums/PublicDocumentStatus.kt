/*
 * Eleven serializable status constants; kotlinx.serialization encodes each by its declared name.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PublicDocumentStatus {
    UPLOADING,
    IP,
    OCR, ANALYSING, CLASSIFIED, DONE, DELETED, DELETED_PERMANENTLY, ERROR, LOCAL, NEW
}
