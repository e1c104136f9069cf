/*
 * Wraps a composed attribute and exposes its start and end dates through the TimespanSchema keys.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import com.soywiz.klock.Date
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

/**
 * By default wraps an empty attribute, so start and end read as null until set.
 */
class Timespan(
    attribute: ComposedAttribute = BaseComposedAttribute(),
) : WrappedAttribute(attribute) {
    val start: Date? get() = get(TimespanSchema.START)
    val end: Date? get() = get(TimespanSchema.END)
}
