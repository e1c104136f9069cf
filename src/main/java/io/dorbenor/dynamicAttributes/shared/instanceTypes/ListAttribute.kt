/*
 * Fixes a collection attribute's value type to LIST with a List value. The second constructor also
 * takes a modification time and the contained element type.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

abstract class ListAttribute<T> : CollectionAttribute<List<T>?> {
    constructor() : super(AttributeValueType.LIST)

    constructor(modified: DateTime, containedType: CollectionType?) : super(
        modified,
        AttributeValueType.LIST,
        containedType
    )
}
