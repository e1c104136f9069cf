/*
 * Holds a bag of dynamic attributes for a foreign account setting, tagged with a Type kind. Reads
 * and writes go through the indexing operators, which delegate to the composed attribute
 * container. Equality requires the same runtime class and equal attributes.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.company.interfaces.ForeignAccountSettingInterface
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

@Serializable
open class ForeignAccountSettingDTO(
    var type: Type
) : ForeignAccountSettingInterface {
    /**
     * This field is serialized through ComposedAttributeSerializer rather than the generated
     * serializer, and each instance starts with an empty container.
     */
    @Serializable(with = ComposedAttributeSerializer::class)
    override val attributes: BaseComposedAttribute = BaseComposedAttribute()

    constructor() : this(Type.FOREIGN_ACCOUNT_SETTING)

    /**
     * Inside these operators the generic parameter named Type shadows the nested enum, so dto[key]
     * is typed by the key's value type.
     */
    operator fun <Type> get(key: DynamicType<Type>): Type? = attributes.get(key)

    operator fun <Type> set(key: DynamicType<Type>, value: Type?) {
        attributes.set(key, value)
    }

    // Equality and hash code only consider the attributes, not the type.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps a base instance from equaling a SharingForeignAccountDTO
        // with the same attributes, which keeps equality symmetric.
        if (other == null || this::class != other::class) return false
        other as ForeignAccountSettingDTO
        return attributes == other.attributes
    }

    override fun hashCode(): Int = attributes.hashCode()

    override fun toString(): String = "ForeignAccountSettingDTO(type=$type, attributes=$attributes)"

    @Serializable
    enum class Type {
        FOREIGN_ACCOUNT_SETTING,
        SHARING_ACCOUNT_SETTING,
        EXPORT_ACCOUNT_SETTING
    }
}
