/*
 * Defines the two date keys of a timespan, each with a field description given as a key in double
 * braces rather than display text.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import com.soywiz.klock.Date
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object TimespanSchema {
    val START = DynamicValueType.create("start")
        .ofValueType(AttributeValueType.DATE)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.timespan.start}}")
        .build<Date>()
    val END = DynamicValueType.create("end").ofValueType(AttributeValueType.DATE)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.timespan.end}}")
        .build<Date>()

    /**
     * Typed as DynamicValueType<Date> rather than DynamicType<*>, since both keys hold dates.
     */
    val composingTypes: List<DynamicValueType<Date>> = listOf(START, END)
    val concreteType = "timespan"

}
