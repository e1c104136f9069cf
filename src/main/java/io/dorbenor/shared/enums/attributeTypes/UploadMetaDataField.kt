/*
 * Lists the upload metadata attributes that queries can address. Each is an EntityField whose
 * single string serves as its search path, API path and server path alike.
 */
package io.dorbenor.shared.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField

enum class UploadMetaDataField(override val searchPath: String): EntityField {
    EMAIL_FROM("emailFrom"),
    EMAIL_TO("emailTo"),
    EMAIL_SUBJECT("emailSubject"),
    EMAIL_MESSAGE_ID("emailMessageId"),
    EMAIL_SENT_DATE("emailSentDate"),
    CLOUDSTORAGE_ID("cloudstorageId"),
    CLOUDSTORAGE_PATH("cloudstoragePath"),
    CLOUDSTORAGE_REVISION("cloudstorageRevision"),
    CRAWLER_COMPANY_ID("crawlerCompanyId"),
    SCANSERVICE_FOLDER_CATEGORY("scanserviceFolderCategory"),
    CRAWLER_FILE_NAME("crawlerFileName"),
    CHARGE_COMPANY_ID("chargeCompanyId"),
    USED_LICENSE("usedLicense"),
    /**
     * Paths with a colon, such as task:requestedDocumentType, are passed on unchanged to all three
     * paths. Nothing in this enum splits or interprets them.
     */
    TASK_REQUESTED_DOCUMENT_TYPE("task:requestedDocumentType"),
    ENHANCEMENT_CONFIGURATION_ADD_WATERMARK("documentEnhancementConfiguration:addWatermark"),
    ENHANCEMENT_CONFIGURATION_FORBID_ENHANCEMENT("documentEnhancementConfiguration:forbidImageEnhancement"),
    ENHANCEMENT_CONFIGURATION_ALLOWED_COLOR_MODE("documentEnhancementConfiguration:allowedColorMode");
    override val apiPath: String
        get() = searchPath
    override val serverPath: String
        get() = searchPath

    /**
     * Each field is its own only part, so parts always holds exactly one element, the constant
     * itself.
     */
    override val parts
        get() = listOf(this)
}
