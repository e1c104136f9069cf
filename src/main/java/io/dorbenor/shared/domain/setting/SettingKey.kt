package io.dorbenor.shared.domain.setting

import io.dorbenor.shared.domain.common.AttributeValueType

/**
 * One setting key of a given value type, for setting groups whose keys hold values of different types.
 */
class SettingKey<ValueType>(
    override val key: String,
    override val type: AttributeValueType,
    override val defaultValue: ValueType,
    override val defaultPriority: Int = 0,
) : SettingKeyInterface<ValueType> {
    override fun toString(): String = key
}
