/*
 * Converts RequestedAction to and from a JSON object by hand, reading and writing each property
 * under a named key through the Json instance of the active JsonDecoder or JsonEncoder. Both
 * directions work only with JSON; any other decoder or encoder fails with IllegalStateException.
 * Decoding replaces missing or null keys with defaults or derives them from other fields. It
 * throws when actionType is missing, or when stepTitle or key cannot be derived. The polymorphic
 * responseType goes through DynamicTypePolymorphSerializer in both directions.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.OptionalStepSkipMode
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.NextTaskRule
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@OptIn(InternalSerializationApi::class)
internal object RequestedActionSerializer : KSerializer<RequestedAction>{
    /**
     * The OBJECT descriptor is built with no elements. The real shape comes from the JSON tree
     * code below, so anything that walks the descriptor sees no fields.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("RequestedActionSerializer", StructureKind.OBJECT)

    override fun deserialize(decoder: Decoder): RequestedAction {
        // Non-JSON decoders are rejected with IllegalStateException from error.
        val input = decoder as? JsonDecoder ?: error("decoder should be for json")
        // The whole value is read as one tree so keys can be looked up in any order. A root that
        // is not a JSON object throws IllegalArgumentException.
        val tree = input.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
        // actionType is required: an absent key or a JSON null makes !! throw
        // NullPointerException.
        val actionType = tree["actionType"]?.let { element-> input.json.decodeFromJsonElement<RequestedActionType?>(element)}!!

        // The nullable wrapper lets a JSON null decode to null instead of failing. The result is
        // then cast unchecked to DynamicType<Any>?.
        val responseType = tree["responseType"]?.let { element ->
            input.json.decodeFromJsonElement(DynamicTypePolymorphSerializer.nullable, element) as DynamicType<Any>?
        }
        val template = tree["template"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)}
        // An absent key and a JSON null both become an empty mutable map, so "templateOptions":
        // null yields {}.
        val templateOptions = tree["templateOptions"]?.let { element ->
            input.json.decodeFromJsonElement<MutableMap<String, String>?>(element) ?: mutableMapOf()
        } ?: mutableMapOf()
        val title = tree["title"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)}
        val description = tree["description"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)}
        val fieldDescription = tree["fieldDescription"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)}
        val optional = tree["optional"]?.let { element -> input.json.decodeFromJsonElement<Boolean?>(element) } ?: false
        // When the key is absent or null, RequestedAction.DEFAULT_SKIP_MODE is used.
        val optionalStepSkipMode = tree["optionalStepSkipMode"]?.let { element -> input.json.decodeFromJsonElement<OptionalStepSkipMode?>(element) }?: RequestedAction.DEFAULT_SKIP_MODE
        val hideNavigation = tree["hideNavigation"]?.let { element -> input.json.decodeFromJsonElement<Boolean?>(element) } ?: false
        val usages = tree["usages"]?.let { element ->
            input.json.decodeFromJsonElement<MutableList<String>?>(element) ?: mutableListOf()
        } ?: mutableListOf()
        // stepTitle falls back to title. For example, {"title":"Upload"} with no stepTitle gives
        // stepTitle "Upload". If both are missing or null, title!! throws NullPointerException.
        val stepTitle = tree["stepTitle"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)} ?: title!!
        val actionParameters = tree["actionParameters"]?.let { element ->
            input.json.decodeFromJsonElement<MutableMap<String, String>?>(element) ?: mutableMapOf()
        } ?: mutableMapOf()
        val documentEnhancementConfiguration = tree["documentEnhancementConfiguration"]?.let { element ->
            input.json.decodeFromJsonElement<DocumentEnhancementConfiguration?>(element)}
        // The id is read but not handed to the action
        val id = tree["id"]?.let { element -> input.json.decodeFromJsonElement<String?>(element)} ?: MyObjectId.get().toString()
        // A missing or null key falls back to the key of responseType, so responseType must be
        // decoded before this line. If both key and responseType are absent, responseType!! throws
        // NullPointerException.
        val key = tree["key"]?.let { element ->
            input.json.decodeFromJsonElement<String?>(element)
        } ?: responseType!!.key
        val nextTaskRules = tree["nextTaskRules"]?.let { element ->
            input.json.decodeFromJsonElement<MutableList<NextTaskRule>?>(element) ?: mutableListOf()
        } ?: mutableListOf()
        // The arguments are positional, so their order must match the parameter order of the
        // RequestedAction constructor.
        return RequestedAction(actionType, key, responseType, template, templateOptions,
            title, description, fieldDescription,
            optional, optionalStepSkipMode, hideNavigation, usages, stepTitle, actionParameters,
            documentEnhancementConfiguration, nextTaskRules)
    }

    /**
     * The whole object is built first and then written in one call.
     */
    override fun serialize(encoder: Encoder, value: RequestedAction) {
        val output = encoder as? JsonEncoder ?: error("encoder should be for json")
        val tree = buildJsonObject {
            // Null properties are written as explicit JSON nulls, which the deserializer treats
            // like absent keys.
            put("actionType", output.json.encodeToJsonElement(value.actionType))
            put("key", output.json.encodeToJsonElement(value.key))
            // responseType is the only key left out entirely when null. On decoding, the missing
            // key reads back as null, so the round trip still holds.
            value.fieldResponseType?.let { responseType ->
                put("responseType", output.json.encodeToJsonElement(DynamicTypePolymorphSerializer, responseType))
            }
            put("template", output.json.encodeToJsonElement(value.template))
            put("templateOptions", output.json.encodeToJsonElement(value.templateOptions))
            put("title", output.json.encodeToJsonElement(value.title))
            put("description", output.json.encodeToJsonElement(value.description))
            put("fieldDescription", output.json.encodeToJsonElement(value.fieldDescription))
            put("optional", output.json.encodeToJsonElement(value.optional))
            put("optionalStepSkipMode", output.json.encodeToJsonElement(value.optionalStepSkipMode))
            put("hideNavigation", output.json.encodeToJsonElement(value.hideNavigation))
            put("usages", output.json.encodeToJsonElement(value.usages))
            put("stepTitle", output.json.encodeToJsonElement(value.stepTitle))
            put("actionParameters", output.json.encodeToJsonElement(value.actionParameters))
            put("documentEnhancementConfiguration", output.json.encodeToJsonElement(value.documentEnhancementConfiguration))
            put("nextTaskRules", output.json.encodeToJsonElement(value.nextTaskRules))
        }
        // Writing the finished tree through encodeJsonElement avoids going through the empty
        // descriptor.
        output.encodeJsonElement(tree)
    }
}
