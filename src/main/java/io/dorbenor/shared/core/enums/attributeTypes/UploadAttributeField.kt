/*
 * Names upload attribute fields for queries. Each entry passes only a client path, and the server
 * path defaults to it, so SOURCE_ID is "sourceId" on both sides.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class UploadAttributeField(override val clientPath: String, override val serverPath: String = clientPath) :
    EntityField {
    CONNECT_TYPE("connectType"),
    SOURCE_ID("sourceId"),
    SOURCE_ACCOUNT_ID("sourceAccountId"),
    SOURCE_ACCOUNT_NAME("sourceAccountName"),
    SOURCE_REMOTE_ID("sourceRemoteId"),
    SOURCE_DETAILS("sourceDetails"),

    /**
     * The path is camel-case "appName", even though the constant name has no underscore.
     */
    APPNAME("appName"),

    ORIGINAL_FILE_TYPE("originalFileType"),
    ORIGINAL_FILE_NAME("originalFileName"),
    UPLOAD_DATE("uploadDate"),

    UPLOAD_META_DATA("uploadMetaData");
}
