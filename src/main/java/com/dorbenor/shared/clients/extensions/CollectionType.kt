/*
 * Maps by constant name; valueOf throws IllegalArgumentException when AttributeValueType lacks
 * that name.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

fun CollectionType.toAttributeValueType(): AttributeValueType {
    return AttributeValueType.valueOf(this.name)
}
