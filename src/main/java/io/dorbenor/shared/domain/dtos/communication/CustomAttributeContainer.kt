/*
 * Pairs a dynamic composition schema with a composed attribute instance, treating both together as
 * the value's identity.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.shared.utils.ObjectStringBuilder

class CustomAttributeContainer(val schema: DynamicCompositionType<*>, val attribute: ComposedAttribute) {
    override fun toString() = ObjectStringBuilder(this::class.simpleName!!)
        .add(::schema)
        .add(::attribute)
        .toString()

    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other == null || CustomAttributeContainer::class.java != other.javaClass) {
        false
    } else {
        val that = other as CustomAttributeContainer
        that.schema == this.schema && that.attribute == this.attribute
    }

    /**
     * Adding the two hashes keeps hashCode consistent with equals, which compares both fields.
     */
    override fun hashCode():Int = attribute.hashCode() + schema.hashCode()
}
