/*
 * Keeps one shared kotlinx.serialization Json configuration, built on a SerializersModule that
 * registers polymorphic subclasses, fallback (de)serializers and contextual serializers for the
 * DTO, process and automation hierarchies. Every encode and decode helper ends in jsonConfig,
 * whether the type comes from a reified parameter, a KType, a KClass or an explicit serializer.
 * The KType overloads first pass through getSerializer, which handles a few types by hand.
 * equalAsJson parses two strings into JSON trees and walks them with compare, logging each
 * difference. dtoModule is declared before jsonConfig, so it is already built when the object's
 * initializer creates jsonConfig.
 */
package io.dorbenor.shared.serialization

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.automations.Automation
import io.dorbenor.shared.domain.automations.DocumentAutomation
import io.dorbenor.shared.domain.automations.actions.AutomationAction
import io.dorbenor.shared.domain.automations.actions.DocumentEditSharedSpace
import io.dorbenor.shared.domain.automations.actions.DocumentRevisionProofing
import io.dorbenor.shared.domain.automations.actions.DocumentSetAttribute
import io.dorbenor.shared.domain.automations.actions.DocumentSetExpirationDate
import io.dorbenor.shared.domain.automations.actions.DocumentSetTask
import io.dorbenor.shared.domain.automations.conditions.AutomationCondition
import io.dorbenor.shared.domain.automations.conditions.DocumentRuleSetCondition
import io.dorbenor.shared.domain.automations.trigger.AutomationTrigger
import io.dorbenor.shared.domain.automations.trigger.DocumentExported
import io.dorbenor.shared.domain.automations.trigger.DocumentFieldChanged
import io.dorbenor.shared.domain.automations.trigger.DocumentPagesEdited
import io.dorbenor.shared.domain.automations.trigger.DocumentRevisionInformationAdded
import io.dorbenor.shared.domain.automations.trigger.DocumentSharedInSpace
import io.dorbenor.shared.domain.automations.trigger.DocumentTagsEdited
import io.dorbenor.shared.domain.automations.trigger.DocumentTaskChanged
import io.dorbenor.shared.domain.automations.trigger.DocumentUploaded
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.ContactinyApiDTO
import io.dorbenor.shared.domain.dtos.DeviceAccountDto
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.domain.dtos.communication.MessageBundleDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.email.MultilangEmailTemplateDTO
import io.dorbenor.shared.domain.dtos.company.interfaces.ConversationSettingInterface
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.process.AutomationProcess
import io.dorbenor.shared.process.DocumentEditProcess
import io.dorbenor.shared.process.DownloadAllProcess
import io.dorbenor.shared.process.ExportDocumentMetaDataProcess
import io.dorbenor.shared.process.ServerProcess
import io.dorbenor.shared.process.TaxExportProcess
import io.dorbenor.shared.serialization.serializer.action.ActionPolymorphicSerializer
import io.dorbenor.shared.serialization.serializer.communication.MessageSerializer
import io.dorbenor.shared.serialization.serializer.company.ConversationSettingInterfaceSerializer
import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountPolymorphicSerializer
import io.dorbenor.shared.serialization.serializer.query.SortOrderDTOSerializer
import io.dorbenor.shared.serialization.serializer.settings.SettingApiDTOSerializer
import io.dorbenor.shared.storage.query.SortOrder

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer

/**
 * The opt-in covers non-stable APIs used below, such as KClass.serializer() and the
 * allowTrailingComma option.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ObjectMapper {

    /**
     * Only compare writes to this logger, at debug level for skipped fields and type mismatches
     * and at warn level for differing values and keys.
     */
    private val log: Logger = getLogger()

    /**
     * Polymorphic values are written with a class discriminator holding the serial name. A default
     * deserializer runs when that name matches no registered subclass, and a default serializer
     * runs when the runtime class is not registered for the base.
     */
    internal val dtoModule = SerializersModule {
        // DTOs
        polymorphicDefaultDeserializer(SortOrder::class) { SortOrderDTOSerializer }
        // Each BaseDTO subclass is listed so a value declared as BaseDTO round-trips to its
        // concrete class. Encoding a BaseDTO subclass missing from this list fails, because
        // BaseDTO has no default serializer here.
        polymorphic(BaseDTO::class, TagApiDTO::class, TagApiDTO.serializer())
        polymorphic(BaseDTO::class, ContactApiDTO::class, ContactApiDTO.serializer())
        polymorphic(BaseDTO::class, CompanyApiDTO::class, CompanyApiDTO.serializer())
        polymorphic(BaseDTO::class, DocumentApiDTO::class, DocumentApiDTO.serializer())
        polymorphic(BaseDTO::class, ReminderApiDTO::class, ReminderApiDTO.serializer())
        polymorphic(BaseDTO::class, DorbenorBoxDTO::class, DorbenorBoxDTO.serializer())
        polymorphic(BaseDTO::class, DocumentTypeApiDTO::class, DocumentTypeApiDTO.serializer())
        polymorphic(BaseDTO::class, FeatureLicense::class, FeatureLicense.serializer())
        polymorphic(BaseDTO::class, CompanyConnectionSettingDTO::class, CompanyConnectionSettingDTO.serializer())
        // SettingApiDTO uses its custom serializer both when it appears as a BaseDTO and when it
        // is looked up contextually.
        polymorphic(BaseDTO::class, SettingApiDTO::class, SettingApiDTOSerializer)
        polymorphic(BaseDTO::class, DocumentTypeSchemeDTO::class, DocumentTypeSchemeDTO.serializer())
        polymorphic(BaseDTO::class, DeviceAccountDto::class, DeviceAccountDto.serializer())
        polymorphic(BaseDTO::class, ConversationDTO::class, ConversationDTO.serializer())
        polymorphic(BaseDTO::class, ConversationTemplateDTO::class, ConversationTemplateDTO.serializer())
        polymorphic(BaseDTO::class, MultilangEmailTemplateDTO::class, MultilangEmailTemplateDTO.serializer())
        polymorphic(BaseDTO::class, MessageBundleDTO::class, MessageBundleDTO.serializer())
        // ForeignAccountDTO and ActionComponentDTO each get both a default deserializer and a
        // default serializer. ConversationSettingInterface gets only a deserializer.
        polymorphicDefaultDeserializer(ForeignAccountDTO::class) { ForeignAccountPolymorphicSerializer }
        polymorphicDefaultDeserializer(ActionComponentDTO::class) { ActionPolymorphicSerializer }
        polymorphicDefaultSerializer(ActionComponentDTO::class) { ActionComponentDefaultSerializer }
        polymorphicDefaultDeserializer(ConversationSettingInterface::class) { ConversationSettingInterfaceSerializer }
        polymorphicDefaultSerializer(ForeignAccountDTO::class) { ForeignAccountDefaultSerializer }
        // Properties of type Any marked @Contextual are encoded and decoded by
        // LongSupportingAnySerializer.
        contextual(Any::class, LongSupportingAnySerializer)
        contextual(SettingApiDTO::class, SettingApiDTOSerializer)



        // ServerProcesses
        polymorphic(ServerProcess::class) {
            subclass(DownloadAllProcess::class, DownloadAllProcess.serializer())
            subclass(TaxExportProcess::class, TaxExportProcess.serializer())
            subclass(AutomationProcess::class, AutomationProcess.serializer())
            subclass(DocumentEditProcess::class, DocumentEditProcess.serializer())
            subclass(ExportDocumentMetaDataProcess::class, ExportDocumentMetaDataProcess.serializer())
        }

        // Automations
        polymorphic(Automation::class) {
            subclass(DocumentAutomation::class, DocumentAutomation.serializer())
        }
        polymorphic(AutomationTrigger::class) {
            subclass(DocumentExported::class, DocumentExported.serializer())
            subclass(DocumentFieldChanged::class, DocumentFieldChanged.serializer())
            subclass(DocumentPagesEdited::class, DocumentPagesEdited.serializer())
            subclass(DocumentRevisionInformationAdded::class, DocumentRevisionInformationAdded.serializer())
            subclass(DocumentSharedInSpace::class, DocumentSharedInSpace.serializer())
            subclass(DocumentTagsEdited::class, DocumentTagsEdited.serializer())
            subclass(DocumentTaskChanged::class, DocumentTaskChanged.serializer())
            subclass(DocumentUploaded::class, DocumentUploaded.serializer())
        }
        polymorphic(AutomationCondition::class) {
            subclass(DocumentRuleSetCondition::class, DocumentRuleSetCondition.serializer())
        }
        polymorphic(AutomationAction::class) {
            subclass(DocumentEditSharedSpace::class, DocumentEditSharedSpace.serializer())
            subclass(DocumentRevisionProofing::class, DocumentRevisionProofing.serializer())
            subclass(DocumentSetAttribute::class, DocumentSetAttribute.serializer())
            subclass(DocumentSetExpirationDate::class, DocumentSetExpirationDate.serializer())
            subclass(DocumentSetTask::class, DocumentSetTask.serializer())
        }

        //contacts
        polymorphic(ContactinyApiDTO::class) {
            subclass(ContactApiDTO::class, ContactApiDTO.serializer())
            subclass(CompanyApiDTO::class, CompanyApiDTO.serializer())
        }
    }

    /**
     * Reads are tolerant: unknown keys, trailing commas, unquoted strings, NaN and Infinity are
     * all accepted. Writes include default-valued properties but leave out null ones, and maps
     * with non-primitive keys are written as arrays.
     */
    val jsonConfig = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        allowTrailingComma = true
        isLenient = true
        explicitNulls = false
        serializersModule = dtoModule
        allowSpecialFloatingPointValues = true
        allowStructuredMapKeys = true
    }

    /**
     * The serializer is resolved through the module, so contextual registrations apply to the
     * top-level type. Malformed input throws SerializationException.
     */
    inline fun <reified T> fromJson(json: String): T =
        jsonConfig.decodeFromString(jsonConfig.serializersModule.serializer(), json)

    inline fun <reified T> toJson(data: T): String =
        jsonConfig.encodeToString(jsonConfig.serializersModule.serializer(), data)

    /**
     * This is a member extension, so it can only be called in ObjectMapper's scope, for example
     * inside with(ObjectMapper) { value.toJsonExtension() }.
     */
    inline fun <reified T> T.toJsonExtension(): String =
        jsonConfig.encodeToString(jsonConfig.serializersModule.serializer(), this)

    /**
     * Lets callers pick the type at runtime. getSerializer applies the Date, DateTime and
     * List<MessageDTO> special cases before any module lookup.
     */
    fun <T: Any> toJson(data: T, type: KType): String =
        toJson(getSerializer<T>(type), data)

    fun <T: Any> toJson(serializer: KSerializer<T>, data: T): String =
        jsonConfig.encodeToString(serializer, data)

    /**
     * The top-level serializer comes from the class itself, not the module, so contextual entries
     * for that class are bypassed. The cast is unchecked because klass may be a subtype of T.
     */
    fun <T: Any> toJson(data: T, klass: KClass<out T>): String =
        jsonConfig.encodeToString(klass.serializer() as KSerializer<T>, data)

    /**
     * This is the decode counterpart of the KType toJson, so it shares the same special cases.
     */
    fun <T> fromJson(json: String, type: KType): T =
        fromJson(getSerializer(type), json)

    fun <T> fromJson(serializer: KSerializer<T>, json: String): T =
        jsonConfig.decodeFromString(serializer, json)

    /**
     * Like the KClass toJson, it bypasses the module for the top-level type, though nested
     * polymorphic fields still resolve through jsonConfig.
     */
    fun <T: Any> fromJson(json: String, klass: KClass<T>): T =
        jsonConfig.decodeFromString(klass.serializer(), json)

    /**
     * ignoreFields holds bare key names, not paths, and they match at any depth. With {"id"}, both
     * .id and .items[0].id are skipped. Parse errors from either string propagate as exceptions.
     */
    fun equalAsJson(json1: String, json2: String, ignoreFields: Set<String> = emptySet()): Boolean =
        compare(
            path = "",
            key = "",
            jsonConfig.parseToJsonElement(json1),
            jsonConfig.parseToJsonElement(json2),
            ignoreFields
        )

    /**
     * Returns true only if the two trees match, except for ignored keys. path exists only to make
     * the log messages readable.
     */
    private fun compare(
        path: String,
        key: String,
        jsonElement1: JsonElement?,
        jsonElement2: JsonElement?,
        ignoreFields: Set<String>
    ): Boolean {
        // This check comes before any type check, so an ignored key's whole subtree is skipped
        // whatever it holds.
        if(ignoreFields.contains(key)) {
            log.debug { "Ignoring field at $path" }
            return true
        }
        return when {
            jsonElement1 is JsonObject -> {
                // jsonElement2 is null when the key is absent from the second object. getType then
                // prints "null".
                if (jsonElement2 !is JsonObject) {
                    log.debug { "Different types at $path: ${jsonElement1.getType()} != ${jsonElement2.getType()}" }
                    false
                } else {
                    val keys1 = jsonElement1.keys
                    val keys2 = jsonElement2.keys
                    // Ignored names are removed here too, so an ignored field present on only one
                    // side is not reported as missing.
                    val missingKeys1 = keys1  - keys2 - ignoreFields
                    val missingKeys2 = keys2  - keys1 - ignoreFields

                    // every entry is compared so that all differences get logged
                    var equalSoFar = true
                    // A key missing from the second object fails its own comparison, because a
                    // non-null value never equals null, and it is also reported through
                    // missingKeys1.
                    jsonElement1.forEach { (k, v) ->
                        val comparison = compare(
                            path = "$path.$k",
                            key = k,
                            jsonElement1 = v,
                            jsonElement2 = jsonElement2.jsonObject[k],
                            ignoreFields = ignoreFields
                        )
                        // The flag only ever moves from true to false. The loop keeps going, so
                        // every mismatch is logged.
                        if (equalSoFar && !comparison) {
                            equalSoFar = false
                        }
                    }

                    if (missingKeys1.isNotEmpty()) {
                        log.warn { "Keys missing at $path in second json: $missingKeys1" }
                        equalSoFar = false
                    }
                    // Extra keys in the second object make the result false even if every shared
                    // key matched.
                    if (missingKeys2.isNotEmpty()) {
                        log.warn { "Additional keys at $path in second json: $missingKeys2" }
                        false
                    } else {
                        equalSoFar
                    }
                }
            }
            // This branch runs only for arrays of equal length. Arrays of different lengths fall
            // to the else branch, where == fails and both arrays are logged whole. Order matters:
            // [1,2] and [2,1] are not equal.
            jsonElement1 is JsonArray && jsonElement2 is JsonArray && jsonElement1.size == jsonElement2.size -> {
                var equalSoFar = true
                jsonElement1.forEachIndexed { i, v ->
                    if (!compare("$path[$i]", "", v, jsonElement2[i], ignoreFields)) {
                        equalSoFar = false
                    }
                }
                equalSoFar
            }
            else -> {
                (jsonElement1 == jsonElement2)
                    .also {
                        if (!it) {
                            log.warn { "Values differ at $path: $jsonElement1 != $jsonElement2" }
                        }
                    }
            }
        }
    }

    /**
     * Gives the simple name of the element's runtime class, or "null" when there is no element.
     */
    internal fun JsonElement?.getType() = this?.let { it::class.simpleName!! } ?: "null"

    /**
     * Parsing uses the lenient configuration, so text accepted here, such as unquoted strings or
     * trailing commas, may not be strict JSON. Any exception counts as invalid.
     */
    fun isValidJson(json: String) =
        try {
            jsonConfig.parseToJsonElement(json)
            true
        } catch (e: Exception) {
            false
        }

    /**
     * Matching uses KType equality, so nullability and type arguments must agree exactly. For
     * example, typeOf<Date?>() does not match the Date case and goes to the module lookup.
     */
    private fun <T> getSerializer(type: KType): KSerializer<T> {
        return when (type){
            typeOf<Date>() -> DateSerializer as KSerializer<T>
            typeOf<DateTime>() -> DateTimeSerializer as KSerializer<T>
            // A new MessageSerializer is built on every call for this list type.
            typeOf<List<MessageDTO>>() -> ListSerializer(MessageSerializer()) as KSerializer<T>
            else -> jsonConfig.serializersModule.serializer(type) as KSerializer<T>
        }
    }

    /**
     * Lets callers write ObjectMapper() and get the same singleton back.
     */
    operator fun invoke(): ObjectMapper = this
}
