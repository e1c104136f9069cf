/*
 * Converts composed attributes to and from JSON objects with the keys modified, source, data, type
 * and attributeGroup. Decoding arrives through the decodeFromTree override of
 * AttributeSerializerBase, with an already parsed object and modification time. Encoding builds
 * the whole object itself. In both directions, each nested attribute under data goes through
 * AttributeSerializer, so composed attributes can nest. Encoding works only with a JSON encoder.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@OptIn(InternalSerializationApi::class)
object ComposedAttributeSerializer : AttributeSerializerBase<ComposedAttribute>() {
    const val COMPOSED_TYPE = "COMPOSED"
    /**
     * Contextual descriptor with no element layout, because the JSON shape is built by hand
     * instead of being described field by field.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("AttributeJsonSerializer", SerialKind.CONTEXTUAL)

    override fun decodeFromTree(
        input: JsonDecoder,
        tree: JsonObject,
        modified: DateTime
    ): ComposedAttribute = BaseComposedAttribute(
        source = tree["source"]?.let {
            // A missing source key falls back to AttributeSource.default instead of failing.
            input.json.decodeFromJsonElement(
                AttributeSource.serializer(),
                it
            )
        } ?: AttributeSource.default,
        data = (tree["data"]?.let {
            // Each map value is decoded by AttributeSerializer. A missing data key yields an empty
            // mutable map.
            input.json.decodeFromJsonElement(
                MapSerializer(String.serializer(), AttributeSerializer),
                it
            )
        } ?: mutableMapOf()),
        modified = modified
    )

    override fun serialize(encoder: Encoder, value: ComposedAttribute) {
        // Any non-JSON format is rejected with IllegalStateException, because the output is
        // assembled as a JsonElement.
        val jsonEncoder =
            encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        val map = buildJsonObject {
            put("modified", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer, value.modified))
            put("source", jsonEncoder.json.encodeToJsonElement(AttributeSource.serializer(), value.source))
            if (value is BaseComposedAttribute) {
                // BaseComposedAttribute exposes its map directly. Null entries are swapped for
                // NullAttribute, so AttributeSerializer never receives null.
                put(
                    "data", jsonEncoder.json.encodeToJsonElement(
                        MapSerializer(
                            String.serializer(),
                            AttributeSerializer
                        ),
                        value.data.mapValues { entry -> entry.value ?: NullAttribute() }
                    )
                )
            } else {

                // Other implementations are flattened from their attributes list, keyed by each
                // set's name. If two sets share a name, the later put replaces the earlier one.
                put(
                    "data", buildJsonObject {
                        value.attributes.forEach { set ->
                            put(
                                set.name,
                                jsonEncoder.json.encodeToJsonElement(
                                    AttributeSerializer,
                                    set.attribute ?: NullAttribute()
                                )
                            )
                        }
                    }
                )
            }
            // Both type and attributeGroup are written as COMPOSED, but decodeFromTree here reads
            // neither key.
            put("type", COMPOSED_TYPE)
            put("attributeGroup", COMPOSED_TYPE)
        }
        jsonEncoder.encodeJsonElement(map)
    }
}
