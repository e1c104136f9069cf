/*
 * Holds an ordered list value. equalWithoutModified ignores the timestamp and compares the lists
 * element by element, in order.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.serialization.serializer.attributes.BaseListAttributeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BaseListAttributeSerializer::class)
class BaseListAttribute<T>(value: Collection<T>?, modified: DateTime, type: CollectionType?, attributeGroup: String? = "VALUE") : ListAttribute<T>(modified, type) {

    /**
     * Copies value and containedType under a new timestamp. attributeGroup is not passed on, so
     * the copy gets the default "VALUE".
     */
    constructor(listAttribute: BaseListAttribute<T>, modified: DateTime) : this(
        value = listAttribute.value,
        modified = modified,
        type = listAttribute.containedType
    )

    init {
        this.attributeGroup = attributeGroup
    }

    /**
     * toList takes a snapshot, so later changes to the passed collection don't show here. A null
     * collection stays null and then hashes to 0.
     */
    override val value = value?.toList()

    override fun hashCodeWithoutModified(): Int = value.hashCode()

    override fun equalWithoutModified(other: Attribute?): Boolean {
        if (this === other) return true
        // A set attribute with the same elements never matches, because the type check requires a
        // BaseListAttribute.
        return other is BaseListAttribute<*> && value == other.value
    }

    override fun toString() = "$value"

    companion object {
    }
}
