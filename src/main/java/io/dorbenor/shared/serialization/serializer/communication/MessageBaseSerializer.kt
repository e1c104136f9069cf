/*
 * Converts a message to one flat JSON object and back: this class handles the fields every message
 * shares, and subclasses handle the fields of their own type. On write, serialize gets a builder
 * block from serializeSpecific first. It then writes the common fields and runs that block inside
 * the same object, so subclass keys follow the common ones and replace any common key with the
 * same name. On read, deserializeSpecific builds the instance from the whole tree, and the common
 * fields are then copied onto it. Both directions work only with the JSON format.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlin.reflect.KClass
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
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

@OptIn(InternalSerializationApi::class)
abstract class MessageBaseSerializer<T : MessageDTO>(kClass: KClass<T>) : KSerializer<T> {

    /**
     * The name comes from the class's simple name, e.g. MetaInformationMessageDTO gives
     * "MetaInformationMessageDTOJsonSerializer". The descriptor is contextual and lists no
     * elements because the JSON shape is built by hand below, which needs the
     * InternalSerializationApi opt-in.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("${kClass.simpleName}JsonSerializer", SerialKind.CONTEXTUAL)

    /**
     * Returns a block instead of writing directly, so the base can run it inside its own
     * buildJsonObject.
     */
    abstract fun serializeSpecific(output: JsonEncoder, value: T): JsonObjectBuilder.() -> Unit

    override fun serialize(encoder: Encoder, value: T) {
        // Any encoder other than a JSON one fails with IllegalStateException.
        val jsonEncoder = (encoder as? JsonEncoder) ?: error("encoder should be for json")
        val specific = serializeSpecific(jsonEncoder, value)
        val unspecificJsonElement = buildJsonObject {
            put("id", jsonEncoder.json.encodeToJsonElement(value.id))
            put("direction", jsonEncoder.json.encodeToJsonElement(value.direction))
            // The timestamp goes through DateTimeSerializer explicitly, as it does on decode; the
            // other fields use the serializer for their static type.
            put("timestamp", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer, value.timestamp))
            put("message", jsonEncoder.json.encodeToJsonElement(value.message))
            put("important", jsonEncoder.json.encodeToJsonElement(value.important))
            put("i18nDictionary", jsonEncoder.json.encodeToJsonElement(value.i18nDictionary))
            put("senderName", jsonEncoder.json.encodeToJsonElement(value.senderName))
            put("sourceModule", jsonEncoder.json.encodeToJsonElement(value.sourceModule))
            put("processed", jsonEncoder.json.encodeToJsonElement(value.processed))
            put("senderId", jsonEncoder.json.encodeToJsonElement(value.senderId))
            put("onlyVisibleFor", jsonEncoder.json.encodeToJsonElement(value.onlyVisibleFor))
            put("type", jsonEncoder.json.encodeToJsonElement(value.type))
            put("attributes", jsonEncoder.json.encodeToJsonElement(value.attributes))
            // Runs last, so a specific key equal to a common one replaces it in the result.
            specific.invoke(this)
        }
        jsonEncoder.encodeJsonElement(unspecificJsonElement)
    }

    /**
     * Must build a new instance from the tree; the common fields set afterwards overwrite whatever
     * it gave them.
     */
    abstract fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): T

    override fun deserialize(decoder: Decoder): T {
        val jsonDecoder = (decoder as? JsonDecoder) ?: error("decoder should be for json")
        // A top-level JSON array or primitive is rejected with IllegalArgumentException.
        val decodedTree = (jsonDecoder.decodeJsonElement() as? JsonObject) ?: throw IllegalArgumentException("invalid json")
        val specificMessage = deserializeSpecific(jsonDecoder, decodedTree)
        // A missing key leaves the instance's current value; here a JSON null does the same,
        // because contentOrNull yields null and the let is skipped.
        decodedTree["id"]?.jsonPrimitive?.contentOrNull?.let { specificMessage.id = it }
        // Direction.valueOf throws IllegalArgumentException for any text that is not exactly a
        // constant name.
        decodedTree["direction"]?.jsonPrimitive?.contentOrNull?.let { specificMessage.direction = Direction.valueOf(it) }
        decodedTree["timestamp"]?.let { specificMessage.timestamp = jsonDecoder.json.decodeFromJsonElement(DateTimeSerializer, it) }
        // Unlike id, the fields message, senderName, sourceModule and senderId are assigned
        // unconditionally, so an absent key or JSON null sets them to null.
        specificMessage.message = decodedTree["message"]?.jsonPrimitive?.contentOrNull
        // boolean throws for content other than true or false, including JSON null.
        decodedTree["important"]?.jsonPrimitive?.let { specificMessage.important = it.boolean }
        decodedTree["i18nDictionary"]?.let { specificMessage.i18nDictionary = jsonDecoder.json.decodeFromJsonElement(it) }
        specificMessage.senderName = decodedTree["senderName"]?.jsonPrimitive?.contentOrNull
        specificMessage.sourceModule = decodedTree["sourceModule"]?.jsonPrimitive?.contentOrNull
        decodedTree["processed"]?.jsonPrimitive?.let { specificMessage.processed = it.boolean }
        specificMessage.senderId = decodedTree["senderId"]?.jsonPrimitive?.contentOrNull
        decodedTree["onlyVisibleFor"]?.let { specificMessage.onlyVisibleFor = jsonDecoder.json.decodeFromJsonElement(it) }
        decodedTree["attributes"]?.let { specificMessage.attributes = jsonDecoder.json.decodeFromJsonElement(it) }
        // type is not read from the tree; the returned message keeps whatever type its constructor
        // set.
        return specificMessage
    }
}
