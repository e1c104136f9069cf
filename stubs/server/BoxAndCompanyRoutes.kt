// Stand-in server (see ApiServer.kt): boxes, public company profiles and search, logos.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private fun boxOf(user: User, id: String) = user.of(BOX)[id]?.json ?: throw ApiError(404, "BoxNotKnown", "No box $id")

private fun boxDocuments(box: JsonObject, key: String) = box.array(key).mapNotNull { it as? JsonObject }

/** Moves the box's documents to removedDocuments, or deletes them with [deleteDocuments]. */
private fun emptyBox(store: Store, user: User, box: JsonObject, deleteDocuments: Boolean): JsonObject {
    val documents = boxDocuments(box, "documents")
    if (deleteDocuments) documents.forEach { d -> d.str("documentId")?.let { delete(store, user, DOCUMENT, it) } }
    return box.with(
        "documents" to JsonArray(emptyList()),
        "removedDocuments" to JsonArray(boxDocuments(box, "removedDocuments") + documents),
    )
}

/** Puts [document] into [box] (out of its removed documents), unless it is in there. */
fun fileIntoBox(store: Store, user: User, box: JsonObject, document: JsonObject) {
    val documentId = document.str("id")
    val documents = boxDocuments(box, "documents")
    if (documents.none { it.str("documentId") == documentId }) {
        save(store, user, BOX, box.with(
            "documents" to JsonArray(documents + buildJsonObject {
                put("documentId", documentId)
                put("pageCount", document.array("pages").size)
                put("modified", formatTime(store.now()))
            }),
            "removedDocuments" to JsonArray(boxDocuments(box, "removedDocuments").filter { it.str("documentId") != documentId }),
        ))
    }
}

fun Routes.boxAndCompanyRoutes() {
    route("GET", "fileeeboxes/rest/check/{qrCode}") { call ->
        val user = call.user
        val qrCode = call.param("qrCode")
        val owner = call.store.users.values.firstOrNull { u -> u.of(BOX).values.any { it.json.str("qrCode") == qrCode } }
        if (owner != null && owner !== user) throw ApiError(409, "BoxAlreadyRegistered", "The box is registered to another user")
        val own = user.of(BOX).values.firstOrNull { it.json.str("qrCode") == qrCode }
        jsonReply(buildJsonObject { put("proposedBoxNr", own?.json?.long("boxNr") ?: nextBoxNr(user)) })
    }
    route("POST", "fileeeboxes/rest") { call ->
        val user = call.user
        val request = call.jsonBody()
        val qrCode = request.str("qrCode") ?: throw ApiError(400, "RequiredParameterMissing", "No qrCode given")
        if (call.store.users.values.any { u -> u.of(BOX).values.any { it.json.str("qrCode") == qrCode } })
            throw ApiError(409, "BoxAlreadyRegistered", "A box with this qrCode is registered")
        jsonReply(save(call.store, user, BOX, buildJsonObject {
            put("id", newId())
            put("boxNr", nextBoxNr(user))
            put("documents", JsonArray(emptyList()))
            put("boxName", request.str("boxName") ?: request.str("name"))
            put("qrCode", qrCode)
        }))
    }
    route("POST", "fileeeboxes/rest/delete") { call ->
        val user = call.user
        val request = call.jsonBody()
        val id = request.str("dorbenorBoxId") ?: throw ApiError(400, "RequiredParameterMissing", "No dorbenorBoxId given")
        emptyBox(call.store, user, boxOf(user, id), request.bool("deleteDocuments") == true)
        delete(call.store, user, BOX, id)
        noContent()
    }
    route("POST", "fileeeboxes/rest/reset") { call ->
        val user = call.user
        val request = call.jsonBody()
        val id = request.str("dorbenorBoxId") ?: throw ApiError(400, "RequiredParameterMissing", "No dorbenorBoxId given")
        save(call.store, user, BOX, emptyBox(call.store, user, boxOf(user, id), request.bool("deleteDocuments") == true))
        noContent()
    }
    route("POST", "fileeeboxes/rest/{boxId}/{documentId}") { call ->
        val user = call.user
        val box = boxOf(user, call.param("boxId"))
        val documentId = call.param("documentId")
        val document = user.of(DOCUMENT)[documentId]?.json ?: throw ApiError(404, "ValueNotFound", "No document $documentId")
        fileIntoBox(call.store, user, box, document)
        noContent()
    }
    route("DELETE", "fileeeboxes/rest/{boxId}/{documentId}") { call ->
        val user = call.user
        val box = boxOf(user, call.param("boxId"))
        val (gone, stay) = boxDocuments(box, "documents").partition { it.str("documentId") == call.param("documentId") }
        if (gone.isEmpty()) throw ApiError(404, "ValueNotFound", "The document is not in the box")
        save(call.store, user, BOX, box.with(
            "documents" to JsonArray(stay),
            "removedDocuments" to JsonArray(boxDocuments(box, "removedDocuments") + gone),
        ))
        noContent()
    }

    // Public profiles: what a user publishes is what the company search finds.
    route("POST", "companies/update-public-profile") { call -> publish(call, call.store.publicCompanies) }
    route("POST", "contacts/update-public-profile") { call -> publish(call, call.store.publicContacts) }
    route("GET", "companies/public") { call ->
        call.user
        val text = call.query["query"].orEmpty().trim()
        val found = call.store.publicCompanies.values.filter { (_, c) -> c.str("companyName")?.contains(text, ignoreCase = true) == true }
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 10
        jsonReply(buildJsonObject {
            put("companies", JsonArray(found.drop(offset).take(limit).map { (owner, c) -> publicCompany(call.store, owner, c) }))
            put("totalCount", found.size)
        })
    }
    // Branding before sign-in: with the app's client credentials (Basic), not a user's token.
    route("GET", "companies/external/{id}") { call ->
        if (call.header("Authorization")?.startsWith("Basic ", ignoreCase = true) != true)
            throw ApiError(401, "InvalidClient", "Client credentials are required")
        val (_, company) = call.store.publicCompanies[call.param("id")] ?: throw ApiError(404, "ValueNotFound", "No company ${call.param("id")}")
        jsonReply(company)
    }
    // A company's logo, as its side published it (PNG).
    route("GET", "companies/{id}/logo") { call -> call.user; logo(call) }
    route("GET", "companies/external/{id}/logo") { call -> logo(call) }
}

private fun logo(call: Call) = call.store.logos[call.param("id")]?.let { Reply(200, "image/png", it) }
    ?: throw ApiError(404, "ValueNotFound", "No logo for ${call.param("id")}")

private fun nextBoxNr(user: User) = (user.of(BOX).values.mapNotNull { it.json.long("boxNr") }.maxOrNull() ?: 0) + 1

private fun publish(call: Call, into: LinkedHashMap<String, Pair<String, JsonObject>>): Reply {
    val user = call.user
    val profile = call.jsonBody()
    val id = profile.str("id") ?: throw ApiError(400, "RequiredParameterMissing", "No id given")
    into[id]?.let { (owner, _) -> if (owner != user.id) throw ApiError(403, "ACTION_NOT_ALLOWED", "Not your profile") }
    val stamped = stamp(profile.without("type"), "", call.store.now(), into[id]?.second)
    into[id] = user.id to stamped
    return jsonReply(stamped)
}

/** PublicCompanyApiDTO: the company with the main contact that its owner published. */
private fun publicCompany(store: Store, owner: String, company: JsonObject): JsonElement {
    val contact = company.str("mainContactId")?.let { store.publicContacts[it]?.second }
        ?: store.publicContacts.values.firstOrNull { it.first == owner }?.second
        ?: buildJsonObject { put("id", company.str("id")); put("companyName", company.str("companyName")) }
    return company.with("mainContact" to contact)
}
