/*
 * Converts by constant name; valueOf throws IllegalArgumentException when CollectionType lacks
 * that name.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

fun AttributeValueType.toCollectionType(): CollectionType {
    return CollectionType.valueOf(this.name)
}
