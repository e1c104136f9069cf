package io.dorbenor.shared.http.document

/**
 * One page file of an upload; it becomes a multipart part named after fileName.
 */
class UploadPage(
    val fileName: String,
    val dataBytes: ByteArray,
)
