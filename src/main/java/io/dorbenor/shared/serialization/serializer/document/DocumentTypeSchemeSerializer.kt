/*
 * Writes the JSON form of a DocumentTypeSchemeDTO by hand and works only with Json encoders and
 * decoders. Deserialization reads the whole payload as a JsonObject and picks out each field by
 * key. It hands the schema to DynamicTypePolymorphSerializer and the timestamps to
 * DateTimeSerializer. It then applies the optional fields to a DTO built from id and schema.
 * Serialization writes the same keys the reader looks up.
 */
package io.dorbenor.shared.serialization.serializer.document

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@OptIn(InternalSerializationApi::class)
object DocumentTypeSchemeSerializer : KSerializer<DocumentTypeSchemeDTO> {
    /**
     * The descriptor declares an OBJECT kind with no elements; the real shape is set by the key
     * handling in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("DocumentTypeSchemeSerializer", StructureKind.OBJECT)

    override fun deserialize(decoder: Decoder): DocumentTypeSchemeDTO {
        // A non-JSON format fails here with IllegalStateException, and a non-object payload fails
        // on the next line with IllegalArgumentException.
        val jsonDecoder = decoder as? JsonDecoder ?: error("decoder should be for json")
        val element = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
        // id is mandatory: a missing key or JSON null throws NullPointerException from !!.
        val id = element["id"]!!.jsonPrimitive.contentOrNull!!
        // A missing key or explicit null becomes an empty map, so the DTO always receives a
        // non-null dictionary.
        val i18nDictionary: Map<String, String> = element["i18nDictionary"]?.let { jsonDecoder.json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()).nullable, it) } ?: mutableMapOf()
        val schemaDefinition: DynamicType<*>? = element["schemaDefinition"]?.let { jsonDecoder.json.decodeFromJsonElement(DynamicTypePolymorphSerializer, it) }
        // deleted falls back to false when the key is absent, null, or not parseable as a boolean.
        val deleted: Boolean = element["deleted"]?.jsonPrimitive?.booleanOrNull ?: false
        val created: DateTime? = element["created"]?.let { jsonDecoder.json.decodeFromJsonElement(DateTimeSerializer.nullable, it) }
        // created and modified stay null when the key is missing or JSON null.
        val modified: DateTime? = element["modified"]?.let { jsonDecoder.json.decodeFromJsonElement(DateTimeSerializer.nullable, it) } ?: null
        // Only id and schemaDefinition go through the constructor; the other properties are
        // assigned afterwards.
        return DocumentTypeSchemeDTO(id, schemaDefinition).apply {
            this.i18nDictionary = i18nDictionary
            this.deleted = deleted
            this.created = created
            this.modified = modified
        }
    }

    override fun serialize(encoder: Encoder, value: DocumentTypeSchemeDTO) {
        val jsonEncoder = encoder as? JsonEncoder ?: error("encoder should be for json")
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                put("id", value.id)
                put("i18nDictionary", jsonEncoder.json.encodeToJsonElement(MapSerializer(String.serializer(), String.serializer()), value.i18nDictionary))
                // A null schema is left out rather than written as null, and the reader then
                // treats the missing key as null.
                value.schemaDefinition?.let { put("schemaDefinition", jsonEncoder.json.encodeToJsonElement(DynamicTypePolymorphSerializer, it as DynamicType<Any>)) }
                put("deleted", value.deleted)
                // Unlike the schema, null timestamps are written as explicit JSON null, which the
                // reader turns back into null.
                put("created", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer.nullable, value.created))
                put("modified", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer.nullable, value.modified))
            }
        )
    }
}
