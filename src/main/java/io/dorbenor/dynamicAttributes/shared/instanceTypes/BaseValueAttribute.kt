/*
 * Holds a single typed value and keeps two notions of equality. equalWithoutModified compares only
 * the value. Its own equals and hashCode also compare modified and type, replacing the base-class
 * versions.
 */
package io.dorbenor.dynamicAttributes.shared.instanceTypes

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.serialization.serializer.attributes.BaseValueAttributeJsonSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = BaseValueAttributeJsonSerializer::class)
class BaseValueAttribute<T>(override val value: T, override val modified: DateTime, override var type: AttributeValueType?) : ValueAttribute<T>(modified, type) {

    /**
     * type is ignored here, so a TEXT attribute and an ENUMERATION attribute holding equal values
     * match.
     */
    override fun equalWithoutModified(other: Attribute?) = this === other || other is BaseValueAttribute<*> && value == other.value

    override fun hashCodeWithoutModified(): Int = value.hashCode()

    override fun toString(): String {
        return "BaseValueAttribute(value=$value, modified=$modified, type=$type)"
    }

    /**
     * Unlike the base equals, type takes part here, and the other object must itself be a
     * BaseValueAttribute.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseValueAttribute<*>) return false

        if (value != other.value) return false
        if (modified != other.modified) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value or type contributes 0. With both null, the result is 31 *
        // modified.hashCode().
        var result = value?.hashCode() ?: 0
        result = 31 * result + modified.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun <T> ofValueType(type: AttributeValueType?, modified: DateTime, value: T): BaseValueAttribute<T> {
            // Throws IllegalArgumentException on a null type, although the primary constructor
            // itself accepts null.
            requireNotNull(type)
            return BaseValueAttribute(value, modified, type)
        }

        fun <T> ofValueType(type: AttributeValueType?, value: T): BaseValueAttribute<T> {
            // Stamps the attribute with the current time.
            return ofValueType(type, DateTime.now(), value)
        }


    }
}
