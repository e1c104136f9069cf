/*
 * Top-level JSON serializer for Attribute. Decoding dispatches on the JSON "type" field and
 * encoding dispatches on the runtime class, and each hands the real work to one of the
 * AttributeSerializerBase subclasses. Decoding first reads the whole value as a tree so the type
 * can be inspected, then decodes that tree again with the chosen serializer. A JSON null yields a
 * NullAttribute, and a non-JSON decoder or encoder throws IllegalStateException.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object AttributeSerializer : KSerializer<Attribute> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("AttributeJsonSerializer", SerialKind.CONTEXTUAL)

    override fun deserialize(decoder: Decoder): Attribute {
        (decoder as? JsonDecoder)?.let {
            if (it.decodeNotNullMark()) {
                // Only a JSON object can carry a type field, so an array or a bare primitive is
                // rejected here.
                val tree = it.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json: ${it.decodeString()}")
                // A missing, null or unlisted type, for example "TEXT", falls to
                // BaseValueAttributeJsonSerializer, so plain value attributes need no particular
                // type string.
                val serializer: AttributeSerializerBase<out Attribute> = when (tree["type"]?.jsonPrimitive?.contentOrNull) {
                    "COMPOSED" -> ComposedAttributeSerializer
                    "SET" -> BaseSetAttributeSerializer
                    "LIST" -> BaseListAttributeSerializer
                    else -> BaseValueAttributeJsonSerializer
                }
                // Decoding through it.json keeps the caller's Json configuration for the nested
                // decode.
                return it.json.decodeFromJsonElement(serializer, tree)
            } else {
                return NullAttribute()
            }
        }
        throw IllegalStateException("decoder should be for json")
    }

    override fun serialize(encoder: Encoder, value: Attribute) {
        (encoder as? JsonEncoder)?.let {
            // Composed, set and list attributes get their own serializers, and any other Attribute
            // goes to the value serializer.
            val serializer: AttributeSerializerBase<out Attribute> = when (value) {
                is ComposedAttribute -> ComposedAttributeSerializer
                is SetAttribute<*> -> BaseSetAttributeSerializer
                is ListAttribute<*> -> BaseListAttributeSerializer
                else -> BaseValueAttributeJsonSerializer
            }
            // The unchecked cast holds at runtime because the serializer was chosen from the
            // value's own class. Encoding to an element first lets that serializer's JSON be
            // written in place.
            val jsonElement = it.json.encodeToJsonElement(serializer as KSerializer<Attribute>, value)
            it.encodeJsonElement(jsonElement)
        } ?: throw IllegalStateException("encoder should be for json")
    }
}
