/*
 * Lists the upload stages a document can be in, from pending through analysis, plus a failed
 * state.
 */
package com.dorbenor.shared.clients.data.model.document

enum class DocumentUploadStatus {
    UPLOAD_PENDING,
    UPLOADING,
    ANALYSING,
    ANALYSED,
    UPLOAD_FAILED
}
