/*
 * Base for licenses addressed by a FeatureKey, whose keyId doubles as the DTO id; subclasses
 * decide allowed.
 */
package io.dorbenor.shared.domain.limit

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.serialization.serializer.FeatureLicenseSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(FeatureLicenseSerializer::class)
abstract class FeatureLicense(
    var key: FeatureKey<out FeatureLicense>,
) : BaseDTO() {

    /**
     * Always read from key.keyId; writes are discarded, so id follows key when key is reassigned.
     */
    override var id: String
        get() = key.keyId
        set(_) = Unit

    override val publicId: String by lazy { id }

    companion object {
    }

    val className: String? = this::class.simpleName

    abstract val allowed: Boolean

}
