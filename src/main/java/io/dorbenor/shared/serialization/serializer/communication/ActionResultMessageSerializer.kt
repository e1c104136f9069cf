/*
 * Supplies the ActionResultMessageDTO-specific JSON handling through the two hooks of
 * MessageBaseSerializer. deserializeSpecific works on an already-parsed JsonObject: it builds the
 * DTO from its two identifier strings, then overwrites each remaining property only when that key
 * is present, so absent keys keep the DTO's own defaults. serializeSpecific returns a builder
 * block that writes every key, null values included.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object ActionResultMessageSerializer : MessageBaseSerializer<ActionResultMessageDTO>(ActionResultMessageDTO::class) {

    /**
     * with(input) makes json below refer to input.json, so decoding uses the caller's Json
     * configuration.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): ActionResultMessageDTO = with(input) {
        return ActionResultMessageDTO(
                requestMessageId = tree["requestMessageId"]?.jsonPrimitive?.contentOrNull,
                identifier = tree["identifier"]?.jsonPrimitive?.contentOrNull,
        ).apply {
            // Keys on the decoding side come from property names, but serializeSpecific uses
            // literal strings, so renaming a property changes only what is read unless both sides
            // are updated.
            tree[::stepResults.name]?.let {
                stepResults = json.decodeFromJsonElement(BaseComposedAttribute.serializer(), it)
            }
            tree[::usages.name]?.let {
                usages = json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toMutableList()
            }
            tree[::displayType.name]?.let {
                // The nullable serializer lets an explicit JSON null clear displayType instead of
                // failing.
                displayType = json.decodeFromJsonElement(RequestActionDisplayType.serializer().nullable, it)
            }
            tree[::remove.name]?.let {
                // Boolean.serializer() is not nullable, so a JSON null under "remove" fails
                // decoding instead of keeping the default; finishesTask and hiddenInNewDesign
                // behave the same way.
                this.remove = json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree[::additionalResults.name]?.let {
                additionalResults = json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()), it).toMutableMap()
            }
            tree[::endStepKey.name]?.let {
                endStepKey = json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            tree[::finishesTask.name]?.let {
                finishesTask = json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree[::hiddenInNewDesign.name]?.let {
                hiddenInNewDesign = json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree[::finalActions.name]?.let {
                finalActions = json.decodeFromJsonElement(ListSerializer(FinalRequestedAction.serializer()).nullable, it)
            }
        }
    }

    override fun serializeSpecific(output: JsonEncoder, value: ActionResultMessageDTO): JsonObjectBuilder.() -> Unit {
        // The block reads value's properties only when the caller applies it to a
        // JsonObjectBuilder, not when serializeSpecific returns.
        return {
            // A null identifier is written as a JSON null, so the key is always present in the
            // output.
            put("requestMessageId", output.json.encodeToJsonElement(String.serializer().nullable, value.requestMessageId))
            put("identifier", output.json.encodeToJsonElement(String.serializer().nullable, value.identifier))
            put("stepResults", output.json.encodeToJsonElement(BaseComposedAttribute.serializer(), value.stepResults))
            put("usages", output.json.encodeToJsonElement(ListSerializer(String.serializer()), value.usages))
            put("displayType", output.json.encodeToJsonElement(RequestActionDisplayType.serializer().nullable, value.displayType))
            put("remove", output.json.encodeToJsonElement(Boolean.serializer(), value.remove))
            put("additionalResults", output.json.encodeToJsonElement(MapSerializer(String.serializer(), String.serializer()), value.additionalResults))
            put("endStepKey", output.json.encodeToJsonElement(String.serializer().nullable, value.endStepKey))
            put("finishesTask", output.json.encodeToJsonElement(Boolean.serializer(), value.finishesTask))
            put("hiddenInNewDesign", output.json.encodeToJsonElement(Boolean.serializer(), value.hiddenInNewDesign))
            put("finalActions", output.json.encodeToJsonElement(ListSerializer(FinalRequestedAction.serializer()).nullable, value.finalActions))
        }
    }
}
