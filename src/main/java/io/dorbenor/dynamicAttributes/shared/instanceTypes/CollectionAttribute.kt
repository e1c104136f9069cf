/*
 * Base for collection-valued attributes. It adds containedType to describe the element kind,
 * alongside the value type handed to ValueAttribute.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType

abstract class CollectionAttribute<T : Collection<*>?> : ValueAttribute<T> {
    var containedType: CollectionType? = null

    /**
     * Leaves containedType null.
     */
    constructor(type: AttributeValueType) : super(type)
    constructor(modified: DateTime, type: AttributeValueType, containedType: CollectionType?) : super(modified, type) {
        this.containedType = containedType
    }
}
