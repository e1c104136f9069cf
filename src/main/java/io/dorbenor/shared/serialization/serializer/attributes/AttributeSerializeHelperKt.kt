/*
 * Maps the value type of an attribute, or the element type of a collection attribute, to the
 * serializer for one value of that type. Primitive kinds use the built-in kotlinx serializers and
 * dates and times use the project's serializers. Nested sets and lists reuse the collection
 * attribute serializers. Any kind without a case throws, and the result is typed KSerializer<*>,
 * so callers cast it to the element type they need.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.serialization.DateSerializer
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.TimeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

fun AttributeValueType.getSerializer(): KSerializer<*> {
    return when (this) {
        AttributeValueType.TEXT -> String.serializer()
        AttributeValueType.INTEGER -> Int.serializer()
        AttributeValueType.LONG -> Long.serializer()
        AttributeValueType.DOUBLE -> Double.serializer()
        AttributeValueType.BOOLEAN -> Boolean.serializer()
        AttributeValueType.DATE -> DateSerializer
        AttributeValueType.DATE_TIME -> DateTimeSerializer
        AttributeValueType.TIME -> TimeSerializer
        AttributeValueType.SET -> BaseSetAttributeSerializer
        AttributeValueType.LIST -> BaseListAttributeSerializer
        else -> throw Exception("serializer for $this is not defined")
    }
}

/**
 * Unlike the AttributeValueType mapping, this has no TIME case and adds ATTRIBUTE, whose elements
 * are decoded as full attributes through AttributeSerializer. ENUMERATION also has no case here,
 * so BaseCollectionAttributeSerializer resolves it before calling.
 */
fun CollectionType.getSerializer(): KSerializer<*> {
    return when (this) {
        CollectionType.TEXT -> String.serializer()
        CollectionType.INTEGER -> Int.serializer()
        CollectionType.LONG -> Long.serializer()
        CollectionType.DOUBLE -> Double.serializer()
        CollectionType.BOOLEAN -> Boolean.serializer()
        CollectionType.DATE -> DateSerializer
        CollectionType.DATE_TIME -> DateTimeSerializer
        CollectionType.SET -> BaseSetAttributeSerializer
        CollectionType.LIST -> BaseListAttributeSerializer
        CollectionType.ATTRIBUTE -> AttributeSerializer
        else -> throw Exception("serializer for $this is not defined")
    }
}
