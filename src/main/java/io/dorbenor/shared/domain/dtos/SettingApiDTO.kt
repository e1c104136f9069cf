/*
 * Holds one setting value of any type, tagged with its AttributeValueType and an integer priority.
 * It is serialized through SettingApiDTOSerializer, and its equality and hash build on BaseDTO's
 * own.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.serialization.serializer.settings.SettingApiDTOSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable(with = SettingApiDTOSerializer::class)
class SettingApiDTO<Type>(
        val value: Type,
        val type: AttributeValueType,
        val priority: Int
) : BaseDTO() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact runtime-class comparison, not an is-check, means a subclass instance never
        // equals a SettingApiDTO.
        if (other == null || SettingApiDTO::class.java != other.javaClass) {
            return false
        }
        // The state inherited from BaseDTO must also match before the fields here are compared.
        if (!super.equals(other)) {
            return false
        }
        other as SettingApiDTO<*>
        return value == other.value &&
                type == other.type &&
                priority == other.priority
    }

    /**
     * Mixes the same fields that equals compares, so equal objects hash alike; a null value
     * contributes 0.
     */
    override fun hashCode(): Int =
            (((super.hashCode() * 31 + (value?.hashCode()?:0)) * 31 + type.hashCode()) * 31 + priority)

    override fun toString() = ObjectStringBuilder(SettingApiDTO::class.simpleName!!)
            .add(::type)
            .add(::value)
            .add(::priority)
            .toString()


}
