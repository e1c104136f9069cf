// Stand-in server (see ApiServer.kt): conversation invitations, participants, phone numbers, leave, delete and task
// summaries. A conversation is one entry shared by the stores of its member users. Invitation e-mails and SMS go to
// the outbox only.
package server

import io.dorbenor.shared.domain.dtos.communication.Permissions
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

private fun conversationOf(user: User, id: String) =
    user.of(CONVERSATION)[id] ?: throw ApiError(404, "ValueNotFound", "No conversation $id")

/** The values in an answer (an attribute), without its bookkeeping. */
private fun texts(element: JsonElement?): List<String> = when (element) {
    is JsonObject -> element.filterKeys { it !in setOf("type", "modified", "source", "attributeGroup", "id") }.values.flatMap { texts(it) }
    is JsonArray -> element.flatMap { texts(it) }
    is JsonPrimitive -> listOfNotNull(element.contentOrNull)
    else -> emptyList()
}

private fun participantId(p: JsonElement) = (p as? JsonObject)?.str("id")?.lowercase()

/** The users whose stores hold this conversation. */
private fun members(store: Store, entry: Entry) = store.users.values.filter { it.of(CONVERSATION).values.any { e -> e === entry } }

/** Saves a changed conversation into its shared entry. */
private fun update(store: Store, entry: Entry, conversation: JsonObject): JsonObject {
    val at = store.now()
    entry.json = stamp(conversation, CONVERSATION, at, entry.json)
    entry.modified = at
    return entry.json
}

private fun dropMember(store: Store, user: User, conversation: JsonObject, entry: Entry, id: String): JsonObject {
    val (gone, stay) = conversation.array("participants").partition { participantId(it) == user.participantId }
    val changed = update(store, entry, conversation.with(
        "participants" to JsonArray(stay),
        "formerParticipants" to JsonArray(conversation.array("formerParticipants") + gone),
    ))
    user.remove(CONVERSATION, id, store.now())
    return changed
}

fun Routes.conversationRoutes() {
    route("GET", "conversations/invitations/{token}") { call ->
        call.user
        val invitation = call.store.invitations[call.param("token")] ?: throw ApiError(404, "ValueNotFound", "No such invitation")
        val inviter = call.store.userById(invitation.inviterUserId)!!
        val conversation = conversationOf(inviter, invitation.conversationId).json
        jsonReply(buildJsonObject {
            put("id", invitation.conversationId)
            put("title", conversation.str("title") ?: "")
            put("token", invitation.token)
            put("participantId", invitation.participantId)
            conversation["kind"]?.let { put("kind", it) }
            conversation["companyId"]?.let { put("companyId", it) }
            conversation["invitationText"]?.let { put("invitationText", it) }
            conversation["presentation"]?.let { put("presentation", it) }
            // Who invited: the app's invitation names them ("... from <inviter>").
            conversation.array("participants").firstOrNull { participantId(it) == inviter.participantId.lowercase() }?.let { put("inviter", it) }
            put("accepted", false)
        })
    }

    // Accepting makes the signed-in user the invited participant and a member of the conversation.
    route("POST", "conversations/invitations/{token}/accept") { call ->
        val user = call.user
        val store = call.store
        val invitation = store.invitations.remove(call.param("token")) ?: throw ApiError(404, "ValueNotFound", "No such invitation")
        val entry = conversationOf(store.userById(invitation.inviterUserId)!!, invitation.conversationId)
        val conversation = entry.json
        val participants = conversation.array("participants").map { p ->
            if (participantId(p) != invitation.participantId) p
            else (p as JsonObject).with("id" to JsonPrimitive(user.participantId), "name" to JsonPrimitive(user.username),
                "joined" to JsonPrimitive(true), "invited" to JsonPrimitive(false))
        }
        val roles = (conversation["roles"] as? JsonObject)?.let { r ->
            JsonObject(r.mapKeys { (k, _) -> if (k.lowercase() == invitation.participantId) user.participantId else k })
        }
        val accepted = update(store, entry, conversation.with("participants" to JsonArray(participants)).let { c -> roles?.let { c.with("roles" to it) } ?: c })
        user.put(CONVERSATION, invitation.conversationId, entry)
        jsonReply(accepted)
    }

    route("POST", "conversations/invitations/{token}/reject") { call ->
        call.user
        val store = call.store
        val invitation = store.invitations.remove(call.param("token")) ?: throw ApiError(404, "ValueNotFound", "No such invitation")
        val entry = conversationOf(store.userById(invitation.inviterUserId)!!, invitation.conversationId)
        update(store, entry, entry.json.with("participants" to JsonArray(entry.json.array("participants").filter { participantId(it) != invitation.participantId })))
        Reply(200, "text/plain; charset=utf-8", invitation.conversationId.toByteArray())
    }

    // New participants are invited (joined=false); each gets an invitation token, sent by e-mail outside.
    route("POST", "conversations/{id}/participants/add") { call ->
        val user = call.user
        val store = call.store
        val entry = conversationOf(user, call.param("id"))
        val request = call.jsonBody()
        val present = entry.json.array("participants").mapNotNull { participantId(it) }.toSet()
        val roles = (entry.json["roles"] as? JsonObject ?: JsonObject(emptyMap())).toMutableMap()
        val added = request.array("participants").mapNotNull { it as? JsonObject }.filter { participantId(it) !in present }.map { p ->
            val id = participantId(p) ?: throw ApiError(400, "ParameterInvalid", "A participant has no id")
            p["role"]?.let { roles[id] = it }
            val token = newToken()
            store.invitations[token] = Invitation(token, call.param("id"), id, user.id)
            store.outbox += "invitation to ${p.str("externalId") ?: id}: token $token"
            p.without("role").with("id" to JsonPrimitive(id), "joined" to JsonPrimitive(false), "invited" to JsonPrimitive(true))
        }
        val conversation = entry.json.with(
            "participants" to JsonArray(entry.json.array("participants") + added),
            "roles" to JsonObject(roles),
        ).let { c -> request["invitationText"]?.let { c.with("invitationText" to it) } ?: c }
        jsonReply(update(store, entry, conversation))
    }

    route("POST", "conversations/{id}/participants/remove") { call ->
        val user = call.user
        val store = call.store
        val id = call.param("id")
        val entry = conversationOf(user, id)
        val removed = call.jsonBody().array("participants").mapNotNull { participantId(it) }.toSet()
        val (gone, stay) = entry.json.array("participants").partition { participantId(it) in removed }
        val memberUsers = members(store, entry)
        store.invitations.values.removeIf { it.conversationId == id && it.participantId in removed }
        val changed = update(store, entry, entry.json.with(
            "participants" to JsonArray(stay),
            "formerParticipants" to JsonArray(entry.json.array("formerParticipants") + gone),
        ))
        memberUsers.filter { it.participantId in removed }.forEach { it.remove(CONVERSATION, id, store.now()) }
        jsonReply(changed)
    }

    route("POST", "conversations/{id}/leave") { call ->
        val user = call.user
        val id = call.param("id")
        val entry = conversationOf(user, id)
        dropMember(call.store, user, entry.json, entry, id)
        jsonReply(buildJsonObject { put("conversationId", id) })
    }

    // Deleting ends the conversation for all its members.
    route("POST", "conversations/{id}/delete") { call ->
        val user = call.user
        val store = call.store
        val id = call.param("id")
        val entry = conversationOf(user, id)
        if (!permitted(entry.json, user, Permissions.Space.DELETE)) throw ApiError(403, "ACTION_NOT_ALLOWED", "No permission to delete the conversation")
        val at = store.now()
        members(store, entry).forEach { it.remove(CONVERSATION, id, at) }
        store.invitations.values.removeIf { it.conversationId == id }
        jsonReply(buildJsonObject { put("conversationId", id) })
    }

    // A task's summary as PDF: the task request's steps with the answers of its result ?resultId (else the last).
    route("GET", "conversations/{id}/tasks/{identifier}/summary") { call ->
        val conversation = conversationOf(call.user, call.param("id")).json
        val identifier = call.param("identifier")
        val messages = conversation.array("messages").mapNotNull { it as? JsonObject }.filter { it.str("identifier") == identifier }
        val request = messages.lastOrNull { it.str("type") == "REQUEST_ACTION" } ?: throw ApiError(404, "ValueNotFound", "No task $identifier")
        val results = messages.filter { it.str("type") == "ACTION_RESULT" }
        val result = (call.query["resultId"]?.let { id -> results.firstOrNull { it.str("id") == id } } ?: results.lastOrNull())
            ?: throw ApiError(404, "ValueNotFound", "Task $identifier has no result")
        val answers = (result["stepResults"] as? JsonObject)?.get("data") as? JsonObject ?: JsonObject(emptyMap())
        val lines = listOf(conversation.str("title") ?: "", request.str("title") ?: identifier, "") +
            request.array("actions").mapNotNull { it as? JsonObject }.map { step ->
                "${step.str("stepTitle") ?: step.str("title")}: " + texts(answers[step.str("key")]).joinToString(", ")
            }
        Reply(200, "application/pdf", Pdf.text(lines))
    }

    // A participant's phone number, changed by the participant (its SMS codes go there from now on).
    route("POST", "verification/update-phone-number") { call ->
        val user = call.user
        val request = call.jsonBody()
        val number = request.str("newPhoneNumber")?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "RequiredParameterMissing", "No newPhoneNumber given")
        val entry = conversationOf(user, request.str("conversationId") ?: throw ApiError(400, "RequiredParameterMissing", "No conversationId given"))
        val participant = request.str("participantId")?.lowercase()
        if (participant != user.participantId) throw ApiError(403, "ACTION_NOT_ALLOWED", "Not your participant")
        update(call.store, entry, entry.json.with("participants" to JsonArray(entry.json.array("participants").map { p ->
            if (participantId(p) == participant) (p as JsonObject).with("phoneNumber" to JsonPrimitive(number)) else p
        })))
        jsonReply(buildJsonObject { put("success", true) })
    }
    route("POST", "verification/resend-sms") { call ->
        val user = call.user
        val request = call.jsonBody()
        val entry = conversationOf(user, request.str("conversationId") ?: throw ApiError(400, "RequiredParameterMissing", "No conversationId given"))
        val participant = entry.json.array("participants").firstOrNull { participantId(it) == request.str("participantId")?.lowercase() } as? JsonObject
            ?: throw ApiError(404, "ValueNotFound", "No participant ${request.str("participantId")}")
        call.store.outbox += "SMS for conversation ${entry.json.str("id")} to ${participant.str("phoneNumber") ?: participant.str("id")}"
        jsonReply(buildJsonObject {
            put("secondsBlocked", 0)
            put("nextResendAllowedAt", formatTime(call.store.now()))
        })
    }

    // E-mail and SMS stand-ins: recorded in the outbox, not sent.
    route("POST", "conversations/{id}/resend-invitation-email/{participantId}") { call ->
        val user = call.user
        val id = call.param("id")
        conversationOf(user, id)
        val invitation = call.store.invitations.values.firstOrNull { it.conversationId == id && it.participantId == call.param("participantId").lowercase() }
            ?: throw ApiError(404, "ValueNotFound", "No open invitation for ${call.param("participantId")}")
        call.store.outbox += "invitation to ${invitation.participantId}: token ${invitation.token}"
        noContent()
    }
    route("POST", "users/resend-conversation-sms/{token}") { call ->
        call.user
        val store = call.store
        val conversation = store.users.values.flatMap { it.of(CONVERSATION).values }.firstOrNull { it.json.str("token") == call.param("token") }
            ?: throw ApiError(404, "ValueNotFound", "No conversation with this token")
        store.outbox += "SMS for conversation ${conversation.json.str("id")}"
        jsonReply(buildJsonObject {
            put("secondsBlocked", 0)
            put("nextResendAllowedAt", formatTime(store.now()))
        })
    }
}
