package io.dorbenor.shared.serialization.serializer.settings

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.serialization.serializer.ValueWithInformationSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Serializable stand-in for SettingApiDTO, used by SettingApiDTOSerializer. */
@Serializable
@SerialName("SettingApiDTO")
class SettingApiDTOSurrogate(
   @Serializable(with = ValueWithInformationSerializer::class)
   val value: Any?,
   val valueType: AttributeValueType,
   val priority: Int,
) : BaseDTO()
