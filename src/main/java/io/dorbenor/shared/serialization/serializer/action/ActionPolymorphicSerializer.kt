/*
 * Chooses how to decode an action component from its JSON content. The object's "type" string is
 * mapped to an ActionComponentType, and that enum supplies the concrete serializer;
 * UnknownActionDeserializer is used whenever the type cannot be resolved.
 */
package io.dorbenor.shared.serialization.serializer.action

import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentType

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ActionPolymorphicSerializer : JsonContentPolymorphicSerializer<ActionComponentDTO>(ActionComponentDTO::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ActionComponentDTO> = try {
        // jsonObject, both !! operators and valueOf throw on a non-object, a missing, null or
        // unrecognised type; the catch turns every such failure into the fallback.
        val type = ActionComponentType.valueOf(element.jsonObject["type"]!!.jsonPrimitive.contentOrNull!!)
        type.getSerializer()
    } catch (e: Exception) {
        UnknownActionDeserializer
    }
}
