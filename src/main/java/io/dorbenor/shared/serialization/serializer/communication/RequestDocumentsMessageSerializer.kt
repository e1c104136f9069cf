/*
 * Converts a request-documents message DTO to and from JSON for MessageBaseSerializer, writing the
 * requested-document list and the clearPrevious flag. Reading tolerates missing or null values by
 * falling back to an empty list and false.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@OptIn(InternalSerializationApi::class)
object RequestDocumentsMessageSerializer :
    MessageBaseSerializer<RequestDocumentsMessageDTO>(RequestDocumentsMessageDTO::class) {

    /**
     * The documents list is encoded with the RequestedDocument serializer nested inside the DTO.
     * clearPrevious uses the put extension for Boolean, which writes a JSON boolean directly
     * without going through a serializer.
     */
    override fun serializeSpecific(output: JsonEncoder, value: RequestDocumentsMessageDTO): JsonObjectBuilder.() -> Unit = {
        put("documents", output.json.encodeToJsonElement(ListSerializer(RequestDocumentsMessageDTO.RequestedDocument.serializer()), value.documents))
        put("clearPrevious", value.clearPrevious)
    }

    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): RequestDocumentsMessageDTO {
        // Reading the list through a nullable serializer means a JSON null under "documents" gives
        // null, and so does a missing key. In both cases the constructor receives a new empty
        // mutable list.
        return RequestDocumentsMessageDTO(tree["documents"]?.let {
            input.json.decodeFromJsonElement(ListSerializer(RequestDocumentsMessageDTO.RequestedDocument.serializer()).nullable, it)
        }?.toMutableList() ?: mutableListOf()).apply {
            // A missing key, a JSON null, or a primitive that does not parse as a boolean all
            // yield false. An object or array under the key makes jsonPrimitive throw.
            clearPrevious = tree["clearPrevious"]?.jsonPrimitive?.booleanOrNull ?: false
        }
    }
}
