/*
 * Maps a voice message's start and end times, call log id and callee to and from JSON through the
 * MessageBaseSerializer hooks, with DateTimeSerializer handling the two timestamps. Reading starts
 * from a fresh DTO and sets each property only from the key that carries it. Writing handles
 * timestamps and strings differently, as noted below.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.VoiceMessageDTO
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object VoiceMessageSerializer: MessageBaseSerializer<VoiceMessageDTO>(kClass = VoiceMessageDTO::class) {
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): VoiceMessageDTO =
        VoiceMessageDTO().apply {
            // A missing startTime or endTime key yields null.
            startTime = tree["startTime"]?.let {
                input.json.decodeFromJsonElement(DateTimeSerializer, it)
            }
            
            endTime = tree["endTime"]?.let {
                input.json.decodeFromJsonElement(DateTimeSerializer, it)
            }
            
            // contentOrNull returns null for a JSON null literal, so a missing key and an explicit
            // null both give a null string; a non-primitive value throws from jsonPrimitive.
            callLogId = tree["callLogId"]?.jsonPrimitive?.contentOrNull
            
            callee = tree["callee"]?.jsonPrimitive?.contentOrNull
        }

    override fun serializeSpecific(output: JsonEncoder, value: VoiceMessageDTO): JsonObjectBuilder.() -> Unit = {
        
        value.startTime?.let {
            // Timestamps are left out when null, whereas callLogId and callee below are always
            // written, as JSON null when unset; the reader above accepts both shapes.
            put("startTime", output.json.encodeToJsonElement(DateTimeSerializer, it))
        }

        value.endTime?.let {
            put("endTime", output.json.encodeToJsonElement(DateTimeSerializer, it))
        }

        put("callLogId", output.json.encodeToJsonElement(
            String.serializer().nullable, 
            value.callLogId))

        put("callee", output.json.encodeToJsonElement(
            String.serializer().nullable,
            value.callee))
    }
}
