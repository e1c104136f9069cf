/*
 * Maps DocumentMessageDTO to and from JSON object keys as a MessageBaseSerializer subclass.
 * deserializeSpecific reads ten named keys from an already parsed JsonObject. serializeSpecific
 * returns a block that writes the same ten keys into a JsonObjectBuilder. Both sides use matching
 * names and types, so an object written here reads back with the same values.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

object DocumentMessageSerializer : MessageBaseSerializer<DocumentMessageDTO>(DocumentMessageDTO::class) {
    /**
     * Every key is read first and the DTO is built in one constructor call. For the string and
     * number fields, a missing key and a JSON null both give null.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): DocumentMessageDTO {
        // documentId is the only required key. If it is missing or JSON null, the !! throws a
        // NullPointerException and no DTO is built.
        val documentId: String = tree["documentId"]?.jsonPrimitive?.contentOrNull!!
        val documentType: String? = tree["documentType"]?.jsonPrimitive?.contentOrNull
        val identifier: String? = tree["identifier"]?.jsonPrimitive?.contentOrNull
        val subIdentifier: String? = tree["subIdentifier"]?.jsonPrimitive?.contentOrNull
        // A missing key defaults to false. A present value other than the literal true or false,
        // JSON null included, makes boolean throw.
        val remove = tree["remove"]?.jsonPrimitive?.boolean ?: false
        val status = tree["status"]?.jsonPrimitive?.contentOrNull
        val dontShare = tree["dontShare"]?.jsonPrimitive?.boolean ?: false
        // A missing key and JSON null both give a null set. An array such as ["a","a","b"] becomes
        // the two-element set {a, b}, because duplicates collapse.
        val unsharedIdentifiers = tree["unsharedIdentifiers"]?.let { shared ->
            input.json.decodeFromJsonElement(SetSerializer(String.serializer()).nullable, shared)
        }
        val shareIndex = tree["shareIndex"]?.jsonPrimitive?.intOrNull
        val shareTotal = tree["shareTotal"]?.jsonPrimitive?.intOrNull
        return DocumentMessageDTO(
            documentId = documentId,
            remove = remove,
            documentType = documentType,
            identifier = identifier,
            subIdentifier = subIdentifier,
            status = status,
            dontShare = dontShare,
            unsharedIdentifiers = unsharedIdentifiers,
            shareIndex = shareIndex,
            shareTotal = shareTotal
        )
    }

    /**
     * This returns a block instead of writing directly, so whichever JsonObjectBuilder runs the
     * block receives these keys. Nothing is encoded until then.
     */
    override fun serializeSpecific(output: JsonEncoder, value: DocumentMessageDTO): JsonObjectBuilder.() -> Unit {
        return {
            put("documentId", output.json.encodeToJsonElement(String.serializer(), value.documentId))
            // Nullable fields are written as JSON null rather than left out, so every key is
            // present in the output.
            put("documentType", output.json.encodeToJsonElement(String.serializer().nullable, value.documentType))
            put("identifier", output.json.encodeToJsonElement(String.serializer().nullable, value.identifier))
            put("subIdentifier", output.json.encodeToJsonElement(String.serializer().nullable, value.subIdentifier))
            put("remove", output.json.encodeToJsonElement(Boolean.serializer(), value.remove))
            put("status", output.json.encodeToJsonElement(String.serializer().nullable, value.status))
            put("dontShare", output.json.encodeToJsonElement(Boolean.serializer(), value.dontShare))
            put(
                "unsharedIdentifiers",
                output.json.encodeToJsonElement(SetSerializer(String.serializer()).nullable, value.unsharedIdentifiers)
            )
            put("shareIndex", output.json.encodeToJsonElement(Int.serializer().nullable, value.shareIndex))
            put("shareTotal", output.json.encodeToJsonElement(Int.serializer().nullable, value.shareTotal))
        }
    }
}
