/*
 * Names the upload request parts for meta information, the document and the file.
 */
package io.dorbenor.shared.domain.dtos.upload

object UploadRequestParts {
    const val ADDITIONAL_META_INFO = "meta"
    const val DOCUMENT = "document"
    const val FILE = "file"
}
