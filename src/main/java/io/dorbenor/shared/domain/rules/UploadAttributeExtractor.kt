/*
 * Maps each supported UploadAttributeField to the matching UploadAttribute property and wraps the
 * value with Operation.just, so callers of the FieldValueExtractor contract get an Operation.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.UploadAttributeField
import io.dorbenor.shared.domain.dtos.document.UploadAttribute
import io.dorbenor.shared.storage.query.EntityField

class UploadAttributeExtractor : FieldValueExtractor<UploadAttribute> {
    /**
     * The when is evaluated before Operation.just runs, so an unsupported field throws
     * IllegalArgumentException directly to the caller instead of being carried inside an
     * Operation; any EntityField other than the ten listed constants ends there.
     */
    override fun getValue(entity: UploadAttribute, field: EntityField): Operation<Any?> = Operation.just(when (field) {
        UploadAttributeField.CONNECT_TYPE -> entity.connectType
        UploadAttributeField.ORIGINAL_FILE_NAME -> entity.originalFileName
        UploadAttributeField.ORIGINAL_FILE_TYPE -> entity.originalFileType
        UploadAttributeField.SOURCE_ACCOUNT_ID -> entity.sourceAccountId
        UploadAttributeField.SOURCE_ACCOUNT_NAME -> entity.sourceAccountName
        UploadAttributeField.SOURCE_DETAILS -> entity.sourceDetails
        UploadAttributeField.SOURCE_ID -> entity.sourceId
        UploadAttributeField.SOURCE_REMOTE_ID -> entity.sourceRemoteId
        UploadAttributeField.UPLOAD_DATE -> entity.uploadDate
        UploadAttributeField.UPLOAD_META_DATA -> entity.uploadMetaData
        else -> throw IllegalArgumentException("UploadAttributeExtractor does not support field $field")
    })
}
