/*
 * Serializes constraints polymorphically, choosing the concrete serializer from the constraint's
 * ConstraintType. Deserializing reads the whole element, maps its constraintType string through
 * ConstraintType.fromString, then decodes the same object with the serializer found for that type.
 * Serializing looks up the serializer from value.constraintType and writes exactly the JSON it
 * produces. Both directions require JSON.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.logging.getLogger

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@OptIn(InternalSerializationApi::class)
object DynamicAttributeConstraintSerializer : KSerializer<DynamicAttributeConstraint> {
    private val log = getLogger(DynamicAttributeConstraintSerializer)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("DynamicConstraintSerializer", SerialKind.CONTEXTUAL)

    /**
     * Looks up the serializer of the type's constraintClass by class, which is why
     * InternalSerializationApi is opted in.
     */
    private fun getSerializer(constraintType: ConstraintType): KSerializer<out DynamicAttributeConstraint> =
        constraintType.constraintClass.serializer()

    override fun deserialize(decoder: Decoder): DynamicAttributeConstraint {
        val jsonDecoder =
            decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        val json = jsonDecoder.decodeJsonElement()

        // Only a JSON object is accepted. Arrays, primitives and null throw
        // IllegalArgumentException.
        return when (json) {
            is JsonObject -> {
                // A missing key leaves type null. Null content is passed on to fromString as null.
                val type = json["constraintType"]?.let {
                    ConstraintType.fromString(it.jsonPrimitive.contentOrNull)
                }
                if (type == null) throw IllegalArgumentException("no type found")
                getSerializer(type).let {
                    log.info { "selected serializer $it" }
                    // The full object, constraintType included, goes to the concrete serializer.
                    jsonDecoder.json.decodeFromJsonElement(
                        it,
                        json
                    )
                }
            }

            else -> throw IllegalArgumentException("invalid json")
        }
    }

    override fun serialize(encoder: Encoder, value: DynamicAttributeConstraint) {
        val jsonEncoder =
            encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        // The cast is needed because the lookup returns an out-projected serializer. It matches
        // here because the serializer comes from the value's own type.
        @Suppress("UNCHECKED_CAST")
        val serializer = getSerializer(value.constraintType) as KSerializer<DynamicAttributeConstraint>
        log.info { "selected serializer $serializer" }
        // The value is encoded to a tree first and then written, so constraintType is present only
        // if the concrete class serializes it.
        jsonEncoder.encodeJsonElement(jsonEncoder.json.encodeToJsonElement(serializer, value))
    }
}
