package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper around [FeatureLicenseSurrogate], serialized under the name "FeatureLicense".
 */
@Serializable
@SerialName("FeatureLicense")
class LicenseWrapper(val license: FeatureLicenseSurrogate) : BaseDTO()
