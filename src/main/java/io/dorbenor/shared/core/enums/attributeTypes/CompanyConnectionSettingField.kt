/*
 * Lists company connection setting fields with separate server, client and API paths; apiPath
 * copies clientPath unless given.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class CompanyConnectionSettingField(
    override val serverPath: String,
    override val clientPath: String,
    override val apiPath: String = clientPath,
) : EntityField {
    /**
     * The server side reads userId, while client and API both use companyId.
     */
    COMPANY_ID("userId", "companyId"),
    TITLE("title", "title"),
    DESCRIPTION("description", "description"),
}
