package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Queryable fields that companies and contacts share (ContactinyApiDTO).
 */
@Serializable
enum class ContactinyObjectField(override val serverPath: String) : EntityField {
    CONTACT_TYPE("contactType"),
    CONTACT_STATUS("contactStatus"),
    CONNECTED_TO_TYPE("connectedToType");
}
