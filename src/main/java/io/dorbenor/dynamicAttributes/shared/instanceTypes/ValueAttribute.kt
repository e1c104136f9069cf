/*
 * Base for attributes that hold a single value. The type property records the value's kind, may be
 * null and stays writable after construction.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.common.AttributeValueType

abstract class ValueAttribute<T> : Attribute {
    open var type: AttributeValueType? = null

    constructor(type: AttributeValueType?) : super() {
        this.type = type
    }

    constructor(modified: DateTime, type: AttributeValueType?) : super(modified) {
        this.type = type
    }

    abstract val value: T
}
