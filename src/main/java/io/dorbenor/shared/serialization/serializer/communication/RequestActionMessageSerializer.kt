/*
 * Converts a request-action message DTO to and from a JSON object, covering the fields specific to
 * this message type through two overrides of MessageBaseSerializer. serializeSpecific returns a
 * builder lambda that writes each field under a fixed key with an explicit serializer.
 * deserializeSpecific reads the same keys back from a JsonObject. The key strings in the two
 * methods must match exactly, or a value written by one side is silently skipped by the other.
 * Writing emits every key, including null values, but reading assigns a property only when its key
 * is present, so a missing key keeps whatever default the DTO's constructor gives.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.logic.rules.RequestActionRuleContainer
import kotlinx.serialization.InternalSerializationApi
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

/**
 * Serializer for [RequestActionMessageDTO]; the message-specific fields are written and read one by one.
 */
@OptIn(InternalSerializationApi::class)
object RequestActionMessageSerializer :
    MessageBaseSerializer<RequestActionMessageDTO>(RequestActionMessageDTO::class) {

    /**
     * The fields are encoded only when the returned lambda is applied to a JsonObjectBuilder, and
     * they are read from value at that moment. Nullable properties use the .nullable wrapper, so a
     * null title is written as a JSON null rather than failing. Encoding goes through output.json,
     * so the encoder's own Json configuration applies to every nested value, including the
     * RequestedAction list and the rule container.
     */
    override fun serializeSpecific(
        output: JsonEncoder,
        value: RequestActionMessageDTO
    ): JsonObjectBuilder.() -> Unit = {
        put("title", output.json.encodeToJsonElement(String.serializer().nullable, value.title))
        put("identifier", output.json.encodeToJsonElement(String.serializer().nullable, value.identifier))
        put("status", output.json.encodeToJsonElement(String.serializer().nullable, value.status))
        put("showConfirmation", output.json.encodeToJsonElement(Boolean.serializer(), value.showConfirmation))
        put("allowMultipleResults", output.json.encodeToJsonElement(Boolean.serializer(), value.allowMultipleResults))
        put("optional", output.json.encodeToJsonElement(Boolean.serializer(), value.optional))
        put("alwaysShowSteps", output.json.encodeToJsonElement(Boolean.serializer(), value.alwaysShowSteps))
        put("thankYouMessage", output.json.encodeToJsonElement(String.serializer().nullable, value.thankYouMessage))
        put("submitMessage", output.json.encodeToJsonElement(String.serializer().nullable, value.submitMessage))
        put(
            "actions",
            output.json.encodeToJsonElement(
                ListSerializer(RequestedAction.serializer()),
                value.actions
            )
        )
        put("tags", output.json.encodeToJsonElement(ListSerializer(String.serializer()), value.tags))
        put("description", output.json.encodeToJsonElement(String.serializer().nullable, value.description))
        put("iconCode", output.json.encodeToJsonElement(String.serializer().nullable, value.iconCode))
        put("progressType", output.json.encodeToJsonElement(ProgressType.serializer().nullable, value.progressType))
        put("usages", output.json.encodeToJsonElement(ListSerializer(String.serializer()), value.usages))
        put(
            "additionalResults",
            output.json.encodeToJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                value.additionalResults
            )
        )
        put("editableResult", output.json.encodeToJsonElement(Boolean.serializer(), value.editableResult))
        put("priority", output.json.encodeToJsonElement(Int.serializer(), value.priority))
        put("displayType", output.json.encodeToJsonElement(RequestActionDisplayType.serializer().nullable, value.displayType))
        put("ruleContainer", output.json.encodeToJsonElement(RequestActionRuleContainer.serializer().nullable, value.ruleContainer))
    }

    /**
     * title and identifier go through jsonPrimitive.contentOrNull rather than a serializer. A JSON
     * null becomes null, and a number such as 5 becomes the string "5". An object or array under
     * either key makes jsonPrimitive throw, which aborts the whole decode.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): RequestActionMessageDTO {
        return RequestActionMessageDTO(
            title = tree["title"]?.jsonPrimitive?.contentOrNull,
            identifier = tree["identifier"]?.jsonPrimitive?.contentOrNull
        ).apply {
            // Each block below follows the same rule. An absent key leaves the property untouched.
            // A key that holds JSON null sets a nullable property to null.
            tree["status"]?.let {
                status = input.json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            // The Boolean serializer is not nullable, so a present key holding JSON null or a
            // non-boolean value throws instead of keeping the default. The same holds for the
            // other Boolean fields and for priority.
            tree["showConfirmation"]?.let {
                showConfirmation = input.json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree["allowMultipleResults"]?.let {
                allowMultipleResults = input.json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree["optional"]?.let {
                optional = input.json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree["alwaysShowSteps"]?.let {
                alwaysShowSteps = input.json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            tree["thankYouMessage"]?.let {
                thankYouMessage = input.json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            tree["submitMessage"]?.let {
                submitMessage = input.json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            // The decoded list is copied into a mutable list before it is assigned to actions.
            tree["actions"]?.let {
                actions = input.json.decodeFromJsonElement(
                    ListSerializer(RequestedAction.serializer()),
                    it
                ).toMutableList()
            }
            tree["tags"]?.let {
                tags = input.json.decodeFromJsonElement(ListSerializer(String.serializer()), it)
            }
            tree["description"]?.let {
                description = input.json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            tree["iconCode"]?.let {
                iconCode = input.json.decodeFromJsonElement(String.serializer().nullable, it)
            }
            tree["progressType"]?.let {
                progressType = input.json.decodeFromJsonElement(ProgressType.serializer().nullable, it)
            }
            // As with actions, the decoded list is copied into a mutable list before assignment.
            tree["usages"]?.let {
                usages = input.json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toMutableList()
            }
            // MapSerializer builds a LinkedHashMap, so entries keep the order they have
            // in the JSON object.
            tree["additionalResults"]?.let {
                // toMutableMap copies the decoded map into a new mutable map.
                additionalResults = input.json.decodeFromJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    it
                ).toMutableMap()
            }
            tree["editableResult"]?.let {
                editableResult = input.json.decodeFromJsonElement(Boolean.serializer(), it)
            }
            // Decoding fails for a number that is not a whole Int, such as 2.5, or one that is
            // outside the Int range, such as 3000000000.
            tree["priority"]?.let {
                priority = input.json.decodeFromJsonElement(Int.serializer(), it)
            }
            tree["displayType"]?.let {
                displayType = input.json.decodeFromJsonElement(RequestActionDisplayType.serializer().nullable, it)
            }
            // The rule container is decoded with its own generated serializer, and a JSON null
            // leaves ruleContainer null.
            tree["ruleContainer"]?.let {
                ruleContainer = input.json.decodeFromJsonElement(RequestActionRuleContainer.serializer().nullable, it)
            }
        }
    }
}
