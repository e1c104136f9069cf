/*
 * Serializable form of a feature license, holding a class name and key fixed at construction plus
 * optional limit, usage and expiry values set afterwards.
 */
package io.dorbenor.shared.serialization.serializer

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.limit.ExpireSetting
import io.dorbenor.shared.domain.limit.RefreshCycle
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "FeatureLicense" is written as the type name, not this class's own name.
 */
@Serializable
@SerialName("FeatureLicense")
class FeatureLicenseSurrogate(
    val className: String,
    val key: FeatureKeySurrogate
) : BaseDTO() {
    /**
     * Each optional field defaults to null, so input that omits it decodes as null.
     */
    var allowed: Boolean? = null
    var allowedMaximum: Int? = null
    var refreshCycle: RefreshCycle? = null
    var used: Int? = null
    /**
     * DateTime needs the custom DateTimeSerializer to be encoded.
     */
    @Serializable(with = DateTimeSerializer::class)
    var expireDate: DateTime? = null
    var expireSetting: ExpireSetting? = null
    var limitValue: Int? = null
}
