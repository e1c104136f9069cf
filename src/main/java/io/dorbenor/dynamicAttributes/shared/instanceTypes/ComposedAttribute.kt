/*
 * Declares the keyed-container form of Attribute: subclasses hold child attributes under string
 * keys and also read and write values through a DynamicType. The secondary constructors default
 * the source to AttributeSource.default and the modification time to the current moment.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ComposedAttributeSerializer::class)
abstract class ComposedAttribute(modified: DateTime, source: AttributeSource) : Attribute(modified, source) {

    constructor(modified: DateTime) : this(modified, AttributeSource.default)

    constructor() : this(DateTime.now())

    abstract operator fun get(key: String): Attribute?
    fun getAttribute(key: String) = get(key)

    abstract operator fun <T> get(type: DynamicType<T>): T?

    abstract operator fun set(key: String, attribute: Attribute?)

    /**
     * getAttribute and setAttribute only forward to the operator forms, so overriding get or set
     * changes them as well.
     */
    fun setAttribute(key: String, attribute: Attribute?) = set(key, attribute)

    abstract val attributeKeys: Set<String>
    abstract fun getAttributeWithNullAttribute(key: String): Attribute?
    abstract val attributes: Iterable<NamedAttribute>
    abstract val attributesWithNullAttributes: Iterable<NamedAttribute>

    abstract val isEmpty: Boolean

    abstract operator fun <T> set(type: DynamicType<T>, value: T?)
}
