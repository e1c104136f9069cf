/*
 * Fixes a collection attribute's value type to SET with a Set value. The second constructor also
 * takes a modification time and the contained element type.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

abstract class SetAttribute<T> : CollectionAttribute<Set<T>?> {
    constructor() : super(AttributeValueType.SET)

    constructor(modified: DateTime, containedType: CollectionType?) : super(
        modified,
        AttributeValueType.SET,
        containedType
    )
}
