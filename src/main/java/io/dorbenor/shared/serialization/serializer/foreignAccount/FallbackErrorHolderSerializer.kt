/*
 * Decodes a json object into a FallbackErrorHolder that keeps the whole object as text and reads
 * three boolean suggestion flags from it. Before anything is read, the decoder must be a
 * JsonDecoder and the element must be an object. If either check fails, checkNotNull or
 * requireNotNull throws IllegalStateException or IllegalArgumentException.
 */
package io.dorbenor.shared.serialization.serializer.foreignAccount

import io.dorbenor.shared.domain.foreignAccounts.error.FallbackErrorHolder
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

object FallbackErrorHolderSerializer : KSerializer<FallbackErrorHolder> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("FallbackErrorHolderSerializer", StructureKind.OBJECT)

    @Suppress("NAME_SHADOWING")
    override fun deserialize(decoder: Decoder): FallbackErrorHolder {
        // The json element API used below exists only on JsonDecoder, so any other format driving
        // this serializer fails here with IllegalStateException.
        val decoder = checkNotNull(decoder as? JsonDecoder) { "decoder should be for json" }
        // An array, a primitive or json null fails with IllegalArgumentException, so every later
        // lookup can safely index by key.
        val json = requireNotNull(decoder.decodeJsonElement() as? JsonObject) { "invalid json" }
        // The text is rendered from the parsed JsonObject, so it is the re-encoded object and not
        // the exact input; whitespace from the input is not kept.
        val rawJson = json.toString()

        // keep the raw json and read only the suggestion flags; missing or non-boolean values count as `false`
        val suggestConfigureAccount = json["suggestConfigureAccount"]?.jsonPrimitive?.booleanOrNull ?: false
        // A key holding an object or array makes jsonPrimitive throw instead of defaulting. Json
        // null has no boolean value, so it becomes false, and so does a number such as 1.
        val suggestReauthenticateAccount = json["suggestReauthenticateAccount"]?.jsonPrimitive?.booleanOrNull ?: false
        val suggestRetryLater = json["suggestRetryLater"]?.jsonPrimitive?.booleanOrNull ?: false

        // The arguments are positional, so their order must match the FallbackErrorHolder
        // constructor.
        return FallbackErrorHolder(
            rawJson,
            suggestConfigureAccount,
            suggestReauthenticateAccount,
            suggestRetryLater,
        )
    }

    override fun serialize(encoder: Encoder, value: FallbackErrorHolder) { }
}
