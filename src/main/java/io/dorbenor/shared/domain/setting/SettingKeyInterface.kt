/*
 * Contract that each setting key enum implements: storage key, default value, default priority and
 * value type.
 */
package io.dorbenor.shared.domain.setting

import io.dorbenor.shared.domain.common.AttributeValueType

interface SettingKeyInterface<ValueType> {
    val key: String
    val defaultValue: ValueType
    val defaultPriority: Int
    val type: AttributeValueType
}
