/*
 * Set-valued counterpart of the list attribute. The incoming collection is reduced to a set, so
 * duplicates collapse and comparison ignores order.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.serialization.serializer.attributes.BaseSetAttributeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BaseSetAttributeSerializer::class)
class BaseSetAttribute<T> : SetAttribute<T> {
    override val value: Set<T>?

    constructor(value: Collection<T>?, modified: DateTime, type: CollectionType?) : super(modified, type) {
        // toSet drops duplicates: [a, a, b] becomes {a, b}. A null collection leaves value null.
        this.value = value?.toSet()
    }

    /**
     * The no-argument form starts with an empty set rather than null, so hashCodeWithoutModified
     * returns the empty set's hash.
     */
    constructor() : super() {
        value = emptySet()
    }

    constructor(setAttribute: BaseSetAttribute<T>, modified: DateTime) : this(
        value = setAttribute.value,
        modified = modified,
        type = setAttribute.containedType
    ) {
        this.containedType = setAttribute.containedType
    }

    override fun hashCodeWithoutModified(): Int = value.hashCode()

    override fun equalWithoutModified(other: Attribute?): Boolean {
        if (this === other) return true
        // A BaseListAttribute holding the same elements is never equal, since the check requires a
        // BaseSetAttribute.
        return other is BaseSetAttribute<*> && value == other.value
    }

    override fun toString() = "$value"

    companion object {
    }
}
