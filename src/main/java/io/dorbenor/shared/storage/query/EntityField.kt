package io.dorbenor.shared.storage.query

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

interface EntityField {
    val serverPath: String
    // Path of the field from the query-API. This is the same as the server path for most values
    val apiPath: String
        get() = serverPath

    val clientPath: String
        get() = serverPath

    // Name of the field when it is a search-criterion
    val searchPath: String
        get() = serverPath

    val attribute: DynamicType<*>?
        get() = null

    // The parts this EntityField consists of
    open val parts: List<EntityField>
        get() = listOf(this)

    /**
     * For an enum this gives the constant name, e.g. "EntityObjectField:ID". For EntityFieldHelper
     * it gives the parts list.
     */
    val serializedName: String
        get() = "${this::class.simpleName}:${this}"

    val attributeBaseName: String
        get() = "attributes"

}
