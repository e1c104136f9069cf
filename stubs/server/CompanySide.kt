// Stand-in server (see ApiServer.kt): a company's side of the service, which the company's staff use outside the
// app, and the services (actions) that users find. A company is published with its contacts (the first is its
// main contact, the others its branches) and services (each a conversation template); it puts users into its
// team, starts a conversation with a user, and posts chat messages and task requests with their steps into it.
// Conversations, messages and tasks are built with the client's own model (io.dorbenor.shared), which the service
// shares, so the app reads them as it reads its own.
package server

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.TypeTemplateHelper
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.CreateConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionUtil
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.serialization.ObjectMapper
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/** A company's service: its ActionDescriptionDTO and the ConversationTemplateDTO that a user's conversation starts from. */
class Service(val description: JsonObject, val template: JsonObject)

/** Service [actionId] of company [companyId]: its description and its conversation template, from [create]. */
fun service(companyId: String, actionId: String, title: String, description: String?, create: CreateConversationDTO): Service {
    val templateId = newId()
    return Service(
        buildJsonObject {
            put("type", "DESCRIPTION")
            put("id", actionId)
            put("companyId", companyId)
            put("title", title)
            put("description", description)
            put("taskIdentifier", create.messages.filterIsInstance<RequestActionMessageDTO>().firstOrNull()?.identifier)
            put("conversationTemplateId", templateId)
            put("publishState", "PUBLIC")
            put("priority", 0)
        },
        buildJsonObject {
            put("id", templateId)
            put("templateId", templateId)
            put("name", title)
            put("description", description)
            put("conversationSettings", model.encodeToJsonElement(CreateConversationDTO.serializer(), create))
        },
    )
}

private val model = ObjectMapper.jsonConfig

private fun toConversation(json: JsonObject) = model.decodeFromJsonElement(ConversationDTO.serializer(), json)

/** The conversation as stored: the model's JSON, stamped. */
private fun fromConversation(conversation: ConversationDTO) = model.encodeToJsonElement(ConversationDTO.serializer(), conversation) as JsonObject

private fun companyOf(call: Call) = publishedCompany(call.store, call.param("companyId"))
    ?: throw ApiError(404, "ValueNotFound", "No company ${call.param("companyId")}")

/** The conversation entries with a company, over all users, each once with a user that holds it. */
private fun conversationsWith(store: Store, companyId: String) = store.users.values
    .flatMap { user -> user.of(CONVERSATION).values.filter { it.json.str("companyId") == companyId }.map { it to user } }
    .distinctBy { System.identityHashCode(it.first) }

/** Adds messages from the company to a conversation: sent by the company, to the user; the user's state renewed. */
private fun post(store: Store, entry: Entry, user: User, messages: List<MessageDTO>): JsonObject {
    val conversation = toConversation(entry.json)
    messages.forEach { message ->
        if (message.senderId == null) message.senderId = conversation.companyId
        if (message.senderId != user.participantId) message.direction = Direction.TO_USER
        conversation.addMessage(message)
    }
    conversation.generateState(user.participantId)
    val at = store.now()
    entry.json = stamp(fromConversation(conversation), CONVERSATION, at, entry.json)
    entry.modified = at
    return entry.json
}

/**
 * A conversation that a user's app created, as the server takes it: the one who starts it is its ADMIN (the
 * model's creatorNotAdmin is false), and the state is that user's.
 */
fun startedByUser(obj: JsonObject, user: User): JsonObject {
    val conversation = toConversation(obj)
    if (conversation.participants.none { it.id == user.participantId }) return obj
    conversation.roles[user.participantId] = Role.ADMIN
    conversation.generateState(user.participantId)
    return fromConversation(conversation)
}

/** A conversation that a user's app changed (read to a message, renamed, ...), as the server takes it: the state renewed for that user. */
fun changedByUser(obj: JsonObject, user: User): JsonObject {
    val conversation = toConversation(obj)
    conversation.generateState(user.participantId)
    return fromConversation(conversation)
}

/** The ids of the documents that the conversation's messages share, as the model reads them. */
fun sharedDocumentIds(conversation: JsonObject) = toConversation(conversation).ask().documentIds

/** Whether [user] holds [permission] in the conversation, by the model's roles and permissions. */
fun permitted(conversation: JsonObject, user: User, permission: Permission) =
    permission in toConversation(conversation).ask().getPermissions(user.participantId)

/**
 * A task request built as a company's editor builds it: VALUE steps of a value type built with the template's
 * options and labelled with the step's title (the type's field description, which the app shows over the input and
 * in the result), DOCUMENT steps of one document or, with the template's option "multiple", a list of them.
 */
private fun taskRequest(request: JsonObject): RequestActionMessageDTO {
    val identifier = request.str("identifier") ?: throw ApiError(400, "RequiredParameterMissing", "No identifier given")
    val steps = request.array("steps").map { it as? JsonObject ?: throw ApiError(400, "ParameterInvalid", "A step is not an object") }
    if (steps.isEmpty()) throw ApiError(400, "RequiredParameterMissing", "No steps given")
    val actions: List<RequestedAction> = steps.map { step ->
        val key = step.str("key") ?: throw ApiError(400, "RequiredParameterMissing", "A step has no key")
        val title = step.str("title") ?: throw ApiError(400, "RequiredParameterMissing", "Step $key has no title")
        val options = (step["options"] as? JsonObject ?: JsonObject(emptyMap())).mapValues { (_, v) -> (v as JsonPrimitive).content }
        when (step.str("type")) {
            "VALUE" -> RequestedActionUtil.builderForExistingType(
                DynamicValueType.create(key).ofValueType(AttributeValueType.valueOf(step.str("valueType") ?: "TEXT")).also {
                    TypeTemplateHelper.applyTemplate(it, options)
                }.setFieldDescription(title).build<Any>(), title
            ).build()
            "DOCUMENT" -> RequestedActionUtil.builderForDocument(key, title, step.str("description")).setTemplateOptions(options.toMutableMap()).build()
            else -> throw ApiError(400, "ParameterInvalid", "Step $key: type must be VALUE or DOCUMENT")
        }
    }
    return RequestActionMessageDTO(request.str("title"), identifier, *actions.toTypedArray()).apply {
        description = request.str("description")
    }
}

/**
 * A new conversation of company [companyId] with [user], from the company's CreateConversationDTO: the company
 * participates and owns it (ADMIN unless creatorNotAdmin); the user gets the role the request gives, else its
 * default role.
 */
private fun startConversation(store: Store, companyId: String, companyName: String, user: User, create: CreateConversationDTO): JsonObject {
    val conversation = ConversationDTO().apply {
        id = create.id ?: newId()
        externalId = create.externalId
        type = create.type
        kind = create.kind
        title = create.title
        this.companyId = companyId
        parentId = create.parentId
        source = create.source
        presentation = create.presentation
        possibleActions = create.possibleActions
        hiddenTypesForNewUsers = create.hiddenTypesForNewUsers
        invitationText = create.invitationText
        invitationIsToS = create.invitationIsToS
        forceEmailOnNewParticipant = create.forceEmailOnNewParticipant
        create.allowedSecondAuthFactors?.let { allowedSecondAuthFactors = it }
        logoId = create.logoId
        companySettingId = create.companySettingId
        temporaryTaskResults = create.temporaryTaskResults
        create.defaultRole?.let { defaultRole = it }
        defaultAdditionalPermissions = (create.defaultAdditionalPermissions
            ?: StaticConversationHelper.getDefaultAdditionalPermissions(presentation)).toMutableSet()
        additionalPermissions = create.additionalPermissions.orEmpty().mapValues { it.value.toMutableSet() }.toMutableMap()
    }
    conversation.addParticipant(Participant(companyId, companyName, ParticipantType.COMPANY))
    conversation.addParticipant(Participant(user.participantId, user.username, ParticipantType.USER))
    create.participants.forEach { conversation.addParticipant(it) }
    conversation.ownerId = create.ownerId ?: companyId
    create.roles?.let { conversation.roles.putAll(it) }
    if (!create.creatorNotAdmin) conversation.roles.putIfAbsent(companyId, Role.ADMIN)
    conversation.roles.putIfAbsent(user.participantId, conversation.defaultRole)
    connect(store, user, companyId)
    val entry = Entry(stamp(fromConversation(conversation), CONVERSATION, store.now(), null), store.now())
    user.put(CONVERSATION, conversation.id, entry)
    return post(store, entry, user, create.messages)
}

fun Routes.companySideRoutes() {
    // Publish a company: {"company": CompanyApiDTO, "contacts": [ContactApiDTO], "services": [{"title",
    // "description", "conversation": CreateConversationDTO}], "logo": base64 PNG}; ids are made where none is given.
    route("POST", "company-side/companies") { call ->
        val request = call.jsonBody()
        val sent = request["company"] as? JsonObject ?: throw ApiError(400, "RequiredParameterMissing", "No company given")
        val name = sent.str("companyName") ?: throw ApiError(400, "RequiredParameterMissing", "No companyName given")
        val id = sent.str("id") ?: newId()
        publishedCompany(call.store, id) ?: call.store.publicCompanies[id]?.let { throw ApiError(409, "ACTION_NOT_ALLOWED", "$id is a user's company") }
        val contacts = request.array("contacts").map { c ->
            (c as? JsonObject ?: throw ApiError(400, "ParameterInvalid", "A contact is not an object")).let {
                contactJson(it.str("id") ?: newId(), id, name, "COMPANY", "MANAGED") + it.without("id")
            }.let { JsonObject(it) }
        }.ifEmpty { listOf(contactJson(newId(), id, name, "COMPANY", "MANAGED")) }
        val logo = request.str("logo")?.let {
            try { java.util.Base64.getDecoder().decode(it) } catch (e: IllegalArgumentException) { throw ApiError(400, "ParameterInvalid", "The logo is not base64") }
        }
        logo?.let { call.store.logos[id] = it } ?: call.store.logos.remove(id)
        // A company on the service takes chats unless it says otherwise.
        val company = companyJson(id, name, "COMPANY", "MANAGED", contacts.first().str("id")!!) +
            mapOf("supportedCommunications" to JsonArray(listOf(JsonPrimitive("CHAT"))), "hasLogo" to JsonPrimitive(logo != null)) + sent.without("id")
        publishCompany(call.store, JsonObject(company), contacts)
        call.store.services[id] = request.array("services").map { s ->
            val service = s as? JsonObject ?: throw ApiError(400, "ParameterInvalid", "A service is not an object")
            val title = service.str("title") ?: throw ApiError(400, "RequiredParameterMissing", "A service has no title")
            service(id, newId(), title, service.str("description"), model.decodeFromJsonElement(CreateConversationDTO.serializer(),
                service["conversation"] ?: buildJsonObject { put("title", title) }))
        }
        val (stored, storedContacts) = publishedCompany(call.store, id)!!
        jsonReply(buildJsonObject {
            put("company", stored)
            put("contacts", JsonArray(storedContacts))
            put("services", JsonArray(call.store.services[id]!!.map { it.description }))
        })
    }

    // Start a conversation with a user (?user=<user name>): a CreateConversationDTO, at least {"title"}.
    route("POST", "company-side/companies/{companyId}/conversations") { call ->
        val (company, _) = companyOf(call)
        val user = call.query["user"]?.let { call.store.users[it] } ?: throw ApiError(404, "ValueNotFound", "No user ${call.query["user"]}")
        val create = try {
            model.decodeFromJsonElement(CreateConversationDTO.serializer(), call.jsonBody())
        } catch (e: ApiError) {
            throw e
        } catch (e: Exception) {
            throw ApiError(400, "ParameterInvalid", "Not a CreateConversationDTO: ${e.message}")
        }
        jsonReply(startConversation(call.store, company.str("id")!!, company.str("companyName")!!, user, create))
    }

    // Put a user into the company's team (?user=<user name>): {"role"?: a TeamMemberRole (MEMBER)}. The team's account
    // is made with the first member; the user's member company (the user's participant id) joins its companies, and
    // the user signs in as the team's member, working on its account.
    route("POST", "company-side/companies/{companyId}/members") { call ->
        val (company, _) = companyOf(call)
        val user = call.query["user"]?.let { call.store.users[it] } ?: throw ApiError(404, "ValueNotFound", "No user ${call.query["user"]}")
        val role = TeamMemberRole.valueOf(call.jsonBody().str("role") ?: "MEMBER")
        val id = company.str("id")!!
        val team = call.store.users.getOrPut(id) { newAccount(call.store, company.str("companyName")!!, id) }
        user.team = team
        val contactId = newId()
        save(call.store, team, CONTACT, contactJson(contactId, user.participantId, user.username, "PERSON", "MANAGED"))
        jsonReply(save(call.store, team, COMPANY, companyJson(user.participantId, user.username, "PERSON", "MANAGED", contactId).with(
            "teamId" to JsonPrimitive(id), "teamMemberRole" to JsonPrimitive(role.name), "teamMembershipStatus" to JsonPrimitive("ACTIVE"))))
    }

    // The company's conversations, those that users started with it included.
    route("GET", "company-side/companies/{companyId}/conversations") { call ->
        companyOf(call)
        jsonReply(JsonArray(conversationsWith(call.store, call.param("companyId")).map { it.first.json }))
    }

    // A chat message from the company: {"message": text}.
    route("POST", "company-side/companies/{companyId}/conversations/{id}/messages") { call ->
        val (entry, user) = companyConversation(call)
        val text = call.jsonBody().str("message") ?: throw ApiError(400, "RequiredParameterMissing", "No message given")
        jsonReply(post(call.store, entry, user, listOf(ChatMessageDTO(text, call.param("companyId")))))
    }

    // A task request from the company: {"identifier", "title", "description"?, "steps": [{"type": "VALUE",
    // "key", "title", "valueType"?: an AttributeValueType (TEXT), "options"?: {template options}} or
    // {"type": "DOCUMENT", "key", "title", "description"?, "options"?: {"multiple": "true"} for more than one}]}.
    route("POST", "company-side/companies/{companyId}/conversations/{id}/tasks") { call ->
        val (entry, user) = companyConversation(call)
        jsonReply(post(call.store, entry, user, listOf(taskRequest(call.jsonBody()))))
    }

    // A user's side: the companies with services, a company's services, a service's template and bundle, and the
    // user's conversations that a service started.
    route("GET", "actions/companies-with-actions") { call ->
        call.user
        jsonReply(pagingList(call.store.services.filterValues { it.isNotEmpty() }.keys.map { JsonPrimitive(it) }))
    }
    route("GET", "actions/company/{companyId}") { call ->
        call.user
        jsonReply(buildJsonObject { put("actions", JsonArray(call.store.services[call.param("companyId")].orEmpty().map { it.description })) })
    }
    route("GET", "actions/template-for-action/{companyId}/{actionId}") { call ->
        call.user
        jsonReply(serviceOf(call.store, call.param("companyId"), call.param("actionId")).template)
    }
    route("GET", "actions/bundle/{combinedId}") { call ->
        call.user
        val (companyId, actionId) = call.param("combinedId").split('-', limit = 2).let { it.first() to it.getOrElse(1) { "" } }
        val description = serviceOf(call.store, companyId, actionId).description
        jsonReply(buildJsonObject {
            put("actionDescription", description)
            put("company", publishedCompany(call.store, companyId)!!.first)
            // What the app's invitation to the service shows: its title and description.
            put("invitationInformation", buildJsonObject {
                put("title", description.str("title"))
                put("invitationText", description.str("description"))
            })
        })
    }
    route("GET", "actions/{combinedId}/conversations") { call ->
        val user = call.user
        val (companyId, actionId) = call.param("combinedId").split('-', limit = 2).let { it.first() to it.getOrElse(1) { "" } }
        val service = serviceOf(call.store, companyId, actionId)
        val started = user.of(CONVERSATION).values.map { it.json }.filter { c ->
            c.array("messages").any { m -> ((m as? JsonObject)?.get("information") as? JsonObject)?.get("dorbenor:action:id")
                ?.let { (it as? JsonPrimitive)?.contentOrNull } == service.description.str("id") }
        }
        jsonReply(buildJsonObject {
            put("conversations", JsonArray(started))
            put("canCreateNew", true)
        })
    }
}

private fun serviceOf(store: Store, companyId: String, actionId: String) =
    store.services[companyId]?.firstOrNull { it.description.str("id") == actionId } ?: throw ApiError(404, "ValueNotFound", "No service $actionId")

private fun companyConversation(call: Call): Pair<Entry, User> {
    companyOf(call)
    return conversationsWith(call.store, call.param("companyId")).firstOrNull { it.first.json.str("id") == call.param("id") }
        ?: throw ApiError(404, "ValueNotFound", "No conversation ${call.param("id")} with company ${call.param("companyId")}")
}
