/*
 * Serializable reasons a document export can fail; UNKNOWN is the response's default.
 */
package io.dorbenor.shared.http.taxes

import kotlinx.serialization.Serializable

@Serializable
enum class ExportError {
    INVALID_CREDENTIALS,
    SERVICE_UNAVAILABLE,
    INVALID_UPLOAD_PATH,
    INVALID_FILETYPE,
    FILE_SIZE_LIMIT_EXCEEDED,
    UNKNOWN
}
