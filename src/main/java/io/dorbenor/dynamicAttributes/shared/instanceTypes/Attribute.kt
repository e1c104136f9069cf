/*
 * Base for all attribute instances. equals first compares the modification timestamp and then
 * defers to the subclass's value comparison, and hashing combines the same two parts. source and
 * attributeGroup take no part in either.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.serializer.attributes.AttributeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AttributeSerializer::class)
abstract class Attribute(open val modified: DateTime = DateTime.now(), open var source: AttributeSource = AttributeSource.default, var attributeGroup: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attribute) return false
        if (modified != other.modified) return false
        return equalWithoutModified(other)
    }

    abstract fun equalWithoutModified(other: Attribute?): Boolean

    /**
     * Stays consistent with equals: attributes equal there share modified and, by the subclass
     * contract, also share hashCodeWithoutModified.
     */
    override fun hashCode() = 31 * (31 + modified.hashCode()) + hashCodeWithoutModified()

    abstract fun hashCodeWithoutModified(): Int

}
