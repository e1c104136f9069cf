package io.dorbenor.shared.domain.common

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import kotlinx.serialization.Serializable

/**
 * The element types of list and set attributes. The names match AttributeValueType where both
 * have the type; ATTRIBUTE holds composed attributes.
 */
@Serializable
enum class CollectionType {
    TEXT,
    INTEGER,
    LONG,
    DOUBLE,
    BOOLEAN,
    DATE,
    DATE_TIME,
    LIST,
    SET,
    ENUMERATION,
    ATTRIBUTE;

    companion object {
        /**
         * The element type of a list or set schema: its contained value type, or ATTRIBUTE when the
         * elements have no value type (composed attributes).
         */
        fun getCollectionType(type: DynamicCollectionType<*>): CollectionType =
            type.containedType?.let { valueOf(it.name) } ?: ATTRIBUTE
    }
}
