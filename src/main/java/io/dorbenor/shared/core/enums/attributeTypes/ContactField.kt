/*
 * Maps contact fields to client, server, search and API paths. Any path left out falls back to
 * clientPath. @Serializable encodes entries by constant name, not by any path.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class ContactField(
    override val clientPath: String,
    override val serverPath: String = clientPath,
    override val searchPath: String = clientPath,
    override val apiPath: String = clientPath,
) : EntityField {
    /**
     * Only the server path differs here: primaryAddress, while search and API keep address.
     */
    ADDRESS("address", "primaryAddress", "address"),
    COMPANY("companyId"),
    CONTACT_IDS("contactIds"),
    /**
     * The API exposes this field as id, while the other three sides use publicId.
     */
    PUBLIC_ID("publicId", "publicId", "publicId", "id"),
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    EMAIL("email"),
    CONTACT__URL("url"),
    CONTACT__USER_PORTAL_URL("userPortalURL"),
    CONTACT__SUPPORT_URL("supportURL"),
    CONTACT__PHONE_NUMBER("phoneNumber"),
    CONTACT__MOBILE_NUMBER("mobileNumber"),
    CONTACT__FAX_NUMBER("faxNumber"),
    ;
}
