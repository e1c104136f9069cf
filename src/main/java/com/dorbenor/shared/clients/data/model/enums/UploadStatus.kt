/*
 * Lists document upload states, including analysis pending and an UNKNOWN value.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class UploadStatus {
    DOCUMENT_STATUS_UPLOAD_PENDING,
    DOCUMENT_STATUS_ANALYSIS_PENDING,
    DOCUMENT_STATUS_UPLOAD_DONE,
    UNKNOWN
}
