/*
 * Converts every FeatureLicense to and from one flat FeatureLicenseSurrogate. Serialize copies the
 * common fields, then fills only those the concrete class has. Deserialize picks the class by
 * className (the simple class name) and builds it, throwing SerializationException when a field
 * that class needs is null or the name is unknown. The key travels as its keyId alone and is
 * rebuilt with FeatureKey.createUnsafe.
 */
package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.domain.limit.FixedLimitLicense
import io.dorbenor.shared.domain.limit.MinimumLimitLicense
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes every license as a FeatureLicenseSurrogate; className tells which license
 * class it is and so which of the optional fields it carries.
 */
object FeatureLicenseSerializer : KSerializer<FeatureLicense> {
    /**
     * The wire shape is the surrogate's, so this descriptor and both encode and decode calls use
     * the same surrogate serializer.
     */
    override val descriptor: SerialDescriptor = FeatureLicenseSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: FeatureLicense) {
        // simpleName is null for anonymous classes, so the !! throws for an anonymous license
        // object.
        val surrogate = FeatureLicenseSurrogate(value::class.simpleName!!, FeatureKeySurrogate(value.key.keyId)).apply {
            // These common fields are copied for every license class; the when below adds only the
            // class-specific ones.
            id = value.id
            created = value.created
            modified = value.modified
            deleted = value.deleted
            version = value.version
        }
        // allowed is only read where the license stores it; the limit licenses throw on it.
        when (value) {
            is BooleanLicense -> surrogate.allowed = value.allowed
            is ConsumableLicense -> {
                // On reading, only allowedMaximum is required; refreshCycle, used, expireDate and
                // expireSetting are passed back as they are, null included.
                surrogate.allowedMaximum = value.allowedMaximum
                surrogate.refreshCycle = value.refreshCycle
                surrogate.used = value.used
                surrogate.expireDate = value.expireDate
                surrogate.expireSetting = value.expireSetting
            }
            is FixedLimitLicense -> surrogate.limitValue = value.limitValue
            is MinimumLimitLicense -> surrogate.limitValue = value.limitValue
        }
        // The output therefore has exactly the surrogate's fields, with unused class-specific ones
        // left at whatever the surrogate holds.
        encoder.encodeSerializableValue(FeatureLicenseSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): FeatureLicense {
        // Decoding the whole surrogate first makes className available before choosing which
        // license to build.
        val surrogate = decoder.decodeSerializableValue(FeatureLicenseSurrogate.serializer())
        val keyId = surrogate.key.keyId
        // A local helper that turns a missing field into a SerializationException naming the
        // license's keyId and the field.
        fun <T> T?.required(name: String): T = this ?: throw SerializationException("license $keyId has no $name")
        // Matches the same simpleName strings that serialize writes, so renaming a license class
        // stops data written under the old name from being read.
        val license = when (surrogate.className) {
            BooleanLicense::class.simpleName -> BooleanLicense(FeatureKey.createUnsafe(keyId), surrogate.allowed.required("allowed"))
            ConsumableLicense::class.simpleName -> ConsumableLicense(
                FeatureKey.createUnsafe(keyId),
                surrogate.allowedMaximum.required("allowedMaximum"),
                surrogate.refreshCycle,
                surrogate.used,
                surrogate.expireDate,
                surrogate.expireSetting,
            )
            // Both limit licenses read the shared limitValue field; only className tells them
            // apart.
            FixedLimitLicense::class.simpleName -> FixedLimitLicense(FeatureKey.createUnsafe(keyId), surrogate.limitValue.required("limitValue"))
            MinimumLimitLicense::class.simpleName -> MinimumLimitLicense(FeatureKey.createUnsafe(keyId), surrogate.limitValue.required("limitValue"))
            else -> throw SerializationException("unknown license class ${surrogate.className} for $keyId")
        }
        // Created, modified, deleted and version are set after construction, since the
        // constructors called here take only the key and value fields.
        return license.apply {
            created = surrogate.created
            modified = surrogate.modified
            deleted = surrogate.deleted
            version = surrogate.version
        }
    }
}
