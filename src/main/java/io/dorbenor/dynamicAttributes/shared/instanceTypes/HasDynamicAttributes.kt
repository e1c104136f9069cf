/*
 * Lets an entity read and write typed values directly; both operators only forward to its
 * dynamicAttributes container.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

interface HasDynamicAttributes {
    val dynamicAttributes: ComposedAttribute
    val keyOfCurrentSchema: String?

    operator fun <T> get(type: DynamicType<T>): T?
    = this.dynamicAttributes.get(type)

    operator fun <T> set(type: DynamicType<T>, value: T?)
    = this.dynamicAttributes.set(type, value)
}
