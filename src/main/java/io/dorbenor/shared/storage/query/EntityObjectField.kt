/*
 * Fixed top-level fields of stored entities. Each path defaults to the client path unless given,
 * as with ID, whose server and search paths are _id.
 */
package io.dorbenor.shared.storage.query

import kotlinx.serialization.Serializable

@Serializable
enum class EntityObjectField(
    override val clientPath: String,
    override val serverPath: String = clientPath,
    override val searchPath: String = clientPath,
    override val apiPath: String = clientPath
) : EntityField {
    ID("id", "_id", "_id", "id"),
    PUBLIC_ID("publicId"),
    CLAZZ("className"),

    DELETED("deleted"),
    MODIFIED("modified"),
    CREATED("created"),
    VERSION("version"),
    USER_ID("userId");
}
