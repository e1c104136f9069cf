/*
 * Shared JSON decoding for attribute serializers. It reads the value as a JSON object, decodes the
 * common "modified" and "source" fields and leaves the type-specific part to decodeFromTree in
 * each subclass. Subclasses supply the descriptor, decodeFromTree and the whole serialize side.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

abstract class AttributeSerializerBase<T : Attribute> : KSerializer<T> {
    abstract override val descriptor: SerialDescriptor

    abstract fun decodeFromTree(input: JsonDecoder, tree: JsonObject, modified: DateTime): T

    override fun deserialize(decoder: Decoder): T {
        (decoder as? JsonDecoder)?.let { input ->
            val tree = input.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
            // modified is decoded before decodeFromTree because subclasses receive it as a
            // constructor input. A missing field defaults to the current time, so decoding the
            // same JSON twice can give different timestamps.
            val modified = tree["modified"]?.let { input.json.decodeFromJsonElement(DateTimeSerializer, it) } ?: DateTime.now()
            val attribute = decodeFromTree(input, tree, modified)
            // source is assigned after construction, so decodeFromTree never handles it. A missing
            // field becomes AttributeSource.default.
            val source = tree["source"]?.let { input.json.decodeFromJsonElement(AttributeSource.serializer(), it) } ?: AttributeSource.default
            attribute.source = source
            return attribute
        }
        throw IllegalStateException("decoder should be for json")
    }

    abstract override fun serialize(encoder: Encoder, value: T)
}
