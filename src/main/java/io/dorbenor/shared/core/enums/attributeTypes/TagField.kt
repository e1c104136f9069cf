/*
 * Names tag fields for queries. Server, search and API paths default to the client path, so COUNT
 * uses "documentCounter" in all four.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

@Serializable
enum class TagField(
    override val clientPath: String,
    override val serverPath: String = clientPath,
    override val searchPath: String = clientPath,
    override val apiPath: String = clientPath
) : EntityField {
    NAME("name"),
    COUNT("documentCounter"),
    LAST_ADDED("lastAdded");
}
