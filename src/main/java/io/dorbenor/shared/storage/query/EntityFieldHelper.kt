/*
 * Combines several entity fields into one nested field whose paths are the paths of its parts
 * joined with dots. The vararg constructor and the vararg createCombined first flatten nested
 * combined fields, so parts holds only leaf fields. The list constructor and the list
 * createCombined keep the list as given. Equality and hashing use only the client and server
 * paths.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.serialization.serializer.query.EntityFieldHelperSerializer
import kotlinx.serialization.Serializable

// Paths of combined fields, joined with dots.
@Serializable(with = EntityFieldHelperSerializer::class)
class EntityFieldHelper(override val parts: List<EntityField>) : EntityField {
    constructor(vararg fields: EntityField) : this(nativeAttributeTypes(listOf(*fields)))

    override val serverPath: String = parts.joinToString(".") { it.serverPath }
    override val clientPath: String = parts.joinToString(".") { it.clientPath }
    override val searchPath: String = parts.joinToString(".") { it.searchPath }
    override val apiPath: String = parts.joinToString(".") { it.apiPath }

    override fun hashCode(): Int {
        return (clientPath.hashCode() + 31) * 31 + serverPath.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means an EntityFieldHelper never equals an enum field that has the
        // same paths.
        if (other == null || EntityFieldHelper::class.java != other.javaClass) return false
        other as EntityFieldHelper
        return clientPath == other.clientPath && serverPath == other.serverPath
    }

    override fun toString(): String {
        return parts.toString()
    }

    companion object {
        fun nativeAttributeTypes(fields: List<EntityField>): List<EntityField> =
            fields.flatMap { nativeAttributeTypes(it) }

        fun nativeAttributeTypes(field: EntityField): List<EntityField> =
            if (field.parts.size <= 1 && field.parts[0] !is EntityFieldHelper) {
                field.parts
            } else {
                nativeAttributeTypes(field.parts)
            }

        fun createCombined(fields: List<EntityField>): EntityField =
            EntityFieldHelper(fields)

        fun createCombined(vararg fields: EntityField): EntityField =
            EntityFieldHelper(*fields)

        fun clientPathFromAttributeTypes(vararg fields: EntityField): String =
            createCombined(*fields).clientPath
    }
}
