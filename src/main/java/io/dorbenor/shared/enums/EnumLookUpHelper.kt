/*
 * Resolves enum constants, enum types and their kotlinx.serialization serializers from plain
 * string names, for a fixed list of enum KTypes given to each helper. The constructor builds a
 * name-to-type map once. Every lookup then reads that map and decodes a constant by passing its
 * name, as a JSON string, to the type's serializer. The companion keeps one global helper and
 * rebuilds it from the whole registered set each time a new type is registered. Its init block
 * registers the shared enums in a fixed order, and that order decides which type keeps a shared
 * simple name. Callers should read GLOBAL_ENUM_HELPER on each use, because a helper reference kept
 * from before a registration does not see the new type.
 */
package io.dorbenor.shared.enums

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.communication.TaskNotifierType
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.shared.configuration.functions.FunctionMode
import io.dorbenor.shared.core.enums.attributeTypes.ActionConditionField
import io.dorbenor.shared.core.enums.attributeTypes.ActionDescriptionField
import io.dorbenor.shared.core.enums.attributeTypes.AddressField
import io.dorbenor.shared.core.enums.attributeTypes.AutomationField
import io.dorbenor.shared.core.enums.attributeTypes.CompanyConnectionSettingField
import io.dorbenor.shared.core.enums.attributeTypes.CompanyField
import io.dorbenor.shared.core.enums.attributeTypes.ContactField
import io.dorbenor.shared.core.enums.attributeTypes.ContactinyObjectField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationStateField
import io.dorbenor.shared.core.enums.attributeTypes.ConversationTemplateField
import io.dorbenor.shared.core.enums.attributeTypes.DocumentField
import io.dorbenor.shared.core.enums.attributeTypes.DocumentQueries
import io.dorbenor.shared.core.enums.attributeTypes.DocumentTriggerEventField
import io.dorbenor.shared.core.enums.attributeTypes.DorbenorBoxField
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.core.enums.attributeTypes.HasDocumentCounterField
import io.dorbenor.shared.core.enums.attributeTypes.MessageBundleField
import io.dorbenor.shared.core.enums.attributeTypes.MultilangEmailTemplateField
import io.dorbenor.shared.core.enums.attributeTypes.ReminderField
import io.dorbenor.shared.core.enums.attributeTypes.RevisionInformationField
import io.dorbenor.shared.core.enums.attributeTypes.ServerProcessField
import io.dorbenor.shared.core.enums.attributeTypes.TagField
import io.dorbenor.shared.core.enums.attributeTypes.TaxesFields
import io.dorbenor.shared.core.enums.attributeTypes.UploadAttributeField
import io.dorbenor.shared.dateutils.TimeUnit
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.domain.automations.actions.DateConfigurationRelativeDateSource
import io.dorbenor.shared.domain.automations.actions.DocumentSetExpirationDateOperation
import io.dorbenor.shared.domain.automations.actions.SharedSpaceChangeOperation
import io.dorbenor.shared.domain.automations.trigger.DocumentExportedOperation
import io.dorbenor.shared.domain.automations.trigger.DocumentTaskChangedOperation
import io.dorbenor.shared.domain.automations.trigger.ListFieldEditedMatching
import io.dorbenor.shared.domain.automations.trigger.ListFieldEditedOperation
import io.dorbenor.shared.domain.automations.trigger.PageEdit
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.domain.common.HardwareEmulator
import io.dorbenor.shared.domain.dtos.AccountStatusProblem
import io.dorbenor.shared.domain.dtos.CommunicationCapability
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.Store
import io.dorbenor.shared.domain.dtos.action.ActionAccessLevel
import io.dorbenor.shared.domain.dtos.action.ActionComponentType
import io.dorbenor.shared.domain.dtos.action.PublishState
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationSource
import io.dorbenor.shared.domain.dtos.communication.ConversationStatus
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.ConversationView
import io.dorbenor.shared.domain.dtos.communication.NotifierDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.TaskListViewMode
import io.dorbenor.shared.domain.dtos.communication.chat.ChatProvider
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.NotificationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderType
import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.OptionalStepSkipMode
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.domain.dtos.communication.ui.StepState
import io.dorbenor.shared.domain.dtos.company.CompanySignMode
import io.dorbenor.shared.domain.dtos.company.ConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.ForeignAccountSettingDTO
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.domain.dtos.ident.IdentProvider
import io.dorbenor.shared.domain.dtos.multiObjectOperation.MultiOperationStartedForStatus
import io.dorbenor.shared.domain.dtos.payment.Frequency
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.limit.ExpireBegin
import io.dorbenor.shared.domain.limit.RefreshCycle
import io.dorbenor.shared.domain.notification.PushNotificationShowType
import io.dorbenor.shared.domain.rules.FilterType
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.domain.teams.TeamMembershipStatus
import io.dorbenor.shared.http.taxes.ExportError
import io.dorbenor.shared.i18n.SupportedCountries
import io.dorbenor.shared.logging.LogLevel
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.process.ServerProcessStatus
import io.dorbenor.shared.process.ServerProcessType
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryOperationField
import io.dorbenor.shared.storage.query.SortOrders
import io.dorbenor.shared.ui.Badge
import io.dorbenor.shared.ui.LogoType
import io.dorbenor.shared.utils.VariableDescriptorType
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json

/**
 * Handles the look up specific enum type types.
 *
 * When creating an instance, do not forget to register your specific enum classes.
 */
class EnumLookUpHelper<T>(supportedTypes: List<KType>, typeAliases: Map<String, KType> = emptyMap()) {

    /**
     * Used only by the two getEnum overloads: an error for a failed decode with a given class
     * name, a debug line for a name that no type accepts.
     */
    private val logger: Logger = getLogger()

    /**
     * Map of type simple name to KType of an enum class. An enum whose simple name a later one
     * takes stays here under its qualified name.
     */
    val typesByName: Map<String, KType> = buildMap<String, KType> {
        // Iteration follows supportedTypes order and buildMap keeps insertion order, so this order
        // is also the order in which later lookups try the types. The aliases are added after the
        // loop with Map.plus, so an alias key replaces any simple or qualified name equal to it,
        // and an aliased type is then reachable under two keys.
        for (type in supportedTypes) {
            // A single non-enum type makes the whole constructor throw, so no helper is built;
            // serializer(type) itself throws for a type that has no serializer.
            if (serializer(type).descriptor.kind != SerialKind.ENUM) throw IllegalArgumentException("$type is not an enum type")
            // Keys are simple names, so nested types register without their outer name:
            // Permissions.Space is stored as "Space" and DeepLink.LinkType as "LinkType". Two
            // enums with the same simple name collide: the one later in supportedTypes takes the
            // simple name, and the earlier moves to its qualified name. A type with no simple name
            // fails the !! here.
            val simpleName = (type.classifier as KClass<*>).simpleName!!
            get(simpleName)?.let { put((it.classifier as KClass<*>).qualifiedName!!, it) }
            // Replacing the value under an existing key keeps that key's first position.
            // ConversationSettingDTO.Type, ForeignAccountSettingDTO.Type and Badge.Type are
            // registered in that order, so "Type" ends up mapped to Badge.Type while keeping the
            // slot the first type took, and the two displaced types follow under their qualified
            // names.
            put(simpleName, type)
        }
    } + typeAliases

    /**
     * Takes the first map value, in map order, whose simple name equals className and whose serial
     * names include enumName. Only when none matches is className used as a key, which also covers
     * qualified names and alias keys such as "Queries". In the global helper, getEnum("Type", n)
     * checks Badge.Type, then ConversationSettingDTO.Type, then ForeignAccountSettingDTO.Type. If
     * none lists n, getType("Type") gives Badge.Type, its decode throws, and the catch logs and
     * returns null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEnum(className: String, enumName: String): T? {
        // An unknown className makes getType return null, and null is returned without logging.
        // Only a failed decode of enumName reaches the catch block. Of several enums with the
        // simple name className, the one that has the constant enumName is taken.
        return try {
            (typesByName.values.firstOrNull {
                (it.classifier as KClass<*>).simpleName == className && enumName in serializer(it).descriptor.elementNames
            } ?: getType(className))?.let {
                // elementNames are serial names, the same names the decode accepts, so a type
                // picked by the search decodes here. A fallback type that lacks enumName throws
                // and lands in the catch.
                it.enumValueOf(enumName)
            } as T
        } catch (e: Exception) {
            // The new exception carries the stack trace of this call site into the log, since e
            // itself is not passed; the message is e's own when it has one.
            logger.error(Exception("automatic stacktrace")) { e.message ?: "error getting enum for $className and $enumName" }
            null
        }
    }

    /**
     * Tries every map value in map order and returns the first type whose serializer accepts
     * enumName, so a constant name shared by several enums resolves to whichever of them comes
     * first. A type reachable under two keys, such as one with an alias, is tried twice. Every
     * miss costs a thrown exception, so a name no type knows is decoded against every registered
     * enum.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEnum(enumName: String): T? {
        typesByName.values.forEach {
            try {
                // Any exception from a type counts as a miss and the loop moves on to the next
                // type.
                return it.enumValueOf(enumName) as T
            } catch (e: Exception) {
                // ignore
            }
        }
        // Reached only when no registered type accepts the name. It is logged at debug, unlike the
        // error that the two-argument overload logs.
        logger.debug { "cannot find enum for name: $enumName" }
        return null
    }

    /**
     * Returns serializer for given enum name.
     */
    fun getSerializer(enumName: String): KSerializer<Any> {
        // Lookup is by exact key: a simple name, the qualified name of a displaced type, or an
        // alias key. A simple name shared by several types gives the one registered last, for
        // example Badge.Type for "Type".
        val type = getType(enumName) ?: throw IllegalArgumentException("enum class $enumName not registered")
        return serializer(type) as KSerializer<Any>
    }

    /**
     * Keys are case-sensitive, so "space" returns null while "Space" finds Permissions.Space; no
     * search by constant name is done here.
     */
    fun getType(name: String): KType? {
        return typesByName[name]
    }

    /**
     * Builds a JSON string literal from name without escaping, so the match is against serial
     * names with exact case. A name containing a quote or backslash forms malformed JSON and
     * throws like an unknown name. The default argument looks up the serializer on every call
     * unless the caller passes one. As a member extension it can only be called in the scope of a
     * helper instance.
     */
    fun KType.enumValueOf(
        name: String,
        serializer: KSerializer<Any> = serializer(this) as KSerializer<Any>
    ): Enum<*> =
        Json.decodeFromString(serializer, "\"$name\"") as Enum<*>

    companion object {

        // Used only for the count logged at the end of init.
        private val log = getLogger()

        // These keys are not the simple names of the mapped types: "Queries" maps to
        // DocumentQueries and "SCORE" to SortOrders. Both are passed to every helper the companion
        // builds, including the initial empty one, so they resolve even before any registration.
        private val typeAliases: Map<String, KType> = mapOf(
            "Queries" to typeOf<DocumentQueries>(),
            "SCORE" to typeOf<SortOrders>(),
        )

        /**
         * Registered enum types together with the helper built from them.
         */
        private var REGISTERED_ENUMS: Pair<MutableSet<KType>, EnumLookUpHelper<Any>> = mutableSetOf<KType>() to EnumLookUpHelper<Any>(emptyList(), typeAliases)

        // The getter reads the pair on each access, so it returns the helper built after the most
        // recent new registration. The set in first is the source that each rebuild is made from.
        val GLOBAL_ENUM_HELPER: EnumLookUpHelper<Any> get() = REGISTERED_ENUMS.second

        /**
         * Registers an enum type with the global helper.
         */
        @Suppress("UNCHECKED_CAST")
        fun registerGlobalEnum(enumType: KType) {
            // add returns false for a type already in the set, so a repeat registration, such as
            // the second SortOrders call, rebuilds nothing. Otherwise a whole new helper is built
            // from the set in insertion order, re-checking every type and redoing all collision
            // handling, so n new registrations build n helpers. If the constructor throws for a
            // non-enum type, the old helper stays current, but the type stays in the set and is
            // passed to the constructor again on the next new registration.
            if (REGISTERED_ENUMS.first.add(enumType)) REGISTERED_ENUMS =
                REGISTERED_ENUMS.first to EnumLookUpHelper(REGISTERED_ENUMS.first.toList(), typeAliases)
        }

        // Order matters here: among enums that share a simple name, the last one registered takes
        // it, and the earlier ones move to their qualified names.
        init {
            registerGlobalEnum(typeOf<Language>())
            registerGlobalEnum(typeOf<AttributeSource>())
            registerGlobalEnum(typeOf<DecisionOption.DecisionOptionType>())
            registerGlobalEnum(typeOf<ConstraintType>())
            registerGlobalEnum(typeOf<FunctionMode>())

            registerGlobalEnum(typeOf<ActionConditionField>())
            registerGlobalEnum(typeOf<AddressField>())
            registerGlobalEnum(typeOf<CompanyConnectionSettingField>())
            registerGlobalEnum(typeOf<ContactinyObjectField>())
            registerGlobalEnum(typeOf<ConversationField>())
            registerGlobalEnum(typeOf<ConversationStateField>())
            registerGlobalEnum(typeOf<RevisionInformationField>())
            registerGlobalEnum(typeOf<DocumentField>())
            registerGlobalEnum(typeOf<ReminderField>())
            registerGlobalEnum(typeOf<TagField>())
            registerGlobalEnum(typeOf<ForeignAccountField>())
            registerGlobalEnum(typeOf<UploadAttributeField>())
            registerGlobalEnum(typeOf<ServerProcessField>())

            registerGlobalEnum(typeOf<DeepLink.LinkType>())
            registerGlobalEnum(typeOf<AttributeValueType>())
            registerGlobalEnum(typeOf<CollectionType>())

            registerGlobalEnum(typeOf<HardwareEmulator>())

            registerGlobalEnum(typeOf<AccountStatusProblem>())
            registerGlobalEnum(typeOf<ActionAccessLevel>())
            registerGlobalEnum(typeOf<ActionComponentType>())
            registerGlobalEnum(typeOf<PublishState>())
            registerGlobalEnum(typeOf<AuthenticationFactor>())
            registerGlobalEnum(typeOf<ChatProvider>())
            registerGlobalEnum(typeOf<ConversationPresentation>())
            registerGlobalEnum(typeOf<ConversationSource>())
            registerGlobalEnum(typeOf<ConversationStatus>())
            registerGlobalEnum(typeOf<ConversationType>())
            registerGlobalEnum(typeOf<ConversationView>())
            registerGlobalEnum(typeOf<Direction>())
            registerGlobalEnum(typeOf<MessageType>())
            registerGlobalEnum(typeOf<NotificationMessageDTO.NotificationType>())
            registerGlobalEnum(typeOf<ParticipantStateMessageDTO.ParticipantEventType>())
            registerGlobalEnum(typeOf<PlaceholderType>())
            registerGlobalEnum(typeOf<ProgressType>())
            registerGlobalEnum(typeOf<OptionalStepSkipMode>())
            registerGlobalEnum(typeOf<RequestedActionType>())
            registerGlobalEnum(typeOf<RequestActionDisplayType>())
            registerGlobalEnum(typeOf<NotifierDTO.NotifierAction>())
            registerGlobalEnum(typeOf<Permissions.Space>())
            registerGlobalEnum(typeOf<Permissions.Messages>())
            registerGlobalEnum(typeOf<Permissions.Documents>())
            registerGlobalEnum(typeOf<Permissions.Teams>())
            registerGlobalEnum(typeOf<RestrictionReason>())
            registerGlobalEnum(typeOf<Role>())
            registerGlobalEnum(typeOf<TaskListViewMode>())
            registerGlobalEnum(typeOf<ConversationAction>())
            registerGlobalEnum(typeOf<StepState>())
            registerGlobalEnum(typeOf<CompanySignMode>())
            // ConversationSettingDTO.Type and ForeignAccountSettingDTO.Type both have the simple
            // name "Type". After this call, "Type" maps to ForeignAccountSettingDTO.Type and
            // ConversationSettingDTO.Type is stored under its qualified name.
            registerGlobalEnum(typeOf<ConversationSettingDTO.Type>())
            registerGlobalEnum(typeOf<ForeignAccountSettingDTO.Type>())
            registerGlobalEnum(typeOf<CommunicationCapability>())
            registerGlobalEnum(typeOf<ContactType>())
            registerGlobalEnum(typeOf<ParticipantType>())
            registerGlobalEnum(typeOf<ContactStatus>())
            registerGlobalEnum(typeOf<ColorMode>())
            registerGlobalEnum(typeOf<IdentProvider>())
            registerGlobalEnum(typeOf<Frequency>())
            registerGlobalEnum(typeOf<DynamicActionCreatorType>())
            registerGlobalEnum(typeOf<RefreshCycle>())
            registerGlobalEnum(typeOf<ExpireBegin>())
            registerGlobalEnum(typeOf<PushNotificationShowType>())
            registerGlobalEnum(typeOf<TeamMemberRole>())
            registerGlobalEnum(typeOf<AutoProcessingStatus>())
            registerGlobalEnum(typeOf<ConnectType>())
            registerGlobalEnum(typeOf<Currency>())
            registerGlobalEnum(typeOf<DocumentAction>())
            registerGlobalEnum(typeOf<ExportAuthType>())
            registerGlobalEnum(typeOf<FileType>())
            registerGlobalEnum(typeOf<ForeignAccountProblem>())
            registerGlobalEnum(typeOf<ForeignAccountType>())
            registerGlobalEnum(typeOf<MailType>())
            registerGlobalEnum(typeOf<PossibleAction>())
            registerGlobalEnum(typeOf<PublicDocumentStatus>())
            registerGlobalEnum(typeOf<Rotation>())
            registerGlobalEnum(typeOf<RuntimeEnvironment>())
            registerGlobalEnum(typeOf<TourType>())
            registerGlobalEnum(typeOf<UserActingType>())
            registerGlobalEnum(typeOf<SupportedCountries>())
            registerGlobalEnum(typeOf<LogLevel>())

            registerGlobalEnum(typeOf<EntityObjectField>())
            registerGlobalEnum(typeOf<SortOrders>())
            registerGlobalEnum(typeOf<Operator>())
            registerGlobalEnum(typeOf<QueryOperationField>())

            // Badge.Type is the third enum named "Type" and is registered last, so "Type" finally
            // maps to it and ForeignAccountSettingDTO.Type moves to its qualified name.
            registerGlobalEnum(typeOf<Badge.Type>())
            registerGlobalEnum(typeOf<LogoType>())
            registerGlobalEnum(typeOf<VariableDescriptorType>())
            // DocumentQueries is reachable both as "DocumentQueries" and, through the alias map,
            // as "Queries".
            registerGlobalEnum(typeOf<DocumentQueries>())
            registerGlobalEnum(typeOf<TaxesFields>())
            registerGlobalEnum(typeOf<ContactField>())
            registerGlobalEnum(typeOf<FilterType>())
            registerGlobalEnum(typeOf<TaxService>())
            registerGlobalEnum(typeOf<ExportError>())
            registerGlobalEnum(typeOf<TaskNotifierType>())
            registerGlobalEnum(typeOf<TeamMembershipStatus>())
            registerGlobalEnum(typeOf<ServerProcessType>())
            registerGlobalEnum(typeOf<ServerProcessStatus>())
            registerGlobalEnum(typeOf<MultiOperationStartedForStatus>())
            registerGlobalEnum(typeOf<PageEdit>())
            registerGlobalEnum(typeOf<DocumentTaskChangedOperation>())
            registerGlobalEnum(typeOf<ListFieldEditedOperation>())
            registerGlobalEnum(typeOf<ListFieldEditedMatching>())
            registerGlobalEnum(typeOf<DocumentExportedOperation>())
            registerGlobalEnum(typeOf<DateConfigurationRelativeDateSource>())
            registerGlobalEnum(typeOf<DocumentSetExpirationDateOperation>())
            registerGlobalEnum(typeOf<SharedSpaceChangeOperation>())
            registerGlobalEnum(typeOf<AutomationField>())
            registerGlobalEnum(typeOf<DocumentTriggerEventField>())
            registerGlobalEnum(typeOf<MessageBundleField>())
            registerGlobalEnum(typeOf<ConversationTemplateField>())
            registerGlobalEnum(typeOf<DorbenorBoxField>())
            registerGlobalEnum(typeOf<MultilangEmailTemplateField>())
            registerGlobalEnum(typeOf<TimeUnit>())
            registerGlobalEnum(typeOf<ActionDescriptionField>())
            registerGlobalEnum(typeOf<Store>())
            registerGlobalEnum(typeOf<HasDocumentCounterField>())
            registerGlobalEnum(typeOf<CompanyField>())

            registerGlobalEnum(typeOf<Device>())
            registerGlobalEnum(typeOf<CredentialType>())
            // SortOrders is already in the set from the earlier call, so this call changes
            // nothing; SortOrders is also reachable as "SCORE".
            registerGlobalEnum(typeOf<SortOrders>())

            // The count is the set size, so a repeated registration such as SortOrders is counted
            // once, and alias keys are not counted.
            log.info { "registered ${REGISTERED_ENUMS.first.size} enum classes" }
        }
    }
}
