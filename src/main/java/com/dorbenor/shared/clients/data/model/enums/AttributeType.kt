/*
 * Enumerates the shapes a document attribute value can take, from NULL to composed collections.
 */
package com.dorbenor.shared.clients.data.model.enums

/**
 * Document Attributes Type
 */
enum class AttributeType {
    NULL,
    VALUE,
    LIST,
    SET,
    COMPOSED,
    LIST_WITH_COMPOSED_ATTR,
    SET_WITH_COMPOSED_ATTR
}
